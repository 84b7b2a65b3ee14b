package com.galvidex.base.mvi

/** The work of an intent ([data]) on its view model. */
interface MviAction2<VM, D> {
    suspend fun execute(viewModel: VM, data: D)
}
