package com.galvidex.common.app.startup

/**
 * A screen that injects itself through the [InjectionHandler] it is handed.
 */
interface Injectable {
    fun inject(handler: InjectionHandler)
}
