package restrequest;

import com.galvidex.pingerrestrequest.RestRequestFactory;
import com.galvidex.pingerrestrequest.request.NetworkRequest;

import toothpick.Scope;

/**
 * Makes requests through their Toothpick factories in the given scope; each call gives a new request.
 */
public class ToothpickRestRequestFactory implements RestRequestFactory
{
	private final Scope scope;

	public ToothpickRestRequestFactory(Scope scope)
	{
		this.scope = scope;
	}

	@Override
	public <T extends NetworkRequest> T create(Class<T> requestClass)
	{
		return scope.getInstance(requestClass);
	}
}
