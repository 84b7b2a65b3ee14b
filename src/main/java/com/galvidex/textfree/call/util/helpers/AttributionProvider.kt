package com.galvidex.textfree.call.util.helpers

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import javax.inject.Inject

/** Where an attribution is shown. */
enum class AttributionScope { CONVERSATION }

/** The icon, label and colour of the line under a message that says who it comes from. */
data class AttributionInfo(@DrawableRes val iconResId: Int, @StringRes val textResId: Int, @ColorRes val colorResId: Int)

/**
 * The attribution of a conversation's messages by their address. The app knows no address with an
 * attribution (the first commit holds no list of them), so no message shows one.
 */
class AttributionProvider @Inject constructor() {
    fun getAttributionInfo(contactLink: String, scope: AttributionScope): AttributionInfo? = null
}
