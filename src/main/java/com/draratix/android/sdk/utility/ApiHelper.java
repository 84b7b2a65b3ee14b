/*
 * Builds and sends the SDK's HTTP requests to the offer marketplace and assembles the offer player
 * URL, from a single process-wide instance. Every form POST starts from createBaseRequestBuilder,
 * which adds identity, device, location and advertising-id fields. requestOffers then adds the
 * caller's parameters, the rewards and one group of preloaded-offer fields per cached offer, while
 * the tracking and error calls add only a few fields of their own. The advertising-id state (gaid
 * and its opt-out flag) is shared by all requests: requestOffers looks it up once on a background
 * executor before its first request, and until a GAID is known requests carry the Android ID
 * instead. Network callbacks arrive on a background thread, and offer results are handed back to
 * the main thread through mainHandler.
 */
package com.draratix.android.sdk.utility;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.hyprmx.Gson;
import com.google.gson.hyprmx.GsonBuilder;
import com.google.gson.hyprmx.JsonSyntaxException;
import com.draratix.android.sdk.DraraTixHelper;
import com.draratix.android.sdk.DraraTixReward;
import com.draratix.android.sdk.api.data.AssetCacheEntity;
import com.draratix.android.sdk.api.data.ImmutableList;
import com.draratix.android.sdk.api.data.OfferCacheEntity;
import com.draratix.android.sdk.api.data.OffersAvailableResponse;
import com.squareup.okhttp.hyprmx.Callback;
import com.squareup.okhttp.hyprmx.FormEncodingBuilder;
import com.squareup.okhttp.hyprmx.Request;
import com.squareup.okhttp.hyprmx.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton implementing IApiHelper; the instance holds the Gson, the main-thread Handler and the
 * advertising-id state that every request reads.
 */
public class ApiHelper implements IApiHelper {

    public static final String START = "start";
    public static final String POST_CACHE_REFRESH = "postCacheRefresh";
    public static final String POST_VIEW_RECHECK = "postViewRecheck";
    public static final String USER_INFO_SUBMISSION = "userInfoSubmission";
    public static final String INVENTORY_CHECK = "inventoryCheck";
    public static final String IMPRESSION_TYPE_USER_INFO = "userInfo";
    public static final String IMPRESSION_TYPE_OFFER_IMPRESSION_ATTEMPT = "offerImpressionAttempt";

    /**
     * Keys under which requestOffers stores the offer hash and request id in the caller's
     * parameter map, so they are sent along with the other caller parameters.
     */
    public static final String POST_VIEW_OFFER_ID_HASH = "post_view_offer_id_hash";
    public static final String POST_VIEW_VIEWING_ID = "post_view_viewing_id";

    /**
     * Keys shared by the form built in createBaseRequestBuilder and the query built in
     * getOfferPlayerUrl, so renaming one changes both kinds of request.
     */
    public static final String PARAM_DISTRIBUTORID = "distributorid";
    public static final String PARAM_UID = "uid";
    public static final String PARAM_MSDKV = "msdkv";
    public static final String PARAM_DEVICE_MODEL = "device_model";
    public static final String PARAM_DEVICE_OS_VERSION = "device_os_version";
    public static final String PARAM_DEVICE_TYPE = "device_type";
    public static final String PARAM_CONNECTION_TYPE = "connection_type";
    public static final String PARAM_PROPERTYID = "propertyid";
    public static final String PARAM_GAID = "gaid";
    public static final String PARAM_BUNDLE_ID = "bundle_id";
    public static final String PARAM_LATITUDE = "latitude";
    public static final String PARAM_LONGITUDE = "longitude";
    public static final String PARAM_POSTALCODE = "postalcode";
    public static final String PARAM_ANDROID_ID = "android_id";
    public static final String PARAM_AD_ID_OPTED_OUT = "ad_id_opted_out";
    public static final String PARAM_COUNTRYCODE = "countrycode";
    public static final String PARAM_CONTEXT = "context";
    public static final String PARAM_OFFER = "offer";
    public static final String PARAM_PARTNER_CODE = "partner_code";
    public static final String PARAM_REWARD_TOKEN = "reward_token";

