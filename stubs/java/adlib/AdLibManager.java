package adlib;

import android.location.Location;
import android.util.Pair;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad library's manager (not rebuilt): no ad configuration is ever loaded, so no link scheme is an
 * action link, and no location is known.
 */
public final class AdLibManager {

	private static final AdLibManager INSTANCE = new AdLibManager();

	public static AdLibManager getInstance() {
		return INSTANCE;
	}

	public Config getConfig() {
		return new Config();
	}

	public Pair<Location, AdLocation.Source> getLocation() {
		return new Pair<>(null, AdLocation.Source.NONE);
	}

	public static final class Config {

		public List<String> getActionLinkSchemes() {
			return Collections.emptyList();
		}
	}
}
