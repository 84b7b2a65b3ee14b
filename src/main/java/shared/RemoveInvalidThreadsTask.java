package shared;

import com.galvidex.textfree.call.app.CommonUpgradeHandler;

/**
 * Deletes the threads of one address (no group) that have no address.
 */
public class RemoveInvalidThreadsTask implements Runnable {

    public RemoveInvalidThreadsTask(CommonUpgradeHandler upgradeHandler) {
    }

    @Override
    public void run() {
        FacebookHelper.mainDatabase().execSQL(
                "DELETE FROM new_thread WHERE group_id IS NULL AND (address IS NULL OR address = '')");
    }
}
