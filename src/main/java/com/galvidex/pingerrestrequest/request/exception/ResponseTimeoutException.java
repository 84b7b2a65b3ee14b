/*
 * A checked failure for a response timeout, with a message and an optional cause.
 */
package com.galvidex.pingerrestrequest.request.exception;

public class ResponseTimeoutException extends Exception
{
	public ResponseTimeoutException(String message)
	{
		super(message);
	}

	public ResponseTimeoutException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
