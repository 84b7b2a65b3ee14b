package com.galvidex.common.util;

/**
 * Marks a class of this app's flavour only.
 */
public @interface TextfreeOnly {
}
