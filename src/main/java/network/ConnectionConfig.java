package network;

/**
 * Told when the server refuses a request's session.
 */
public interface ConnectionConfig
{
	void onAuthenticationFailed();
}
