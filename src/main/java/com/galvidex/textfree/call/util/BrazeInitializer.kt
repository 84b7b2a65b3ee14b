/*
 * Configures the Braze SDK with an API key chosen by host: the release key string when hostName
 * equals the production host name, and the development key for any other host.
 */
package com.galvidex.textfree.call.util

import android.content.Context
import com.braze.Braze
import com.braze.configuration.BrazeConfig
import resources.SkuStringIds

class BrazeInitializer {
    fun configureBraze(context: Context, hostName: String) {
        val brazeConfig = BrazeConfig.Builder()
            .setApiKey(
                context.getString(
                    when (hostName) {
                        "api.service.example" -> SkuStringIds.braze_api_key
                        else -> SkuStringIds.braze_api_key_dev
                    }
                )
            )
            .build()
        Braze.configure(context, brazeConfig)
    }
}
