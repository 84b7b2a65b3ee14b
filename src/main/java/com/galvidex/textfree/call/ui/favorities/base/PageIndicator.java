/*
 * Row of dot images marking the pages of the favorites grid. collectIndicators takes a snapshot of
 * the current child views as the indicator list. It must run after the children exist and before
 * setPageCount or setSelectedItem, because both of those work only on that list.
 */
package com.galvidex.textfree.call.ui.favorities.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvidex.textfree.call.R;

import java.util.ArrayList;
import java.util.List;

public class PageIndicator extends LinearLayout {

    private List<ImageView> indicators;
    /**
     * Starts at 0, so the first setSelectedItem resets indicator 0 to the unselected image.
     */
    private int selectedIndex;

    public PageIndicator(Context context) {
        super(context);
        indicators = new ArrayList<ImageView>();
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        getResources().getDrawable(R.drawable.favorites_page_indicator_selected);
        getResources().getDrawable(R.drawable.favorites_page_indicator_unselected);

        indicators = new ArrayList<ImageView>();
    }

    /**
     * Rebuilds the list in child order; every child must be an ImageView or the cast fails.
     */
    public void collectIndicators() {
        indicators.clear();
        for (int i = 0; i < getChildCount(); i++) {
            indicators.add((ImageView) getChildAt(i));
        }
    }

    public void setPageCount(int pageCount) {
        // Counts above the number of indicators are clamped. For example, 5 pages with 3 dots
        // shows all 3, and 2 pages shows dots 0 and 1 and hides dot 2. pageCount must not be
        // negative, since the second loop would then start below index 0.
        if (pageCount > indicators.size()) {
            pageCount = indicators.size();
        }

        for (int i = 0; i < pageCount; i++) {
            indicators.get(i).setVisibility(View.VISIBLE);
        }

        for (int i = pageCount; i < indicators.size(); i++) {
            indicators.get(i).setVisibility(View.GONE);
        }

    }

    public void setSelectedItem(int index) {
        // Indexes past the end are clamped to the last dot, so index 7 with 3 dots selects dot 2.
        // The list must not be empty, because the clamp would give -1.
        if (index >= indicators.size()) {
            index = indicators.size() - 1;
        }

        // The old dot is reset before the new one is set, so when index equals selectedIndex the
        // dot ends up selected.
        indicators.get(selectedIndex).setImageResource(R.drawable.favorites_page_indicator_unselected);
        indicators.get(index).setImageResource(R.drawable.favorites_page_indicator_selected);
        selectedIndex = index;

    }

}
