/*
 * Hosts the Braze upsell view model and fills the purchase area with the plain upsell choice
 * screen. Leaving the purchase flow opens the main screen with the upsell skipped. The base
 * fragment decides when each overridden hook runs.
 */
package com.galvidex.textfree.call.upsellsubscription.view

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.galvidex.common.dynamic.view.BrazePurchaseFragment
import com.galvidex.textfree.call.upsellsubscription.presentation.BrazeUpsellViewModel
import javax.inject.Inject
import navigation.MainNavigation
import resources.ViewIds

class BrazeUpsellFragment : BrazePurchaseFragment<BrazeUpsellViewModel>() {

    /**
     * Set only by addSubscriptionFragment; before that it stays null.
     */
    private var upsellSubscriptionFragment: UpsellSubscriptionFragment? = null

    @Inject
    lateinit var mainNavigation: MainNavigation
    override val useActivityToolbar: Boolean
        get() = false

    override fun onStop() {
        // Before stopping, the message container is shown and the purchase area hidden, so the
        // view is in that state when the screen comes back.
        messageContainer().visibility = View.VISIBLE
        val purchaseLayout = view?.findViewById<View>(ViewIds.purchase_layout)
        purchaseLayout?.visibility = View.INVISIBLE
        super.onStop()
    }

    override fun addSubscriptionFragment() {
        super.addSubscriptionFragment()
        val upsellFragment = UpsellSubscriptionFragment()
        // The parent's fragment manager places the child into purchase_layout inside this
        // fragment's view. The reference is kept so closeAndOpenPurchase can close it.
        parentFragmentManager.beginTransaction().replace(ViewIds.purchase_layout, upsellFragment).commit()
        upsellSubscriptionFragment = upsellFragment
    }

    override fun closeAndOpenPurchase() {
        // The null check covers the case where addSubscriptionFragment never ran; the purchase
        // flow opens either way.
        if (upsellSubscriptionFragment != null) {
            upsellSubscriptionFragment!!.close()
        }

        openPurchaseFlow()
    }

    override fun openPurchaseFlow() {
        val activity = activity
        if (activity != null) {
            // Default launch options with skipUpsell set, so the main screen does not route back
            // to an upsell. Nothing happens if the fragment is detached.
            mainNavigation.openMainScreen(activity, mainNavigation.defaultLaunchOptions().copy(skipUpsell = true))
        }
    }

    override fun createViewModel(): BrazeUpsellViewModel {
        return ViewModelProvider(this, viewModelFactory).get(BrazeUpsellViewModel::class.java)
    }
}
