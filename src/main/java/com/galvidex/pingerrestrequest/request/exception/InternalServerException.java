/*
 * BaseRequest throws this for any status of 500 or above, with the status and error text.
 */
package com.galvidex.pingerrestrequest.request.exception;

public class InternalServerException extends Exception
{
	public InternalServerException(String message)
	{
		super(message);
	}

	public InternalServerException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
