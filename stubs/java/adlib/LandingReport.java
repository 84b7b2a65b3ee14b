package adlib;

import android.location.Location;
import android.util.Log;

import core.AdType;

/**
 * Stand-in for the ad library's landing page report (the ad server is not rebuilt): sending it logs it.
 */
public class LandingReport {

	private final StringBuilder text = new StringBuilder();

	public LandingReport(String adn, AdType adType, String adId, String adUdid) {
		text.append(adn).append(' ').append(adType).append(' ').append(adId).append(' ').append(adUdid);
	}

	private void add(String name, Object value) {
		text.append(' ').append(name).append('=').append(value);
	}

	public void setLandingLatency(long latency) { add("latency", latency); }

	public void setLandingErrorCode(int code) { add("errorCode", code); }

	public void setTimeSpent(long timeSpent) { add("timeSpent", timeSpent); }

	public void setLandingErrorDomain(String domain) { add("errorDomain", domain); }

	public void setLandingErrorStr(String error) { add("error", error); }

	public void setLeaveApp(boolean leaveApp) { add("leaveApp", leaveApp); }

	public void setClickUrl(String url) { add("clickUrl", url); }

	public void setFinalUrl(String url) { add("finalUrl", url); }

	public void setLandingDisplayed(boolean displayed) { add("displayed", displayed); }

	public void setLeaveAppDestination(String destination) { add("destination", destination); }

	public void setLocation(Location location, AdLocation.Source source) { add("location", source); }

	public void send() {
		Log.i("LandingReport", text.toString());
	}
}
