package o;

/**
 * Marks a class of the older logging layer (the name is the code's own obfuscated one).
 */
public @interface QM {
}
