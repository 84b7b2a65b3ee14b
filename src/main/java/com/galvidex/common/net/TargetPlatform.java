package com.galvidex.common.net;

/**
 * The platform a class is written for.
 */
public @interface TargetPlatform {
    String platform();
}
