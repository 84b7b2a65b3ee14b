package com.galvidex.pingerrestrequest.request.secure.manager;

import com.galvidex.pingerrestrequest.request.secure.AuthorizationException;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request, signed with the user's session when it needs one.
 */
public interface ConnectionManager
{
	Response execute(Request.Builder request, boolean authenticated) throws IOException, AuthorizationException;
}
