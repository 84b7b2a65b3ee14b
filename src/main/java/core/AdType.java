package core;

/**
 * The kinds of ad the ad library shows.
 */
public enum AdType {
	BANNER, RECT, FULL_SCREEN;

	/** The type of the given name, or null for none. */
	public static AdType parseAdType(String name) {
		for (AdType type : values()) {
			if (type.name().equalsIgnoreCase(name)) return type;
		}
		return null;
	}
}
