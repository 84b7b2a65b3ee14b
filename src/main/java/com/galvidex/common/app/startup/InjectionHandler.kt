package com.galvidex.common.app.startup

/**
 * Injects the fields of an [Injectable].
 */
interface InjectionHandler {
    fun inject(target: Any)
}
