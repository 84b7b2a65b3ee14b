package com.galvidex.textfree.call.app;

import com.galvidex.common.logger.PingerLogger;

import javax.inject.Inject;

/**
 * Makes the task that upgrades the app's data from one version code to another.
 */
public class UpgradeHandler {

    @Inject
    public UpgradeHandler() {
    }

    /**
     * The flavour's upgrade steps (TextfreeUpgradeHandler) are not part of this build, so the task
     * logs the upgrade it stands for.
     */
    public Runnable createUpgradeTask(final int oldVersionCode, final int newVersionCode) {
        return () -> PingerLogger.getInstance().info("Upgrading version code: [" + oldVersionCode + " -> " + newVersionCode + "]");
    }
}
