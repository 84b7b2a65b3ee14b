package com.galvidex.common.app.startup

/**
 * A screen that has its injected fields set by the [InjectionHandler] it is handed.
 */
interface Injectable {
    fun inject(handler: InjectionHandler)
}
