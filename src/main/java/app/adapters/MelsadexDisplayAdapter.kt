/*
 * Runs the Melsadex in-read flow for display ads, coloring the container from colorAdBackground
 * and asking for a new layout of it on each visibility change.
 */
package app.adapters

import adlib.R
import com.galvidex.adlib.managers.AdManager
import theme.ThemeColors

class MelsadexDisplayAdapter : MelsadexBaseAdapter() {

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)

        getAdContainer()?.let { adContainer ->
            adContainer.requestLayout()
        }
    }

    override fun applyBackground() {
        val context = AdManager.getInstance().applicationContext
        setBackgroundColors(ThemeColors.resolveColor(context, R.attr.colorAdBackground, R.style.AdLibTheme))
    }

}
