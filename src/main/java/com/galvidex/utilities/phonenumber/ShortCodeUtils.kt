package com.galvidex.utilities.phonenumber

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Rules for short codes (numbers of a few digits that services text from).
 */
@Singleton
class ShortCodeUtils @Inject constructor()
