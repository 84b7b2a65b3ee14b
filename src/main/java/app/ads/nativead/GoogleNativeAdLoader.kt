/*
 * Turns a loaded Google native ad into a themed NativeAdView and a tracked entry that can later be
 * placed into a host container. When the SDK delivers an ad, handling is passed to
 * MainThreadDispatcher. The handler then requires a headline, stores a plain NativeAd2 snapshot
 * that buildResponse returns, fills in the inflated view, and registers a TrackedNativeAd with
 * AdTracker. TrackedNativeAd shares the loader's lastLoadTime to judge freshness. It moves the ad
 * view into whatever container it is given, and the view's tag lets removeNativeAdView find it
 * again.
 */
package app.ads.nativead

import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.galvidex.adlib.managers.AdManager
import formats.AdFormat
import app.adapters.GoogleAdLoader
import clicks.AdClickHandler
import logging.Logger
import support.AdEventReporter
import support.AdEvents
import support.AdTextUtils
import support.AdTracker
import support.MainThreadDispatcher
import support.ResourceCollector
import model.NativeAd2
import res.IdRes
import res.LayoutRes
import res.ThemeRes
import themes.ThemeColors
import attrs.ThemeAttr

class GoogleNativeAdLoader : GoogleAdLoader(false, null) {

    /**
     * Set on every load, including failed ones. TrackedNativeAd.isFresh reads it through the
     * loader, so a newer load on the same loader also resets freshness for earlier tracked ads.
     */
    private var lastLoadTime: Long = 0
    /**
     * Stays null until an ad with a headline has loaded.
     */
    private var adState: NativeAd2? = null

    override fun buildResponse(): Any? = adState

    override fun onAdClicked() {
        logDebug(AdEventReporter.clickMessage())
        AdClickHandler.onClick(ad)
    }

    /**
     * Handling goes through MainThreadDispatcher under a name rather than running inline in the
     * SDK callback.
     */
    override fun onNativeAdLoaded2(nativeAd: NativeAd) {
        MainThreadDispatcher.postNamed(
            { handleAdLoaded(nativeAd) }, "onGoogleNativeAdLoaded"
        )
    }

    private fun handleAdLoaded(nativeAd: NativeAd?) {
        logDebug(
            "Native ad loaded, adId=${adRequest.adId}"
        )

        val currentNativeAd = nativeAd

        // The paid-event listener is attached before the headline check, so it is already set on
        // ads that are destroyed below.
        currentNativeAd?.setOnPaidEventListener { adValue ->
            AdEvents.report(adRequest, adValue)
        }

        this.lastLoadTime = System.currentTimeMillis()

        val title: String? = currentNativeAd?.getHeadline()
        val description: String? = currentNativeAd?.getBody()
        val iconImage: NativeAd.Image? =
            currentNativeAd?.getIcon()

        // Only the headline is required. Body and icon may be absent and become empty strings in
        // NativeAd2.
        val missing = ResourceCollector()
            .put("title",  title)
            .collect()

        if (missing.isEmpty()) {
            // For example, headline "Sale", no body and no icon gives NativeAd2("Sale", "", "").
            this.adState = NativeAd2(title ?: "", description ?: "", iconImage?.getUri()?.toString() ?: "")

            logDebug("Title = [$title]")
            logDebug("Description = [$description]")
            if (iconImage != null) {
                logDebug("IconUri = [${iconImage.getUri()}]")
            }

            val themedContext = ContextThemeWrapper(
                context,
                ThemeRes.AdLibTheme
            )

            // Inflated with no parent, so setTrackingView can attach it later. The cast throws if
            // the layout root is not a NativeAdView.
            val adView = View.inflate(
                themedContext,
                LayoutRes.google_ina_layout, null
            ) as NativeAdView

            currentNativeAd?.let { nativeAd ->
                populateNativeAdView(
                    nativeAd = nativeAd,
                    adView = adView
                )
            }

            val trackedAd = TrackedNativeAd(
                ad = currentNativeAd,
                loader = this,
                adView = adView
            )

            // The tracker keys the entry by ad, and registration is handed to MainThreadDispatcher
            // rather than done inline.
            MainThreadDispatcher.post {
                AdTracker.getInstance().register(ad, trackedAd)
            }
        } else {
            // The failure path reports through failGeneral and destroys the SDK ad. It returns
            // before onLoadSuccess, so a headline-less ad is never stored or tracked.
            val firstMissing = ResourceCollector.firstOf(missing)

            failGeneral(firstMissing)
            currentNativeAd?.destroy()

            logWarning("HandleAdLoad - empty resources: $errorMessage")
            return
        }

        onLoadSuccess()
    }

