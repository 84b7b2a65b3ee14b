package core;

/**
 * The tracking events of a video ad.
 */
public enum VideoEvent {
	click, start, firstQuartile, midpoint, thirdQuartile, complete, resume, mute, unmute, close
}
