/*
 * A ConstraintLayout row that inflates purchase_item_view and shows a subscription product's
 * title, an optional subtitle, a renewal or expiry date line and, optionally, an upgrade button.
 * Construction inflates the child views and then injects the PingerBillingClient through
 * Toothpick. bindProduct then reads expiry times from the SubscriptionsDao and expiring states
 * from the billing client to choose the date and its wording. For the subscription products it
 * compares several bundles and shows the date of whichever has the latest expiry time. The public
 * setters let callers set the texts directly and hide a view when given empty text.
 */
package com.galvidex.textfree.call.ui;

import static com.galvidex.textfree.call.billing.product.SubscriptionProduct.APP_SUBSCRIPTION_3_MONTHS_2799;
import static com.galvidex.textfree.call.billing.product.SubscriptionProduct.APP_SUBSCRIPTION_499;
import static com.galvidex.textfree.call.billing.product.SubscriptionProduct.APP_SUBSCRIPTION_6_MONTHS_4999;
import static com.galvidex.textfree.call.billing.product.SubscriptionProduct.APP_SUBSCRIPTION_999;
import static com.galvidex.textfree.call.billing.product.SubscriptionProduct.APP_SUBSCRIPTION_HALF_YEARLY;
import static com.galvidex.textfree.call.billing.product.SubscriptionProduct.APP_SUBSCRIPTION_MONTHLY_V2;
import static com.galvidex.textfree.call.billing.product.SubscriptionProduct.APP_SUBSCRIPTION_YEARLY;
import static com.galvidex.textfree.call.billing.product.SubscriptionProduct.APP_SUBSCRIPTION_YEARLY_9999;
import static com.galvidex.textfree.call.billing.product.SubscriptionProduct.RESERVE_NUMBER;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.billing.PingerBillingClient;
import com.galvidex.textfree.call.billing.SubscriptionsDao;
import com.galvidex.textfree.call.billing.product.SubscriptionProduct;
import com.galvidex.utilities.ScreenUtils;
import com.galvidex.utilities.date.PingerDateUtils;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import products.ProductDescription;

import toothpick.Toothpick;

/**
 * Shows a subscription purchase item.
 *
 */
public class SubscriptionProductItemView extends ConstraintLayout {

    /**
     * Name text view.
     */
    private TextView purchaseName;

    /**
     * Second text view.
     */
    private TextView purchaseSecondText;

    /**
     * Info text view.
     */
    private TextView purchaseInfoText;
    /**
     * Filled by Toothpick at the end of initViews. Every helper that queries purchase state reads
     * it, so it is null until the constructor finishes.
     */
    @Inject
    PingerBillingClient pingerBillingClient;

    /**
     * Upgrade button.
     */
    protected TextView upgradeButton;

    /**
     * Programmatic constructor; passes null attributes and default style 0 down the chain.
     */
    public SubscriptionProductItemView(Context context) {
        this(context, null);
    }

    /**
     * Constructor invoked by layout inflater.
     *
     */
    public SubscriptionProductItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each constructor ends here, so initViews runs once per instance and the child views and
     * billing client are ready before any bind or setter call.
     */
    public SubscriptionProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * True only when the billing client reports the half-yearly subscription as expiring.
     */
    private boolean isHalfYearlyPurchased() {
        return pingerBillingClient.isPurchaseExpiring(APP_SUBSCRIPTION_HALF_YEARLY);
    }

    /**
     * Requires all three of the monthly V2, 999 and reserve-number purchases to be expiring; any
     * single false makes the whole check false.
     */
    private boolean hasMonthlyBundle() {
        return pingerBillingClient.isPurchaseExpiring(APP_SUBSCRIPTION_MONTHLY_V2)
                && pingerBillingClient.isPurchaseExpiring(APP_SUBSCRIPTION_999)
                && pingerBillingClient.isPurchaseExpiring(RESERVE_NUMBER);
    }

    /**
     * Same three-way check as hasMonthlyBundle, with the 499 plan in place of monthly V2.
     */
    private boolean hasBundle499() {
        return pingerBillingClient.isPurchaseExpiring(APP_SUBSCRIPTION_499)
                && pingerBillingClient.isPurchaseExpiring(APP_SUBSCRIPTION_999)
                && pingerBillingClient.isPurchaseExpiring(RESERVE_NUMBER);
    }

