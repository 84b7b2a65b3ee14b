package response;

/**
 * Gets a request's result or its error, once.
 */
public interface ResponseCallback
{
	void onRequestCompleted(BaseResult result);

	void onRequestFailed(NetworkError error);
}
