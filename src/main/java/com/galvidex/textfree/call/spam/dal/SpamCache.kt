/*
 * Keeps the current spam call id and phone number in memory and mirrors them into preferences so
 * they outlive the process. On construction both keys are read back, and every later write goes
 * through an observable delegate. When the value really changes, that delegate updates or removes
 * the stored keys, records new call ids in the history and then notifies the registered observers.
 * cacheSpamCall and clearSpamInfo are the two write paths.
 */
package com.galvidex.textfree.call.spam.dal

import com.galvidex.common.store.PreferencesQualifier
import com.galvidex.common.store.SharedPreferencesWrapper
import spam.SpamInfo
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Cache of the current spam info (call id and phone number), persisted in the preferences.
 */
@Singleton
class SpamCache @Inject constructor(
    @PreferencesQualifier private val preferences: SharedPreferencesWrapper,
    private val spamCacheHistory: SpamCacheHistory
) {

    /**
     * Observers are added in order and invoked in that same order on each change; none are ever
     * removed.
     */
    private val spamInfoObservers = ArrayList<(SpamInfo?) -> Unit>()


    /**
     * ObservableProperty does not call afterChange for this initial value, so loading from
     * preferences neither re-persists, records history nor notifies observers.
     */
    private val spamInfoDelegate: ReadWriteProperty<SpamCache, SpamInfo?> =
        SpamInfoDelegate(loadPersistedSpamInfo(), this)

    var spamInfo by spamInfoDelegate

    private fun loadPersistedSpamInfo(): SpamInfo? {
        val cachedCallId = preferences.getString(CACHED_CALL_ID_KEY, null)
        val cachedPhoneNumber = preferences.getString(CACHED_PHONE_NUMBER_KEY, null)

        // A half-stored pair counts as absent, e.g. a stored call id with an empty phone number
        // yields null.
        return if (cachedCallId.isNullOrEmpty() || cachedPhoneNumber.isNullOrEmpty()) {
            null
        } else {
            SpamInfo(cachedCallId, cachedPhoneNumber)
        }
    }

    fun cacheSpamCall(spamCallEntry: SpamInfo) {
        spamInfo = spamCallEntry
    }

    fun clearSpamInfo() {
        spamInfo = null
    }

    fun addSpamInfoObserver(spamInfoObserver: (SpamInfo?) -> Unit) {
        spamInfoObservers.add(spamInfoObserver)
    }

    /**
     * Persists each changed spam info and notifies the observers.
     */
    private class SpamInfoDelegate(
        value: SpamInfo?,
        private val cache: SpamCache
    ) : ObservableProperty<SpamInfo?>(value) {

        override fun afterChange(property: KProperty<*>, oldValue: SpamInfo?, newValue: SpamInfo?) {
            // Uses SpamInfo equality, so caching the same entry again or clearing an already empty
            // cache skips persistence, history and observers.
            if (oldValue != newValue) {
                if (newValue == null) {
                    cache.preferences.remove(CACHED_CALL_ID_KEY)
                    cache.preferences.remove(CACHED_PHONE_NUMBER_KEY)
                } else {
                    newValue.callId.apply {
                        cache.spamCacheHistory.recordCallId(this)
                        cache.preferences.putString(CACHED_CALL_ID_KEY, this)
                    }
                    cache.preferences.putString(CACHED_PHONE_NUMBER_KEY, newValue.phoneNumber)
                }

                // Observers run synchronously inside the setter, after preferences are updated,
                // and receive null when the cache is cleared.
                cache.spamInfoObservers.forEach { it.invoke(newValue) }
            }
        }
    }

    companion object {
        private const val CACHED_CALL_ID_KEY = "SpamCache.call_id"
        private const val CACHED_PHONE_NUMBER_KEY = "SpamCache.phone_number"
    }
}
