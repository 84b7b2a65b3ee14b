package com.galvidex.base.providers

import androidx.compose.runtime.staticCompositionLocalOf
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Gives composables the dispatcher that their own coroutines run on.
 */
class DispatcherProvider(private val dispatcher: CoroutineDispatcher = Dispatchers.Main) {
    fun getDispatcher(): CoroutineDispatcher = dispatcher
}

val LocalDispatcherProvider = staticCompositionLocalOf { DispatcherProvider() }
