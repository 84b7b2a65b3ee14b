/*
 * Index-based list helpers: filterNotNull copies the non-null items, and joinToString writes the
 * elements through appendJoinedTo into a StringBuilder.
 */
package app.util2

/**
 * A given transform wins; otherwise char sequences and chars are appended as they are, and any
 * other element through toString.
 */
private fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    when {
        transform != null -> append(transform(element))
        element is CharSequence? -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}

inline fun <T : Any> List<T?>.filterNotNull(): List<T> {
    // The list is presized to the full list size, even when some items are null.
    val list = ArrayList<T>(this.size)
    for (index in 0 until this.size) {
        val item = get(index)
        if (item != null) {
            list.add(item)
        }
    }
    return list
}

private fun <T, A : Appendable> List<T>.appendJoinedTo(buffer: A, separator: CharSequence, prefix: CharSequence, postfix: CharSequence, limit: Int, truncated: CharSequence, transform: ((T) -> CharSequence)?): A {
    buffer.append(prefix)
    var count = 0
    for (index in 0 until this.size) {
        val element = get(index)
        // count goes up before the limit check, so with limit 2 and items a, b, c the separator
        // before c is written, c is skipped, and truncated follows: "a, b, ...".
        if (++count > 1) buffer.append(separator)
        // A negative limit means every element is written.
        if (limit < 0 || count <= limit) {
            buffer.appendElement(element, transform)
        } else break
    }
    if (limit >= 0 && count > limit)
        buffer.append(truncated)
    buffer.append(postfix)
    return buffer
}

fun <T> List<T>.joinToString(separator: CharSequence = ", ", prefix: CharSequence = "", postfix: CharSequence = "", limit: Int = -1, truncated: CharSequence = "...", transform: ((T) -> CharSequence)? = null): String {
    return appendJoinedTo(StringBuilder(), separator, prefix, postfix, limit, truncated, transform).toString()
}
