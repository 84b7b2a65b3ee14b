/*
 * Creates each requested ViewModel by resolving its class from the Toothpick scope opened for the
 * application context, so view models receive their dependencies from that scope.
 */
package com.galvidex.base.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Singleton
import toothpick.Scope
import toothpick.Toothpick

@Singleton
class ViewModelFactory @Inject constructor(
    private val app: Application
) : ViewModelProvider.Factory {

    /**
     * The scope is not opened when this singleton is constructed; it opens on the first create
     * call.
     */
    private val scopeProvider = lazy { Toothpick.openScope(app.applicationContext) }

    private val scope: Scope
        get() = scopeProvider.value

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return scope.getInstance(modelClass)
    }
}
