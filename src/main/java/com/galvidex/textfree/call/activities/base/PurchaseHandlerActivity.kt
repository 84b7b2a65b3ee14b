/*
 * Base activity that answers TFActivity's purchase triggers. A purchase request is handed, with
 * this activity, to the injected StartPurchaseUseCase, and a missing Google account or a failed
 * purchase is shown as a dialog built through dialogHelper on the support fragment manager.
 */
package com.galvidex.textfree.call.activities.base

import com.galvidex.textfree.call.billing.product.Product
import com.galvidex.textfree.call.billing.v3.StartPurchaseUseCase
import resources.SkuStringIds
import javax.inject.Inject

abstract class PurchaseHandlerActivity : TFActivity() {

    @Inject
    lateinit var startPurchaseUseCase: StartPurchaseUseCase

    override fun triggerCanStartPurchase(product: Product) {
        startPurchaseUseCase.execute(this, product)
    }

    /**
     * The tag "no_google_account_dialog" identifies this dialog in the fragment manager and sets
     * it apart from the purchase error dialog.
     */
    override fun triggerOnGoogleAccountMissingDialog() {
        dialogHelper.createDialogBuilder()
            .setMessage(SkuStringIds.google_account_needed)
            .setTitle(SkuStringIds.title_account_missing)
            .setPositiveButtonText(SkuStringIds.button_show_me)
            .setNegativeButtonText(SkuStringIds.cancel)
            .setTag("no_google_account_dialog")
            .show(supportFragmentManager)
    }

    /**
     * Only a message and a tag are set, so no title or button texts are given here.
     */
    override fun triggerOnPurchaseErrorDialog() {
        dialogHelper.createDialogBuilder()
            .setMessage(SkuStringIds.generic_purchase_error)
            .setTag("purchase_error_dialog")
            .show(supportFragmentManager)
    }
}
