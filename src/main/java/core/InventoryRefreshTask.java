package core;

import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.SubscriptionsActivity;

/**
 * The account's subscriptions could not be had: the subscriptions page says so and stops loading.
 */
public class InventoryRefreshTask implements Runnable {

    private final SubscriptionsActivity activity;

    public InventoryRefreshTask(SubscriptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SubscriptionsActivity.getStatusText(activity).setText(R.string.subscriptions_unavailable);
        activity.setLoading(false);
    }
}
