/*
 * Hosts a permission explanation in the container of pre_permission_activity. onCreate places the
 * subclass's PrePermissionFragment there, and showDenyPermission later swaps in a
 * DenyPermissionFragment built from a DenyPermissionModel. Both use the same container id, so the
 * deny fragment replaces the explanation.
 */
package com.galvidex.textfree.call.activities

import android.os.Bundle
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.activities.base.TFActivity
import com.galvidex.textfree.call.fragments.DenyPermissionFragment
import com.galvidex.textfree.call.fragments.PrePermissionFragment
import com.galvidex.textfree.call.permissions.DenyPermissionModel

/**
 * Explains a permission before Android asks for it: the screen hosts its [PrePermissionFragment]; once the
 * permission is denied, the [DenyPermissionFragment] takes its place.
 */
abstract class PrePermissionActivity : TFActivity() {

    abstract fun createPrePermissionFragment(): PrePermissionFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pre_permission_activity)
        val fragment = createPrePermissionFragment()
        // After recreation the fragment manager restores whichever fragment was shown, so only an
        // empty container gets the new fragment. In that case the fragment created above is
        // discarded.
        if (supportFragmentManager.findFragmentById(R.id.pre_permission_fragment) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.pre_permission_fragment, fragment).commitNow()
        }
    }

    fun showDenyPermission(model: DenyPermissionModel) {
        // Uses commit, not commitNow, so the swap is queued and runs after this call returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.pre_permission_fragment, DenyPermissionFragment.newInstance(model))
            .commit()
    }
}
