package com.galvidex.textfree.call.util.helpers

import com.galvidex.common.store.SettingsName
import com.galvidex.common.store.SharedPreferencesWrapper
import com.galvidex.common.store.preferences.VoiceMailGreetingsPreferences
import com.galvidex.textfree.call.beans.OutOfOfficeItem
import com.galvidex.textfree.call.beans.VoicemailGreeting
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONObject

/**
 * The account's auto replies (to texts, to calls) and greeting as the device keeps them: the reply in use, the
 * default one or one with its own text.
 */
class OutOfOfficeHelper @Inject constructor(@SettingsName private val preferences: SharedPreferencesWrapper) {

    fun getAutoReplyItem(): OutOfOfficeItem? = item(KEY_AUTO_REPLY_TO_TEXTS)

    fun getAutoReplyToCallsItem(): OutOfOfficeItem? = item(KEY_AUTO_REPLY_TO_CALLS)

    /** The voicemail greeting in use among those the server last listed: the built-in one is the default. */
    fun getGreetingItem(): OutOfOfficeItem? = greetings().firstOrNull { it.isDefault }?.let { OutOfOfficeItem(!it.isCustom, it.name) }

    /** The voicemail greeting of [id] among those the server last listed, or null. */
    fun getGreeting(id: String?): VoicemailGreeting? = greetings().firstOrNull { it.id == id }

    private fun greetings(): List<VoicemailGreeting> {
        val greetings = JSONArray(preferences.getString(VoiceMailGreetingsPreferences.KEY_GREETINGS, null) ?: return emptyList())
        return (0 until greetings.length()).map { VoicemailGreeting(greetings.getJSONObject(it), it) }
    }

    private fun item(key: String): OutOfOfficeItem? = preferences.getString(key, null)?.let {
        val item = JSONObject(it)
        OutOfOfficeItem(item.optBoolean(KEY_DEFAULT), item.optString(KEY_TEXT).takeIf { text -> text.isNotEmpty() })
    }

    private companion object {
        const val KEY_AUTO_REPLY_TO_TEXTS = "auto_reply_to_texts"
        const val KEY_AUTO_REPLY_TO_CALLS = "auto_reply_to_calls"
        const val KEY_DEFAULT = "default"
        const val KEY_TEXT = "text"
    }
}
