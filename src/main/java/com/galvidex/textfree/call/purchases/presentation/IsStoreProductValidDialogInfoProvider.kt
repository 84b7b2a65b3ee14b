package com.galvidex.textfree.call.purchases.presentation

import com.galvidex.base.ui.dialog.DialogSpec
import com.galvidex.textfree.call.R
import purchaseerrors.PurchaseServiceException
import um.StringProvider
import javax.inject.Inject

/**
 * The dialogs of a purchase the store cannot start: a product it does not sell (whose other button is
 * "contact us"), or a store that could not be asked (whose other button opens the settings).
 */
class IsStoreProductValidDialogInfoProvider @Inject constructor(private val stringProvider: StringProvider) {

    fun get() = DialogSpec(
        message = stringProvider.getString(R.string.purchase_product_unavailable),
        positiveButtonText = stringProvider.getString(R.string.button_ok),
        negativeButtonText = stringProvider.getString(R.string.contact_us),
        tag = "tag_is_invalid_product"
    )

    fun getForError(exception: PurchaseServiceException) = DialogSpec(
        message = stringProvider.format(R.string.purchase_store_unavailable, exception.responseCode),
        positiveButtonText = stringProvider.getString(R.string.button_ok),
        negativeButtonText = stringProvider.getString(R.string.open_settings),
        tag = "purchase_failed_dialog"
    )
}
