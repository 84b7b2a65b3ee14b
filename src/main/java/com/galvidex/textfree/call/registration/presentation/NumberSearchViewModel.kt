/*
 * Drives picking a phone number. searchNumbers and reserveNumber call the remote repository on the
 * IO dispatcher from viewModelScope and publish the outcome on the main thread. Search outcomes
 * are kept in searchResults, while navigation and loading changes go out as UiEvents. An
 * IOException from either call becomes SearchResult.Failed, so a failed reservation appears as a
 * failed search. onChangeNumberErrorDialogClicked dismisses loading and routes back to the
 * change-number flow when the state is DENIED.
 */
package com.galvidex.textfree.call.registration.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvidex.textfree.call.changenumber.domain.ChangePhoneNumberResult
import com.galvidex.textfree.call.changenumber.domain.usecases.GetChangePhoneNumberState
import com.galvidex.textfree.call.registration.data.repository.RemoteNumberRepository
import db.SingleLiveEvent
import hn.ChangeNumberException
import java.io.IOException
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NumberSearchViewModel @Inject constructor(
    private val getChangePhoneNumberState: GetChangePhoneNumberState,
    private val numberRepository: RemoteNumberRepository,
    @Named("sf.b") private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

    private val navigationEvents = SingleLiveEvent<UiEvent>()
    private val loadingEvents = SingleLiveEvent<UiEvent>()

    val mLoadingEvents: LiveData<UiEvent>
        get() = loadingEvents

    val mNavigationEvents: LiveData<UiEvent>
        get() = navigationEvents

    private val searchResults = MutableLiveData<SearchResult>()

    val mSearchResults: LiveData<SearchResult>
        get() = searchResults

    /**
     * Asks the server for the numbers of the area code. An empty list is a result too: the area code has none.
     */
    fun searchNumbers(areaCode: String) {
        viewModelScope.launch {
            searchResults.value = try {
                // Only the repository call runs on ioDispatcher; the result is assigned back on
                // the viewModelScope dispatcher. Exceptions other than IOException are not caught.
                SearchResult.Numbers(areaCode, withContext(ioDispatcher) { numberRepository.searchNumbers(areaCode) })
            } catch (e: IOException) {
                SearchResult.Failed(areaCode, e.message)
            }
        }
    }

    /**
     * Reserves the picked number for this device; once the server holds it, the account is created next.
     */
    fun reserveNumber(phoneNumber: String) {
        viewModelScope.launch {
            try {
                withContext(ioDispatcher) { numberRepository.reserveNumber(phoneNumber) }
                // Navigation happens only if reserveNumber returns without throwing.
                navigationEvents.value = UiEvent.CREATE_ACCOUNT
            } catch (e: IOException) {
                // The failure is keyed to the first three characters of the number, so
                // "2125550100" reports "212".
                searchResults.value = SearchResult.Failed(phoneNumber.take(3), e.message)
            }
        }
    }

    fun onChangeNumberErrorDialogClicked() {
        viewModelScope.launch {
            try {
                // Loading is dismissed before the state request, so it closes even when the
                // request throws ChangeNumberException.
                loadingEvents.value = UiEvent.DISMISS_LOADING_DIALOG
                val changeNumberState = getChangePhoneNumberState()
                // Any result other than DENIED leaves navigation unchanged.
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
        DISMISS_LOADING_DIALOG,
        CREATE_ACCOUNT
    }

    /**
     * Both variants carry areaCode, so an observer can tell which search a result or failure
     * belongs to.
     */
    sealed class SearchResult {
        abstract val areaCode: String

        data class Numbers(override val areaCode: String, val numbers: List<String>) : SearchResult()

        data class Failed(override val areaCode: String, val message: String?) : SearchResult()
    }
}
