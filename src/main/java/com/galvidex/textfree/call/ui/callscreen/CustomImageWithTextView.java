package com.galvidex.textfree.call.ui.callscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvidex.textfree.call.R;

public class CustomImageWithTextView extends LinearLayout {

    private TextView text;

    private ImageView image;

    public CustomImageWithTextView(Context context) {
        this(context, null);
    }

    public CustomImageWithTextView(Context context, AttributeSet attrs) {
        // Both shorter constructors lead to this one, so initView runs exactly once.
        this(context, attrs, -1);
    }

    public CustomImageWithTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.image_with_text_custom_layout, this);

        text = (TextView) findViewById(R.id.tv_text);

        image = (ImageView) findViewById(R.id.iv_image);
    }

    /**
     * shows or hides the text
     *
     * @param visible true to show the text
     */
    public void setTextVisible(boolean visible) {
        // GONE removes the text from the layout, so it takes no space.
        text.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * sets the text and icon on the dialpad view
     *
     * @param resIdIcon icon to show on dialpad view
     * @param digitValue digit value to show as text
     */
    public void setupView(int resIdIcon, String digitValue) {
        image.setImageResource(resIdIcon);
        text.setText(digitValue);
    }

    /**
     * sets custom color for text
     *
     * @param color color for text
     */
    public void setTextColor(int color) {
        // Takes a color value, not a resource id.
        this.text.setTextColor(color);
    }

    /**
     * sets click listener on the dialpad view
     *
     * @param l click listener to set on dialpad view
     */
    public void setDialpadViewClickListener(OnClickListener l) {
        // The listener is set on this view itself, not on the icon or the text.
        setOnClickListener(l);
    }
}
