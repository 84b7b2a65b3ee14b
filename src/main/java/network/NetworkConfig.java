package network;

/**
 * Where the app's server is.
 */
public interface NetworkConfig
{
	/** Base URL of the REST server, without a trailing slash. */
	String getServerUrl();

	/** The server the app is pointed at (one of servers.ServerList's addresses). */
	default String getSelectedServer()
	{
		return getServerUrl();
	}

	/** Host name of the server, which picks the Braze API key. */
	default String getBrazeConfig()
	{
		return java.net.URI.create(getServerUrl()).getHost();
	}
}
