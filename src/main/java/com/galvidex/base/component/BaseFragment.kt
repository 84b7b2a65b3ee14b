package com.galvidex.base.component

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import toothpick.Scope
import toothpick.Toothpick

/**
 * Base of the app's fragments: each is injected from its own scope under its activity's.
 */
abstract class BaseFragment : Fragment() {

    /** The activity the fragment is in, null while it is in none. */
    val lifecycleActivity: FragmentActivity?
        get() = activity

    protected open fun getScope(): Scope {
        val activity = requireActivity()
        return Toothpick.openScopes(activity.application, activity, this)
    }
}
