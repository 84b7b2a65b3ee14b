/*
 * A TextView that runs every text it is given through EmojiconRenderer before display. The size,
 * alignment and mode come from the Emojicon styleable attributes, or from the current text size
 * and defaults when no attributes are given. Each constructor loads these values and then sets the
 * existing text again so it renders with them.
 */
package com.galvidex.textfree.call.emojicons;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import core.EmojiconRenderer;
import core.ResourceIds;

public class EmojiconTextView extends TextView
{
    private int emojiconSize;
    private int emojiconAlignment = 0;
    private int emojiconMode = -1;
    
    public EmojiconTextView(Context context)
    {
        super(context);
        loadAttributes(null);
    }
    
    public EmojiconTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        loadAttributes(attrs);
    }
    
    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        loadAttributes(attrs);
    }
    
    private void loadAttributes(AttributeSet attrs)
    {
        if (attrs == null)
        {
            emojiconSize = (int) getTextSize();
        }
        else
        {
            TypedArray a = getContext().obtainStyledAttributes(attrs, ResourceIds.Styleables.Emojicon);
            // Styleable indexes 0, 1 and 2 hold size, alignment and mode; missing values fall back
            // to the text size, 0 and -1.
            emojiconSize = (int) a.getDimension(0, getTextSize());
            emojiconAlignment = a.getInteger(1, 0);
            emojiconMode = a.getInteger(2, -1);
            a.recycle();
        }
        // The superclass constructor can set text before these fields are assigned, so the text is
        // set again to render with the loaded values.
        setText(getText());
    }
    
    @Override
    public void setText(CharSequence text, BufferType type)
    {
        // Copying into a builder lets the renderer add spans without changing the caller's
        // CharSequence.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        EmojiconRenderer.apply(getContext(), builder, emojiconSize, emojiconAlignment, emojiconMode);
        super.setText(builder, type);
    }

    /**
     * Set the size of emojicon in pixels.
     */
    public void setEmojiconSize(int pixels) {
        // Takes effect on the next setText call; text already shown keeps its old size.
        emojiconSize = pixels;
    }

}
