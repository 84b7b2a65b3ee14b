/*
 * Declares media uploads and message sends as callback-driven calls: uploads take a file path and
 * report through optional network and upload callbacks.
 */
package com.galvidex.textfree.call.communications

import android.content.Context
import com.galvidex.pingerrestrequest.message.model.SendMessageRecipient
import com.galvidex.pingerrestrequest.request.connectors.UploadListener
import network.NetworkCallback

/**
 * Uploads media and sends messages to the server.
 */
interface MessageSender {
    fun uploadVideo(path: String, networkCallback: NetworkCallback?, callback: UploadListener?)

    fun uploadImage(context: Context, path: String, networkCallback: NetworkCallback?, callback: UploadListener?)

    /**
     * Only the network callback is required; the sender, text and media URL may be null.
     */
    fun sendMessage(
        to: Array<SendMessageRecipient>,
        from: String?,
        text: String?,
        mediaUrl: String?,
        networkCallback: NetworkCallback
    )
}
