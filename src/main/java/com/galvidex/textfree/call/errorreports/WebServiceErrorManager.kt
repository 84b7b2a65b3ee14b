package com.galvidex.textfree.call.errorreports

import javax.inject.Inject
import webservice.WebServiceErrorReporter

/**
 * The app's reporter of web service errors.
 */
class WebServiceErrorManager @Inject constructor() : WebServiceErrorReporter
