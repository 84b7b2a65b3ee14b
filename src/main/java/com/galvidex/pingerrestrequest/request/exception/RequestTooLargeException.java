/*
 * BaseRequest throws this when the server answers 413, with the status and error text.
 */
package com.galvidex.pingerrestrequest.request.exception;

public class RequestTooLargeException extends Exception
{
	public RequestTooLargeException(String message)
	{
		super(message);
	}

	public RequestTooLargeException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
