/*
 * Fetches a Facebook native ad through the bidding kit and loads it once the bid wins.
 * prepareRequest posts createBidRequest to the main thread, which builds the bidder and reports
 * the request parameters. loadAd3 then asks the bidder for a bid, and BidResponseCallbackImpl
 * routes the answer to processBid or runFloorPriceAuction. A winning bid is loaded into a NativeAd
 * whose listener callbacks end the request. Static flags shared by all instances allow one banner
 * and one rect request at a time, and only the instance that set a flag clears it.
 */
package app.adapters;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.biddingkit.bidders.BidderWithNotifier;
import com.facebook.biddingkit.facebook.bidder.FacebookBidder;
import com.facebook.biddingkit.gen.BidWithNotification;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.galvidex.adlib.managers.AdManager;
import com.galvidex.adlib.store.AdStore;
import com.galvidex.adlib.store.AdSettings;

import types.AdFormat;
import types.AdNetwork;
import types.AdNetworkType;

import request.AdRequestConfig;

import java.util.HashMap;
import java.util.Map;

import ad.sdk.BaseBidder;

import config.AdConfig;

import utils.AdEventReporter;
import utils.AdEvents;
import utils.MainThreadDispatcher;

import bellero.BidJsonHelper;

public class FacebookBidRequestImplementor extends BaseBidder<BidWithNotification>
    implements NativeAdListener
{
  private NativeAdBase nativeAd;
  protected BidderWithNotifier bidder;

  /**
   * Guards the two static flags and each instance's ownsRequestFlag. Checking and setting a flag
   * under this lock keeps two instances from both starting the same format.
   */
  private static final Object requestLock = new Object();
  private static boolean bannerRequestInProgress = false;
  private static boolean rectRequestInProgress = false;
  /** True while this instance holds its format's flag. Guarded by requestLock. */
  private boolean ownsRequestFlag = false;

  /**
   * Compares while ignoring case, so an upper-case form of the message also counts; a null message
   * gives false.
   */
  public static boolean isNoBidError(String error)
  {
    String noBidError = "Failed to get a bid";
    return noBidError.equalsIgnoreCase(error);
  }

  /**
   * Divides the bid's price by 100, so a price of 250 gives 2.5.
   */
  public static double priceInDollars(BidWithNotification bid)
  {
    return (double) bid.getPrice() / 100.0;
  }

  @Override
  protected void prepareRequest(AdConfig adConfig,
                                AdSettings adSettings,
                                AdRequestConfig requestConfig)
  {
    MainThreadDispatcher.runOnMainLater(() ->
    {
      createBidRequest(requestConfig);
    });
  }

  private void createBidRequest(AdRequestConfig requestConfig)
  {
    AdNetwork adNetwork = AdNetwork.FacebookSDK;
    // If AdManager is not initialized yet, do the initialization on demand
    if (!AdManager.getInstance().isInitialized(adNetwork)) {
      logWarning("SDK not initialized. Starting initialization on demand.");

      // Returns without building a bidder, so requestAd later finds bidder null and only logs a
      // warning.
      AdManager.getInstance().initialize(adNetwork);
      return;
    }

    // Only allow one request at a time for banner and for rect ads.
    synchronized (requestLock) {
      if (isRequestInProgress()) {
        logWarning("[FacebookBidRequestImplementor] AdRequest in Progress. Not starting another " +
                "request.");
        // This instance does not take the flag here, so its later clear calls do nothing.
        return;
      }
      markRequestInProgress();
      // Set even for formats other than BANNER and RECT; there, markRequestInProgress changes no
      // static flag and the later clear only resets this field.
      ownsRequestFlag = true;
    }

    String facebookPlacementId = requestConfig.getPlacementId();
    String appId;
    // Config versions above 1 carry their own app id; versions 1 and below fall back to the
    // Facebook app id from global settings.
    if (requestConfig.getConfigVersion() > 1) {
      appId = requestConfig.getAppId();
    } else {
      appId = AdManager.getSettings().getAppId(AdNetworkType.Facebook);
    }
    FacebookAdBidFormat fbBidFormat = getBidFormat();

    String bidderToken = BidderTokenProvider.getBidderToken(getContext());
    boolean isTestMode = AdStore.getInstance().isTestMode();

    logDebug("Creating request with appId=" + appId + " and placementId=" + facebookPlacementId);

    bidder = new FacebookBidder.Builder(appId, facebookPlacementId, fbBidFormat, bidderToken)
                 .setTestMode(isTestMode)
                 .buildWithNotifier();

    // The same map goes onto the request and into the reported request event; turnOnSDKDebugger is
    // added only in test mode.
    Map<String, String> extraParams = new HashMap<>();
    extraParams.put("appId", appId);
    extraParams.put("placementId", facebookPlacementId);
    extraParams.put("adFormat", fbBidFormat.toString());
    extraParams.put("bidderToken", bidderToken);
    extraParams.put("testMode", String.valueOf(isTestMode));
    if (isTestMode) {
      extraParams.put("turnOnSDKDebugger", String.valueOf(true));
    }

    BidJsonHelper.addDefaults(extraParams);
    adRequest.addExtraParams(extraParams);

    // reporting request events
    AdEventReporter.reportRequest(adRequest.getAdFormat(), adRequest.getAdNetwork(),
                                  adRequest.getPlacementId(), extraParams,
                                  AdManager.getInstance().getNetworkConfig(adNetwork));
  }

  private boolean isRequestInProgress()
  {
    if (adRequest.getAdFormat() == AdFormat.BANNER) {
      return bannerRequestInProgress;
    } else if (adRequest.getAdFormat() == AdFormat.RECT) {
      return rectRequestInProgress;
    }
    // If it is not banner or rect ad, we allow ad request now.
    return false;
  }

  @Override
  protected void loadAd3(boolean isBid)
  {
    logDebug("Submit" + (isBid ? "Bid" : "") + "Request");

    // Start a Bid Request to retrieve the payload for loading Facebook Ad
    MainThreadDispatcher.runOnMain(() -> {
      requestAd(isBid);
    });
  }

  /**
   * Registers a callback for the bid result, then tells the base class the request was sent; with
   * no bidder, nothing is sent.
   */
  private void requestAd(boolean bidRequest)
  {
    if (bidder != null) {
      bidder.retrieveBidWithNotificationCompleted(
          new BidResponseCallbackImpl(this, bidRequest));
      onRequestSent();
    } else {
      logWarning("Facebook bidRequest object is null in requestAd.");
    }
  }

  /**
   * Overridable by subclasses; the placement id comes from the bid.
   */
  protected NativeAdBase createNativeAd(BidWithNotification bid)
  {
    return new NativeAd(getContext(), bid.getPlacementId());
  }

  /**
   * Used to build the bidder and reported as adFormat; native unless a subclass overrides it.
   */
  protected FacebookAdBidFormat getBidFormat()
  {
    return FacebookAdBidFormat.NATIVE;
  }

  /**
   * On the main thread, destroys any native ad and frees the format's flag so another request can
   * start.
   */
  @Override
  public void onTimeout()
  {
    MainThreadDispatcher.runOnMain(() ->
                                   {
                                     destroyNativeAd();
                                     clearRequestInProgress();
                                   });
  }

  private void destroyNativeAd()
  {
    if (nativeAd != null) {
      nativeAd.destroy();
    }
  }

  /**
   * Loads first, then notifies the win; the flag stays held until onAdLoaded, onError or a load
   * exception clears it.
   */
  @Override
  public void continueLoadingBid(BidWithNotification successfulBid)
  {
    logDebug("ContinueLoadingBid");
    loadAdFromBid(successfulBid);
    successfulBid.notifyWin();
  }

  private void loadAdFromBid(BidWithNotification bid)
  {
    logDebug("Loading ad from bid response bidHashCode=" + bid.hashCode());

    // Replaces any earlier native ad; this instance is its listener, so onAdLoaded or onError
    // finishes the request.
    nativeAd = createNativeAd(bid);

    NativeAdBase.NativeLoadAdConfig config = nativeAd.buildLoadAdConfig()
                                                 .withAdListener(this)
                                                 .withBid(bid.getPayload())
                                                 .build();

    try {
      nativeAd.loadAd(config);
    } catch (Exception e) {
      finishRequest("Exception in loadAd(config)" + e.getMessage(), false);
      clearRequestInProgress();
    }
  }

  @Override
  public void markBidLost(BidWithNotification unsuccessfulBid)
  {
    logDebug("MarkBidLost");
    unsuccessfulBid.notifyLoss();
    clearRequestInProgress();
  }

  /**
   * Returns null if the ad is not loaded or has been invalidated.
   */
  @Override
  protected Object buildResponse()
  {
    if (nativeAd != null && nativeAd.isAdLoaded() && !nativeAd.isAdInvalidated()) {
      return nativeAd;
    } else {
      return null;
    }
  }

  /**
   * Package-private so BidResponseCallbackImpl can call it. It returns at once unless this
   * instance owns the flag, so calls from the timeout, error, loss and load paths reset the flag
   * only once.
   */
  final void clearRequestInProgress()
  {
    synchronized (requestLock) {
      if (!ownsRequestFlag) {
        return;
      }
      ownsRequestFlag = false;
      if (adRequest.getAdFormat() == AdFormat.BANNER) {
        bannerRequestInProgress = false;
      } else if (adRequest.getAdFormat() == AdFormat.RECT) {
        rectRequestInProgress = false;
      }
    }
  }

  /**
   * The caller must hold requestLock; only BANNER and RECT have flags to set.
   */
  private void markRequestInProgress()
  {
    if (adRequest.getAdFormat() == AdFormat.BANNER) {
      bannerRequestInProgress = true;
    } else if (adRequest.getAdFormat() == AdFormat.RECT) {
      rectRequestInProgress = true;
    }
  }

  /**
   * Records rtp as the bid price, then loads the ad when rtp is at least the floor: rtp 1.5
   * against a floor of 1.5 wins, and 1.49 loses. A loss notifies the bidder, ends the request with
   * the second argument true and frees the flag. A win keeps the flag until the load finishes.
   */
  final void runFloorPriceAuction(BidWithNotification successfulBid, double rtp)
  {
    double rtbFloor = adRequest.getFloorPrice();
    adRequest.setBidPrice((float) rtp);

    logDebug("Running the FloorPrice auction [price$=" + rtp + "] [floor$=" + rtbFloor + "]");

    if (rtp >= rtbFloor) {
      // Bid reaches the floor, load the ad
      loadAdFromBid(successfulBid);

      // winNotify the bid
      successfulBid.notifyWin();

      logAuctionResult(true, rtp, rtbFloor);
    } else {
      // lossNotify the bid
      successfulBid.notifyLoss();

      logAuctionResult(false, rtp, rtbFloor);
      finishRequest("Bid lost. RTP lower than floorPrice.", true);
      clearRequestInProgress();
    }
  }

  /**
   * Reports the outcome as BidWon or BidLoss, with the price and floor as decimal strings.
   */
  private void logAuctionResult(boolean bidWon, double rtp, double floor)
  {
    Map<String, String> params = new HashMap<>();
    params.put("isBidWon", bidWon ? "BidWon" : "BidLoss");
    params.put("RTP", Double.toString(rtp));
    params.put("Floor", Double.toString(floor));

    AdEventReporter.reportBidResult(adRequest.getAdFormat(), adRequest.getAdNetwork().getType(),
                                    adRequest.getPlacementId(), params);

    logDebug((bidWon ? "BidWon " : "BidLoss ") + rtp + ", Floor " + floor);
  }

  @Override
  public void onError(Ad ad, AdError error)
  {
    // A null error gives a placeholder message and a false second argument to finishRequest; that
    // argument is true only when the code equals NO_FILL's code.
    String errorMsg = "No known error cause: adError object is null";
    if (error != null) {
      errorMsg = error.getErrorMessage();
    }
    logDebug(AdEventReporter.formatLog("adError: " + errorMsg + ", adPlacementId=" + ad.getPlacementId()));

    finishRequest("Error loadingAd with reason: " + errorMsg,
                  error != null && error.getErrorCode() == AdError.NO_FILL.getErrorCode());

    clearRequestInProgress();
  }

  @Override
  public void onAdLoaded(Ad ad)
  {
    logDebug(AdEventReporter.formatLog("adPlacementId=" + ad.getPlacementId()));

    onLoadSuccess();
    clearRequestInProgress();
  }

  @Override
  public void onLoggingImpression(Ad ad)
  {
    logDebug(AdEventReporter.formatLog("adPlacementId=" + ad.getPlacementId()));
    markAdShown();
  }

  @Override
  public void onAdClicked(Ad ad)
  {
    logDebug(AdEventReporter.formatLog("adPlacementId=" + ad.getPlacementId()));
    AdEvents.reportClick(adRequest, null);
  }

  @Override
  public void onMediaDownloaded(Ad ad)
  {
    logDebug(AdEventReporter.formatLog("adPlacementId=" + ad.getPlacementId()));
  }
}
