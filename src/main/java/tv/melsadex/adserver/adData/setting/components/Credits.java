package tv.melsadex.adserver.adData.setting.components;

import android.text.Html;
import android.text.Spanned;

import shared.SettingField;

/**
 * Credit line settings; only display, text and link carry settings keys.
 */
public class Credits {
    @SettingField(value = "display")
    public Boolean mDisplay = true;

    @SettingField(value = "text")
    public String mText;

    @SettingField(value = "link")
    public String mLink = CREDIT_DEFAULT_LINK_INREAD;

    public String mPlacementFormat;

    public Spanned mSpannedText;

    public static final String CREDIT_DEFAULT_INREAD = "[inRead] invented by Melsadex";

    public static final String CREDIT_DEFAULT_LINK = "http://melsadex.tv/en/melsadex-media/";

    public static final String CREDIT_DEFAULT_LINK_INREAD = "http://inread-experience.melsadex.tv";

    /**
     * @return the link
     */
    public String getLink() {
        return mLink;
    }

    /**
     * @return the text
     */
    public String getText() {
        return mText;
    }

    public Credits() {
    }

    /**
     * Null arguments keep the defaults; text has none, so it stays null unless given.
     */
    public Credits(Boolean display, String text, String link) {
        if (display != null) {
            mDisplay = display;
        }
        if (link != null) {
            mLink = link;
        }
        if (text != null) {
            mText = text;
        }
    }

    /**
     * @return the display
     */
    public boolean isDisplay() {
        // Unboxes mDisplay, so it must not be null here even though setDisplay accepts null.
        return mDisplay;
    }

    /**
     * Square brackets mark the coloured span: "[inRead] invented by Melsadex" with color "red"
     * becomes "<font color='red'>inRead</font> invented by Melsadex" before HTML parsing. text must
     * not be null.
     */
    public void formatSpannedText(String text, String color) {
        String formattedText = text.replaceAll("\\[",
                "<font color='" + color + "'>").replaceAll("\\]", "</font>");
        mSpannedText = Html.fromHtml(formattedText);
    }

    /**
     * @param display the display to set
     */
    public void setDisplay(Boolean display) {
        mDisplay = display;
    }

    /**
     * @param link the link to set
     */
    public void setLink(String link) {
        mLink = link;
    }

    public void setPlacementFormat(String placementFormat) {
        mPlacementFormat = placementFormat;
    }

    /**
     * @param text the text to set
     */
    public void setText(String text) {
        mText = text;
    }

    @Override
    public String toString() {
        return "Credits{" + "mDisplay=" + mDisplay + "mText=" + mText + "mLink=" + mLink + "}";
    }
}
