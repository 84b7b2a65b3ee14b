/*
 * Shows the first BsmInfo of a list in a two-view info bar inside a FrameLayout and logs
 * impressions, clicks and dismissals. attachToContainer must run first, because it sets the
 * context that the lazy height and both InfoBarView instances read, and it adds both views to the
 * container. setInfoBars then replaces the list, and updateInfoBars either applies the first entry
 * straight to the real bar or slides the animated bar over it. InfoBarAnimationListener copies the
 * info onto the real bar when the slide ends. All logging is launched as coroutines on a
 * background scope.
 */
package com.galvidex.textfree.call.inbox.util

import android.animation.Animator
import android.content.Context
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import bsm.BsmInfo
import com.galvidex.base.coroutines.CoroutineDispatcherProvider
import com.galvidex.common.store.preferences.ApplicationPreferences
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.db.bsm.BSMGateway
import com.galvidex.textfree.call.logging.BSMLogUtil
import com.galvidex.textfree.call.logging.BrazeWrapper
import com.galvidex.textfree.call.logging.PingerBrazeLogger
import com.galvidex.textfree.call.ui.InfoBarView
import com.galvidex.textfree.call.util.providers.SpannableProvider
import debug.BuildConfig
import debug.Checks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger
import toothpick.InjectConstructor

