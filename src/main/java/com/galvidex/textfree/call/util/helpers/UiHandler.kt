package com.galvidex.textfree.call.util.helpers

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import javax.inject.Inject

/**
 * Small view changes shared by the screens.
 */
class UiHandler @Inject constructor() {

    /** Shows or masks the password in the field, keeping the cursor at the end. */
    fun setPasswordVisibility(editText: EditText, visible: Boolean) {
        editText.transformationMethod = if (visible) {
            HideReturnsTransformationMethod.getInstance()
        } else {
            PasswordTransformationMethod.getInstance()
        }
        editText.setSelection(editText.text.length)
    }

    /** Shows the soft keyboard for [view] (of [activity]). */
    fun showKeyboard(activity: Activity?, view: View) {
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(view, 0)
    }
}
