package com.galvidex.common.app

import com.galvidex.common.bean.FlavorProfile
import javax.inject.Inject
import javax.inject.Provider

/**
 * Gives the app's one [FlavorProfile] for both profile types.
 */
class FlavorProfileProvider @Inject constructor(private val flavorProfile: FlavorProfile) : Provider<FlavorProfile> {
    override fun get(): FlavorProfile = flavorProfile
}
