package com.galvidex.textfree.call.ui

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import com.galvidex.textfree.call.emojicons.EmojiconEditText

/** The message field that also takes images a keyboard commits (GIFs and pictures), handed to its [CommitListener]. */
class ImageKeyboardEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    EmojiconEditText(context, attrs) {

    interface CommitListener {
        fun onCommit(uri: Uri)
    }

    private var commitListener: CommitListener? = null

    fun setCommitListener(listener: CommitListener?) {
        commitListener = listener
    }

    override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection? {
        // Without a base connection there is nothing to wrap, so image support is off.
        val connection = super.onCreateInputConnection(editorInfo) ?: return null
        // Without these MIME types, keyboards do not offer image content to this field.
        EditorInfoCompat.setContentMimeTypes(editorInfo, arrayOf("image/*"))
        return InputConnectionCompat.createWrapper(connection, editorInfo) { info: InputContentInfoCompat, flags, _ ->
            val listener = commitListener ?: return@createWrapper false
            // When the keyboard grants temporary read access, requestPermission has to succeed
            // before the uri can be read. If it throws, the content is refused.
            if (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0) {
                runCatching { info.requestPermission() }.onFailure { return@createWrapper false }
            }
            listener.onCommit(info.contentUri)
            true
        }
    }
}
