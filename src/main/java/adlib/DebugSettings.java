package adlib;

/**
 * The ad library's debug switch; off in the app.
 */
public final class DebugSettings {

	public static boolean enabled;

	private DebugSettings() {
	}
}
