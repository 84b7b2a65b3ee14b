package com.galvidex.textfree.call.conversation.contentcreation.viewmodel

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The audio message of the composer on screen, as both its view models see it: the audio message's view model
 * records and keeps it, the composer's sends it with the message.
 */
@Singleton
class AudioMessageDraft @Inject constructor() {
    val isRecording = MutableStateFlow(false)

    /** The recorded file waiting to be sent; null when there is none. */
    val path = MutableStateFlow<String?>(null)
}
