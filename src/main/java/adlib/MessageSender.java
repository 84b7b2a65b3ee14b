package adlib;

/**
 * What sends a message through the ad library's {@link MessageCenter}.
 */
public interface MessageSender {
}
