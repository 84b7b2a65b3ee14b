package com.galvidex.textfree.call.ui.runnables

import androidx.fragment.app.Fragment
import com.galvidex.textfree.call.util.helpers.UiHandler

/**
 * Runs [onRun] on the UI only while the fragment is still added to its activity.
 */
abstract class SafeUiRunnable(
    private val fragment: Fragment,
    private val uiHandler: UiHandler,
) : Runnable {

    protected abstract fun onRun()

    override fun run() {
        if (fragment.isAdded && fragment.activity?.isFinishing == false) {
            onRun()
        }
    }
}