    /**
     * Keys produced by buildPreloadedOfferParams; the same keys are added once per cached offer,
     * so a body with two cached offers repeats each key present for both.
     */
    public static final String PARAM_PRELOADED_OFFERS_IDENTIFIER = "preloaded_offers[][identifier]";
    public static final String PARAM_PRELOADED_OFFERS_PARSED = "preloaded_offers[][parsed]";
    public static final String PARAM_PRELOADED_OFFERS_LAST_PARSE_DATE = "preloaded_offers[][last_parse_date]";
    public static final String PARAM_PRELOADED_OFFERS_TAG_DOWNLOAD_FAILURES = "preloaded_offers[][tag_download_failures]";
    public static final String PARAM_PRELOADED_OFFERS_TAG_PARSE_FAILURES = "preloaded_offers[][tag_parse_failures]";
    public static final String PARAM_PRELOADED_OFFERS_ASSET_CACHING_FAILURES = "preloaded_offers[][asset_caching_failures]";
    public static final String PARAM_PRELOADED_OFFERS_ASSET_COMPLETE = "preloaded_offers[][asset_complete]";
    public static final String PARAM_PRELOADED_OFFERS_ASSET_SIZE = "preloaded_offers[][asset_size]";
    public static final String PARAM_PRELOADED_OFFERS_LAST_CACHE_DATE = "preloaded_offers[][last_cache_date]";

    /**
     * Added once per reward in sendOffersRequest, so these keys repeat in the order of the rewards
     * list.
     */
    public static final String PARAM_REWARDS_TITLE = "rewards[][title]";
    public static final String PARAM_REWARDS_REWARD_ID = "rewards[][reward_id]";
    public static final String PARAM_REWARDS_VALUE_IN_DOLLARS = "rewards[][value_in_dollars]";
    public static final String PARAM_REWARDS_MAX_QUANTITY = "rewards[][max_quantity]";

    public static final String PARAM_URL = "url";
    public static final String PARAM_VIEWING_ID = "viewing_id";

    /**
     * Sent by sendTrackImpression only when an image URL is given.
     */
    public static final String PARAM_IMAGE_WIDTH = "image_width";
    public static final String PARAM_IMAGE_HEIGHT = "image_height";
    public static final String PARAM_IMAGE_X = "image_x";
    public static final String PARAM_IMAGE_Y = "image_y";
    public static final String PARAM_IMAGE_URL = "image_url";

    // Encoded data for the obfuscated string constants, read by decodeString
    private static final byte[] ENCODED_STRINGS = {120, -8, -101, -120, -11, 12, -12, 5, 8, 7};

    /**
     * Created lazily by getInstance and cleared by reset.
     */
    private static ApiHelper instance;

    /**
     * Bound to the main looper so network callbacks, which run on a background thread, can deliver
     * results to onComplete on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds the result of the advertising-id lookup; null when no id is known, in which case
     * requests send the Android ID instead.
     */
    private String gaid;
    private boolean optedOutGaid = false;
    /**
     * Becomes true once an advertising-id lookup has reported back. It is read and written only on
     * the main thread, while gaid and optedOutGaid go through synchronized accessors.
     */
    private boolean gaidFetched = false;

    /**
     * Built once in the constructor; sendOffersRequest uses it to parse responses and getGson
     * exposes it.
     */
    private final Gson gson;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ApiHelper getInstance() {
        if (instance == null) {
            instance = new ApiHelper();
            return instance;
        }
        return instance;
    }

    /**
     * Private so instances come only from getInstance; registers the ImmutableList serializer on
     * the Gson returned by getGson.
     */
    private ApiHelper() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(ImmutableList.class, new ImmutableList.Serializer());

