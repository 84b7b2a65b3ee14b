package com.galvidex.common.net;

/**
 * A short tag naming the class it marks, as the request layer names it.
 */
public @interface NetworkTag {
    String value();
}
