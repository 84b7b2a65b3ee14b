/*
 * A publisher-facing in-read top ad view that leaves layout and lifecycle to its base class and
 * only supplies the factory that builds the ad object for a placement.
 */
package tv.melsadex.sdk.publisher;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import o.AdFormat;
import o.MelsadexAd;

import tv.melsadex.sdk.adContent.views.BaseInReadTopAdView;

public class InReadTopAdView extends BaseInReadTopAdView {

    public InReadTopAdView(Context context) {
        super(context);
    }

    public InReadTopAdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public InReadTopAdView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected MelsadexAd createMelsadexVideo(Activity activity, String placementId, BaseInReadTopAdView view) {
        MelsadexConfiguration configuration = new MelsadexConfiguration();
        // A fresh configuration is made on each call, and adPosition stays null unless the
        // inherited maxHeight2 is positive, so zero or a negative value leaves the position unset.
        if (maxHeight2 > 0) {
            configuration.adPosition = maxHeight2;
        }
        // Every call builds a new MelsadexAd bound to the given view, always with the inReadTop
        // format.
        return new MelsadexAd.Builder(activity, placementId)
                .setView(view)
                .setFormat(AdFormat.inReadTop)
                .setConfiguration(configuration)
                .build();
    }
}
