/*
 * Provides one shared Moshi adapter for SendMessageObject, built on first use and reused
 * afterwards.
 */
package com.galvidex.pingerrestrequest.message

import com.galvidex.pingerrestrequest.communications.model.MessageAttributionTypeAdapter
import com.galvidex.pingerrestrequest.message.model.SendMessageObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

internal object AdapterInitializer : () -> JsonAdapter<SendMessageObject> {
    override fun invoke(): JsonAdapter<SendMessageObject> {
        val moshi =
            Moshi.Builder().add(KotlinJsonAdapterFactory()).add(MessageAttributionTypeAdapter())
                .build()
        return moshi.adapter(SendMessageObject::class.java)
    }
}

/**
 * Kotlin's lazy synchronizes its initializer by default, so concurrent first calls to getAdapter
 * still build Moshi only once.
 */
private val adapterLazy: Lazy<JsonAdapter<SendMessageObject>> = lazy(AdapterInitializer)

internal fun getAdapter(): JsonAdapter<SendMessageObject> {
    return adapterLazy.value
}
