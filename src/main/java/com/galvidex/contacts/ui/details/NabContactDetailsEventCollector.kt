/*
 * Takes each consumable details event from a flow and passes it to a new consumer that carries the
 * screen's scope, context, close and subscription callbacks, snackbar host and view model.
 */
package com.galvidex.contacts.ui.details

import android.content.Context

import androidx.compose.material.SnackbarHostState

import com.galvidex.base.util.ConsumeScope
import com.galvidex.contacts.presentation.details.NabContactDetailsEvent
import com.galvidex.contacts.presentation.details.NabContactDetailsViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * The constructor values are only stored here and passed unchanged to every consumer this
 * collector builds.
 */
internal class NabContactDetailsEventCollector(
    private val launchedEffectScope: CoroutineScope,
    private val context: Context,
    private val onClose: () -> Unit,
    private val onOpenSubscription: () -> Unit,
    private val snackBarHostState: SnackbarHostState,
    private val viewModel: NabContactDetailsViewModel,
) : FlowCollector<ConsumeScope<NabContactDetailsEvent>> {
    override suspend fun emit(value: ConsumeScope<NabContactDetailsEvent>) {
        // emit builds a consumer for every value and does nothing else. Whether the consumer runs,
        // and how often, is up to ConsumeScope.consume.
        value.consume(
            consumer = NabContactDetailsEventConsumer(
                launchedEffectScope = launchedEffectScope,
                context = context,
                onClose = onClose,
                onOpenSubscription = onOpenSubscription,
                snackBarHostState = snackBarHostState,
                viewModel = viewModel
            )
        )
    }
}
