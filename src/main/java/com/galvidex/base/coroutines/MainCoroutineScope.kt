package com.galvidex.base.coroutines

import javax.inject.Qualifier

/**
 * Marks the dispatcher of work on the main thread (Dispatchers.Main).
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MainCoroutineScope
