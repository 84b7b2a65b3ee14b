package com.galvidex.textfree.call.registration.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvidex.textfree.call.changenumber.domain.ChangePhoneNumberResult
import com.galvidex.textfree.call.changenumber.domain.usecases.GetChangePhoneNumberState
import db.SingleLiveEvent
import hn.ChangeNumberException
import javax.inject.Inject
import kotlinx.coroutines.launch

class NumberSearchViewModel @Inject constructor(
    private val getChangePhoneNumberState: GetChangePhoneNumberState,
) : ViewModel() {

    private val navigationEvents = SingleLiveEvent<UiEvent>()
    private val loadingEvents = SingleLiveEvent<UiEvent>()

    val mLoadingEvents: LiveData<UiEvent>
        get() = loadingEvents

    val mNavigationEvents: LiveData<UiEvent>
        get() = navigationEvents

    /**
     * A ChangeNumberException is swallowed, so the only event sent is the loading dismissal.
     */
    fun onChangeNumberErrorDialogClicked() {
        viewModelScope.launch {
            try {
                // The dismissal is sent before the state is fetched, so it happens even if the
                // fetch throws.
                loadingEvents.value = UiEvent.DISMISS_LOADING_DIALOG
                val changeNumberState = getChangePhoneNumberState()
                // Only DENIED navigates. Any other result emits no navigation event.
                if (changeNumberState == ChangePhoneNumberResult.DENIED) {
                    navigationEvents.value = UiEvent.RETURN_TO_CHANGE_NUMBER
                }
            } catch (_: ChangeNumberException) {
                 //no-op
            }
        }
    }

    enum class UiEvent {
        RETURN_TO_CHANGE_NUMBER,
        DISMISS_LOADING_DIALOG
    }
}
