/*
 * Sends outgoing messages and uploads media by forwarding each call to the request provider under
 * a fixed request tag. Video and image uploads go through the same uploadFile call and differ only
 * in their tag. sendMessage packs recipients, sender, text and media URL into one request body,
 * and results arrive only through the supplied callbacks.
 */
package com.galvidex.textfree.call.communications

import android.content.Context

import com.galvidex.pingerrestrequest.PRRRequestProvider
import com.galvidex.pingerrestrequest.message.model.SendMessageRecipient
import com.galvidex.pingerrestrequest.request.connectors.UploadListener
import message.SendMessageBody
import network.NetworkCallback

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PingerMessageSender @Inject constructor(
    private val prrRequestProvider: PRRRequestProvider) : MessageSender {

    override fun uploadVideo(path: String, networkCallback: NetworkCallback?, callback: UploadListener?) {
        prrRequestProvider.uploadFile("upload_video_request", path, networkCallback, callback)
    }

    override fun uploadImage(context: Context, path: String, networkCallback: NetworkCallback?, callback: UploadListener?) {
        prrRequestProvider.uploadFile("upload_image_request", path, networkCallback, callback)
    }

    /**
     * Sender, text and media URL may each be null; they are placed in the body as given.
     */
    override fun sendMessage(
        to: Array<SendMessageRecipient>,
        from: String?,
        text: String?,
        mediaUrl: String?,
        networkCallback: NetworkCallback
    ) = prrRequestProvider.sendRequest(
        "send_message_request", SendMessageBody(to, from, text, mediaUrl), networkCallback)
}