    /**
     * True only when both yearly products are expiring.
     */
    private boolean hasYearlyBundle() {
        return pingerBillingClient.isPurchaseExpiring(APP_SUBSCRIPTION_YEARLY_9999)
                && pingerBillingClient.isPurchaseExpiring(APP_SUBSCRIPTION_YEARLY);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one hides the view with GONE instead
     * of showing blank text.
     */
    private void setTextOrHide(TextView textView, String value) {
        if (!TextUtils.isEmpty(value)) {
            textView.setVisibility(VISIBLE);
            textView.setText(value);
        } else {
            textView.setVisibility(GONE);
        }
    }

    /**
     * Besides showing the info line, this fixes the row height to dimen_68dp. Nothing in this
     * class resets that height, so a later bind that hides the info text keeps it.
     */
    private void setPurchaseDate(String title) {
        purchaseInfoText.setVisibility(VISIBLE);
        setLayoutHeight(R.dimen.dimen_68dp);
        purchaseInfoText.setText(title);
    }

    /**
     * Uses R.string.expires_on when isSubscribed is true and R.string.renews_on otherwise, with
     * the date formatted by PingerDateUtils as the single format argument.
     */
    private String formatRenewalText(boolean isSubscribed, long date, PingerDateUtils pingerDateUtils) {
        return getContext().getString(isSubscribed ? R.string.expires_on : R.string.renews_on,
                pingerDateUtils.formatDate(date));
    }

    /**
     * Returns the half-yearly product's expiry time from the DAO; callers use the value as a date,
     * not an amount.
     */
    private long getHalfYearlyPrice(SubscriptionsDao subscriptionsDao) {
        return subscriptionsDao.getExpiryTime(APP_SUBSCRIPTION_HALF_YEARLY);
    }


    /**
     * Takes the latest of four expiry times (monthly V2, reserve number, 499 and 999) through
     * nested Math.max calls; for example, times 50, 80, 0 and 120 give 120.
     */
    private long getMonthlyBundlePrice(SubscriptionsDao subscriptionsDao) {
        return Math.max(subscriptionsDao.getExpiryTime(APP_SUBSCRIPTION_MONTHLY_V2),
                Math.max(
                        subscriptionsDao.getExpiryTime(RESERVE_NUMBER),
                        Math.max(
                                subscriptionsDao.getExpiryTime(APP_SUBSCRIPTION_499),
                                subscriptionsDao.getExpiryTime(APP_SUBSCRIPTION_999)
                        )
                )
        );
    }

    /**
     * Latest expiry time of the two yearly products.
     */
    private long getYearlyBundlePrice(SubscriptionsDao subscriptionsDao) {
        return Math.max(subscriptionsDao.getExpiryTime(APP_SUBSCRIPTION_YEARLY),
                subscriptionsDao.getExpiryTime(APP_SUBSCRIPTION_YEARLY_9999));
    }

    /**
     * Initialize Views.
     *
     */
    private void initViews(Context context) {
        // Attaches the inflated layout directly to this view (attachToRoot true), so the
        // findViewById calls below search this view's own children.
        LayoutInflater.from(context).inflate(R.layout.purchase_item_view, this, true);

        purchaseName = findViewById(R.id.purchase_name);
        purchaseSecondText = findViewById(R.id.purchase_second_text);
        purchaseInfoText = findViewById(R.id.purchase_info_text);
        upgradeButton = findViewById(R.id.purchase_upgrade_button);

        // Applies the medium font to the upgrade button only.
        CalligraphyUtils.applyFontToTextView(context, upgradeButton, FontType.FONT_MEDIUM.getFontPath());

        // Full width and zero height. setLayoutHeight later changes these params in place and
        // needs them to be non-null.
        setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0));

        // Resolves the theme's selectableItemBackground attribute to a drawable resource so the
        // row shows the standard touch feedback; resolveRefs true follows references through to
        // the final resource id.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        setBackgroundResource(typedValue.resourceId);

