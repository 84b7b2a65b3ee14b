package com.galvidex.textfree.call.activities.base;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.HelpActivity;
import com.galvidex.textfree.call.activities.Options;
import com.galvidex.textfree.call.adlib.activities.AdlibMainFragmentActivity;

import o.EventBuilder;
import o.Tracker;
import core.MessageStatusTracker.ClickReporter;

/**
 * Provide common functionality for managing the action bar activities.
 */
public abstract class BaseActionBarFragmentActivity extends AdlibMainFragmentActivity {

    @Override
    protected void configureActionBar() {
        super.configureActionBar();
        getSupportActionBar().setTitle(getActionBarTitle());
    }

    /**
     * Tells whether the activity should or not show the action bar menu
     * 
     * @return boolean
     */
    protected boolean showActionBarMenu() {
        return true;
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (showActionBarMenu()) {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.main_options, menu);

            // -1 means there is no extra menu. Otherwise its items are added after the shared
            // settings and help entries.
            if (getMenuResId() != -1) {
                menuInflater.inflate(getMenuResId(), menu);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only the given menu is inflated, without main_options and without checking
     * showActionBarMenu.
     */
    protected boolean inflateMenu(final Menu menu, int menuId) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(menuId, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (showActionBarMenu() && getMenuResId() != -1) {
            // When a subclass menu is present, every item except settings and help is forced
            // visible. Those two keep the visibility they were inflated with.
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.getItemId() != R.id.settings && item.getItemId() != R.id.help) {
                    item.setVisible(true);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
        case R.id.settings:
            EventBuilder.create("Clicks on Settings").withTracker(Tracker.DEFAULT).send();
            startActivity(new Intent(BaseActionBarFragmentActivity.this, Options.class));
            return true;

        case R.id.help:
            startActivity(new Intent(BaseActionBarFragmentActivity.this, HelpActivity.class));
            ClickReporter.reportClick("Button");
            // After help starts, false is returned, whereas settings returns true.
            return false;

        default:
            // Ids not handled above go to the subclass and then still reach super.
            onCustomMenuItemSelected(menuItem.getItemId());
            break;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Gets the title of the action bar.
     * 
     * @return title do action bar.
     */
    protected abstract String getActionBarTitle();

    /**
     * Override this to add actions to your menu button.
     * 
     * @param actionResourceId
     */
    public void onCustomMenuItemSelected(int actionResourceId) {
    }

    /**
     * Override this to add menu items to your menu.
     * 
     * @return resource id for your menu, or -1 for none.
     */
    public int getMenuResId() {
        return -1;
    }
}
