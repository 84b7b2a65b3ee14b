/*
 * Adapter that lets a plain Kotlin function be registered as a LiveData observer by forwarding
 * each changed value to it.
 */
package com.galvidex.textfree.call.login.view

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Wraps a function so it can be registered as a LiveData observer
internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Equality and hash rest only on the wrapped function, so two wrappers around the same
     * function compare equal wherever observers are matched by equality.
     */
    override fun equals(other: Any?): Boolean {
        return (other is Observer<*>) && (other is FunctionAdapter) && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