    private fun populateNativeAdView(
        nativeAd: NativeAd,
        adView: NativeAdView
    ) {
        logDebug("Native ad loaded - populateNativeAdView")

        val adIcon = adView.findViewById<ImageView>(IdRes.google_icon)
        val adTitle = adView.findViewById<TextView>(IdRes.google_title)
        val adBody = adView.findViewById<TextView>(IdRes.google_description)
        val adButton = adView.findViewById<TextView>(IdRes.google_button)
        val adSponsoredLabel = adView.findViewById<TextView>(IdRes.google_sponsored)

        // Registering the asset views with NativeAdView lets the SDK treat them as the ad's
        // headline, body, icon and call-to-action.
        adView.setIconView(adIcon)
        adView.setHeadlineView(adTitle)
        adView.setBodyView(adBody)
        adView.setCallToActionView(adButton)

        adTitle.text = nativeAd.getHeadline()

        val description = nativeAd.getBody()
        if (description != null) {
            adBody.text = description
            logDebug("body (description) was set")
        } else {
            logDebug("body (description) is missing")
        }

        // With no icon, the image view is hidden and a stub view is shown in its place.
        if (nativeAd.getIcon() != null) {
            val icon = nativeAd.getIcon()
            adIcon.setImageDrawable(icon?.getDrawable())
            adIcon.setVisibility(View.VISIBLE)
            logDebug("iconImage was set")
        } else {
            adIcon.setVisibility(View.GONE)
            adView.findViewById<View>(IdRes.google_icon_stub).setVisibility(View.VISIBLE)
            logDebug("iconImage is missing - setting placeholder")
        }

        // The SDK's call-to-action text goes through AdTextUtils. A null or empty result hides the
        // button instead of showing a blank one.
        val ctaText: CharSequence? =
            AdTextUtils.buildCallToAction(ad, nativeAd.getCallToAction(), null, false)

        if (ctaText.isNullOrEmpty()) {
            adButton.setVisibility(View.GONE)
            logDebug("CTA empty - hide actionButton")
        } else {
            adButton.text = ctaText
            logDebug("actionButton was set")
        }

        adSponsoredLabel.text = AdTextUtils.buildSponsoredLabel(ad)

        // Called after every asset view is registered and filled in.
        adView.setNativeAd(nativeAd)
        // Tag used to find and remove this ad view from a container later
        adView.tag = 57242
    }

    /**
     * Holds the SDK ad and its prepared view so the tracker can destroy the ad, check its age and
     * mount the view later.
     */
    private inner class TrackedNativeAd(
        ad: NativeAd?,
        private val loader: GoogleNativeAdLoader,
        private val adView: NativeAdView
    ) : AdTracker.Tracked<NativeAd?>(ad) {

        override fun destroyAd() {
            value?.destroy()
        }

        /**
         * For example, loaded at time T, the ad is fresh at T+3,599,999 ms and stale at
         * T+3,600,000 ms. If no load has happened yet, lastLoadTime is 0, so the ad is not fresh.
         */
        override fun isFresh(): Boolean {
            // The ad stays usable for one hour after loading
            return value != null
                    && System.currentTimeMillis() - loader.lastLoadTime < 3600000L
        }

        override fun removeTrackingView() {
            loader.logDebug("[RemoveTrackingView]")
        }

        /**
         * The view passed in must be a ViewGroup, or the cast below throws. Any tagged ad view
         * already in it is removed first. The ad view is detached from its old parent because
         * Android allows only one parent and addView would otherwise throw.
         */
        override fun setTrackingView(view: View) {
            removeNativeAdView(view)

            val container = view as ViewGroup

            adView.parent?.let { currentParent ->
                (currentParent as ViewGroup).removeView(adView)
                loader.logDebug("[SetTrackingView] GoogleAdView detached from previous parent.")
            }

            applyColors(adView)
            container.addView(adView)

            loader.logDebug("[SetTrackingView] GoogleAdView added.")
        }
    }

    companion object {

        /**
         * Colors come from theme attributes, resolved against AdManager's context wrapped in the
         * library theme, not against the loader's context.
         */
        private fun applyColors(adView: NativeAdView) {
            val theme = ThemeRes.AdLibTheme
            val themedContext = ContextThemeWrapper(AdManager.getInstance().getContext(), theme)
            adView.findViewById<View>(IdRes.google_background_view)
                .setBackgroundColor(ThemeColors.resolveColor(themedContext, ThemeAttr.colorBackground, theme))
            adView.findViewById<TextView>(IdRes.google_title)
                .setTextColor(ThemeColors.resolveColor(themedContext, ThemeAttr.colorText, theme))
            adView.findViewById<TextView>(IdRes.google_description)
                .setTextColor(ThemeColors.resolveColor(themedContext, ThemeAttr.colorTextSecondary, theme))
            adView.findViewById<TextView>(IdRes.google_sponsored)
                .setTextColor(ThemeColors.resolveColor(themedContext, ThemeAttr.colorTextSecondary, theme))
            adView.findViewById<View>(IdRes.divider)
                .setBackgroundColor(ThemeColors.resolveColor(themedContext, ThemeAttr.colorDivider, theme))
        }

        @JvmStatic
        fun removeNativeAdView(view: View) {
            // Views that are not ViewGroups are ignored. The lookup uses the tag set in
            // populateNativeAdView.
            if (view is ViewGroup) {
                val adView = view.findViewWithTag<View>(57242)
                if (adView != null) {
                    view.removeView(adView)
                    Logger.log(AdFormat.NATIVE_AD, "Remove GoogleView from View")
                }
            }
        }
    }
}
