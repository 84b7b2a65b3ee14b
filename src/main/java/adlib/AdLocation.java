package adlib;

/**
 * The location an ad request reports, and where it came from.
 */
public final class AdLocation {

	public enum Source { NONE, GPS, NETWORK }

	private AdLocation() {
	}
}
