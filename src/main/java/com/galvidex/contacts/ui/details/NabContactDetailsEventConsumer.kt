/*
 * Serves as the function passed to ConsumeScope.consume. For each event it starts a coroutine in
 * the given scope, and that coroutine builds a handler for the event and runs it.
 */
package com.galvidex.contacts.ui.details

import android.content.Context

import androidx.compose.material.SnackbarHostState

import com.galvidex.base.util.ConsumeScope
import com.galvidex.contacts.presentation.details.NabContactDetailsEvent
import com.galvidex.contacts.presentation.details.NabContactDetailsViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class NabContactDetailsEventConsumer(
    private val launchedEffectScope: CoroutineScope,
    private val context: Context,
    private val onClose: () -> Unit,
    private val onOpenSubscription: () -> Unit,
    private val snackBarHostState: SnackbarHostState,
    private val viewModel: NabContactDetailsViewModel,
) : (ConsumeScope<NabContactDetailsEvent>, NabContactDetailsEvent) -> Unit {
    override fun invoke(consumeScope: ConsumeScope<NabContactDetailsEvent>, event: NabContactDetailsEvent) {
        // invoke cannot suspend, but handling can (showSnackbar waits until the snackbar goes
        // away). Launching lets invoke return at once. Because the work belongs to
        // launchedEffectScope, cancelling that scope also cancels any handling still running.
        launchedEffectScope.launch {
            NabContactDetailsEventHandler(
                event,
                context,
                onClose,
                onOpenSubscription,
                snackBarHostState,
                viewModel
            ).handle()
        }
    }
}
