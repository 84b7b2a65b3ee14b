/*
 * Loads Amazon interstitial or video interstitial ads in two stages: a DTBAdRequest bid, then a
 * fetchAd call that renders the bid's HTML in a DTBAdInterstitial. startLoad creates the
 * interstitial and issues the bid. On success the bid goes to submitBid in bidding mode and is
 * resumed later through continueLoadFromBid or dropped through onBidLost; otherwise it is checked
 * against the floor price here. A static flag under a static lock lets only one load run across
 * all instances. The flag is cleared on failure, rejection, timeout, lost bid or when the shown ad
 * closes.
 */
package com.galvidex.adlib.fullscreen.providers;

import android.app.Activity;
import android.view.View;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdInterstitial;
import com.amazon.device.ads.DTBAdInterstitialListener;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.SDKUtilities;
import com.galvidex.adlib.managers.AdManager;
import com.galvidex.adlib.store.AdStore;

import amazon.AmazonSdkHelper;

import bidding.AmazonBidPriceHelper;

import config.AdRequestConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import display.LoadedAd;

import logging.Logger;

import model.AdInfo;

import network.AdNetwork;
import network.AdNetworkType;
import network.AdSizeConstants;

import bellero.BidJsonHelper;

import position.Side;
import position.SideTracker;

import provider.FullscreenAdProvider;

import utils.AdEventReporter;
import utils.MainThreadDispatcher;

public class AmazonInterstitialProvider extends FullscreenAdProvider<DTBAdResponse> {

    // Shared by all instances so that only one Amazon interstitial loads at a time.
    private static boolean loadingInProgress;
    private static final Object loadLock = new Object();
    /**
     * Fixed at construction; it selects the video size and the AmazonVideo network type instead of
     * the plain interstitial ones.
     */
    private final boolean videoEnabled;
    /**
     * Replaced by each startLoad; loadAdFromBid and the LoadedAd handed out in onAdLoaded both use
     * whichever instance is current.
     */
    private DTBAdInterstitial interstitialAd;

