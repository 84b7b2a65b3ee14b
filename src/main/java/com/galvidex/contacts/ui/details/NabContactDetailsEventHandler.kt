/*
 * Turns a single details event into its UI effect. Close and subscription events call the given
 * callbacks. Snackbar and unblock events use the snackbar host. The context event opens context.
 */
package com.galvidex.contacts.ui.details

import android.content.Context

import androidx.compose.material.SnackbarHostState

import com.galvidex.contacts.presentation.details.NabContactDetailsEvent
import com.galvidex.contacts.presentation.details.NabContactDetailsViewModel

import resources.ResourceIds

internal class NabContactDetailsEventHandler(
    private val event: NabContactDetailsEvent,
    private val context: Context,
    private val onClose: () -> Unit,
    private val onOpenSubscription: () -> Unit,
    private val snackBarHostState: SnackbarHostState,
    private val viewModel: NabContactDetailsViewModel,
) {
    /**
     * Runs in the consumer's coroutine and suspends only in the snackbar branches.
     */
    suspend fun handle() {
        when (event) {
            is NabContactDetailsEvent.CloseEvent -> {
                onClose()
            }

            is NabContactDetailsEvent.OpenSubscriptionEvent -> {
                onOpenSubscription()
            }

            is NabContactDetailsEvent.ShowSnackbarEvent -> {
                // Passes the host, the context, this event and the view model to
                // showSnackbarEvent.
                showSnackbarEvent(snackBarHostState, context, event, viewModel)
            }

            is NabContactDetailsEvent.UnblockSuccessEvent -> {
                // The event's username fills the format argument of the unblock_success string
                // resource.
                val unblockMsg = context.getString(ResourceIds.unblock_success, event.username)
                // Suspends until the snackbar is dismissed or the coroutine is cancelled, so
                // handle returns only after that.
                snackBarHostState.showSnackbar(unblockMsg)
            }

            is NabContactDetailsEvent.OpenContextEvent -> {
                openContext(context)
            }
        }
    }
}
