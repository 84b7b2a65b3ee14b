/*
 * Text field that applies the app's custom font, text and hint color selectors and its own
 * four-sided padding from layout attributes, then keeps adjusting font and vertical padding as the
 * text changes. The attribute-taking constructors call loadAttributes, which reads the attributes,
 * fills and applies the padding fields through readPaddingAttributes and registers a
 * PaddingWatcher; the one-argument constructor does none of this. Padding is kept in four pixel
 * fields and pushed to the view by applyPadding, so each setter changes one side and reapplies all
 * four.
 */
package com.galvidex.textfree.call.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.galvidex.textfree.call.R;

import util.UiUtils;

public class PEditText extends EditText {
	/**
	 * Font code passed to UiUtils.setFont; 1 when the layout gives no font attribute.
	 */
	private int font;
	/**
	 * Non-null only when the layout sets android:typeface, and then the custom font is not applied
	 * at load time.
	 */
	private String typeface;
	private int textStyle;
	private boolean password;
	/**
	 * These pixel fields are what applyPadding uses, so padding set elsewhere through setPadding
	 * is replaced by the next setter call.
	 */
	private int paddingTop;
	private int paddingBottom;
	private int paddingLeft;
	private int paddingRight;
	
	class PaddingWatcher implements TextWatcher {
		private PaddingWatcher() {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		/**
		 * Empty text restores the custom font with 12dp top and bottom. Non-empty password text
		 * switches to the default typeface at 11dp. On one manufacturer, non-empty plain text gets
		 * 12dp top and 9dp bottom; otherwise the padding from the last change is kept.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			if(TextUtils.isEmpty(s)) {
				// This call ignores the typeface field, so an emptied field gets the custom font
				// even when the layout named a typeface.
				UiUtils.setFont(PEditText.this, font, textStyle);
				setPaddingTopDp(12);
				setPaddingBottomDp(12);	
			} else {
				if (password) {
					// Password fields use the default typeface
					setTypeface(Typeface.DEFAULT, textStyle);
					setPaddingTopDp(11);
					setPaddingBottomDp(11);
				} else if(Build.MANUFACTURER.equals("Sony Ericsson")) {
					setPaddingTopDp(12);
					setPaddingBottomDp(9);
				}
			}
		} 
	}

    /**
     * Built without attributes: no font, colors, padding defaults or watcher are set up.
     */
    public PEditText(Context context) {
        super(context);
    }
    
    public PEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }
    
    public PEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    /**
     * Load font, text style, password flag and padding from the layout attributes.
     * @param context
     * @param attrs
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
    	font = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/com.galvidex.textfree.call", "font", 1);
    	typeface = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "typeface");
    	textStyle = attrs.getAttributeUnsignedIntValue("http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL);
    	password = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "password", false);
    	
    	if (typeface == null) {
    		UiUtils.setFont(this, font, textStyle);
    	}
    	
    	readPaddingAttributes(context, attrs);
    	
    	setTextColor(getResources().getColorStateList(R.color.selector_text_color_normal));
    	setHintTextColor(getResources().getColorStateList(R.color.selector_hint_color));
    	
    	// Text given in the layout is set by the superclass constructor before this listener
    	// exists, so only later edits reach the watcher.
    	addTextChangedListener(new PaddingWatcher());
    }
    
    /**
     * Set top padding in pixels.
     * @param paddingTop
     */
    public void setPaddingTopPx(int paddingTop) {
    	this.paddingTop = paddingTop;
    	applyPadding();
    }
    
    /**
     * Set top padding in DP.
     * @param paddingTop
     */
    public void setPaddingTopDp(int paddingTop) {
    	// The dp value is converted once and stored, so the field always holds pixels.
    	this.paddingTop = UiUtils.dpToPx(paddingTop);
    	applyPadding();
    }
    
    /**
     * Set bottom padding in pixels.
     * @param paddingBottom
     */
    public void setPaddingBottomPx(int paddingBottom) {
    	this.paddingBottom = paddingBottom;
    	applyPadding();
    }
    
    /**
     * Set bottom padding in DP.
     * @param paddingBottom
     */
    public void setPaddingBottomDp(int paddingBottom) {
    	this.paddingBottom = UiUtils.dpToPx(paddingBottom);
    	applyPadding();
    }
    
    /**
     * Set left padding in pixels.
     * @param paddingLeft
     */
    public void setPaddingLeftPx(int paddingLeft) {
    	this.paddingLeft = paddingLeft;
    	applyPadding();
    }
    
    /**
     * Set left padding in DP.
     * @param paddingLeft
     */
    public void setPaddingLeftDp(int paddingLeft) {
    	this.paddingLeft = UiUtils.dpToPx(paddingLeft);
    	applyPadding();
    }
    
    /**
     * Set right padding in pixels.
     * @param paddingRight
     */
    public void setPaddingRightPx(int paddingRight) {
    	this.paddingRight = paddingRight;
    	applyPadding();
    }
    
    /**
     * Set right padding in DP.
     * @param paddingRight
     */
    public void setPaddingRightDp(int paddingRight) {
    	this.paddingRight = UiUtils.dpToPx(paddingRight);
    	applyPadding();
    }
    
    @Override
    @SuppressWarnings("deprecation")
    public void setBackgroundDrawable(Drawable d) {
    	// Whatever drawable is passed, the view receives UiUtils.createBackground(false) instead.
    	super.setBackgroundDrawable(UiUtils.createBackground(false));
    }
    
	/**
     * Read padding values, sets defaults if no padding values are specified.
     * @param context
     * @param attrs
     */
    private void readPaddingAttributes(Context context, AttributeSet attrs) {
    	// getDimension returns 0 both when the attribute is missing and when it is set to 0, so an
    	// explicit zero padding also becomes this 12dp default.
    	int defaultPadding = UiUtils.dpToPx(12);
    	// Each side is read from its own single-entry TypedArray, which is recycled before the
    	// next one is obtained.
    	TypedArray attr = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.paddingTop});
    	if(attr.getDimension(0, 0) == 0) {
			paddingTop = defaultPadding;
    	} else {
			// The cast truncates, so for example 10.5px becomes 10.
			paddingTop = (int) attr.getDimension(0, 0);
    	}
    	attr.recycle();
    	
		attr = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.paddingBottom});
		if(attr.getDimension(0, 0) == 0) {
			paddingBottom = defaultPadding;
		} else {
			paddingBottom = (int) attr.getDimension(0, 0);
		}
		attr.recycle();
		
    	attr = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.paddingLeft});
    	if(attr.getDimension(0, 0) == 0) {
			paddingLeft = defaultPadding;
    	} else {
			paddingLeft = (int) attr.getDimension(0, 0);
    	}
    	attr.recycle();
    	
    	attr = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.paddingRight});
    	if(attr.getDimension(0, 0) == 0) {
			paddingRight = defaultPadding;
    	} else {
			paddingRight = (int) attr.getDimension(0, 0);
		}
    	attr.recycle();
    	
    	// Pushes all four sides at once so the stored defaults replace whatever padding the
    	// superclass took from the layout.
    	applyPadding();
    }
    
    /**
     * Applies the padding values specified by paddingTop,
     * paddingBottom, paddingLeft, paddingRight
     */
    private void applyPadding() {
    	super.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
}