@InjectConstructor
class InboxInfoBarViewController(
    val bsmLogUtil: BSMLogUtil,
    val pingerBrazeLogger: PingerBrazeLogger,
    private val applicationPreferences: ApplicationPreferences,
    val bsmGateway: BSMGateway,
    val brazeWrapper: BrazeWrapper,
    private val spannableProvider: SpannableProvider,
    private val coroutineDispatcherProvider: CoroutineDispatcherProvider,
) : InfoBarView.InfoBarListener {

    /**
     * Background scope for gateway and Braze logging, so main-thread callers return as soon as the
     * coroutine is launched.
     */
    private val scope: CoroutineScope = CoroutineScope(coroutineDispatcherProvider.backgroundDispatcher())

    /**
     * Holds the latest slide so that a new setInfoBars call can cancel it before starting another.
     */
    private var animator: ViewPropertyAnimator? = null

    /**
     * Read lazily because it needs context; reading it before attachToContainer throws, since the
     * lateinit context is not yet set.
     */
    private val infoBarHeight: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.info_bar_height)
    }
    private lateinit var infoBarContainer: FrameLayout

    private lateinit var context: Context

    /**
     * animatedInfoBar only carries the sliding copy during a transition, while realInfoBar keeps
     * the shown info and gets the outside listener.
     */
    private val animatedInfoBar: InfoBarView by lazy { InfoBarView(context) }
    private val realInfoBar: InfoBarView by lazy { InfoBarView(context) }

    /**
     * Only index 0 is ever displayed; the rest of the list only affects whether a change is
     * animated.
     */
    private var infoBars = mutableListOf<BsmInfo>()

    private val hasAnimator: Boolean
        get() = animator != null

    private val firstInfoBar: BsmInfo?
        get() = if (infoBars.isNotEmpty()) infoBars[0] else null

    fun logFirstImpression() {
        logInboxImpression(firstInfoBar)
    }

    /**
     * Only the real bar is given this listener here.
     */
    fun setInfoBarListener2(infoBarListener: InfoBarView.InfoBarListener) {
        realInfoBar.setInfoBarListener(infoBarListener)
    }

    /**
     * Callers are expected to be on the main thread, because the views and the animator are
     * touched directly.
     */
    fun setInfoBars(newInfoBars: List<BsmInfo>) {
        Checks.assertCondition(BuildConfig.DEBUG && Looper.myLooper() == Looper.getMainLooper(), "We should be on Main Thread here")

        if (hasAnimator) {
            animator?.cancel()
        }

        // Animates only when a bar was already showing and either list has several entries: old
        // [A,B] to new [C] animates, old [A] to new [B] does not, and old [] to new [A,B] does
        // not.
        val animated = (infoBars.size > 1 || newInfoBars.size > 1) && infoBars.isNotEmpty()
        infoBars = newInfoBars.toMutableList()
        updateInfoBars(animated)
    }

    fun setContainerVisible(visible: Boolean) {
        infoBarContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun attachToContainer(container: FrameLayout) {
        this.context = container.context
        animatedInfoBar.id = R.id.info_bar_animated_view
        realInfoBar.id = R.id.info_bar_real_view

        animatedInfoBar.visibility = View.GONE
        realInfoBar.visibility = View.GONE

        this.infoBarContainer = container
        container.addView(realInfoBar, ViewGroup.LayoutParams.MATCH_PARENT, infoBarHeight)
        infoBarContainer.addView(animatedInfoBar, ViewGroup.LayoutParams.MATCH_PARENT, infoBarHeight)
    }

    private fun updateInfoBars(animate: Boolean) {
        // The stored ID is overwritten whenever it is empty or differs from the first entry's ID;
        // if the list is empty, nothing is saved.
        val currentIDKey = applicationPreferences.loadInfoBarId()

        firstInfoBar?.let {
            // store the first info bar's ID when it differs from the saved one
            if (TextUtils.isEmpty(currentIDKey)) {
                applicationPreferences.saveInfoBarId(firstInfoBar?.id)
            } else if (currentIDKey != firstInfoBar?.id) {
                applicationPreferences.saveInfoBarId(firstInfoBar?.id)
            }
        }

        val hasInfo = infoBars.isNotEmpty()
        animatedInfoBar.visibility = if (hasInfo) View.VISIBLE else View.GONE
        realInfoBar.visibility = if (hasInfo) View.VISIBLE else View.GONE
        if (hasInfo) {
            val newInfoToInflate = infoBars[0]

            // If the real bar already shows this info, nothing is redrawn, but the impression is
            // still logged.
            if (!isDifferentInfo(realInfoBar, newInfoToInflate)) {
                // if they are the same infoBar then we should log the impression here
                logInboxImpression(newInfoToInflate)
                return
            }

            val infoToTransition = realInfoBar.bsmInfo
            if (animate && infoToTransition != null) {
                // When the new info compares lower than the one shown, it slides down from one bar
                // height above onto the current one; otherwise the old info slides away upward.
                val isInfoToApplyMoreRecent = newInfoToInflate.compareTo(infoToTransition) < 0
                val startYPosition = infoBarContainer.y
                if (isInfoToApplyMoreRecent) {
                    animatedInfoBar.applyInfo(newInfoToInflate, spannableProvider)

                    animatedInfoBar.bringToFront()
                    // Starts one bar height above the container's top so the slide ends exactly
                    // over the real bar.
                    animatedInfoBar.y = startYPosition - infoBarHeight
                    animator =
                        animatedInfoBar.animate().y(startYPosition).setDuration(INFO_BAR_ANIMATION_DURATION).setListener(
                            InfoBarAnimationListener(newInfoToInflate, realInfoBar, spannableProvider, animator)
                        )
                    logInboxImpression(newInfoToInflate)
                } else {
                    animatedInfoBar.bringToFront()
                    // The outgoing info is copied onto the front view, which covers the real bar
                    // while that bar is switched underneath to the new info.
                    animatedInfoBar.applyInfo(infoToTransition, spannableProvider)
                    animatedInfoBar.y = startYPosition

                    animator =
                        animatedInfoBar.animate().y(startYPosition - infoBarHeight).setDuration(INFO_BAR_ANIMATION_DURATION).setListener(
                            InfoBarAnimationListener(newInfoToInflate, realInfoBar, spannableProvider, animator)
                        )

                    realInfoBar.applyInfo(newInfoToInflate, spannableProvider)
                    logInboxImpression(realInfoBar.bsmInfo)
                }
                animator?.start()
            } else {
                realInfoBar.applyInfo(newInfoToInflate, spannableProvider)
                realInfoBar.bringToFront()
                logInboxImpression(newInfoToInflate)
            }
        }
    }

    override fun onInfoBarActionClicked(info: BsmInfo) {
        trackAction(INFO_BAR_ACTION_CLICKED)
        // true marks an action click, as opposed to the false used for dismissal below.
        scope.launch { bsmLogUtil.logInteraction(true, info, bsmGateway, "Button 1 Click", brazeWrapper) }
    }

    override fun onInfoBarDismissed(info: BsmInfo) {
        trackAction(INFO_BAR_DISMISSED)
        // The dismissal is recorded in preferences synchronously, before the background
        // interaction log is launched.
        applicationPreferences.recordInfoBarDismissed()
        scope.launch { bsmLogUtil.logInteraction(false, info, bsmGateway, "Clicks X", brazeWrapper) }
    }

    private fun isDifferentInfo(infoBarView: InfoBarView, infoBar: BsmInfo?): Boolean {
        return infoBar != infoBarView.bsmInfo
    }

    // Hook for tracking info bar actions; currently does nothing
    private fun trackAction(action: Int) {
    }

    /**
     * A null info, such as firstInfoBar on an empty list, logs nothing.
     */
    private fun logInboxImpression(infoBar: BsmInfo?) {
        infoBar?.let {
            scope.launch { bsmLogUtil.logImpression(it, pingerBrazeLogger, bsmGateway, brazeWrapper) }
        }
    }

    private class InfoBarAnimationListener(
        private val infoToApply: BsmInfo,
        private val infoBarRealView: InfoBarView,
        private val spannableProvider: SpannableProvider,
        animator: ViewPropertyAnimator?,
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
            Logger.log("InfoBarAnimationListener onAnimationStart")
        }

        /**
         * Applies the new info to the real bar and raises it above the animated copy once the
         * slide finishes, in both slide directions.
         */
        override fun onAnimationEnd(animator: Animator) {
            infoBarRealView.bringToFront()
            infoBarRealView.applyInfo(infoToApply, spannableProvider)
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationRepeat(animator: Animator) {
            Logger.log("InfoBarAnimationListener onAnimationRepeat")
        }
    }

    companion object {
        /**
         * Slide length in milliseconds, passed to ViewPropertyAnimator.setDuration.
         */
        private const val INFO_BAR_ANIMATION_DURATION = 300L
        private const val INFO_BAR_DISMISSED = 1
        private const val INFO_BAR_ACTION_CLICKED = 2
    }
}
