package parser;

import com.galvidex.pingerrestrequest.request.exception.ParseException;

/**
 * Turns the body of a server answer into its model.
 */
public interface ResponseParser<T>
{
	T parse(String input) throws ParseException;
}
