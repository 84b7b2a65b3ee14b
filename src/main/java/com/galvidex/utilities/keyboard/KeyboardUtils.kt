/*
 * Opens and closes the on-screen keyboard through the given activity's InputMethodManager, and
 * keeps no state.
 */
package com.galvidex.utilities.keyboard

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import javax.inject.Inject

/**
 * Shows and hides the soft keyboard.
 */
class KeyboardUtils @Inject constructor() {

    fun showKeyboard(activity: Activity) {
        // With no focused view to type into, nothing is shown.
        val view = activity.currentFocus ?: return
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(view, 0)
    }

    fun hideKeyboard(activity: Activity?) {
        activity ?: return
        // Hiding needs only a window token, so the root view stands in when nothing has focus.
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
