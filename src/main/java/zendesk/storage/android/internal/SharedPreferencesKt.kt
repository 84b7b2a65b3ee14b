/*
 * Runs the block on a new editor, then saves the edits asynchronously with apply.
 */
package zendesk.storage.android.internal

import android.content.SharedPreferences

internal inline fun SharedPreferences.edit(block: SharedPreferences.Editor.() -> Unit) {
    edit().apply(block).apply()
}
