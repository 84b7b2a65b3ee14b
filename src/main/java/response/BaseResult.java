package response;

import com.galvidex.pingerrestrequest.request.NetworkRequest;

/**
 * What a request delivers on success; subclasses carry the parsed data.
 */
public class BaseResult implements network.SuccessResponse
{
	private NetworkRequest request;

	public NetworkRequest getRequest()
	{
		return request;
	}

	public void setRequest(NetworkRequest request)
	{
		this.request = request;
	}
}
