// Stand-in: Firebase Crashlytics reporting. Crashlytics is not served here; reports are dropped.
package com.galvidex.base.util

import javax.inject.Inject

class CrashlyticsLogger @Inject constructor() {
    fun logNonFatal(throwable: Throwable) {}

    fun log(message: String) {}

    fun recordException(throwable: Throwable, message: String? = null) {}

    fun reportError(throwable: Throwable, message: String) {}

    @JvmOverloads
    fun logException(throwable: Throwable, message: String = "") {}
}
