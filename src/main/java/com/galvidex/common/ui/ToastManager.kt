/*
 * Shows toasts through the application context, keeping at most one of its own on screen.
 */
package com.galvidex.common.ui

import android.app.Application
import android.widget.Toast

import javax.inject.Singleton

import toothpick.InjectConstructor

@Singleton
@InjectConstructor
class ToastManager(private val application: Application) {

    private var toast: Toast? = null

    fun showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
        // Cancelling the previous toast first makes a new message replace it instead of waiting
        // behind it.
        toast?.cancel()
        toast = Toast.makeText(application, message, duration).apply {
            show()
        }
    }
}
