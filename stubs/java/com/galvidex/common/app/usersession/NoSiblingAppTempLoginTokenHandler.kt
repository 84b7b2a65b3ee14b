// Stand-in: the temporary login token signs the user in to another app of the maker, which is not on this machine
// (nor its launcher, PingerAppLauncher); the request is only logged.
package com.galvidex.common.app.usersession

import logging.DebugLog

class NoSiblingAppTempLoginTokenHandler : TempLoginTokenHandler {

    override fun requestAndProcessTempLoginToken(app: String?, referrer: String?) {
        DebugLog.log("Temporary login token for app $app (referrer $referrer): no such app here")
    }
}
