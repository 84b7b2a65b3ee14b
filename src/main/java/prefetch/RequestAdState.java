/*
 * Maps a request's waterfall type to its next state: supported types get a loading state from
 * AdLoadStateFactory, default banner and rect types only log and stop, and any other type is
 * reported as an error.
 */
package prefetch;

import diagnostics.BuildFlags;
import diagnostics.ErrorReporter;

import loading.AdLoadStateFactory;

import logging.Logger;

import state.AdState;

import waterfall.AdRequest2;

public class RequestAdState extends AdState {
    private AdRequest2 adRequest;

    public RequestAdState(AdRequest2 adRequest) {
        this.adRequest = adRequest;
    }

    /**
     * Returns null for the default types and for unhandled types; the unhandled case reports and
     * then falls through to the final return.
     */
    @Override
    public AdState nextState() {
        switch (adRequest.getWaterfall()) {
            case BANNER:
            case RECT:
            case NATIVE_AD:
            case VIDEO_REWARD:
            case FULL_SCREEN:
            case APP_OPEN:
                return AdLoadStateFactory.create(adRequest);
            case RECT_DEFAULT:
            case BANNER_DEFAULT:
                Logger.log(adRequest.getAdFormat(), "[RequestAdState] Fetching default not yet available");
                return null;
            default:
                ErrorReporter.report(BuildFlags.DEBUG, "Unhandled waterfall = " + adRequest.getWaterfall());
        }
        return null;
    }
}
