package com.galvidex.textfree.call.util.support

import javax.inject.Inject

/**
 * The kind of build that runs (injected into the start; nothing there asks it anything yet).
 */
class BuildTypeUtils @Inject constructor()
