/*
 * Loads Facebook interstitials through a Bidding Kit bid. startLoad requests a bid with the app
 * id, placement and bidder token, then either submits it to an outside auction in bidding mode or
 * compares it to the floor price itself. A winning bid becomes an InterstitialAd loaded with the
 * bid payload, and the bid is told of its win or loss. A static flag under a static lock allows
 * one Facebook interstitial load at a time across instances; canStartLoad sets it, while a loaded
 * ad, errors, losses and timeouts clear it.
 */
package com.galvidex.adlib.fullscreen.providers;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.biddingkit.bidders.BidResponseCallback;
import com.facebook.biddingkit.facebook.bidder.FacebookBidder;
import com.facebook.biddingkit.gen.BidWithNotification;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.galvidex.adlib.managers.AdManager;
import com.galvidex.adlib.store.AdStore;

import app.adapters.FacebookBidRequestImplementor;

import config.AdRequestConfig;

import java.util.HashMap;
import java.util.Map;

import display.LoadedAd;

import model.AdInfo;

import network.AdNetwork;
import network.AdNetworkType;

import bellero.BidJsonHelper;

import position.Side;
import position.SideTracker;

import provider.FullscreenAdProvider;

import utils.AdEventReporter;
import utils.MainThreadDispatcher;

public class FacebookInterstitialProvider extends FullscreenAdProvider<BidWithNotification> {

    // Shared by all instances so that only one Facebook interstitial loads at a time.
    private static boolean loadingInProgress;
    private static final Object loadLock = new Object();

    /**
     * Runs the shared SDK initializer; canStartLoad posts this to the main thread when the SDK is
     * not ready yet.
     */
    private static void initializeSdk(AdNetwork network) {
        AdManager.getSdkInitializer().initialize(network);
    }

    /**
     * Captures this adInfo and this interstitial, so show and the expiry check always act on the
     * ad that loaded.
     */
    private InterstitialAdListener createAdListener(final AdInfo adInfo, final InterstitialAd interstitialAd) {
        return new InterstitialAdListener() {

            @Override
            public void onAdClicked(Ad ad) {
                log(AdEventReporter.callerTag());
                FacebookInterstitialProvider.this.onAdClicked();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                log(AdEventReporter.callerTag());
                notifyAdLoaded(new LoadedAd() {
                    @Override
                    public AdInfo getAdInfo() {
                        return adInfo;
                    }

                    @Override
                    public void show() {
                        interstitialAd.show();
                    }

                    // Reports expired once the SDK no longer holds a loaded ad, so a stale ad can
                    // be detected before showing.
                    @Override
                    public boolean isExpired() {
                        return !interstitialAd.isAdLoaded();
                    }
                });
                // Success clears the slot right after the loaded ad is handed over, so another
                // load may start while this ad waits to be shown.
                resetLoadingFlag();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                String msg = "adError: " + adError.getErrorMessage();
                log(AdEventReporter.callerTagWithMessage(msg));
                // Only error code 1001 sets the first flag of notifyLoadFailed; every other code
                // passes false.
                boolean noFill = (adError.getErrorCode() == 1001);
                notifyLoadFailed(noFill, "Failed to load with code : " + adError.getErrorCode());
                resetLoadingFlag();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                log(AdEventReporter.callerTag());
                notifyAdClosed();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                log(AdEventReporter.callerTag());
                // The side is tracked only when notifyAdShown returns true.
                if (notifyAdShown()) {
                    SideTracker.track(Side.LEFT, adInfo.getPlacement());
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                log(AdEventReporter.callerTag());
            }
        };
    }

    private void loadInterstitial(Activity activity, BidWithNotification bid) {
        // The placement id comes from the bid, not from the request config.
        InterstitialAd interstitialAd = new InterstitialAd(activity, bid.getPlacementId());
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                .withBid(bid.getPayload())
                .withAdListener(createAdListener(getAdInfo(), interstitialAd))
                .build());
        // notifyWin is sent as soon as the load is issued, before onAdLoaded or onError arrives.
        bid.notifyWin();
    }

    /**
     * An instance method, yet it clears the static flag shared by all instances.
     */
    private void resetLoadingFlag() {
        synchronized (loadLock) {
            loadingInProgress = false;
        }
    }

    private void runFloorPriceAuction(Activity activity, AdInfo adInfo, BidWithNotification bid, double price) {
        double floorPrice = adInfo.getFloorPrice();
        log("Running the floorPriceAuction [price$=" + price + "] [floor=" +
                floorPrice + "]");
        // Example: floor 1.00 with price 1.00 wins because equality passes; price 0.75 notifies
        // loss, fails with the no-bid flag true and frees the slot.
        if (price >= floorPrice) {
            log("Bid won. Loading the InterstitialAd.");
            loadInterstitial(activity, bid);
        } else {
            bid.notifyLoss();
            notifyLoadFailed(true, "Bid lost. RTP lower than floorPrice.");
            resetLoadingFlag();
        }
    }

