package com.galvidex.textfree.call.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import util.UiUtils;

/**
 * Text view that applies the app font from layout attributes, unless an android:typeface attribute
 * is given.
 */
public class PTextView extends TextView {
	private int font;
	private String typeface;
	private int textStyle;
	
	/**
	 * A XML free constructor; no font is applied.
	 * @param context - The Context the view is running in, through which it can access the current theme, resources, etc.
	 */
	public PTextView(Context context) {
		super(context);
	}
	
	/**
	 * true applies font 2 in normal style. false leaves the platform font, as the one-argument
	 * constructor does.
	 */
	public PTextView(Context context, boolean defaultFont) {
		this(context);
		
		if(defaultFont) {
			resetFont();
		}
	}
	
	public PTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(attrs);
	}
	
	public PTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(attrs);
	}
	
	/**
	 * Resets the font to the default font with normal style and applies it.
	 */
	private void resetFont() {
		font = 2;
		typeface = null;
		textStyle = 0;
		applyFont();
	}
	
	/**
	 * Load the font, typeface and text style from the layout attributes.
	 * @param attrs
	 */
	private void loadAttributes(AttributeSet attrs) {
    	font = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/com.galvidex.textfree.call", "font", 1);
    	typeface = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "typeface");
    	textStyle = attrs.getAttributeUnsignedIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0);
		
		applyFont();
	}
	
	private void applyFont() {
        // When a typeface comes from the layout, UiUtils is not called and the platform typeface
        // stays.
        if (typeface == null) {
            UiUtils.setFont(this, font, textStyle);
        }
	}
}
