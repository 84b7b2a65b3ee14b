package com.galvidex.textfree.call.util.helpers

import javax.inject.Inject

/** The device accounts AccountUtils reads; nothing in the build asks it for one yet. */
class PingerAccountProvider @Inject constructor()
