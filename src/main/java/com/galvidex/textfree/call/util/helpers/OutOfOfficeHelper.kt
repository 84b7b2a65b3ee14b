package com.galvidex.textfree.call.util.helpers

import com.galvidex.common.store.SettingsName
import com.galvidex.common.store.SharedPreferencesWrapper
import com.galvidex.textfree.call.beans.OutOfOfficeItem
import javax.inject.Inject
import org.json.JSONObject

/**
 * The account's auto replies (to texts, to calls) and greeting as the device keeps them: the reply in use, as the
 * server last took it.
 */
class OutOfOfficeHelper @Inject constructor(@SettingsName private val preferences: SharedPreferencesWrapper) {

    fun getAutoReplyItem(): OutOfOfficeItem? = item(KEY_AUTO_REPLY_TO_TEXTS)

    fun getAutoReplyToCallsItem(): OutOfOfficeItem? = item(KEY_AUTO_REPLY_TO_CALLS)

    fun getGreetingItem(): OutOfOfficeItem? = item(KEY_GREETING)

    /** Keeps the reply in use to calls or to texts: the default one, or one with its own text. */
    fun saveAutoReplyItem(toCalls: Boolean, isDefault: Boolean, text: String?) {
        val item = JSONObject().put(KEY_DEFAULT, isDefault).put(KEY_TEXT, text)
        preferences.putString(if (toCalls) KEY_AUTO_REPLY_TO_CALLS else KEY_AUTO_REPLY_TO_TEXTS, item.toString())
    }

    private fun item(key: String): OutOfOfficeItem? = preferences.getString(key, null)?.let {
        val item = JSONObject(it)
        OutOfOfficeItem(item.optBoolean(KEY_DEFAULT), item.optString(KEY_TEXT).takeIf { text -> text.isNotEmpty() })
    }

    private companion object {
        const val KEY_AUTO_REPLY_TO_TEXTS = "auto_reply_to_texts"
        const val KEY_AUTO_REPLY_TO_CALLS = "auto_reply_to_calls"
        const val KEY_GREETING = "greeting"
        const val KEY_DEFAULT = "default"
        const val KEY_TEXT = "text"
    }
}
