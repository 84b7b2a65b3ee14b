package com.galvidex.textfree.call.app;

import com.galvidex.common.app.PingerApplication;

import javax.inject.Inject;

/**
 * Makes the task that upgrades the app's data from one version code to another.
 */
public class UpgradeHandler {

    @Inject
    public UpgradeHandler() {
    }

    /**
     * Runs the flavour's upgrade steps (TextfreeUpgradeHandler, after the common ones).
     */
    public Runnable createUpgradeTask(final int oldVersionCode, final int newVersionCode) {
        return () -> new TextfreeUpgradeHandler().onUpgrade(oldVersionCode, newVersionCode,
                PingerApplication.getInstance().getApplicationContext());
    }
}
