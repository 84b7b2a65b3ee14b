package com.galvidex.base.ui.composables

import androidx.annotation.DrawableRes

/**
 * Defines an action that can be displayed in the ActionBar.
 */
data class ActionBarAction(
    val text: String,
    @DrawableRes val iconDrawable: Int? = null,
    private val enabled: Boolean,
    val overflowBehavior: OverflowBehavior = OverflowBehavior.NEVER,
    val onClick: () -> Unit
) {

    enum class OverflowBehavior {
        ALWAYS,
        NEVER
    }

    /**
     * Still part of equals, hashCode and copy, because it is a constructor property.
     */
    val isEnabled: Boolean
        get() = enabled
}
