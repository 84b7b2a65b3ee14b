/*
 * Runs a two-step close account wizard in one fragment container. Each step change goes through
 * showFragment, which also records the current step for back handling. onCreate opens the details
 * step, continuing moves to reasons, and going back from reasons returns to details. Finishing the
 * reasons step logs out, and the login-state check is turned off for this screen.
 */
package com.galvidex.textfree.call.activities

import android.os.Bundle
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.activities.base.TFActivity
import com.galvidex.textfree.call.fragments.CloseAccountDetailsFragment
import com.galvidex.textfree.call.fragments.CloseAccountReasonsFragment
import com.galvidex.textfree.call.fragments.base.PingerFragment

/**
 * The activity displays and drive the run of the close account wizard flow
 */
class CloseAccountActivity :
	TFActivity(),
	CloseAccountDetailsFragment.OnContinueToDeactivate {
	/**
	 * The first showFragment call in onCreate assigns this, and onBackPressed reads it, so it is
	 * set before any back press arrives.
	 */
	private lateinit var closeAccountFragment: PingerFragment

	private fun showFragment(fragment: PingerFragment) {
		closeAccountFragment = fragment

		// replace removes whatever fragment is in the container, so only one step is attached at a
		// time.
		supportFragmentManager
			.beginTransaction()
			.replace(
				R.id.close_account_fragment,
				closeAccountFragment
			)
			.commit()
	}

	//region CloseAccountDetailsFragment.OnContinueToDeactivate overrides
	override fun onBackFromReasons() {
		showFragment(CloseAccountDetailsFragment())
	}

	override fun onContinueClicked() {
		showFragment(CloseAccountReasonsFragment())
	}
	//endregion

	override fun onReasonsContinued() {
		// The logout happens first, and then doAfterLogout runs with the current session.
		pingerService.logout(true, true)
		doAfterLogout(sessionHelper.getCurrentSession(), false, true, false)
	}

	//region TFActivity overrides
	override fun checkLoggedState() {
		//NO-OP
	}

	/**
	 * If the reasons step is showing, that fragment gets the back press. For any other step the
	 * cast yields null, and the default back handling runs.
	 */
	override fun onBackPressed() {
		(closeAccountFragment as? CloseAccountReasonsFragment)?.onBackPressed()
			?: super.onBackPressed()
	}
	//endregion

	//region TFActivity overrides
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.close_account_activity_layout)

		supportActionBar?.title = getString(R.string.close_account)

		showFragment(CloseAccountDetailsFragment())
	}
	//endregion
}
