package com.galvidex.base.media.cache

import javax.inject.Inject

/**
 * The cache of contacts' profile pictures. Nothing in this build reads or writes one.
 */
class ProfilePictureCache @Inject constructor()
