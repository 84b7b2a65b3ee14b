package com.galvidex.base.util

import android.content.SharedPreferences

/**
 * Runs [edits] on one editor and commits it at once; returns whether the write reached the file.
 */
inline fun SharedPreferences.commitEdits(edits: (SharedPreferences.Editor) -> Unit): Boolean {
    val editor = edit()
    edits(editor)
    return editor.commit()
}
