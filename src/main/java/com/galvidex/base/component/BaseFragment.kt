package com.galvidex.base.component

import androidx.fragment.app.Fragment
import toothpick.Scope
import toothpick.Toothpick

/**
 * Base of the app's fragments: each is injected from its own scope under its activity's.
 */
abstract class BaseFragment : Fragment() {

    protected open fun getScope(): Scope {
        val activity = requireActivity()
        return Toothpick.openScopes(activity.application, activity, this)
    }
}
