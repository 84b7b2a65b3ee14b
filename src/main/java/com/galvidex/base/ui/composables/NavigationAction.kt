/*
 * Models the navigation button as either Up, with the back arrow, or Close, with the close icon;
 * each fixes its icon and test tag and passes its click on as onClick.
 */
package com.galvidex.base.ui.composables

import androidx.annotation.DrawableRes
import rf.R

/**
 * Defines an action that pertains to navigation.
 */
sealed class NavigationAction(@DrawableRes val iconDrawable: Int = R.drawable.ic_back_arrow,
                              val testTag: String = "Navigate",
                              val onClick: () -> Unit) {

    data class Up(val click: () -> Unit) :
        NavigationAction(R.drawable.ic_back_arrow, "_go_up_", click)

    data class Close(val click: () -> Unit) :
        NavigationAction(R.drawable.ic_close, "_close_", click)
}
