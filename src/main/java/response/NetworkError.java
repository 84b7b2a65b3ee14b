/*
 * Holds a failed request's error code and message. The code can be changed after construction and
 * the failed request attached later, while the message stays fixed once it is set.
 */
package response;

import com.galvidex.pingerrestrequest.request.NetworkRequest;

/**
 * A failed request: the error code that NetworkRequest gives the failure, and its message.
 */
public class NetworkError
{
	private int errorCode;
	private final String message;
	private NetworkRequest request;

	public NetworkError(int errorCode, String message)
	{
		this.errorCode = errorCode;
		this.message = message;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public void setErrorCode(int errorCode)
	{
		this.errorCode = errorCode;
	}

	public String getMessage()
	{
		return message;
	}

	public NetworkRequest getRequest()
	{
		return request;
	}

	public void setRequest(NetworkRequest request)
	{
		this.request = request;
	}

	@Override
	public String toString()
	{
		// The request is left out of the string, so only the code and the message are printed.
		return "NetworkError{errorCode=" + errorCode + ", message=" + message + "}";
	}
}
