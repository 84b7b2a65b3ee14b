package e7;

/**
 * Flags of the build. This Maven build makes no release package, so it is a debug build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;

    /** A beta build offers the feedback e-mail; this one is not a beta. */
    public static final boolean IS_BETA_BUILD = false;

    private BuildConfig() {
    }
}
