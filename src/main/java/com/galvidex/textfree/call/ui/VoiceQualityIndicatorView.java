/*
 * Shows the current connection quality as a text label with an icon and, on request, the remaining
 * voice minutes, inside a vertical, right-aligned layout. Each constructor calls initView, which
 * inflates the layout and looks up both text views, so the setters and updates below depend on it
 * having run. updateQuality reads the quality from VoiceManager, maps it to a string and an icon,
 * and either shows the balance through updateBalance or hides it.
 */
package com.galvidex.textfree.call.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.voice.managers.VoiceManager;
import com.galvidex.voice.ConnectionQuality;

import o.FacebookHelper;

/**
 * A view to indicate quality of current connection for voip calls
 */
public class VoiceQualityIndicatorView extends LinearLayout {

    protected TextView qualityText;
    protected TextView balanceText;

    public VoiceQualityIndicatorView(Context context) {
        super(context);
        initView();
    }

    public VoiceQualityIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public VoiceQualityIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.voice_quality_indicator, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        // getDimension returns a float in pixels and the cast truncates it, so 12.75 becomes 12;
        // only the right edge is padded, matching the right-aligned gravity.
        int rightPadding = (int)getResources().getDimension(R.dimen.padding_large);
        setPadding(0, 0, rightPadding, 0);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        qualityText = (TextView) findViewById(R.id.quality_text);
        balanceText = (TextView) findViewById(R.id.voice_balance);
    }

    /**
     * colorId is a color resource id, not a color value; it is resolved here and applied to both
     * texts so they stay alike.
     */
    public void setTextColor(int colorId) {
        qualityText.setTextColor(getResources().getColor(colorId));
        balanceText.setTextColor(getResources().getColor(colorId));
    }

    /**
     * The resource is resolved to whole pixels and set in pixel units, so it is not scaled again
     * as the default sp unit would be.
     */
    public void setTextSize(int sizeDimen) {
        qualityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(sizeDimen));
        balanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(sizeDimen));
    }

    public void updateQuality(boolean showBalance) {
        ConnectionQuality cq = VoiceManager.getInstance().getConnectionQuality();
        int resId = FacebookHelper.ConnectionQualityResources.getStringResId(cq);

        // for unknown connection quality or no signal at all show the plain text
        // without the quality prefix
        String label = (cq == ConnectionQuality.NO_SIGNAL || cq == ConnectionQuality.UNKNOWN)
                ? getContext().getApplicationContext().getResources().getString(resId)
                : getContext().getApplicationContext().getResources().getString(R.string.quality,
                        getContext().getApplicationContext().getResources().getString(resId));

        qualityText.setText(label);
        qualityText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                FacebookHelper.ConnectionQualityResources.getIconResId(cq), 0);

        // Visibility is set on every call, so passing false also hides a balance shown by an
        // earlier call.
        balanceText.setVisibility(showBalance ? View.VISIBLE : View.GONE);
        if (showBalance) {
            updateBalance();
        }
    }

    protected void updateBalance() {
        int minutes = VoiceManager.getInstance().getMinutesRemaining();
        // The singular string is used only when minutes is exactly 1, so 0 and 2 both take the
        // plural; the formatted result is parsed as HTML, so markup in it is rendered as styling.
        balanceText.setText(Html.fromHtml(getContext().getString(minutes != 1
                ? R.string.minutes_remaining
                : R.string.minute_remaining, minutes)));
    }
}
