package adapters;

/**
 * The kinds of items a manage-items list holds.
 */
public final class ItemTypes {

    public enum Type {
        VOICEMAIL_GREETING
    }

    private ItemTypes() {
    }
}
