package network;

/**
 * The signed-in user's session, as authenticated requests send it.
 */
public interface ConnectionState
{
	/** The session token, or null while no one is signed in. */
	String getSessionToken();
}
