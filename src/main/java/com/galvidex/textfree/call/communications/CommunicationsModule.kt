package com.galvidex.textfree.call.communications

import com.galvidex.common.logger.PingerLogger
import com.galvidex.textfree.call.communications.startup.StartupCallback
import com.galvidex.common.db.main.daos.ContactDao
import com.galvidex.textfree.call.contacts.ContactBlockingHandler
import com.galvidex.textfree.call.db.textfree.PingerSendmessageGateway
import com.galvidex.textfree.call.db.textfree.SendMessageGateway
import com.galvidex.utilities.media.MediaUtils
import toothpick.Scope
import toothpick.config.Module

/**
 * The communications sync in the app scope: the model (one instance, also the startup sync's
 * callback), the message sender and the gateway sending writes through.
 */
class CommunicationsModule(scope: Scope) : Module() {
    init {
        bind(CommunicationsModel::class.java).to(PingerCommunicationsModel::class.java)
        bind(BsmModel::class.java).to(PingerBsmModel::class.java)
        bind(StartupCallback::class.java).to(PingerCommunicationsModel::class.java)
        bind(MessageSender::class.java).to(PingerMessageSender::class.java)
        bind(SendMessageGateway::class.java).to(PingerSendmessageGateway::class.java)
        // Its first-commit factory builds another form of it (over the contacts' blocking
        // requests, not in the build).
        bind(ContactBlockingHandler::class.java)
            .toProviderInstance {
                ContactBlockingHandler(scope.getInstance(PingerLogger::class.java), scope.getInstance(ContactDao::class.java))
            }
        // The request layer's MIME types of sent media.
        bind(MediaUtils::class.java).toInstance(MediaUtils())
    }
}