    @Override
    protected boolean canStartLoad(AdInfo adInfo) {
        final AdNetwork adNetwork = AdNetwork.FacebookSDK;
        // When the SDK is not ready, this attempt is refused and initialization is posted to the
        // main thread so a later attempt can pass; the flag is left untouched.
        if (!AdManager.getSdkInitializer().isInitialized(adNetwork)) {
            log("SDK Not Initialized.");
            adInfo.setErrorMessage("SDK Not Initialized.");
            MainThreadDispatcher.post(() -> initializeSdk(adNetwork));
            return false;
        } else {
            String msg = "InterstitialAdRequest in Progress. Not starting another request.";
            synchronized (loadLock) {
                // Check and set share one lock, so concurrent callers cannot both start a load.
                if (!loadingInProgress) {
                    loadingInProgress = true;
                    return true;
                } else {
                    log(msg);
                    adInfo.setErrorMessage(msg);
                    return false;
                }
            }
        }

    }

    @Override
    protected void startLoad(Activity activity, AdRequestConfig adConfig, AdInfo adInfo) {
        String placementId = adConfig.getPlacementId();
        String appId = AdManager.getAppIdProvider().getAppId(AdNetworkType.Facebook);
        FacebookAdBidFormat adFormat = FacebookAdBidFormat.INTERSTITIAL;
        String bidderToken = BidderTokenProvider.getBidderToken(getContext());

        boolean testMode = AdStore.getInstance().isTestMode();

        new FacebookBidder.Builder(appId, placementId, adFormat, bidderToken)
                .setTestMode(testMode)
                .buildWithNotifier()
                .retrieveBidWithNotificationCompleted(new BidResponseCallback() {
            @Override
            public void handleBidResponse(BidWithNotification bid) {
                log(AdEventReporter.callerTag());
                // The bid price is converted to dollars and stored on adInfo before either branch
                // runs.
                final float bidPriceCpmInDollar = (float) FacebookBidRequestImplementor.priceInDollars(bid);
                adInfo.setBidPrice(bidPriceCpmInDollar);
                // Bidding mode defers loading until continueLoadFromBid or onBidLost; otherwise
                // the floor comparison decides now.
                if (isBiddingMode()) {
                    submitBid(bid, bidPriceCpmInDollar);
                } else {
                    runFloorPriceAuction(activity, adInfo, bid, bidPriceCpmInDollar);
                }
            }

            @Override
            public void handleBidResponseFailure(String errorMessage) {
                log(AdEventReporter.callerTagWithMessage("errorMessage: " + errorMessage));
                // Whether a failure counts as no-bid is decided from the error message text alone.
                boolean noBid = FacebookBidRequestImplementor.isNoBidError(errorMessage);
                notifyLoadFailed(noBid, "Bid request failed with : " + errorMessage);
                resetLoadingFlag();
            }
        });

        // These params are built after the bid request is sent and are not given to the bidder;
        // they go to BidJsonHelper.addFacebookParams and the request log.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("placementId", placementId);
        params.put("adFormat", adFormat.toString());
        params.put("bidderToken", bidderToken);
        params.put("testMode", String.valueOf(testMode));

        // The debugger entry appears only in test mode; outside it the key is absent.
        if (testMode) {
            params.put("turnOnSDKDebugger", String.valueOf(true));
        }

        BidJsonHelper.addFacebookParams(params);
        AdEventReporter.logRequestParams(adInfo, params, AdNetwork.FacebookSDK);
    }

    @Override
    protected boolean supportsBidding() {
        return true;
    }

    @Override
    public void onTimeout() {
        log("onTimeout");
        // A timeout only releases the slot; no failure is notified from here.
        resetLoadingFlag();
    }

    @Override
    public void continueLoadFromBid(final BidWithNotification bid) {
        log("Continue loading Ad from Bid");
        // Loading needs a current activity; with none, the bid gets neither win nor loss notice
        // and the load fails with the no-bid flag false.
        Activity activity = AdManager.getCurrentActivity();
        if (activity == null) {
            notifyLoadFailed(false, "Unable to load Ad from Bid. CurrentActivity is null.");
            resetLoadingFlag();
        } else {
            loadInterstitial(activity, bid);
        }
    }

    @Override
    public void onBidLost(BidWithNotification bid) {
        log("Mark bid lost");
        // The bidder is told of the loss before the slot is released.
        bid.notifyLoss();
        resetLoadingFlag();
    }
}
