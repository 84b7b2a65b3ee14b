/*
 * Builds an emoji keyboard: a ViewPager of six emoji grids (a recents grid plus five category
 * grids), a matching row of six tab views, and a backspace button that repeats while it is held.
 * initViews wires the pager, tabs and backspace for each newly created view, then picks the
 * starting page. Emoji and backspace clicks go to the parent fragment, which onAttach casts to
 * EmojiconKeyboardListener. Recent emojis reach the recents grid through addRecent, and onPause
 * asks the injected recents manager to save them.
 */
package com.galvidex.textfree.call.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.emojicons.EmojiconGridView;
import com.galvidex.textfree.call.emojicons.EmojiconRecentsGridView;
import com.galvidex.textfree.call.emojicons.EmojiconRecentsManager;
import com.galvidex.textfree.call.emojicons.EmojiconRecentsListener;
import com.galvidex.textfree.call.fragments.base.PingerFragment;

import emoji.CarsEmojis;
import emoji.Emojicon;
import emoji.NatureEmojis;
import emoji.ObjectsEmojis;
import emoji.OnEmojiconClickedListener;
import emoji.PeopleEmojis;
import emoji.PunctuationEmojis;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class EmojiconKeyboardFragment extends PingerFragment implements ViewPager.OnPageChangeListener, EmojiconRecentsListener, OnEmojiconClickedListener {

    private ViewPager pager;

    private View[] tabs;

    /**
     * -1 means no tab is highlighted yet, and onPageSelected only un-highlights the old tab when
     * this holds a valid index.
     */
    private int selectedTab = -1;

    /**
     * Taken from the parent fragment in onAttach; it stays null when there is no parent, so every
     * forward checks it first.
     */
    private EmojiconKeyboardListener listener;

    private PagerAdapter adapter;

    private Context context;

    @Inject
    EmojiconRecentsManager mRecentsManager;

    /**
     * Callbacks the parent fragment implements; onEmojiDetached fires from onDestroyView.
     */
    public interface EmojiconKeyboardListener {
        void onEmojiconBackspaceClicked(View v);
        void onEmojiconClicked(Emojicon emojicon);
        void onEmojiDetached();
    }

    private View initViews(View v) {
        context = getLifecycleActivity();

        pager = v.findViewById(R.id.emojis_pager);
        // Swipes report back through onPageSelected, which keeps the highlighted tab in step with
        // the page.
        pager.setOnPageChangeListener(this);

        // Array order must match the tabs array, because tab i selects page i. onEmojiconClicked
        // also turns the current page index into an emoji type.
        EmojiconGridView[] views = new EmojiconGridView[6];

        // Page 0 holds the recents grid; getRecentsGrid finds it by its type, not by this
        // position.
        views[0] = new EmojiconRecentsGridView(context, null, null, this);

        views[1] = new EmojiconGridView(context, PeopleEmojis.DATA, this, this);

        views[2] = new EmojiconGridView(context, NatureEmojis.DATA, this, this);

        views[3] = new EmojiconGridView(context, ObjectsEmojis.DATA, this, this);

        views[4] = new EmojiconGridView(context, CarsEmojis.DATA, this, this);

        views[5] = new EmojiconGridView(context, PunctuationEmojis.DATA, this, this);

        List<EmojiconGridView> gridViews = Arrays.asList(views);

        adapter = new EmojiPagerAdapter(gridViews);

        pager.setAdapter(adapter);

        tabs = new View[6];
        tabs[0] = v.findViewById(R.id.emojis_tab_0_recents);
        tabs[1] = v.findViewById(R.id.emojis_tab_1_people);
        tabs[2] = v.findViewById(R.id.emojis_tab_2_nature);
        tabs[3] = v.findViewById(R.id.emojis_tab_3_objects);
        tabs[4] = v.findViewById(R.id.emojis_tab_4_cars);
        tabs[5] = v.findViewById(R.id.emojis_tab_5_punctuation);

        for (int i = 0; i < tabs.length; i++) {
            // Each listener needs its own final copy of the loop index to capture.
            final int tabIndex = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pager.setCurrentItem(tabIndex);
                }
            });
        }

        // Repeats "backspace" while the finger is still down.
        View backspaceButton = v.findViewById(R.id.emojis_backspace);
        View.OnClickListener backspaceListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null)
                    listener.onEmojiconBackspaceClicked(v);
            }
        };
        // The first delete fires on touch-down, the next after 1000 ms, then one every 50 ms. For
        // example, holding for 1.2 s deletes at 0, 1000, 1050, 1100, 1150 and 1200 ms, which is
        // six times.
        backspaceButton.setOnTouchListener(new RepeatingTouchListener(1000, 50, backspaceListener));

        // With no saved recents the keyboard opens on page 1, the first category page, instead of
        // the empty recents page.
        if(mRecentsManager.size() == 0) {
            onPageSelected(1);
        } else {
            onPageSelected(0);
        }
        return v;
    }

    /**
     * Passes the emoji on to the recents grid that the pager's adapter finds by type.
     */
    @Override
    public void addRecent(Context context, Emojicon emojicon) {
        ((EmojiPagerAdapter) pager.getAdapter()).getRecentsGrid().addRecent(context, emojicon);
    }

    @Override
    public void onPageSelected(int index) {
        // selectedTab is updated before setCurrentItem. If the pager then reports the same page
        // back through this listener, that nested call stops here.
        if (selectedTab == index)
            return;
        if (selectedTab >= 0 && selectedTab < tabs.length)
            tabs[selectedTab].setSelected(false);
        tabs[index].setSelected(true);
        selectedTab = index;
        // The false argument jumps straight to the page with no scroll animation.
        pager.setCurrentItem(index, false);
    }

    /**
     * Scroll progress and state are not used; only page selection drives the tabs.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A parent that does not implement the interface makes this cast throw ClassCastException.
        // A null parent leaves listener null.
        listener = (EmojiconKeyboardListener) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.emoji_keyboard_layout, container, false);
        initViews(v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listener != null)
            listener.onEmojiDetached();
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        if (listener != null) {
            // The emoji's type comes from the index of the page it was tapped on, so page order
            // decides the type.
            emojicon.setEmojiType(Emojicon.EmojiType.getEmojiType(pager.getCurrentItem()));
            listener.onEmojiconClicked(emojicon);
        }
    }

    /**
     * Serves a fixed list of grids, one per page. It is static, so it keeps no reference to the
     * fragment.
     */
    private static class EmojiPagerAdapter extends PagerAdapter {

        private List<EmojiconGridView> emojiconGrids;

        public EmojiPagerAdapter(List<EmojiconGridView> emojiconGrids) {
            this.emojiconGrids = emojiconGrids;
        }

        /**
         * Only the view is removed; its grid stays in the list and is added again when the page
         * comes back.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return emojiconGrids.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The grid's view doubles as the page key, so isViewFromObject can compare by
            // identity.
            View v = emojiconGrids.get(position).gridView;
            container.addView(v, 0);
            return v;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }

        /**
         * Scans the list in order and returns the first recents grid, or null if there is none.
         */
        public EmojiconRecentsGridView getRecentsGrid() {
            for (EmojiconGridView emojiconGrid : emojiconGrids) {
                if (emojiconGrid instanceof EmojiconRecentsGridView) {
                    return (EmojiconRecentsGridView) emojiconGrid;
                }
            }
            return null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Recents are saved on every pause, so emojis picked before the app is left are kept.
        mRecentsManager.saveRecents();
    }

    /**
     * A class, that can be used as a TouchListener on any view (e.g. a Button).
     * It cyclically runs a clickListener, emulating keyboard-like behavior. First
     * click is fired immediately, next one after the initialDelay, and subsequent
     * ones after the repeatInterval.
     */
    public static class RepeatingTouchListener implements View.OnTouchListener {

        /**
         * The Handler uses the looper of the thread that creates the listener, and both the repeat
         * task and the clicks run on it.
         */
        private Handler handler = new Handler();

        private int initialDelay;
        private final int repeatInterval;
        private final View.OnClickListener clickListener;

        /**
         * @param initialDelay   The interval after first click event
         * @param repeatInterval The interval after second and subsequent click
         *                       events
         * @param clickListener  The OnClickListener, that will be called
         *                       periodically
         */
        public RepeatingTouchListener(int initialDelay, int repeatInterval, View.OnClickListener clickListener) {
            if (clickListener == null)
                throw new IllegalArgumentException("null runnable");
            if (initialDelay < 0 || repeatInterval < 0)
                throw new IllegalArgumentException("negative interval");

            this.initialDelay = initialDelay;
            this.repeatInterval = repeatInterval;
            this.clickListener = clickListener;
        }

        /**
         * Non-null only while a press is in progress. It is also the token that tags posted
         * repeats, so they can be cancelled as a group.
         */
        private View pressedView;

        /**
         * Each run cancels any pending repeat and schedules the next one before it clicks, so the
         * interval counts from the start of each run.
         */
        private Runnable repeatTask = new Runnable() {
            public void run() {
                // Stops a run that was already queued when the finger lifted.
                if (pressedView == null) return;
                handler.removeCallbacksAndMessages(pressedView);
                handler.postAtTime(this, pressedView, SystemClock.uptimeMillis()
                        + repeatInterval);
                clickListener.onClick(pressedView);
            }
        };

        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressedView = view;
                    // Clears a repeat left over from an earlier press before the new delayed one
                    // is posted.
                    handler.removeCallbacks(repeatTask);
                    handler.postAtTime(repeatTask, pressedView, SystemClock.uptimeMillis()
                            + initialDelay);
                    clickListener.onClick(view);
                    // Returning false leaves the view's own touch handling in place as well.
                    return false;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Cancels the pending repeat for this press. When pressedView is already null,
                    // the null token makes the Handler drop every callback and message it holds.
                    handler.removeCallbacksAndMessages(pressedView);
                    pressedView = null;
                    break;
                default:
                    break;
            }
            return false;
        }
    }

}
