package common;

import android.view.ViewTreeObserver;

import com.galvidex.textfree.call.activities.InstantReply;

/**
 * Once the reply popup is laid out, keeps each reply line within the width of the message lines, and stops listening.
 */
public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final InstantReply reply;

    public LayoutReadyListener(InstantReply reply) {
        this.reply = reply;
    }

    @Override
    public void onGlobalLayout() {
        InstantReply.getFirstMessageLayout(reply).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = InstantReply.getFirstMessageLayout(reply).getWidth();
        InstantReply.getFirstReplyText(reply).setMaxWidth(width);
        InstantReply.getSecondReplyText(reply).setMaxWidth(width);
        InstantReply.getThirdReplyText(reply).setMaxWidth(width);
    }
}
