/*
 * Shows the user's points and a list of call costs, with buttons to invite contacts, get points or
 * open an external rates page. onCreate builds the views, shows the stored points and costs, and
 * registers two message codes with MessageDispatcher. onSuccessMessage then refreshes the points
 * text for one code and rebuilds the cost rows from UserSettings for the other. When no costs are
 * stored, defaults are shown and a GetCallRatesRequest is sent for the account.
 */
package com.galvidex.textfree.call.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.base.TFActivity;
import com.galvidex.textfree.call.ui.PButton;
import com.galvidex.textfree.call.ui.PTextView;

import common.BuildFlags;
import common.ChannelCost;
import common.DebugChecks;
import common.GetCallRatesRequest;
import common.MessageDispatcher;
import common.PointsManager;
import common.SkuManager;
import common.UiUtils;
import common.UserSettings;

/**
 * Screen that shows current points and call rates.
 */
public class Points extends TFActivity implements View.OnClickListener {

    private PTextView pointsCount;
    private PButton inviteButton;
    private PButton getPointsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean testWrongSKU = BuildFlags.DEBUG
                && (SkuManager.getInstance().getSku() == SkuManager.Sku.SYM);
        DebugChecks
                .verify(
                        testWrongSKU,
                        "Accessing this screen from the wrong SKU: "
                                + SkuManager.getInstance().getSku());

        setContentView(R.layout.points);

        pointsCount = (PTextView) findViewById(R.id.points_count);
        inviteButton = (PButton) findViewById(R.id.invite_button);
        inviteButton.setOnClickListener(this);

        getPointsButton = (PButton) findViewById(R.id.get_points_button);
        getPointsButton.setOnClickListener(this);

        initViews();
        updatePoints();

        // Both codes are handled in onSuccessMessage. The first code refreshes the points text;
        // the second code rebuilds the cost rows.
        MessageDispatcher.getInstance().register(2121, this);

        MessageDispatcher.getInstance().register(2122, this);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.international_rates)).setOnClickListener(this);
    }

    /** Shows the points and the call costs, requesting the rates when none are stored */
    private void updatePoints() {
        float pointCount = PointsManager.getInstance().getPoints();
        boolean testPointsGreater = BuildFlags.DEBUG && pointCount >= 0;
        DebugChecks
                .verify(
                        testPointsGreater,
                        "You can't have < 0 points. "
                                + "GetNumber should be called before you let "
                                + "the user see this screen.");

        // Points are a float but shown truncated toward zero, so 12.9 shows as "12".
        pointsCount.setText("" + ((int) pointCount));

        GetCallRatesRequest.CallCosts costs = PointsManager.getInstance().getCallCosts();
        // Without stored costs, the defaults are shown at once and a rates request is sent for the
        // current account.
        if (costs == null) {
            costs = PointsManager.getInstance().getDefaultCallCosts();

            GetCallRatesRequest ratesRequest = new GetCallRatesRequest(UserSettings.getInstance()
                    .getAccountId());
            ratesRequest.send();
        }

        showCosts(costs);
    }

    /**
     * Adds the inbound cost as the highlighted main row, then one gray row per channel with its
     * name lower-cased. Rows are only appended, so a redraw must first empty the container, as
     * onSuccessMessage does.
     */
    private void showCosts(GetCallRatesRequest.CallCosts costs) {
        LinearLayout costContainer = (LinearLayout) findViewById(R.id.costs_container);

        RelativeLayout incomingRow = createCostRow(getString(R.string.inbound),
                costs.getInboundCost(), true);
        costContainer.addView(incomingRow);

        for (ChannelCost channelCost : costs.getChannelCosts()) {
            String channel = channelCost.getChannel()
                    .toLowerCase();

            RelativeLayout row = createCostRow(channel, channelCost.getCost(), false);
            costContainer.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_button:
                startActivity(new Intent(this, MassInvite.class));
                break;

            case R.id.get_points_button:
                startGetMinutesOrPoints();
                break;

            case R.id.international_rates:
                Intent goTo = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://www.chatline.example/call_rates.php"));
                startActivityForResult(goTo, 1008);
                break;

            default:
                break;
        }
    }

    /**
     * Builds one row with the channel name at the left and the cost at the right, both at text
     * size 18. The main row prefixes "+" to the cost, gets the blue border and 7dp padding, so
     * cost 3 shows "+3". Other rows are gray with 5dp padding.
     */
    private RelativeLayout createCostRow(String channel, int cost, boolean main) {
        RelativeLayout row = new RelativeLayout(this);

        RelativeLayout.LayoutParams paramsLeft = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        RelativeLayout.LayoutParams paramsRight = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        PTextView channelText = new PTextView(this, true);
        channelText.setText(channel);
        row.addView(channelText, paramsLeft);

        PTextView valueText = new PTextView(this, true);
        valueText.setText(cost + "");
        int padding;
        channelText.setTextSize(18);
        valueText.setTextSize(18);

        if (main) {
            valueText.setText("+" + valueText.getText());
            row.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_blue_border));
            padding = 7;
        } else {
            channelText.setTextColor(getResources().getColor(R.color.gray_text));
            valueText.setTextColor(getResources().getColor(R.color.gray_text));
            padding = 5;
        }
        // The padding is chosen in dp, converted to pixels once, and applied to all four sides.
        padding = UiUtils.dpToPx(padding);
        row.setPadding(padding, padding, padding, padding);

        row.addView(valueText, paramsRight);
        return row;
    }

    /**
     * The view is updated first, then the base handler runs and its result is returned.
     */
    @Override
    public boolean onSuccessMessage(Message msg) {
        switch (msg.what) {
            case 2121:
                float con = PointsManager.getInstance().getPoints();
                pointsCount.setText("" + ((int) con));
                break;
            case 2122:
                ((LinearLayout) findViewById(R.id.costs_container)).removeAllViews();
                showCosts(UserSettings.getInstance().getCallCosts());
                break;

        }
        return super.onSuccessMessage(msg);
    }
}
