/*
 * Plain equality of two state ints: isState(2, 2) is true and isState(2, 3) is false.
 */
package com.galvidex.pingerrestrequest.util.state;

import javax.inject.Inject;

/**
 * Compares a request's lifecycle state.
 */
public class StateChecker
{
	@Inject
	public StateChecker()
	{
	}

	public boolean isState(int state, int expected)
	{
		return state == expected;
	}
}
