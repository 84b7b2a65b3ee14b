package core;

import android.view.View;

import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.SubscriptionsActivity;

/**
 * Shows the subscriptions page's content where subscriptions are supported, else the text that they are not.
 */
public class UpdateStateTask implements Runnable {

    private final SubscriptionsActivity activity;
    private final boolean supported;

    public UpdateStateTask(SubscriptionsActivity activity, boolean supported) {
        this.activity = activity;
        this.supported = supported;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.ll_all_content).setVisibility(supported ? View.VISIBLE : View.GONE);
        activity.findViewById(R.id.tv_subscriptions_not_supported).setVisibility(supported ? View.GONE : View.VISIBLE);
    }
}
