package com.galvidex.textfree.call.util.helpers

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import com.galvidex.textfree.call.beans.Tone
import javax.inject.Inject

/**
 * Resolves the tones of the profile (ringtone, text tone) through Android's ringtones.
 */
class RingtoneHelper @Inject constructor(private val context: Context) {

    /** Android's default ringtone (type 1) or notification sound (type 2). */
    fun getDefaultToneUri(type: Int): Uri = RingtoneManager.getDefaultUri(ringtoneManagerType(type))

    fun ringtoneManagerType(type: Int): Int =
        if (type == Tone.TYPE_TEXT_TONE) RingtoneManager.TYPE_NOTIFICATION else RingtoneManager.TYPE_RINGTONE

    /** The uri a stored tone plays: the default one for none or "default_tone", none for "silent_tone". */
    fun getToneUri(value: String?, type: Int): Uri? = when (value) {
        null, "", DEFAULT_TONE -> getDefaultToneUri(type)
        SILENT_TONE -> null
        else -> Uri.parse(value)
    }

    /** "Silent" for silence, else the title Android gives the tone (the uri itself when it has none). */
    fun getToneName(value: String?, type: Int): String {
        val uri = getToneUri(value, type) ?: return SILENT_NAME
        return RingtoneManager.getRingtone(context, uri)?.getTitle(context) ?: uri.toString()
    }

    companion object {
        const val DEFAULT_TONE = "default_tone"
        const val SILENT_TONE = "silent_tone"
        private const val SILENT_NAME = "Silent"
    }
}
