package com.galvidex.common.conversation.compose

object FileNameTruncator {
    /**
     * Truncates a filename to substringBeforeIndex, keeping the first part of the name and appending ellipsis
     * in the middle, preserving the extension at the end.
     *
     * Examples:
     * - File: index.html
     * - Truncate length: 9
     * -> ind….html
     */
    fun truncateFileName(substringBeforeIndex: Int, fileName: String): String {
        // With no dot in the name, substringAfterLast returns the whole name, so the extension
        // becomes "." plus the full name.
        val extension = "." + fileName.substringAfterLast(".")
        // The extra 1 leaves room for the ellipsis. For index.html at 9: 9 - 5 - 1 = 3 gives
        // "ind", and the result is 9 chars.
        val base = fileName.substring(0, (substringBeforeIndex - extension.length - 1).coerceAtLeast(0)).trim()
        // Drops a trailing dot so it isn't doubled before the extension.
        return if (base.endsWith('.')) {
            base.dropLast(1) + "…" + extension
        } else {
            base + "…" + extension
        }
    }
}
