/*
 * Thrown when there is no session token, and for a 401 answer.
 */
package com.galvidex.pingerrestrequest.request.secure;

public class AuthorizationException extends Exception
{
	public AuthorizationException(String message)
	{
		super(message);
	}
}
