/*
 * Creates toasts against the application context, so they do not depend on a live Activity.
 * makeToast and makeShortToast only build a Toast and leave showing it to the caller.
 * makeToastAsync builds and shows the toast on the injected main-scope dispatcher, so suspending
 * callers can use it from any thread.
 */
package com.galvidex.textfree.call.ui

import android.app.Application
import android.widget.Toast
import com.galvidex.base.coroutines.MainCoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import toothpick.InjectConstructor

@InjectConstructor
class ToastUtils(
    private val application: Application,
    @MainCoroutineScope private val mainDispatcher: CoroutineDispatcher,
) {

    /**
     * Returns the toast without showing it; long duration is the default.
     */
    fun makeToast(text: CharSequence, duration: Int = Toast.LENGTH_LONG): Toast {
        return Toast.makeText(application, text, duration)
    }

    /**
     * Suspends until the toast has been shown on mainDispatcher, then resumes in the caller's
     * context.
     */
    suspend fun makeToastAsync(text: CharSequence, duration: Int = Toast.LENGTH_LONG) {
        withContext(mainDispatcher) {
            makeToast(text, duration).show()
        }
    }

    fun makeShortToast(text: CharSequence) = makeToast(text, Toast.LENGTH_SHORT)

}
