package com.galvidex.textfree.call.net.requests.my

import javax.inject.Inject

/**
 * The link between the app's log and the server's log requests (injected into the start; nothing
 * there calls it yet).
 */
class LogManagerConnector @Inject constructor()
