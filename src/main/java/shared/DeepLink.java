package shared;

/**
 * A deep link the app acts on, matched against the text of a link.
 */
public interface DeepLink {

    boolean hasText(String text);

    boolean hasToBeLoggedIn();
}
