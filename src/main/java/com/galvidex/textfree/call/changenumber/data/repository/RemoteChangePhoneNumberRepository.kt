package com.galvidex.textfree.call.changenumber.data.repository

import changenumber.ChangePhoneNumberRepository
import javax.inject.Inject

/**
 * Changing the phone number on the server.
 */
class RemoteChangePhoneNumberRepository @Inject constructor() : ChangePhoneNumberRepository
