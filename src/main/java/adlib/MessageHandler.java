package adlib;

import android.os.Message;

/**
 * Handles the ad library's messages it registered for with {@link MessageCenter}.
 */
public interface MessageHandler {

	void handleMessage(MessageSender sender, Message message);
}
