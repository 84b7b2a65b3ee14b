package listener;

import com.galvidex.pingerrestrequest.request.NetworkRequest;

/**
 * Told when a request starts running and when it has finished (once each, retries included).
 */
public interface RequestListener
{
	void onRequestStarted(NetworkRequest request);

	void onRequestFinished(NetworkRequest request);
}