        // Injection runs last, after the views exist. It uses the scope keyed by the application
        // context, which Toothpick opens if it is not already open, and sets pingerBillingClient
        // through the member injector.
        Toothpick.openScope(context.getApplicationContext()).inject(this);
    }

    /**
     * Bind a product.
     *
     */
    public void bindProduct(
            SubscriptionProduct product,
            ScreenUtils screenUtils,
            PingerDateUtils pingerDateUtils,
            SubscriptionsDao subscriptionsDao
    ) {
        // Both values are assigned on every switch path, so they are always set before the date
        // logic below.
        long freeDate;
        boolean isSubscribed;
        switch (product) {
            case RESERVE_NUMBER:
            case APP_SUBSCRIPTION_MONTHLY_V2:
            case APP_SUBSCRIPTION_YEARLY:
            case APP_SUBSCRIPTION_HALF_YEARLY:
            case APP_SUBSCRIPTION_499:
            case APP_SUBSCRIPTION_999:
            case APP_SUBSCRIPTION_YEARLY_9999:
            case APP_SUBSCRIPTION_3_MONTHS_2799:
            case APP_SUBSCRIPTION_6_MONTHS_4999:
            case APP_SUBSCRIPTION_SL_PRO_MONTHLY_999:
            case APP_SUBSCRIPTION_SL_PRO_YEARLY_9999: {
                // Each pair holds an expiry time and an expiring flag. The first two pairs share
                // the same monthly-bundle time but carry different flags.
                ArrayList<Pair<Long, Boolean>> products = new ArrayList<>();
                products.add(new Pair<>(getMonthlyBundlePrice(subscriptionsDao), hasBundle499()));
                products.add(new Pair<>(getMonthlyBundlePrice(subscriptionsDao), hasMonthlyBundle()));
                products.add(new Pair<>(getYearlyBundlePrice(subscriptionsDao), hasYearlyBundle()));
                products.add(new Pair<>(getHalfYearlyPrice(subscriptionsDao), isHalfYearlyPurchased()));

                products.add(new Pair<>(
                        subscriptionsDao.getExpiryTime(APP_SUBSCRIPTION_3_MONTHS_2799),
                        pingerBillingClient.isPurchaseExpiring(APP_SUBSCRIPTION_3_MONTHS_2799)
                ));
                products.add(new Pair<>(
                        subscriptionsDao.getExpiryTime(APP_SUBSCRIPTION_6_MONTHS_4999),
                        pingerBillingClient.isPurchaseExpiring(APP_SUBSCRIPTION_6_MONTHS_4999)
                ));

                // Starting at -1 means the first pair with a time of zero or more is taken. The
                // comparison is strict, so on ties the earlier pair wins. Example: times 120, 120,
                // 300, 0, 0, 0 select the yearly pair, giving 300 and hasYearlyBundle's flag.
                long highestPrice = -1;
                boolean hasSubscription = false;
                for (Pair<Long, Boolean> purchase : products) {
                    if (purchase.first > highestPrice) {
                        highestPrice = purchase.first;
                        hasSubscription = purchase.second;
                    }
                }

                freeDate = highestPrice;
                isSubscribed = hasSubscription;
                break;
            }
            // Any other product uses its own expiry time and isProductExpiring instead of
            // isPurchaseExpiring.
            default:
                freeDate = subscriptionsDao.getExpiryTime(product);
                isSubscribed = pingerBillingClient.isProductExpiring(product);
                break;
        }

        // A time of zero or below counts as no date: the info line is hidden and the row height is
        // left as it was.
        if (freeDate > 0) {
            setPurchaseDate(formatRenewalText(isSubscribed, freeDate, pingerDateUtils));
        } else {
            purchaseInfoText.setVisibility(GONE);
        }

        // getProductDescription sets a title for only a few products and never a subtitle, so here
        // the second text ends up hidden unless a subclass override provides one.
        ProductDescription description = getProductDescription(product);

        // An empty title leaves the name view with whatever text it already had, unlike the
        // subtitle, which is hidden.
        if (!TextUtils.isEmpty(description.getTitle())) {
            purchaseName.setText(description.getTitle());
        }

        if (!TextUtils.isEmpty(description.getSubtitle())) {
            purchaseSecondText.setVisibility(VISIBLE);
            purchaseSecondText.setText(description.getSubtitle());
        } else {
            purchaseSecondText.setVisibility(GONE);
        }

        // Applies 16dp horizontal and 8dp vertical padding, converted to pixels by ScreenUtils.
        int paddingShort = screenUtils.dpToPx(8);
        int padding = screenUtils.dpToPx(16);

        setPadding(padding, paddingShort, padding, paddingShort);
    }

    /**
     * Set layout height.
     *
     */
    public void setLayoutHeight(int dimenRes) {
        // Writes the height straight into the existing layout params; this alone does not request
        // a layout, so the change appears on the next layout pass.
        getLayoutParams().height = getResources().getDimensionPixelSize(dimenRes);
    }

    /**
     * Set purchase info text.
     */
    public void setPurchaseInfoText(String text) {
        setTextOrHide(purchaseInfoText, text);
    }

    /**
     * Set purchase name text.
     */
    public void setPurchaseName(String text) {
        setTextOrHide(purchaseName, text);
    }

    /**
     * Set second text view.
     */
    public void setPurchaseSecondText(String text) {
        setTextOrHide(purchaseSecondText, text);
    }


    /**
     * Set visibility to upgrade button.
     *
     */
    public void setUpgradeButtonVisibility(Boolean isUpgradeButtonVisible) {
        // Takes a boxed Boolean, so a null argument throws NullPointerException on unboxing.
        upgradeButton.setVisibility(isUpgradeButtonVisible ? VISIBLE : GONE);
    }

    /**
     * Resolve product description by product.
     *
     */
    protected ProductDescription getProductDescription(SubscriptionProduct product) {
        // Products not matched below get back a description on which this method set no title.
        ProductDescription description = new ProductDescription();
        switch (product) {
            case APP_SUBSCRIPTION_YEARLY:
            case APP_SUBSCRIPTION_HALF_YEARLY:
            case APP_SUBSCRIPTION_MONTHLY_V2:
            case APP_SUBSCRIPTION_499:
                description.setTitle(getResources().getString(R.string.app_subscription));
                break;
            case NO_ADS:
                description.setTitle(getResources().getString(R.string.remove_ads));
                break;
            case VOICEMAIL_TO_TEXT:
                description.setTitle(getResources().getString(R.string.voicemail_to_text));
                break;
            default:
                break;
        }
        return description;
    }
}
