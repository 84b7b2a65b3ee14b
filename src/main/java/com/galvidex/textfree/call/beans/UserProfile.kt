package com.galvidex.textfree.call.beans

/**
 * The user's profile as the app's screens take it; `common/app/FlavorProfileProvider` gives the app's
 * [com.galvidex.common.bean.FlavorProfile] for it.
 */
interface UserProfile {
    /** The user's own number. */
    val phoneNumber: String?
}