    public AmazonInterstitialProvider(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    /**
     * Renders a winning bid by passing its bid info HTML to the interstitial created in startLoad,
     * so startLoad must have run on this provider first.
     */
    private void loadAdFromBid(DTBAdResponse bid) {
        String htmlText = SDKUtilities.getBidInfo(bid);
        interstitialAd.fetchAd(htmlText);
    }

    /**
     * Releases the shared slot so the next canStartLoad from any instance can succeed.
     */
    private static void resetLoadingFlag() {
        synchronized (loadLock) {
            loadingInProgress = false;
        }
    }

    /**
     * A bid that lost the outside auction ends this load, so the slot is released for the next
     * request.
     */
    @Override
    public void onBidLost(DTBAdResponse bid) {
        resetLoadingFlag();
    }

    @Override
    protected boolean canStartLoad(AdInfo adInfo) {
        // Check and set happen under one lock, so two instances calling at once cannot both see
        // false and both start loading.
        synchronized (loadLock) {
            if (!loadingInProgress) {
                loadingInProgress = true;
                return true;
            } else {
                String msg = "Another " + getAdType().getType() +
                        " interstitial ad in progress of loading.";
                adInfo.setErrorMessage(msg);
                return false;
            }
        }
    }

    @Override
    protected void startLoad(Activity activity, AdRequestConfig adConfig, AdInfo adInfo) {
        log("Start requesting ad.");
        AmazonSdkHelper.prepare();
        try {
            // The interstitial and its listener are built before the bid request, so fetchAd on
            // either the floor path or the bid path finds it ready.
            interstitialAd = new DTBAdInterstitial(activity, new DTBAdInterstitialListener() {
                @Override
                public void onAdClicked(View v) {
                    log(AdEventReporter.callerTag());
                    AmazonInterstitialProvider.this.onAdClicked();
                }

                @Override
                public void onAdClosed(View v) {
                    log(AdEventReporter.callerTag());
                    // The slot is released only when the shown ad closes, not when it loads, so no
                    // second Amazon interstitial loads while one waits or is on screen.
                    notifyAdClosed();
                    resetLoadingFlag();

                }

                @Override
                public void onAdFailed(View v) {
                    log(AdEventReporter.callerTag());
                    resetLoadingFlag();
                    notifyLoadFailed(false, "Ad failed to load");
                }

                @Override
                public void onAdLeftApplication(View v) {
                    log(AdEventReporter.callerTag());
                }

                @Override
                public void onAdLoaded(View v) {
                    log(AdEventReporter.callerTag());
                    notifyAdLoaded(new LoadedAd() {

                        @Override
                        public AdInfo getAdInfo() {
                            return adInfo;
                        }

                        @Override
                        public void show() {
                            log("Showing ad.");
                            interstitialAd.show();
                        }
                    });
                }

                @Override
                public void onAdOpen(View v) {
                    log(AdEventReporter.callerTag());
                    // Records the right side for this placement before the show is reported.
                    SideTracker.track(Side.RIGHT, adInfo.getPlacement());
                    notifyAdShown();
                }

                @Override
                public void onImpressionFired(View v) {
                    log(AdEventReporter.callerTag());
                }
            });

            final DTBAdRequest loader = new DTBAdRequest();
            final String trackId = adConfig.getTrackId();
            final int width = AdSizeConstants.videoWidth;
            final int height = AdSizeConstants.videoHeight;

            // Video mode requests a DTBVideo size built from the shared video width and height;
            // otherwise the standard interstitial size is used, both tagged with the track id.
            if (videoEnabled) {
                loader.setSizes(new DTBAdSize.DTBVideo(width, height, trackId));
            } else {
                loader.setSizes(new DTBAdSize.DTBInterstitialAdSize(trackId));
            }
            loader.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(AdError adError) {
                    String msg = "adError: " + adError;
                    log(AdEventReporter.callerTagWithMessage(msg));
                    resetLoadingFlag();
                    // Only NO_FILL marks the failure as no-bid; any other error code reports
                    // false.
                    boolean noBid = adError.getCode() == AdError.ErrorCode.NO_FILL;

                    notifyLoadFailed(noBid, "Bid failed with error code: " + adError.getCode());
                }

                @Override
                public void onSuccess(DTBAdResponse dtbAdResponse) {
                    log(AdEventReporter.callerTag());
                    // The price is derived from the bid and the placement's pricing config and
                    // stored on adInfo before either branch runs.
                    final float bidPriceCpm = AmazonBidPriceHelper.getBidPrice(dtbAdResponse, adInfo.getPricingConfig());
                    adInfo.setBidPrice(bidPriceCpm);
                    // In bidding mode nothing is fetched here; the submitted bid waits for
                    // continueLoadFromBid or onBidLost.
                    if (isBiddingMode()) {
                        submitBid(dtbAdResponse, bidPriceCpm);
                    } else {
                        final float floorPrice = adInfo.getFloorPrice();
                        // A floor of zero or below accepts the bid without looking at its price,
                        // even one whose price could not be read.
                        if (floorPrice <= 0) {
                            String htmlText = SDKUtilities.getBidInfo(dtbAdResponse);
                            log("on-LoadBid-Success() when floorPrice=0: calling fetchAd() " +
                                    "with HTML: " + htmlText);
                            interstitialAd.fetchAd(htmlText);
                        } else if (bidPriceCpm > 0) {
                            // Example: floor 0.50 with bid 0.80 fetches the ad; bid 0.30 is
                            // rejected and reported with the no-bid flag true.
                            if (bidPriceCpm >= floorPrice) {
                                log("on-LoadBid-Success(): " + getAdType().getType() +
                                        " ad accepted [bidPrice=" + bidPriceCpm + "] [floorPrice=" +
                                        floorPrice + "]");
                                String htmlText = SDKUtilities.getBidInfo(dtbAdResponse);
                                log("on-LoadBid-Success(): calling fetchAd() " + "with HTML: " + htmlText);
                                interstitialAd.fetchAd(htmlText);
                            } else {
                                log("on-LoadBid-Success(): " + getAdType().getType() +
                                        " ad rejected [bidPrice=" + bidPriceCpm + "] [floorPrice=" +
                                        floorPrice + "]");
                                resetLoadingFlag();
                                notifyLoadFailed(true, "AdPrice lower than FloorPrice");
                            }
                        } else {
                            // A positive floor with a price of zero or below means no usable price
                            // was read, so the load fails with the no-bid flag false and logs the
                            // raw price point.
                            resetLoadingFlag();
                            final String msg = "Failed to get the Amazon bid price from pricePoint: " +
                                    SDKUtilities.getPricePoint(dtbAdResponse);
                            notifyLoadFailed(false, msg);
                        }
                    }
                }
            });


            // The params map below is built after loadAd has been called and is never passed to
            // the loader; it only feeds BidJsonHelper.addAmazonParams and the request log.
            final String appId = AdManager.getAppIdProvider().getAppId(getAdType());

            final Map<String, String> params = new HashMap<>();
            params.put("trackId", trackId);
            params.put("appId", appId);
            if (videoEnabled) {
                params.put("size", String.format("DTBAdSize.DTBVideo %dx%d", width, height));
            } else {
                params.put("size", "DTBAdSize.DTBInterstitialAdSize");
            }

            // gdprApplies is 1 and a fixed TCF string is added only in test mode; outside test
            // mode gdprApplies is 0 and no TCString key is set.
            params.put("IABTCF_gdprApplies", AdStore.getInstance().isTestMode() ? String.valueOf(1) : String.valueOf(0));

            String consentString = AdStore.getInstance().isTestMode()
                    ? "CPJ7oH6PJ7oH6EsABBENBkCoAP_AAH_AAA5QHhNf_X_fbXdj-_59__t0eY1fd_r_v-Qzjhfds-8F2L_W9L0X_0E7NF36pq4KuR4ku3bBIQNtHMnUTUmxaolVrTPsak2Mr6NKJ7LkmnsZe0dYGHtfn91S-ZKZ7_7v_9f73z__vf9979_3P___3_v_7___-____f97_98DwmL_jdvtruxvH403j26NEasq_lP1fAZxwji0beATF_LelYDXqCdgC7dUVYFXI8SWbsAkIGEgCTiIqTYsESqlohkEAIEVcGEEJlyTC2MvKAsADSHx8QoJAlM8vc3kqO94patVs--9-4Tjf_644nXpfh36X_9_OW1_6OAA.f_gAAAAAAAA"
                    : null;

            if (consentString != null) {
                params.put("IABTCF_TCString", consentString);
            }

            params.put("useGeoLocation", String.valueOf(true));
            params.put("omidPartnerName", "Examplesoft");
            params.put("omidPartnerVersion", AdManager.getAppConfig().getAppVersion());

            // SDK logging is reported as enabled only when the logger level is exactly ALL.
            final boolean logsEnabled = Logger.getLevel() == java.util.logging.Level.ALL;
            params.put("enableLogging", String.valueOf(logsEnabled));
            params.put("enableTesting", String.valueOf(AdRegistration.isTestMode()));
            BidJsonHelper.addAmazonParams(params);
            AdEventReporter.logRequestParams(adInfo, params, AdNetwork.AmazonSDK);
        } catch (final Exception e) {
            resetLoadingFlag();
            final String msg = "Failed to load with exception: " + e.getMessage();
            notifyLoadFailed(false, msg);
        }
    }


    @Override
    protected boolean supportsBidding() {
        return true;
    }

    @Override
    public void onTimeout() {
        // A timeout only releases the slot; no failure is notified from here.
        log("onTimeout");
        resetLoadingFlag();
    }

    /**
     * Used for the in-progress message and the app id lookup, so the video flag decides which
     * network's app id is sent.
     */
    protected AdNetworkType getAdType() {
        if (videoEnabled) {
            return AdNetworkType.AmazonVideo;
        } else {
            return AdNetworkType.Amazon;
        }
    }

    @Override
    public void continueLoadFromBid(final DTBAdResponse bid) {
        log("Continue loading Ad from Bid");
        // fetchAd is posted to the main thread, so this returns before the fetch runs.
        MainThreadDispatcher.runOnMainThread(() -> loadAdFromBid(bid));
    }
}
