/*
 * A microphone pre-permission screen built on PrePermissionActivity. It logs a one-time analytics
 * event on creation and supplies the microphone fragment as the pre-permission content.
 * Launcher.start opens it from a given context.
 */
package com.galvidex.textfree.call.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galvidex.analytics.firebase.provider.Firebase
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.fragments.MicrophonePrePermissionFragment
import com.galvidex.textfree.call.fragments.PrePermissionFragment
import providers.ProviderIds

class MicrophonePrePermissionActivity : PrePermissionActivity() {

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, MicrophonePrePermissionActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        analytics.event("TFA_8-27_PrePermission_Mic")
            .into(ProviderIds.Pinger, Firebase)
            .logOnce()
    }

    override fun createPrePermissionFragment(): PrePermissionFragment {
        // Reuses a microphone fragment that is already attached to the container, for example
        // after recreation, so no second copy is built. A missing fragment, a detached one or one
        // of another type leads to a new instance.
        return supportFragmentManager
            .findFragmentById(R.id.pre_permission_fragment)
            ?.takeIf { it.isAdded }
            as? MicrophonePrePermissionFragment
            ?: MicrophonePrePermissionFragment()
    }
}
