package com.galvidex.utilities.file

import javax.inject.Inject

/**
 * File operations of the app's own storage.
 */
open class FileHandler @Inject constructor()
