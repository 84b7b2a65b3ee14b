/*
 * BaseRequest's error for a failed status other than 401, 404, 413 or 500 and above.
 */
package com.galvidex.pingerrestrequest.request.exception;

public class InvalidResponseException extends Exception
{
	public InvalidResponseException(String message)
	{
		super(message);
	}

	public InvalidResponseException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
