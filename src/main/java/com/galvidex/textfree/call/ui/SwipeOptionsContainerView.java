package com.galvidex.textfree.call.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.app.TFApplication;

import o.Assertions;
import o.BuildConfig;
import o.SwipeOptionClickListener;

/**
 * A horizontal row of at most four SwipeOptionView children that are reused between setOptions
 * calls. Options beyond the fourth are never shown.
 */
public class SwipeOptionsContainerView extends LinearLayout {

    /** container for the options that are set **/
    private LinearLayout optionsContainer;
    /** listener notified when an option is clicked */
    private OnOptionsClickListener optionsClickListener;

    /** @return the listener set on the given container view **/
    public static OnOptionsClickListener getOptionsClickListener(SwipeOptionsContainerView view) {
        // Returns null until setOnOptionsClickListener has been called on that view.
        return view.optionsClickListener;
    }

    public SwipeOptionsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.swipe_options_container, this);

        optionsContainer = (LinearLayout) findViewById(R.id.linear_container);
    }

    /**
     * Sets the options that are then displayed on this view
     *
     * @param options options
     */
    public void setOptions(SwipeOption... options) {
        Assertions.check(BuildConfig.DEBUG && options != null, "options cannot be null");
        // create up to four option views, reusing the existing ones
        if (optionsContainer.getChildCount() < 4) {
            // Zero width with weight 1 makes each child's width come from its weight share. With
            // the weight sum set to the options count, each visible child gets an equal slice. For
            // example, 3 options give a sum of 3, so each of the three visible views takes one
            // third and the GONE fourth takes none.
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            lp.weight = 1.0f;
            lp.width = 0;
            lp.gravity = Gravity.CENTER;
            // Only the missing children are added, so any number of calls leaves exactly four. All
            // of them share this one params instance.
            final int viewsToAdd = 4 - optionsContainer.getChildCount();
            for (int i = 0; i < viewsToAdd; i++) {
                SwipeOptionView swipeOptionView = new SwipeOptionView(getContext());
                // Each view gets its own listener bound to this container and to that view.
                swipeOptionView.setOnClickListener(new SwipeOptionClickListener(this, swipeOptionView));
                optionsContainer.addView(swipeOptionView, lp);
            }
        }

        // Children past the options count are set to GONE. With zero options every child is
        // hidden.
        int optionsCount = options.length;
        optionsContainer.setWeightSum(optionsCount);
        // we have more views than options so show only what we need
        for (int i = 0; i < optionsContainer.getChildCount(); i++) {
            SwipeOptionView swipeOptionView = (SwipeOptionView) optionsContainer.getChildAt(i);
            if (i < optionsCount) {
                swipeOptionView.setVisibility(View.VISIBLE);
                swipeOptionView.setOption(options[i]);
            } else {
                swipeOptionView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The body is empty and super is not called, so the pressed state is never set on this
     * container and never passed on to its children.
     */
    @Override
    public void setPressed(boolean pressed) {
        // the pressed state is intentionally ignored
    }

    /**
     * Sets the listener which is called when the options item is clicked
     */
    public void setOnOptionsClickListener(OnOptionsClickListener optionsClickListener) {
        this.optionsClickListener = optionsClickListener;
    }

    /** defines the callback for the options item clicked **/
    public interface OnOptionsClickListener {

        /**
         * Called when an option view is clicked
         *
         * @param option option item clicked
         */
        void onOptionClick(SwipeOptionView option);
    }

    /**
     * Defines the available options. For each option define the text and icon.
     * The options shown and their order are set by the caller through {@link #setOptions}.
     */
    public enum SwipeOption {
        /**
         * Each text is read from the application context once, when the enum is first loaded. The
         * application instance must therefore exist before any SwipeOption is touched, and the
         * texts keep the language that was active at that moment.
         */
        CALL(TFApplication.getInstance().getApplicationContext()
                .getString(R.string.option_item_call), R.drawable.options_item_call_icon),
        ADD(TFApplication.getInstance().getApplicationContext()
                .getString(R.string.option_item_add), R.drawable.options_item_add_icon),
        FAVORITE(TFApplication.getInstance().getApplicationContext()
                .getString(R.string.option_item_favorite), R.drawable.options_item_favorite_icon),
        FAVORITED(TFApplication.getInstance().getApplicationContext()
                .getString(R.string.option_item_favorited), R.drawable.options_item_favorited_icon),
        DELETE(TFApplication.getInstance().getApplicationContext()
                .getString(R.string.option_item_delete), R.drawable.optnios_item_delete_icon),
        BLOCK(TFApplication.getInstance().getApplicationContext()
                .getString(R.string.option_item_block), R.drawable.options_item_block_icon),
        LEAVE_GROUP(TFApplication.getInstance().getApplicationContext()
                .getString(R.string.option_item_leave_group), R.drawable.options_item_leave_group_icon);

        private final String optionText;
        private final int optionIconResId;

        /**
         * Every option needs a non-empty text and a nonzero drawable id.
         */
        private SwipeOption(String optionText, int OptionIconResId) {
            Assertions.check(BuildConfig.DEBUG && !TextUtils.isEmpty(optionText), "optionText cannot be empty!");
            Assertions.check(BuildConfig.DEBUG && OptionIconResId != 0, "Invalid Image res id");
            this.optionText = optionText;
            this.optionIconResId = OptionIconResId;
        }

        /** @return the optionText for this option item **/
        public String getOptionText() {
            return optionText;
        }

        /** @return the icon res id for this option item **/
        public int getOptionIconResId() {
            return optionIconResId;
        }
    }

}
