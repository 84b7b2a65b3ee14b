/*
 * Sends requests through the Connector, adding a bearer session token when asked to authenticate.
 * An authenticated request that gets a 401 is retried once with a freshly read token, but only if
 * a handler is set and its reauthenticate reports success. Otherwise the 401 goes back to
 * BaseRequest, which turns it into an AuthorizationException.
 */
package com.galvidex.pingerrestrequest.request.secure.manager;

import com.galvidex.pingerrestrequest.request.connectors.Connector;
import com.galvidex.pingerrestrequest.request.secure.AuthorizationException;

import connection.AuthenticationHandler;

import java.io.IOException;
import java.net.HttpURLConnection;

import network.ConnectionState;

import okhttp3.Request;
import okhttp3.Response;

import toothpick.Lazy;

/**
 * Adds the session token to authenticated requests. When the server refuses the session, the user's
 * authentication handler is asked for a new one and the request is sent once more.
 */
public abstract class BaseConnectionManager implements ConnectionManager
{
	private static final String AUTHORIZATION = "Authorization";

	/**
	 * This class never sets it; while it is null, a 401 is returned without a retry.
	 */
	Lazy<AuthenticationHandler> userAuthenticationHandler;

	protected final ConnectionState connectionState;
	protected final Connector connector;

	protected BaseConnectionManager(ConnectionState connectionState, Connector connector)
	{
		this.connectionState = connectionState;
		this.connector = connector;
	}

	@Override
	public Response execute(Request.Builder request, boolean authenticated) throws IOException, AuthorizationException
	{
		if (!authenticated)
			return connector.execute(request.build());

		Response response = connector.execute(sign(request).build());
		if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && userAuthenticationHandler != null
			&& userAuthenticationHandler.get().reauthenticate())
		{
			// The refused response is closed before the second send so its connection is released.
			response.close();
			response = connector.execute(sign(request).build());
		}
		return response;
	}

	private Request.Builder sign(Request.Builder request) throws AuthorizationException
	{
		String token = connectionState.getSessionToken();
		if (token == null)
			throw new AuthorizationException("No session");
		// header replaces any earlier Authorization value, so the retry carries the new token and
		// not both.
		return request.header(AUTHORIZATION, "Bearer " + token);
	}
}
