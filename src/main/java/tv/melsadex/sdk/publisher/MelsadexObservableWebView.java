/*
 * A WebView that passes each scroll change to one optional listener, giving it only the new
 * horizontal and vertical offsets.
 */
package tv.melsadex.sdk.publisher;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A {@link WebView} that reports its scroll position to a listener.
 */
public class MelsadexObservableWebView extends WebView {

    private ScrollListener scrollListener;

    public MelsadexObservableWebView(Context context) {
        super(context);
    }

    public MelsadexObservableWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MelsadexObservableWebView(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The super call runs first so WebView keeps its own scroll handling; with no listener
        // set, which is the default, scrolls are not reported.
        if (scrollListener != null) scrollListener.onScroll(l, t);
    }

    /**
     * Replaces any earlier listener, and passing null stops the callbacks.
     */
    public void setOnScrollChangedCallback(ScrollListener listener) {
        scrollListener = listener;
    }

    public interface ScrollListener {
        void onScroll(int x, int y);
    }

}
