package com.galvidex.common.app.usersession

/**
 * Fetches a temporary login token for another app and opens that app with it.
 */
interface TempLoginTokenHandler {
    fun requestAndProcessTempLoginToken(app: String?, referrer: String?)
}
