package com.galvidex.textfree.call.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvidex.textfree.call.R;

/**
 * Custom view for a swipe option which can be added to a SwipeOptionsContainerView. It contains an image for
 * the icon and another view for the text of the option
 */
public class SwipeOptionView extends LinearLayout {

    /** image where the icon is displayed **/
    private ImageView iconImage;
    /** image text that describes the icon **/
    private TextView iconText;
    /** the option shown by this view */
    private SwipeOptionsContainerView.SwipeOption option;

    public SwipeOptionView(Context ctx) {
        this(ctx, null);
    }

    public SwipeOptionView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        initView(ctx);
    }

    private void initView(Context ctx) {
        // The layout is inflated with this view as the root, so its children are attached here and
        // the lookups below can find them. This must run before those lookups.
        LayoutInflater.from(ctx).inflate(R.layout.swipe_option_item, this);

        iconImage = (ImageView) findViewById(R.id.icon_image_view);
        iconText = (TextView) findViewById(R.id.icon_text);
    }

    /**
     * Shows the icon and text of the given option
     */
    public void setOption(SwipeOptionsContainerView.SwipeOption option) {
        // The same option is not bound twice, so repeated calls with it keep the current image and
        // text. A null option is skipped only while no option has been set; after that, a null
        // reaches getOptionIconResId and throws.
        if (this.option != option) {
            this.option = option;
            iconImage.setImageResource(option.getOptionIconResId());
            iconText.setText(option.getOptionText());
        }
    }

    /** @return option associated with this view **/
    public SwipeOptionsContainerView.SwipeOption getOption() {
        return option;
    }

    /** @return imageView used to show the icon **/
    public ImageView getIconImage() {
        return iconImage;
    }
}
