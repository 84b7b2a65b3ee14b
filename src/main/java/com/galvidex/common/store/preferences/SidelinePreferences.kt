package com.galvidex.common.store.preferences

import javax.inject.Inject

/** The preferences of the sideline feature. The inbox holds them; nothing in the build reads them yet. */
class SidelinePreferences @Inject constructor()
