package com.galvidex.common.user.repository

import javax.inject.Inject

/**
 * The user data of this flavor of the app.
 */
class FlavorUserRepository @Inject constructor()
