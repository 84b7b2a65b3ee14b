// Stand-in: the lifecycle library's obfuscated name that the new message fragment calls on its lifecycle scope: [b]
// launches a block in the scope.
package com.galvidex.textfree.call.messaging.view

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun LifecycleCoroutineScope.b(block: suspend CoroutineScope.() -> Unit): Job = launch(block = block)
