/*
 * BaseRequest throws this for a successful answer whose content type is missing or not JSON.
 */
package com.galvidex.pingerrestrequest.request.exception;

public class UnknownContentException extends Exception
{
	public UnknownContentException(String message)
	{
		super(message);
	}

	public UnknownContentException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
