package com.galvidex.common.dynamic.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.galvidex.base.viewmodel.ViewModelFactory
import com.galvidex.common.braze.BrazeInstanceProvider
import com.galvidex.common.braze.inapp.html.PingerCustomBrazeHtmlInAppMessageActionListener
import com.galvidex.common.braze.purchase.PurchaseHtmlInAppMessageActionHandler
import com.galvidex.common.dynamic.presentation.BrazePurchaseViewModel
import com.galvidex.common.dynamic.presentation.ScreenAction
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.fragments.base.PingerFragment
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * A paywall that Braze sends as an HTML in-app purchase message (Braze shows it over [messageContainer]); when
 * none comes, the app's own paywall goes into the purchase layout ([addSubscriptionFragment]). The message's
 * close and link buttons reach the view model through the app's HTML action listener while the view lives.
 */
abstract class BrazePurchaseFragment<VM : BrazePurchaseViewModel> : PingerFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var purchaseHtmlInAppMessageActionHandler: PurchaseHtmlInAppMessageActionHandler

    @Inject
    lateinit var htmlInAppMessageActionListener: PingerCustomBrazeHtmlInAppMessageActionListener

    @Inject
    lateinit var brazeInstanceProvider: BrazeInstanceProvider

    protected lateinit var viewModel: VM

    /** Whether the screen keeps its activity's toolbar. */
    open val useActivityToolbar: Boolean
        get() = true

    abstract fun createViewModel(): VM

    abstract fun closeAndOpenPurchase()

    abstract fun openPurchaseFlow()

    fun messageContainer(): View = requireView().findViewById(R.id.message_container)

    /** Shows the app's own paywall in place of Braze's message. */
    open fun addSubscriptionFragment() {
        messageContainer().visibility = View.GONE
        requireView().findViewById<View>(R.id.purchase_layout).visibility = View.VISIBLE
    }

    fun handleBackPress() = closeAndOpenPurchase()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.braze_purchase_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!useActivityToolbar) (activity as? AppCompatActivity)?.supportActionBar?.hide()
        viewModel = createViewModel()
        purchaseHtmlInAppMessageActionHandler.setCloseClickListener { viewModel.onCloseClicked() }
        purchaseHtmlInAppMessageActionHandler.setUrlClickListener { url -> viewModel.handleUrl(url) }
        htmlInAppMessageActionListener.addHandler(purchaseHtmlInAppMessageActionHandler)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.actions.collect { action -> action.consume(::onScreenAction) }
        }
        viewModel.loadMessage {
            brazeInstanceProvider.getBraze(requireActivity().application).logCustomEvent(PAYWALL_EVENT)
        }
    }

    override fun onDestroyView() {
        htmlInAppMessageActionListener.removeHandler(purchaseHtmlInAppMessageActionHandler)
        super.onDestroyView()
    }

    private fun onScreenAction(action: ScreenAction) {
        when (action) {
            ScreenAction.ShowMessage -> messageContainer().visibility = View.VISIBLE
            ScreenAction.ShowNativePaywall -> addSubscriptionFragment()
            ScreenAction.Close -> closeAndOpenPurchase()
        }
    }

    companion object {
        /** The Braze event that the paywall message is sent for. */
        const val PAYWALL_EVENT = "TF_BrazePaywallEvent"
    }
}
