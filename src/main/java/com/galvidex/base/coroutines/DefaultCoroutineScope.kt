package com.galvidex.base.coroutines

import javax.inject.Qualifier

/**
 * Marks the dispatcher of CPU work (Dispatchers.Default).
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DefaultCoroutineScope
