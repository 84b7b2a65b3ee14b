package com.galvidex.textfree.call.beans

import com.galvidex.textfree.call.util.helpers.RingtoneHelper

/**
 * A ringtone (type 1) or text tone (type 2) as the profile stores it: "default_tone", "silent_tone" or the tone's
 * uri; its name is looked up by the [RingtoneHelper] (off the main thread).
 */
class Tone(val value: String?, typeId: Int, ringtoneHelper: RingtoneHelper) {

    enum class Type { RINGTONE, TEXTONE }

    val type: Type = if (typeId == TYPE_TEXT_TONE) Type.TEXTONE else Type.RINGTONE

    val name: String = ringtoneHelper.getToneName(value, typeId)

    companion object {
        const val TYPE_RINGTONE = 1
        const val TYPE_TEXT_TONE = 2
    }
}
