package com.galvidex.textfree.call.conversation.presentation.fullscreen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** The full screen media viewer: it shows its loading mark until the picture is shown or fails. */
class MediaFullScreenViewModel @Inject constructor() : ViewModel() {
    private val loadingState = MutableLiveData(true)

    fun getLoadingState(): LiveData<Boolean> = loadingState

    fun onImageReady() {
        loadingState.value = false
    }

    fun onImageError() {
        loadingState.value = false
    }
}
