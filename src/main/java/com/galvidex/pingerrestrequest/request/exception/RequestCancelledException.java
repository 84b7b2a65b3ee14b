/*
 * Unchecked, so it needs no throws clause; its message is always "Request cancelled".
 */
package com.galvidex.pingerrestrequest.request.exception;

public class RequestCancelledException extends RuntimeException
{
	public RequestCancelledException()
	{
		super("Request cancelled");
	}
}
