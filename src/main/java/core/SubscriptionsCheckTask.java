/*
 * Builds the status text from two use cases taken from the app's Toothpick scope, checking each
 * subscription product in enum order; the lines are joined with newlines, trimmed and written to
 * the page's status view before loading is turned off.
 */
package core;

import com.galvidex.common.app.PingerApplication;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.SubscriptionsActivity;
import com.galvidex.textfree.call.billing.product.SubscriptionProduct;
import com.galvidex.textfree.call.subscriptions.domain.usecases.IsSubscriptionActiveIncludingDeprecated;
import com.galvidex.textfree.call.subscriptions.domain.usecases.IsSubscriptionCanceled;

import toothpick.Scope;
import toothpick.Toothpick;

/**
 * Shows the account's subscriptions on the subscriptions page: each active one, and whether it was cancelled in
 * the store, or that there is none; then stops loading.
 */
public class SubscriptionsCheckTask implements Runnable {

    private final SubscriptionsActivity activity;

    public SubscriptionsCheckTask(SubscriptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Scope scope = Toothpick.openScope(PingerApplication.getInstance());
        IsSubscriptionActiveIncludingDeprecated isActive = scope.getInstance(IsSubscriptionActiveIncludingDeprecated.class);
        IsSubscriptionCanceled isCanceled = scope.getInstance(IsSubscriptionCanceled.class);
        StringBuilder status = new StringBuilder();
        // Only active products add a line; an inactive one adds nothing, whatever its cancel
        // state.
        for (SubscriptionProduct product : SubscriptionProduct.values()) {
            if (isActive.isActive(product)) {
                // A product that is both active and cancelled shows the cancelled string, not the
                // active one; either string is formatted with the product's sku.
                int state = isCanceled.isCanceled(product) ? R.string.subscription_status_canceled : R.string.subscription_status_active;
                status.append(activity.getString(state, product.getSku())).append('\n');
            }
        }
        // An empty builder means no product was active, so the none string is shown; trim drops
        // the last newline.
        SubscriptionsActivity.getStatusText(activity).setText(
                status.length() > 0 ? status.toString().trim() : activity.getString(R.string.subscription_status_none));
        activity.setLoading(false);
    }
}
