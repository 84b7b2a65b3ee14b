package device;

/**
 * The device's data connection, as requests report it when they fail.
 */
public interface DeviceInformation
{
	boolean hasDataConnection();

	String getNetworkType();
}
