package e7;

/**
 * Flags of the build. This Maven build makes no release package, so it is a debug build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;

    private BuildConfig() {
    }
}
