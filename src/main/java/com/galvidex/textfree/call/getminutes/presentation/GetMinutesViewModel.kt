/*
 * Backs the get-minutes screen: public request methods either set a LiveData value for the screen
 * to act on or, for purchases, start a coroutine that checks the product and reports the outcome.
 * Watch-video and additional-offers requests first pass through runIfAvailable, which shows a
 * dialog instead when there is no internet or a call is active. launchPurchase toggles
 * loadingState around canStartPurchase and routes failures to dialogState or gpsResultCode. Every
 * output is exposed read-only through a getter over a private mutable backing field.
 */
package com.galvidex.textfree.call.getminutes.presentation

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvidex.base.ui.dialog.DialogSpec
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.billing.product.BillingProduct
import com.galvidex.textfree.call.purchases.domain.usecases.CanStartPurchase
import com.galvidex.textfree.call.purchases.presentation.IsStoreProductValidDialogInfoProvider
import com.galvidex.textfree.call.voice.managers.VoiceManager
import com.galvidex.utilities.network.NetworkUtils
import db.SingleLiveEvent
import kotlinx.coroutines.launch
import purchaseerrors.PurchaseException
import purchaseerrors.PurchaseFailureReason
import purchaseerrors.PurchaseServiceException
import toothpick.InjectConstructor
import um.StringProvider

