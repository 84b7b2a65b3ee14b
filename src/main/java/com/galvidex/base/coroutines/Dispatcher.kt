package com.galvidex.base.coroutines

import javax.inject.Qualifier

/**
 * Marks the dispatcher of I/O work (bound under the name "sf.b" in the app scope).
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Dispatcher
