package extensions

/**
 * The server's 0/1 flags: only 1 is true; null (a flag the answer left out) is false.
 */
fun Int?.toBoolean(): Boolean = this == 1
