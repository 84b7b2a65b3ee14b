package adlib;

/**
 * The steps of a rich-media ad's life that its full-screen host acts on.
 */
public enum LifecycleEvent {
	WILL_CLOSE
}
