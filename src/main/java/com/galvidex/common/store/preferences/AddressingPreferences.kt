/*
 * Persists one draft message and one draft image, each as a nullable string under its own fixed
 * key in the SettingsName preferences. Getters return null when the key is absent. Each clear call
 * removes only its own key, so the message and image drafts are kept and cleared independently.
 */
package com.galvidex.common.store.preferences

import com.galvidex.common.store.SettingsName
import com.galvidex.common.store.SharedPreferencesWrapper

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AddressingPreferences @Inject constructor(
    @SettingsName private val preferences: SharedPreferencesWrapper
) {

    fun getDraftMessage(): String? {
        return preferences.getString(KEY_DRAFT_MESSAGE, null)
    }

    fun setDraftMessage(draftMessage: String?) {
        preferences.putString(KEY_DRAFT_MESSAGE, draftMessage)
    }

    fun clearDraftMessage() {
        preferences.remove(KEY_DRAFT_MESSAGE)
    }

    fun setDraftImage(draftImage: String?) {
        preferences.putString(KEY_DRAFT_IMAGE, draftImage)
    }

    fun getDraftImage(): String? {
        return preferences.getString(KEY_DRAFT_IMAGE, null)
    }

    fun clearDraftImage() {
        preferences.remove(KEY_DRAFT_IMAGE)
    }

    private companion object {
        const val KEY_DRAFT_IMAGE = "Addressing.KEY_DRAFT_IMAGE"
        const val KEY_DRAFT_MESSAGE = "Addressing.KEY_DRAFT_MESSAGE"
    }
}
