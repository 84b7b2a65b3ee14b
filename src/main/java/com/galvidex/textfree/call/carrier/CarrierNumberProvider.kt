package com.galvidex.textfree.call.carrier

import javax.inject.Inject

/**
 * The device's carrier number; the settings screen holds it and asks nothing of it.
 */
class CarrierNumberProvider @Inject constructor()
