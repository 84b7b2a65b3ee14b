package com.galvidex.textfree.call.app

import javax.inject.Inject

/**
 * The build's variant; the settings screen holds it and asks nothing of it.
 */
class BuildManager @Inject constructor()
