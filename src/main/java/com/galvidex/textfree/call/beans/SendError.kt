package com.galvidex.textfree.call.beans

/** Why a message was not sent: the server's (or the app's) error code. */
data class SendError(val errorCode: Int)
