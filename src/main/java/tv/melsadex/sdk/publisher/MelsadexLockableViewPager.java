package tv.melsadex.sdk.publisher;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A {@link android.support.v4.view.ViewPager} that can be locked to prevent page scrolling.
 */
public class MelsadexLockableViewPager extends ViewPager {

    private boolean locked = false;
    /**
     * -1 means no ad page is set.
     */
    private int adIndex = -1;

    public MelsadexLockableViewPager(Context context) {
        super(context);
    }

    public MelsadexLockableViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Set or clear the locked state for this page container.
     *
     * @param locked <code>true</code> if you want to lock the current page.
     */
    public void setLock(boolean locked) {
        this.locked = locked;
    }

    public void setAdOn(int index) {
        adIndex = index;
    }

    public void setAdOff() {
        adIndex = -1;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(adjustPosition(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(adjustPosition(item), smoothScroll);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While locked, touches are neither handled nor intercepted, so swiping cannot change the
        // page.
        return !locked && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !locked && super.onInterceptTouchEvent(event);
    }

    /**
     * Locked always returns adIndex. Otherwise requests at or past the ad shift by one: with the
     * ad at 2, a request for 2 goes to 3, 5 to 6, and 1 stays 1.
     */
    private int adjustPosition(int requestedItem) {
        if (locked) return adIndex;
        else if ((adIndex != -1) && (requestedItem >= adIndex)) return requestedItem + 1;
        else return requestedItem;
    }

}
