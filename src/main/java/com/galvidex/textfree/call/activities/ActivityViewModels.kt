package com.galvidex.textfree.call.activities

import androidx.lifecycle.ViewModelProvider
import com.galvidex.base.viewmodel.ScopedViewModelFactoryProvider
import com.galvidex.textfree.call.activities.base.TFActivity
import toothpick.Toothpick

/**
 * The view models of a screen that has no factory of its own (as the auto reply screen, of another version's base),
 * made from the screen's scope.
 */
val TFActivity.viewModelFactory: ViewModelProvider.Factory
    get() = ScopedViewModelFactoryProvider.createFactory(Toothpick.openScopes(application, this))
