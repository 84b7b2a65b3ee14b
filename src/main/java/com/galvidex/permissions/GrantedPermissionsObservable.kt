package com.galvidex.permissions

import java.util.function.Consumer
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The permissions granted by each answer to a request, as they come.
 */
@Singleton
class GrantedPermissionsObservable @Inject constructor() {
    private val granted = MutableSharedFlow<List<String>>(extraBufferCapacity = 16)

    val grantedPermissions: SharedFlow<List<String>> = granted

    fun observer(): Consumer<List<String>> = Consumer { granted.tryEmit(it) }
}
