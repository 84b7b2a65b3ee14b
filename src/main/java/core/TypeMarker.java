package core;

/**
 * Marks a class of the older core layer.
 */
public @interface TypeMarker {
}
