package network;

/**
 * Where the app's server is.
 */
public interface NetworkConfig
{
	/** Base URL of the REST server, without a trailing slash. */
	String getServerUrl();
}
