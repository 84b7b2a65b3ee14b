package com.galvidex.textfree.call.activities.base

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

/**
 * Base of the app's main screens: a [TFActivity] whose action bar shows the screen's title, its
 * menu and, where enabled, the back button, or is hidden; menu items go to [onActionButtonClicked].
 */
abstract class MainFragmentActivity : TFActivity() {

    protected abstract fun isBackButtonEnabled(): Boolean

    /** The menu resource of the action bar, or -1 for none. */
    protected abstract fun getMenuResId(): Int

    protected abstract fun getScreenTitle(): String

    protected abstract fun isToolbarVisible(): Boolean

    protected abstract fun onActionButtonClicked(id: Int)

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        supportActionBar?.apply {
            title = getScreenTitle()
            setDisplayHomeAsUpEnabled(isBackButtonEnabled())
            if (isToolbarVisible()) show() else hide()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (getMenuResId() != -1) menuInflater.inflate(getMenuResId(), menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home && isBackButtonEnabled()) {
            onBackPressedDispatcher.onBackPressed()
        } else {
            onActionButtonClicked(item.itemId)
        }
        return true
    }
}
