package com.galvidex.pingerrestrequest;

import com.galvidex.pingerrestrequest.request.NetworkRequest;

/**
 * Makes a new request of the given class, with everything it needs handed in.
 */
public interface RestRequestFactory
{
	<T extends NetworkRequest> T create(Class<T> requestClass);
}
