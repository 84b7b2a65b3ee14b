package o;

/**
 * The analytics trackers an event can go to.
 */
public enum Tracker {
    DEFAULT
}
