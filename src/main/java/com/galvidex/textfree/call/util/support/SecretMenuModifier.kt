/*
 * Compose counterpart of SupportTouchListener, using a coroutine instead of a shared Timer. The
 * pending job sits in a local captured by the pointer filter's lambda, so each press overwrites it
 * and a release clears it.
 */
package com.galvidex.textfree.call.util.support

import android.view.MotionEvent

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalContext

import com.galvidex.base.providers.LocalDispatcherProvider
import com.galvidex.textfree.call.app.TFApplication

import features.FeatureFlags

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

import navigation.HomeNavigation

// Holding the element opens the support screen after a delay, releasing it cancels the pending open.
@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.enableSecretMenu(supportNavigation: HomeNavigation): Modifier = then(
    composed {
        val context = LocalContext.current
        // Checks the application context, whereas SecretMenuHandler checks the injected context
        // itself.
        val fastSupportScreenEnabled = if (context.applicationContext is TFApplication) FeatureFlags.isFastSupportScreenEnabled() else false
        val dispatcher = LocalDispatcherProvider.current.getDispatcher()
        var job: Deferred<Unit>? = null

        pointerInteropFilter {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The scope is built on each press and is not tied to the composition, so only
                    // the up or cancel branch stops the job.
                    job = CoroutineScope(dispatcher).async {
                        val delayMillis = if (fastSupportScreenEnabled) 0L else 5000L
                        delay(delayMillis)

                        // delay returns at once for zero, so with fast support this check is the
                        // only point where a cancelled job is stopped before opening.
                        when {
                            isActive -> supportNavigation.openSupportScreen(fastSupportScreenEnabled)
                        }
                    }
                }

                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    job?.cancel()
                    job = null
                }
            }
            // Consumes every event, moves included, so the filter keeps receiving the up or cancel
            // that ends the press.
            true
        }
    }
)
