/*
 * Full-screen host for the upsell. It places a BrazeUpsellFragment in its layout, reports its
 * lifetime to UpsellScreenState, and supplies the purchase and dialog hooks that its base activity
 * calls. Back presses and restarts are passed to the fragment. The fragment field is lateinit, so
 * it must be set in onCreate before either of those can run.
 */
package com.galvidex.textfree.call.upsellsubscription.view

import android.os.Bundle
import com.galvidex.textfree.call.activities.base.PurchaseHandlerActivity
import com.galvidex.textfree.call.billing.product.Product
import resources.LayoutIds
import resources.SkuStringIds
import resources.ViewIds
import upsell.UpsellScreenState

class UpsellSubscriptionActivity : PurchaseHandlerActivity() {
    lateinit var brazeUpsellFragment: BrazeUpsellFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.upsell_subscription_activity_layout)
        supportActionBar?.hide()

        // Paired with onDestroyed in onDestroy, so the state covers exactly this activity's
        // lifetime.
        UpsellScreenState.onCreated()

        brazeUpsellFragment = BrazeUpsellFragment()
        // replace ensures the container holds a single upsell fragment each time onCreate runs.
        supportFragmentManager.beginTransaction().replace(ViewIds.upsell_subscription_fragment, brazeUpsellFragment).commit()
    }

    override fun triggerCanStartPurchase(product: Product) {
        // Hands the product straight to the start-purchase use case, with this activity as its
        // host.
        startPurchaseUseCase.start(this, product)
    }

    /**
     * These two base hooks are turned into no-ops, so this screen skips the login check and the
     * extra screens.
     */
    override fun ensureLoggedInAndNavigateIfNot() {}

    override fun showExtraScreensIfNeeded() {}

    public override fun triggerOnGoogleAccountMissingDialog() {
        // The !! throws if the base activity has no dialogHelper at this point.
        val accountMissingDialog = dialogHelper!!.createDialogBuilder()
            .setMessage(SkuStringIds.google_account_needed)
            .setTitle(SkuStringIds.title_account_missing)
        val googleAccountDialog = accountMissingDialog.setPositiveButton(SkuStringIds.button_show_me)
        googleAccountDialog.setNegativeButton(SkuStringIds.cancel)
            .setTag("no_google_account_dialog").show(supportFragmentManager)
    }

    public override fun triggerOnPurchaseErrorDialog() {
        dialogHelper!!.createDialogBuilder()
            .setMessage(SkuStringIds.generic_purchase_error)
            .setTag("purchase_error_dialog").show(supportFragmentManager)
    }

    override fun onBackPressed() {
        // super is not called, so the fragment alone decides what back does.
        brazeUpsellFragment.handleBackPress()
    }

    override fun onDestroy() {
        super.onDestroy()
        UpsellScreenState.onDestroyed()
    }

    override fun onRestart() {
        super.onRestart()
        // After the activity has been stopped, returning to it sends the user on to the main
        // screen through the fragment's openPurchaseFlow.
        brazeUpsellFragment.openPurchaseFlow()
    }
}
