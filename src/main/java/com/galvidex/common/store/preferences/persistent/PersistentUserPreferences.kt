package com.galvidex.common.store.preferences.persistent

import javax.inject.Inject

/** The user's settings kept across log outs; the screens that read them are not in the build. */
class PersistentUserPreferences @Inject constructor()
