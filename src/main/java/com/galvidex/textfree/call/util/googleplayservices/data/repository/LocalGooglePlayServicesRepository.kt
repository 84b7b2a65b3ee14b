package com.galvidex.textfree.call.util.googleplayservices.data.repository

import googleplayservices.GooglePlayServicesRepository
import javax.inject.Inject

/**
 * Google Play services as this device has them.
 */
class LocalGooglePlayServicesRepository @Inject constructor() : GooglePlayServicesRepository