@InjectConstructor
class GetMinutesViewModel(
    private val networkUtils: NetworkUtils,
    private val voiceManager: VoiceManager,
    private val canStartPurchase: CanStartPurchase,
    private val stringProvider: StringProvider,
    private val storeProductDialogInfoProvider: IsStoreProductValidDialogInfoProvider
) : ViewModel() {
    /**
     * True only while a purchase check is running inside launchPurchase.
     */
    private val _loadingState: MutableLiveData<Boolean> = MutableLiveData()
    val loadingState: LiveData<Boolean>
        get() = _loadingState

    /**
     * One slot shared by every dialog this class shows, so a newer dialog replaces any earlier
     * value.
     */
    private val _dialogState: MutableLiveData<DialogSpec> = MutableLiveData()
    val dialogState: LiveData<DialogSpec>
        get() = _dialogState

    /**
     * Set only when canStartPurchase returns true for the requested product.
     */
    private val _purchasedProduct: MutableLiveData<BillingProduct> = MutableLiveData()
    val purchasedProduct: LiveData<BillingProduct>
        get() = _purchasedProduct

    private val _watchVideoEvent: SingleLiveEvent<MinutesAction> = SingleLiveEvent()
    val watchVideoEvent: LiveData<MinutesAction>
        get() = _watchVideoEvent

    private val _additionalOffersEvent: SingleLiveEvent<MinutesAction> = SingleLiveEvent()
    val additionalOffersEvent: LiveData<MinutesAction>
        get() = _additionalOffersEvent

    /**
     * Unlike the two SingleLiveEvent fields above, this plain MutableLiveData hands its last value
     * again to any observer that attaches later, for example after the screen is recreated.
     */
    private val _contactUsEvent: MutableLiveData<MinutesAction> = MutableLiveData()
    val contactUsEvent: LiveData<MinutesAction>
        get() = _contactUsEvent

    /**
     * Receives the resultCode carried by a GPS_UNAVAILABLE purchase failure; nothing is posted
     * when that code is null.
     */
    private val _gpsResultCode: MutableLiveData<Int> = MutableLiveData()
    val gpsResultCode: LiveData<Int>
        get() = _gpsResultCode

    private val _openSettingsEvent: MutableLiveData<MinutesAction> = MutableLiveData()
    val openSettingsEvent: LiveData<MinutesAction>
        get() = _openSettingsEvent

    /**
     * Shown when an earning action is requested during an active call; its buttons offer buying
     * minutes instead or declining.
     */
    private fun createNoEarningDialog() = DialogSpec(
        message = stringProvider.getString(R.string.cannot_earn_minutes_while_on_call),
        positiveButtonText = stringProvider.getString(R.string.buy_minutes),
        negativeButtonText = stringProvider.getString(R.string.no_thanks),
        tag = "no_earning_allowed_dialog"
    )

    private fun createNetworkErrorDialog(): DialogSpec =
        DialogSpec(
            message = stringProvider.getString(R.string.purchases_network_error_message),
            title = stringProvider.getString(R.string.purchases_network_error_title),
            positiveButtonText = stringProvider.getString(R.string.button_ok),
            tag = "no_internet_dialog"
        )

    /**
     * Checks run in order, so with no internet the network dialog wins even during a call; the
     * callback runs only when both checks pass.
     */
    private fun runIfAvailable(callback: () -> Unit) {
        when {
            networkUtils.hasInternetAccess().not() -> _dialogState.value = createNetworkErrorDialog()
            voiceManager.isInCall() -> _dialogState.value = createNoEarningDialog()
            else -> callback()
        }
    }

    private fun launchPurchase(product: BillingProduct) {
        // Runs on viewModelScope, so clearing the view model cancels a purchase check still in
        // flight.
        viewModelScope.launch {
            _loadingState.value = true

            try {
                val productExists = canStartPurchase(product)
                // A false result is reported through the provider's dialog rather than as an
                // exception.
                if (productExists) {
                    _purchasedProduct.value = product
                } else {
                    _dialogState.value = storeProductDialogInfoProvider.get()
                }
            } catch (e: PurchaseException) {
                // PurchaseException failures are mapped by reason, while service failures below
                // are turned into a dialog by the provider.
                handleBillingError(e)
            } catch (e: PurchaseServiceException) {
                _dialogState.value = storeProductDialogInfoProvider.getForError(e)
            }

            _loadingState.value = false
        }
    }

    @SuppressLint("NullSafeMutableLiveData")
    private fun handleBillingError(exception: PurchaseException) {
        // Only three reasons lead to visible output; any other reason falls into the empty else
        // branch and shows nothing.
        when (exception.reason) {
            PurchaseFailureReason.NO_GOOGLE_ACCOUNT -> {
                _dialogState.value = DialogSpec(
                    message = stringProvider.getString(R.string.google_account_needed),
                    title = stringProvider.getString(R.string.title_account_missing),
                    positiveButtonText = stringProvider.getString(R.string.button_show_me),
                    negativeButtonText = stringProvider.getString(R.string.cancel),
                    tag = "no_google_account_dialog"
                )
            }
            PurchaseFailureReason.GPS_UNAVAILABLE -> {
                exception.resultCode?.let {
                    _gpsResultCode.value = it
                }
            }
            PurchaseFailureReason.NO_INTERNET_CONNECTION -> {
                _dialogState.value = createNetworkErrorDialog()
            }
            else -> {}
        }
    }

    fun requestOpenNativeSettings() {
        _openSettingsEvent.value = MinutesAction.OPEN_NATIVE_SETTINGS
    }

    fun requestWatchVideo() {
        runIfAvailable {
            _watchVideoEvent.value = MinutesAction.WATCH_VIDEO
        }
    }

    fun requestAdditionalOffers() {
        runIfAvailable {
            _additionalOffersEvent.value = MinutesAction.ADDITIONAL_OFFERS
        }
    }

    /**
     * A false confirmation is dropped without changing any state.
     */
    fun confirmPurchase(product: BillingProduct, confirmed: Boolean) {
        if (confirmed) {
            launchPurchase(product)
        }
    }

    fun requestContactUs() {
        _contactUsEvent.value = MinutesAction.CONTACT_US
    }

    /**
     * Starts the purchase check directly, without the internet and in-call checks that
     * runIfAvailable applies to the watch-video and offers requests.
     */
    fun startPurchase(product: BillingProduct) {
        launchPurchase(product)
    }

    /**
     * Values posted by the request methods so the screen can tell which action to perform.
     */
    enum class MinutesAction {

        ADDITIONAL_OFFERS,
        WATCH_VIDEO,
        CONTACT_US,
        OPEN_NATIVE_SETTINGS
    }
}
