/*
 * Holds one ad's identity and its landing report as a plain Serializable bean, so it can go into
 * an Intent or Bundle as a serializable extra. The four values given to the constructor are final.
 * The landing fields are filled in afterwards through setters and keep Java's defaults (0, false,
 * null) until set.
 */
package adlib;

import java.io.Serializable;

/**
 * An ad shown, as the ad browser's landing report needs it: the ad's network and ids, its click URL, and what
 * happened on its landing page.
 */
public class AdInfo implements Serializable {

	private final String adn;
	private final String adId;
	private final String adUdid;
	private final String clickUrl;
	/**
	 * Mutable from here down: nothing checks these values or the order in which they are set.
	 */
	private long enterAdLibBrowser;
	private long landingLatency;
	private int landingErrorCode;
	private String landingErrorDomain;
	private String landingErrorStr;
	private boolean leaveApp;
	private String leaveAppDestination;
	private String finalUrl;
	private boolean landingDisplayed;

	/**
	 * Only the four identifying values are taken here; every other getter returns its default
	 * until its setter runs.
	 */
	public AdInfo(String adn, String adId, String adUdid, String clickUrl) {
		this.adn = adn;
		this.adId = adId;
		this.adUdid = adUdid;
		this.clickUrl = clickUrl;
	}

	public String getAdn() { return adn; }

	public String getAdId() { return adId; }

	public String getAdUdid() { return adUdid; }

	public String getClickUrl() { return clickUrl; }

	public long getEnterAdLibBrowser() { return enterAdLibBrowser; }

	public void setEnterAdLibBrowser(long enterAdLibBrowser) { this.enterAdLibBrowser = enterAdLibBrowser; }

	public long getLandingLatency() { return landingLatency; }

	public void setLandingLatency(long landingLatency) { this.landingLatency = landingLatency; }

	public int getLandingErrorCode() { return landingErrorCode; }

	public void setLandingErrorCode(int landingErrorCode) { this.landingErrorCode = landingErrorCode; }

	public String getLandingErrorDomain() { return landingErrorDomain; }

	public void setLandingErrorDomain(String landingErrorDomain) { this.landingErrorDomain = landingErrorDomain; }

	public String getLandingErrorStr() { return landingErrorStr; }

	public void setLandingErrorStr(String landingErrorStr) { this.landingErrorStr = landingErrorStr; }

	/**
	 * The boolean getters use the is- prefix, so bean-style tools see these properties as leaveApp
	 * and landingDisplayed.
	 */
	public boolean isLeaveApp() { return leaveApp; }

	public void setLeaveApp(boolean leaveApp) { this.leaveApp = leaveApp; }

	public String getLeaveAppDestination() { return leaveAppDestination; }

	public void setLeaveAppDestination(String leaveAppDestination) { this.leaveAppDestination = leaveAppDestination; }

	public String getFinalUrl() { return finalUrl; }

	public void setFinalUrl(String finalUrl) { this.finalUrl = finalUrl; }

	public boolean isLandingDisplayed() { return landingDisplayed; }

	public void setLandingDisplayed(boolean landingDisplayed) { this.landingDisplayed = landingDisplayed; }
}
