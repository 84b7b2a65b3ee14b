package com.galvidex.common.app.startup

/**
 * Sets the injected fields of the object it is handed.
 */
interface InjectionHandler {
    fun inject(target: Any)
}
