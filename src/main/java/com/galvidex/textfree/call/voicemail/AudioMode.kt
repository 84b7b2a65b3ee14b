package com.galvidex.textfree.call.voicemail

/**
 * Where played audio is heard: the loudspeaker, or the earpiece or a plugged headset.
 */
enum class AudioMode {
    SPEAKER,
    HEADSET
}
