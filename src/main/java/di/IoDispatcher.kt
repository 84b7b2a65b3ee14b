package di

import javax.inject.Qualifier

/**
 * Names the coroutine dispatcher for blocking input and output.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class IoDispatcher
