/*
 * Runs the refresh step for a request: banner, rect and rewarded-video waterfalls each record a
 * refresh event, native ads are refreshed with the stored timestamp, and any other waterfall is
 * reported as an error.
 */
package prefetch;

import diagnostics.BuildFlags;
import diagnostics.ErrorReporter;

import state.AdState;

import tracking.RefreshTracker;

import waterfall.AdRequest2;

public class RefreshAdState extends AdState {
    public AdRequest2 adRequest;
    private long timestamp;

    public RefreshAdState(AdRequest2 adRequest, long timestamp) {
        this.adRequest = adRequest;
        this.timestamp = timestamp;
    }

    private void reportRefresh(int event) {
        RefreshTracker.track(event);
    }

    /**
     * Always returns null, so the state chain ends after a refresh; each numeric code goes to
     * RefreshTracker unchanged.
     */
    @Override
    public AdState nextState() {
        switch (adRequest.getWaterfall()) {
            case BANNER:
                reportRefresh(2105);
                break;
            case RECT:
                reportRefresh(2106);
                break;
            case VIDEO_REWARD:
                reportRefresh(2086);
                break;
            case NATIVE_AD:
                nativead.NativeAdRefresher.refresh(timestamp);
                break;
            default:
                ErrorReporter.report(BuildFlags.DEBUG, "Refresh ad state - unhandled waterfall" + adRequest.getWaterfall());
                break;
        }
        return null;
    }
}
