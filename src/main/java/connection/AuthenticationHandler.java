package connection;

/**
 * Gets the user a new session when the server has refused the old one.
 */
public interface AuthenticationHandler
{
	/** True when a new session was obtained. */
	boolean reauthenticate();
}
