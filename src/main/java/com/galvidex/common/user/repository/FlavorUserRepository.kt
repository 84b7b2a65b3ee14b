package com.galvidex.common.user.repository

import javax.inject.Inject

/**
 * The user data of this flavor of the app.
 */
class FlavorUserRepository @Inject constructor() {

    /** Reloads the user: the profile reads the user's settings each time it is asked, so nothing is kept to reload. */
    fun refresh() = Unit
}