        gson = gsonBuilder.create();
    }

    /**
     * After reset, the next getInstance builds a new helper whose gaid is null and gaidFetched
     * false, so the next requestOffers looks up the advertising id again.
     */
    public static void reset() {
        Utils.assertRunningOnMainThread();
        instance = null;
    }

    /**
     * The synchronized setters and getters for gaid and optedOutGaid let the network and URL code
     * read a consistent value from any thread.
     */
    private synchronized void setGaid(final String _gaid) {
        gaid = _gaid;
    }

    private synchronized void setOptedOutGaid(final boolean _optedOutGaid) {
        optedOutGaid = _optedOutGaid;
    }

    public synchronized String getGaid() {
        return gaid;
    }

    /**
     * Main thread only, matching setGaidFetched.
     */
    public boolean getGaidFetched(){
        Utils.assertRunningOnMainThread();
        return gaidFetched;
    }

    /**
     * Runs after the advertising-id lookup ends, whether or not it succeeded; requestOffers uses
     * it to mark the lookup done and send the pending request.
     */
    public interface OnGaidFetchedListener {
        void onGaidFetched();
    }

    public synchronized boolean isOptedOutGaid() {
        return optedOutGaid;
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * Decodes an obfuscated string constant stored in ENCODED_STRINGS.
     */
    private static String decodeString(short start, short base, int lengthAdjust) {
        byte[] data = ENCODED_STRINGS;
        // Reading starts at start*2+4 and consumes one data byte per further output byte, so start
        // 0 with length 7 reads indices 4 through 9, the last of the ten bytes.
        int dataIndex = start * 2 + 4;
        int outIndex = 0;
        // This is the first output byte; each later byte is the previous one minus the next data
        // byte plus 2.
        int value = 97 - base * 4;
        // Output length is 7 when lengthAdjust is 0, 4 for 1 and 1 for 2; a value of 3 or more
        // gives a negative size, and new byte[] then throws NegativeArraySizeException.
        int length = 7 - lengthAdjust * 3;
        byte[] out = new byte[length];
        int lastIndex = length - 1;
        if (data == null) {
            value = value + -dataIndex + 2;
            dataIndex++;
        }
        while (true) {
            out[outIndex] = (byte) value;
            if (outIndex == lastIndex) {
                // The hibyte constructor maps each byte to a char in 0..255 (a negative byte b
                // becomes b+256) without any charset decoding.
                return new String(out, 0);
            }
            outIndex++;
            value = value + -data[dataIndex] + 2;
            dataIndex++;
        }
    }

    /**
     * Requests the available offers. If the device GAID hasn't been fetched yet, it is fetched
     * in the background first and the request is sent afterwards.
     *
     * @param oAuthentication Parameters added to the request
     * @param rewards The rewards sent with the request
     * @param requestContext The context to show the offers in
     */

    @Override
    public void requestOffers(final Map<String, String> oAuthentication, final List<DraraTixReward> rewards, final String requestContext, final String oOffersHash, final String oOffersRequestId, final IApiHelper.OnComplete<OffersAvailableResponse> onComplete) {
        // The hash and request id are written into the caller's map, so that map must be non-null
        // and mutable whenever either is given, and the keys stay in it after the call.
        Utils.assertRunningOnMainThread();
        if (oOffersHash != null) {
            oAuthentication.put(POST_VIEW_OFFER_ID_HASH, oOffersHash);
        }
        if (oOffersRequestId != null) {
            oAuthentication.put(POST_VIEW_VIEWING_ID, oOffersRequestId);
        }
        // Once a lookup has reported back, requests go straight out. Calls made while the first
        // lookup is still running each start their own lookup, because the flag is set only when a
        // lookup finishes.
        if (getGaidFetched()) {
            sendOffersRequest(oAuthentication, rewards, requestContext, onComplete);
            return;
        }

        // Shared by the missing-library path and both lookup outcomes, so each path marks the
        // lookup done before sending.
        final OnGaidFetchedListener listener = new OnGaidFetchedListener() {
            @Override
            public void onGaidFetched() {
                setGaidFetched(true);
                sendOffersRequest(oAuthentication, rewards, requestContext, onComplete);
            }
        };
        final Context context = DraraTixHelper.getContext();
        // Proactively check for Google Play Services (GMS) in the runtime classpath
        Utils.assertRunningOnMainThread();
        // Class.forName checks for the Play services advertising-id client. Without it no lookup
        // is attempted, gaid is set to null, and the request goes out at once carrying the Android
        // ID.
        try {
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
        } catch (ClassNotFoundException e) {
            DraraTixLog.i("Doesn't have google play services in dependencies. " + e);
            setGaid(null);
            listener.onGaidFetched();
            return;
        }

        /*
         * Asynchronously attempt to fetch the user's GAID and also attempt
         * to get AD_OPT_OUT status.
         *
         * This call is take time, shouldn't be in the Main Thread.
         * We have to use another thread to fetch the user's GAID.
         */
            final FetchGAIDTask.FetchGAIDListener fetchGAIDListener = new FetchGAIDTask.FetchGAIDListener() {
                // Must run on the main thread. A null result clears gaid and leaves optedOutGaid
                // as it was; a non-null result stores both the id and its limit-ad-tracking flag.
                @Override
                public void onResult(final String result, final boolean limitAdTracking) {
                    Utils.assertRunningOnMainThread();
                    if (result != null) {
                        setGaid(result);
                        setOptedOutGaid(limitAdTracking);
                    } else {
                        setGaid(null);
                    }
                    listener.onGaidFetched();
                }
            };

            final FetchGAIDTask fetchGAIDTask = new FetchGAIDTask(context, fetchGAIDListener);
            try {
                // Each lookup gets a new single-thread executor. Calling shutdown right after
                // submitting lets the queued task finish but accepts no further work, so the
                // thread ends after the lookup.
                final ExecutorService gaidExecutor = Executors.newSingleThreadExecutor();
                fetchGAIDTask.executeOnExecutor(gaidExecutor);
                gaidExecutor.shutdown();
            } catch (final Exception e) {
                throw e;
            }
    }

    /**
     * The body is built in this order: base fields, the caller's non-null parameters, rewards, one
     * preloaded-offer group per non-null cached offer in cache order, then the context. If
     * oAuthentication is null nothing is sent and onComplete is never called.
     */
    private void sendOffersRequest(final Map<String, String> oAuthentication, final List<DraraTixReward> rewards, final String requestContext, final IApiHelper.OnComplete<OffersAvailableResponse> onComplete) {
        Utils.assertRunningOnMainThread();
        FormEncodingBuilder builder = createBaseRequestBuilder();

        if (oAuthentication != null) {
            try {
                for (Map.Entry<String, String> entry : oAuthentication.entrySet()) {
                    if (entry.getValue() != null) {
                        builder.add(entry.getKey(), entry.getValue());
                    }
                }
            } catch (final Exception e) {
                throw e;
            }

            // For each reward the title is added only when non-null, while id, dollar value and
            // max quantity are always added, so a reward with a null title contributes three
            // fields.
            if (rewards != null) {
                for (DraraTixReward reward : rewards) {
                    if (reward.getTitle() != null) {
                        builder.add(PARAM_REWARDS_TITLE, reward.getTitle());
                    }
                    builder.add(PARAM_REWARDS_REWARD_ID, String.valueOf(reward.getRewardId()));
                    builder.add(PARAM_REWARDS_VALUE_IN_DOLLARS, String.valueOf(reward.getValueInDollars()));
                    builder.add(PARAM_REWARDS_MAX_QUANTITY, String.valueOf(reward.getMaxQuanity()));
                }
            }

            Utils.assertRunningOnMainThread();
            // The LinkedHashMap order of the cache sets the order of the preloaded-offer groups in
            // the body.
            final LinkedHashMap<String, OfferCacheEntity> offerCacheMap = CacheManager.getInstance().getOfferCacheMap();
            if (offerCacheMap != null) {
                if (offerCacheMap.size() > 0) {
                    List<Map<String, String>> preloadedOfferParameters = new ArrayList<>();

                    for (Map.Entry<String, OfferCacheEntity> cacheEntry : offerCacheMap.entrySet()) {
                        OfferCacheEntity offerData = cacheEntry.getValue();
                        if (offerData != null) {
                            preloadedOfferParameters.add(buildPreloadedOfferParams(cacheEntry.getKey(), offerData));
                        }
                    }

                    if (preloadedOfferParameters != null) {
                        for (Map<String, String> params : preloadedOfferParameters) {
                            for (Map.Entry<String, String> entry : params.entrySet()) {
                                builder.add(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                }
            }

            // The context is optional; when it is null the key is left out.
            if (requestContext != null) {
                builder.add(PARAM_CONTEXT, requestContext);
            }

            String url = "https://marketplace.vendor.example/embedded_offers/offers_available_json";
            try {
                DraraTixLog.d("Requesting offer with: https://marketplace.vendor.example/embedded_offers/offers_available_json" + Utils.bodyToString(builder.build()));
                // enqueue runs asynchronously, and each outcome is posted to mainHandler so that
                // onComplete always runs on the main thread.
                HttpRequest.createPost(url, builder).enqueue(new Callback() {
                    @Override
                    public void onFailure(final Request request, final IOException e) {
                        Utils.assertRunningOnBackgroundThread();
                        DraraTixLog.e("Offers Available request failed.", e);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A transport failure has no HTTP status, so 0 is reported as the
                                // code.
                                onComplete.onFailure(0, e);
                            }
                        });
                    }

                    @Override
                    public void onResponse(final Response response) throws IOException {
                        Utils.assertRunningOnBackgroundThread();
                        // The body is read before the status check, so it is consumed on every
                        // path; for a non-success status only response.message() is passed on, not
                        // the body text.
                        final String responseStr = response.body().string();
                        if (!response.isSuccessful()) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    final Exception ex = new Exception(response.message());
                                    DraraTixLog.e("Offers Available response is NOT successful.", ex);
                                    onComplete.onFailure(response.code(), ex);
                                }
                            });
                            return;
                        }

                        try {
                            // A body that does not match OffersAvailableResponse throws
                            // JsonSyntaxException, which is reported through onFailure with the
                            // successful status code. An empty body makes fromJson return null,
                            // and that null is passed to onSuccess.
                            final OffersAvailableResponse output = getGson().fromJson(responseStr, OffersAvailableResponse.class);

                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    DraraTixLog.longDebugLog("Successfully received a response: " + responseStr);
                                    onComplete.onSuccess(output, response);
                                }
                            });
                        } catch (final JsonSyntaxException ex) {
                            DraraTixLog.e(ex);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onComplete.onFailure(response.code(), ex);
                                }
                            });
                        }
                    }
                });

            } catch (final Exception e) {
                throw e;
            }
        } else {
            DraraTixLog.d("Error setting up request parameters for request");
        }
    }

    /**
     * sendClientError     Sends a client error report to the server.
     *
     * @param cErrorType
     * @param errorMessage
     */
    @Override
    public void sendClientError(final DraraTixErrorType cErrorType, String errorMessage, final String value) {
        // The report is sent only when DraraTixHelper.getInstance() is non-null; otherwise the
        // call does nothing. Unlike the other senders, this method does not assert the main
        // thread.
        try {
            if (DraraTixHelper.getInstance() != null) {
                // A null message is sent as the text "null" rather than being left out.
                if (errorMessage == null) {
                    errorMessage = "null";
                }

                final ApiHelper api = ApiHelper.getInstance();
                final FormEncodingBuilder builder = api.createBaseRequestBuilder();

                builder.add("errorMessage", errorMessage);
                // The ordinal is sent, so reordering or inserting DraraTixErrorType constants
                // changes the key the server receives for existing error types.
                builder.add("errorTypeKey", Integer.toString(cErrorType.ordinal()));
                builder.add("value", value);

                final String url = "https://marketplace.vendor.example/" + "client_error_captures/create";

                // The call is fire-and-forget: failures are only logged, and the body is closed
                // before the status is checked so the connection is released either way.
                HttpRequest.createPost(url, builder).enqueue(new Callback() {
                    @Override
                    public void onFailure(final com.squareup.okhttp.hyprmx.Request request, final IOException e) {
                        DraraTixLog.e(e.getMessage(), e);
                    }

                    @Override
                    public void onResponse(final Response response) {
                        closeBody(response);
                        if (response.isSuccessful()) {
                            DraraTixLog.d("Successfully sent client error captures");
                        } else {
                            DraraTixLog.e("Failed to make http request. response: " + response.toString());
                        }
                    }
                });
            }
        } catch (final Exception e) {
            throw e;
        }
    }

    @Override
    public void sendTrackWebViewImpression(final String url, final String viewingId) {
        // Posts the visited URL and viewing id. The response body is closed without being read,
        // and failures are only logged.
        Utils.assertRunningOnMainThread();
        FormEncodingBuilder builder = createBaseRequestBuilder();
        builder.add(ApiHelper.PARAM_URL, url);
        builder.add(ApiHelper.PARAM_VIEWING_ID, viewingId);
        String trackingUrl = "https://marketplace.vendor.example/web_traffic_url_visits/create";
        HttpRequest.createPost(trackingUrl, builder)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        DraraTixLog.e("Error sending tracking webview impression.", e);
                    }

                    @Override
                    public void onResponse(Response response) {
                        closeBody(response);
                    }
                });
    }

    @Override
    public void sendTrackImpression(final String impressionToken,
                                    final String viewingId,
                                    final String imageUrl,
                                    final int imageWidth,
                                    final int imageHeight,
                                    final int imageX,
                                    final int imageY) {
        Utils.assertRunningOnMainThread();
        FormEncodingBuilder builder = createBaseRequestBuilder();
        // viewingId is sent under the "offer" key, not viewing_id. The image fields are added as a
        // group only when imageUrl is non-null, and the integers are then sent as given, including
        // 0.
        boolean hasViewingId = viewingId != null;
        boolean hasImageInfo = imageUrl != null;

        try {
            if (hasViewingId) {
                builder.add(ApiHelper.PARAM_OFFER, viewingId);
            }
            if (hasImageInfo) {
                builder.add(ApiHelper.PARAM_IMAGE_URL, imageUrl);
                builder.add(ApiHelper.PARAM_IMAGE_WIDTH, Integer.toString(imageWidth));
                builder.add(ApiHelper.PARAM_IMAGE_HEIGHT, Integer.toString(imageHeight));
                builder.add(ApiHelper.PARAM_IMAGE_X, Integer.toString(imageX));
                builder.add(ApiHelper.PARAM_IMAGE_Y, Integer.toString(imageY));
            }
        } catch (Exception e) {
            throw e;
        }

        try {
            // impressionToken becomes the last path segment as given; for example, token abc posts
            // to the trackings/abc path.
            String trackingUrl = "https://marketplace.vendor.example/trackings/" + impressionToken;
            HttpRequest.createPost(trackingUrl, builder)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            DraraTixLog.e("Error sending tracking impression.", e);
                        }

                        @Override
                        public void onResponse(Response response) {
                            closeBody(response);
                        }
                    });
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * getOfferPlayerVastURL     Builds the Offer Player URL, including the preloaded offer params of the offer if it is cached.
     *
     * @param offerPlacementId  The placement ID for the offer
     * @return The URL for the Offer Player
     */
    @Override
    public String getOfferPlayerVastUrl(final String offerPlacementId, final String cPartnerCode, final String rewardToken) {
        Utils.assertRunningOnMainThread();
        // The request parameters held by DraraTixOfferHolder become the caller fields of the
        // player URL.
        final HashMap<String, String> oAuthentication = DraraTixOfferHolder.getInstance().getRequestParameters();

        Utils.assertRunningOnMainThread();
        final LinkedHashMap<String, OfferCacheEntity> offerCacheMap = CacheManager.getInstance().getOfferCacheMap();
        LinkedHashMap<String, String> preloadedOfferParameters;
        // There are three outcomes: a null or empty cache gives an empty map, a cached non-null
        // entry gives its preloaded group, and a missing or null entry gives null.
        // getOfferPlayerUrl appends nothing for null or empty, so only a cached entry changes the
        // URL.
        if (offerCacheMap != null && offerCacheMap.size() > 0) {
            if (offerCacheMap.containsKey(offerPlacementId)) {
                final OfferCacheEntity offerData = offerCacheMap.get(offerPlacementId);
                if (offerData != null) {
                    preloadedOfferParameters = buildPreloadedOfferParams(offerPlacementId, offerData);
                } else {
                    preloadedOfferParameters = null;
                }
            } else {
                preloadedOfferParameters = null;
            }
        } else {
            preloadedOfferParameters = new LinkedHashMap<>(0);
        }

        return getOfferPlayerUrl(oAuthentication, preloadedOfferParameters, offerPlacementId, cPartnerCode, rewardToken);
    }

    @Override
    public String getOfferPlayerUrl(final String offerPlacementId, final String cPartnerCode, final String rewardToken) {
        Utils.assertRunningOnMainThread();
        final DraraTixOfferHolder offerHolder = DraraTixOfferHolder.getInstance();
        // Produces the same URL as the VAST variant, but never with preloaded-offer fields.
        return getOfferPlayerUrl(offerHolder.getRequestParameters(), new HashMap<String, String>(0), offerPlacementId, cPartnerCode, rewardToken);
    }

    /**
     * getOfferPlayerUrl     Builds the Offer Player URL with the necessary URL params attached.
     *
     * @param oAuthentication The oAuthentication object
     * @param offerPlacementId  The placement ID for the offer
     * @return The URL for the Offer Player
     */
    @Override
    public String getOfferPlayerUrl(final Map<String, String> oAuthentication, final Map<String, String> _preloadedOfferParameters, final String offerPlacementId, final String cPartnerCode, final String rewardToken) {
        Utils.assertRunningOnMainThread();
        // The result is the fixed base plus embedded_offers/player? followed by the encoded query
        // from uriBuilder.
        final StringBuilder builder = new StringBuilder();
        builder.append("https://marketplace.vendor.example/");
        builder.append("embedded_offers/player?");
        final Uri.Builder uriBuilder = new Uri.Builder();
        // The placement id is prefixed, so placement 42 becomes offer=video-42; the partner code
        // and reward token are appended as given.
        uriBuilder.appendQueryParameter(PARAM_OFFER, "video-" + offerPlacementId);
        uriBuilder.appendQueryParameter(PARAM_PARTNER_CODE, cPartnerCode);
        uriBuilder.appendQueryParameter(PARAM_REWARD_TOKEN, rewardToken);
        uriBuilder.appendQueryParameter(PARAM_MSDKV, "56");

        Utils.assertRunningOnMainThread();
        final DraraTixHelper draraTixInstance = DraraTixHelper.getInstance();
        // HashMap iteration order is unspecified, so these fields appear in the query in no fixed
        // order, after offer, partner_code, reward_token and msdkv.
        final HashMap<String, String> params = new HashMap<>();
        params.put(PARAM_DISTRIBUTORID, draraTixInstance.getDistributorId());
        params.put(PARAM_PROPERTYID, draraTixInstance.getPropertyId());
        params.put(PARAM_UID, draraTixInstance.getUserId());
        params.put(PARAM_MSDKV, "56");
        params.put(PARAM_DEVICE_OS_VERSION, Build.VERSION.RELEASE);
        // Uses the same decodeString arguments as createBaseRequestBuilder, so the player URL and
        // the form requests report the same device type.
        params.put(PARAM_DEVICE_TYPE, decodeString((short) 0, (short) 0, 0).intern());
        params.put(PARAM_DEVICE_MODEL, Build.MODEL);
        params.put(PARAM_CONNECTION_TYPE, DraraTixConnection.getInstance().getConnectionTypeForRequest(DraraTixHelper.getContext()));
        params.put(PARAM_BUNDLE_ID, DraraTixHelper.getContext().getPackageName());

        Utils.assertRunningOnMainThread();
        final DraraTixHelper currentInstance = DraraTixHelper.getInstance();
        // A current postal code takes precedence over an entered one, and with neither no postal
        // code is sent; createBaseRequestBuilder follows the same rule.
        if (currentInstance.getCurrentPostalCode() != null) {
            params.put(PARAM_POSTALCODE, currentInstance.getCurrentPostalCode());
        } else if (currentInstance.getEnteredPostalCode() != null) {
            params.put(PARAM_POSTALCODE, currentInstance.getEnteredPostalCode());
        }

        if (currentInstance.getCurrentCountryCode() != null) {
            params.put(PARAM_COUNTRYCODE, currentInstance.getCurrentCountryCode());
        }

        if (currentInstance.getCurrentLocation() != null) {
            params.put(PARAM_LATITUDE, Double.toString(currentInstance.getCurrentLocation().getLatitude()));
            params.put(PARAM_LONGITUDE, Double.toString(currentInstance.getCurrentLocation().getLongitude()));
        }

        // Exactly one identifier is sent: the GAID plus its opt-out flag when known, otherwise the
        // Android ID.
        if (getGaid() != null) {
            params.put(PARAM_GAID, getGaid());
            params.put(PARAM_AD_ID_OPTED_OUT, String.valueOf(isOptedOutGaid()));
        } else {
            params.put(PARAM_ANDROID_ID, draraTixInstance.getAndroidId());
        }

        for (String key : params.keySet()) {
            uriBuilder.appendQueryParameter(key, params.get(key));
        }

        // Caller entries follow the built-in fields. appendQueryParameter adds rather than
        // replaces, so a key present in both appears twice. oAuthentication must be non-null.
        for (Map.Entry<String, String> entry : oAuthentication.entrySet()) {
            uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
        }

        if (_preloadedOfferParameters != null) {
            for (Map.Entry<String, String> entry : _preloadedOfferParameters.entrySet()) {
                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        // getEncodedQuery returns the values already percent-encoded, so builder only supplies the
        // prefix.
        return builder.append(uriBuilder.build().getEncodedQuery()).toString();
    }

    /**
     * Builds the base form for every POST, with the fields in this fixed order. Postal code,
     * country code, location and the GAID-or-Android-ID choice follow the same rules as
     * getOfferPlayerUrl, and gaid is read through the synchronized getter.
     */
    private FormEncodingBuilder createBaseRequestBuilder() {
        try {
            final DraraTixHelper draraTixInstance = DraraTixHelper.getInstance();
            final FormEncodingBuilder builder = new FormEncodingBuilder();

            builder.add(PARAM_DISTRIBUTORID, draraTixInstance.getDistributorId());
            builder.add(PARAM_UID, draraTixInstance.getUserId());
            builder.add(PARAM_MSDKV, "56");
            builder.add(PARAM_DEVICE_OS_VERSION, Build.VERSION.RELEASE);
            builder.add(PARAM_DEVICE_TYPE, decodeString((short) 0, (short) 0, 0).intern());
            builder.add(PARAM_DEVICE_MODEL, Build.MODEL);
            builder.add(PARAM_CONNECTION_TYPE, DraraTixConnection.getInstance().getConnectionTypeForRequest(DraraTixHelper.getContext()));
            builder.add(PARAM_PROPERTYID, draraTixInstance.getPropertyId());
            builder.add(PARAM_BUNDLE_ID, DraraTixHelper.getContext().getPackageName());

            if (DraraTixHelper.getInstance().getCurrentPostalCode() != null) {
                builder.add(PARAM_POSTALCODE, DraraTixHelper.getInstance().getCurrentPostalCode());
            } else {
                if (DraraTixHelper.getInstance().getEnteredPostalCode() != null) {
                    builder.add(PARAM_POSTALCODE, DraraTixHelper.getInstance().getEnteredPostalCode());
                }
            }

            if (DraraTixHelper.getInstance().getCurrentCountryCode() != null) {
                builder.add(PARAM_COUNTRYCODE, DraraTixHelper.getInstance().getCurrentCountryCode());
            }

            if (DraraTixHelper.getInstance().getCurrentLocation() != null) {
                builder.add(PARAM_LATITUDE, Double.toString(DraraTixHelper.getInstance().getCurrentLocation().getLatitude()));
                builder.add(PARAM_LONGITUDE, Double.toString(DraraTixHelper.getInstance().getCurrentLocation().getLongitude()));
            }

            if (getGaid() != null) {
                builder.add(PARAM_GAID, getGaid());
                builder.add(PARAM_AD_ID_OPTED_OUT, String.valueOf(isOptedOutGaid()));
            } else {
                builder.add(PARAM_ANDROID_ID, draraTixInstance.getAndroidId());
            }
            return builder;
        } catch (final Exception e) {
            throw e;
        }
    }

    /**
     * Builds one ordered group of preloaded_offers fields for a cached offer. An unparsed entry
     * with 2 download failures and no asset entry yields only identifier, parsed=0 and
     * tag_download_failures=2. A parsed entry with 0 failures and a complete asset yields all nine
     * keys.
     */
    private static LinkedHashMap<String, String> buildPreloadedOfferParams(final String id, final OfferCacheEntity offerData) {
        Utils.assertRunningOnMainThread();
        final LinkedHashMap<String, String> preloadedOfferParams = new LinkedHashMap<>();
        preloadedOfferParams.put(PARAM_PRELOADED_OFFERS_IDENTIFIER, id);
        preloadedOfferParams.put(PARAM_PRELOADED_OFFERS_PARSED, Integer.toString(offerData.isParsed() ? 1 : 0));
        preloadedOfferParams.put(PARAM_PRELOADED_OFFERS_TAG_DOWNLOAD_FAILURES, Integer.toString(offerData.getTagDownloadFailures()));

        // Parse failures are reported only when the tag downloaded without failures.
        if (offerData.getTagDownloadFailures() == 0) {
            preloadedOfferParams.put(PARAM_PRELOADED_OFFERS_TAG_PARSE_FAILURES, Integer.toString(offerData.getTagParseFailures()));
        }

        final AssetCacheEntity assetCacheEntity = CacheManager.getInstance().getAssetCacheEntity(offerData.getAssetKey());
        // Without an asset cache entry for the offer's asset key, none of the date, asset or size
        // fields are sent.
        if (assetCacheEntity == null) {
            return preloadedOfferParams;
        }

        // The parse date, asset completion and caching failures need a parsed tag, while size and
        // cache date need only a complete asset, so an unparsed offer with a complete asset still
        // reports its size.
        if (offerData.isParsed()) {
            preloadedOfferParams.put(PARAM_PRELOADED_OFFERS_LAST_PARSE_DATE, offerData.getLastParseDate());
            preloadedOfferParams.put(PARAM_PRELOADED_OFFERS_ASSET_COMPLETE, Integer.toString(assetCacheEntity.isCacheComplete() ? 1 : 0));
            preloadedOfferParams.put(PARAM_PRELOADED_OFFERS_ASSET_CACHING_FAILURES, Integer.toString(assetCacheEntity.getAssetCachingFailures()));
        }

        if (assetCacheEntity.isCacheComplete()) {
            preloadedOfferParams.put(PARAM_PRELOADED_OFFERS_ASSET_SIZE, Long.toString(assetCacheEntity.getLength()));
            preloadedOfferParams.put(PARAM_PRELOADED_OFFERS_LAST_CACHE_DATE, assetCacheEntity.getLastCacheDate());
        }

        return preloadedOfferParams;
    }

    /**
     * Releases the response body on the fire-and-forget requests; an error while closing is
     * logged, not rethrown.
     */
    private static void closeBody(final Response response) {
        try {
            response.body().close();
        } catch (final Exception e) {
            DraraTixLog.e("Failed to close response body.", e);
        }
    }

    /**
     * The lookup listener calls this with true. Because it is public, other callers can also
     * change the flag, but only on the main thread.
     */
    public void setGaidFetched(final boolean _gaidFetched) {
        Utils.assertRunningOnMainThread();
        gaidFetched = _gaidFetched;
    }
}
