/*
 * Toothpick-injected class that takes a Context as a plain parameter and keeps the exclusion-id
 * provider as a private property.
 */
package com.galvidex.contacts.database.provider

import android.content.Context
import ok.NativeRawContactSyncExclusionIdProvider
import toothpick.InjectConstructor

@InjectConstructor
internal class NabContactProvider(
    context: Context,
    private val exclusionIdProvider: NativeRawContactSyncExclusionIdProvider
)
