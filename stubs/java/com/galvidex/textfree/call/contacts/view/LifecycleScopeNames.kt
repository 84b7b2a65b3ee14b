// Stand-in: the lifecycle library's obfuscated name that the contacts fragment calls on its lifecycle scope: [c]
// launches a block in the scope.
package com.galvidex.textfree.call.contacts.view

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun LifecycleCoroutineScope.c(block: suspend CoroutineScope.() -> Unit): Job = launch(block = block)
