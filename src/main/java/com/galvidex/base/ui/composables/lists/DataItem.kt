package com.galvidex.base.ui.composables.lists

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * What a swipe on a row shows behind it: an icon over a label.
 */
data class SwipeOption(
    @StringRes val label: Int,
    @DrawableRes val icon: Int
)

/**
 * A row of a list that can be swiped away. [key] tells rows apart.
 */
data class DataItem<T>(
    val key: Any,
    val data: T,
    val swipeOption: SwipeOption
)
