package shared;

/**
 * The flavour of the app being run: this build is Textfree's (TF); TFPA is another flavour's.
 */
public final class FlavorManager {

    public enum Flavor {
        TF,
        TFPA
    }

    private static final FlavorManager INSTANCE = new FlavorManager();

    private FlavorManager() {
    }

    public static FlavorManager getInstance() {
        return INSTANCE;
    }

    public Flavor getFlavor() {
        return Flavor.TF;
    }
}
