package com.galvidex.textfree.call.beans

/**
 * The user's profile as the app's screens take it; `common/app/FlavorProfileProvider` gives the app's
 * [com.galvidex.common.bean.FlavorProfile] for it.
 */
interface UserProfile {
    /** The user's own number. */
    val phoneNumber: String?

    /** The words shown with the user's number. */
    val phoneNumberLabel: String?

    val displayName: String?

    /** The text added to the messages the user writes. */
    var signature: String?

    /** The ringtone and text tone: "default_tone", "silent_tone" or a tone's uri. */
    var ringtone: String?

    var textTone: String?

    var isAutoReplyEnabled: Boolean

    var isAutoReplyToCallsEnabled: Boolean

    val isContentPreferencesEnabled: Boolean
}
