package com.galvidex.common.store.preferences.flag

/**
 * A feature switch kept in FlagPreferences under [preferencesKey]. Only a flag listed in
 * [allFlagKeys] keeps its stored value through FlagPreferences.cleanUpOldFlags.
 */
sealed class DevFlag(
    val preferencesKey: String,
    val defaultValue: Boolean,
    val isAvailable: Boolean = true
) {

    /**
     * Flags of features that ship.
     */
    sealed class Release(preferencesKey: String, defaultValue: Boolean) : DevFlag(preferencesKey, defaultValue) {

        /** Lets a conversation send PDF files. */
        object SendPDFs : Release("release_send_pdfs", false)
    }

    companion object {
        val allFlagKeys: Set<String>
            get() = setOf(Release.SendPDFs.preferencesKey)
    }
}
