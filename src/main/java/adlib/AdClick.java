package adlib;

/**
 * A click on an ad, with the URL it opens.
 */
public class AdClick {

	private final String url;

	public AdClick(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
