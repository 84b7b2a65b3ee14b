package network;

/**
 * Where the app's server is.
 */
public interface NetworkConfig
{
	/** Base URL of the REST server, without a trailing slash. */
	String getServerUrl();

	/** Host name of the server, which picks the Braze API key. */
	default String getBrazeConfig()
	{
		return java.net.URI.create(getServerUrl()).getHost();
	}
}
