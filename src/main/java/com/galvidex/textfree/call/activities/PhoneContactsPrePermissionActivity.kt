/*
 * A contacts pre-permission screen built on PrePermissionActivity. It logs a one-time analytics
 * event on creation and provides the contacts fragment. Launcher.start launches it with a plain
 * explicit intent.
 */
package com.galvidex.textfree.call.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galvidex.analytics.firebase.provider.Firebase
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.fragments.PhoneContactsPrePermissionFragment
import com.galvidex.textfree.call.fragments.PrePermissionFragment
import providers.ProviderIds

class PhoneContactsPrePermissionActivity : PrePermissionActivity() {

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, PhoneContactsPrePermissionActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        analytics.event("SLA_3-27_PrePermission_Screen")
            .into(ProviderIds.Pinger, Firebase)
            .logOnce()
    }

    override fun createPrePermissionFragment(): PrePermissionFragment {
        // If the container already holds an added PhoneContactsPrePermissionFragment, that
        // instance is returned. Otherwise, when the container is empty, the fragment is not added
        // or it is of another type, a fresh fragment is created.
        return supportFragmentManager.findFragmentById(R.id.pre_permission_fragment)
            ?.takeIf { it.isAdded }
            as? PhoneContactsPrePermissionFragment
            ?: PhoneContactsPrePermissionFragment()
    }
}
