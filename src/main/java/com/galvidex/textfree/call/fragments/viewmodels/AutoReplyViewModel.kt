package com.galvidex.textfree.call.fragments.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import autoreply.AutoReplyCommand
import autoreply.AutoReplyIntent
import com.galvidex.base.util.ConsumeScope
import com.galvidex.textfree.call.beans.CustomReply
import com.galvidex.textfree.call.net.requests.account.AutoReplyUpdateRequest
import core.FacebookHelper
import javax.inject.Inject

/**
 * The auto reply screen's view model: deleting a reply. With no connection it shows the network error; otherwise
 * it shows the loading dialog and has the server drop the reply (request 2186, whose outcome the screen hears).
 */
class AutoReplyViewModel @Inject constructor() : ViewModel() {

    private val commands = MutableLiveData<ConsumeScope<AutoReplyCommand>>()

    fun commands(): LiveData<ConsumeScope<AutoReplyCommand>> = commands

    fun processIntent(intent: AutoReplyIntent) {
        when (intent) {
            is AutoReplyIntent.Delete -> delete(intent.reply)
        }
    }

    private fun delete(reply: CustomReply?) {
        when {
            reply == null -> send(AutoReplyCommand.Finish)
            !FacebookHelper.networkState.isConnected -> send(AutoReplyCommand.ShowNetworkError(0))
            else -> {
                send(AutoReplyCommand.SetLoading(true))
                AutoReplyUpdateRequest(reply, true).send()
            }
        }
    }

    private fun send(command: AutoReplyCommand) {
        commands.value = ConsumeScope(command)
    }
}
