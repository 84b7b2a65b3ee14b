package com.android.volley;

/**
 * Stand-in for the request library's debug-log switch under its obfuscated name (the library is
 * not served): the start turns it off.
 */
public class m_2 {
    public static boolean b;
}
