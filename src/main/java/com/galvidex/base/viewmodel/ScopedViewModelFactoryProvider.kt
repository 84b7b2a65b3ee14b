package com.galvidex.base.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import toothpick.Scope

/**
 * A factory provider which allows to define toothpick scope from which viewmodels should
 * be instantiated.
 */
object ScopedViewModelFactoryProvider {
    /**
     * Each call returns a new factory bound to the given scope, so that scope's bindings decide
     * which view model instances are built.
     */
    fun createFactory(scope: Scope): ViewModelProvider.Factory = ScopedViewModelFactoryImpl(scope)

    private class ScopedViewModelFactoryImpl(private val scope: Scope) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return scope.getInstance(modelClass)
        }
    }
}
