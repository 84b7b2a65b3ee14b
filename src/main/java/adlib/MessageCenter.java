package adlib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad library's message registry: the handlers registered for each message code.
 */
public final class MessageCenter {

	private static final MessageCenter INSTANCE = new MessageCenter();

	private final Map<Integer, List<MessageHandler>> handlers = new HashMap<>();

	public static MessageCenter getInstance() {
		return INSTANCE;
	}

	/** Registers the handler for the message code; handlers of a higher priority come first. */
	public synchronized void register(int what, MessageHandler handler, int priority) {
		List<MessageHandler> list = handlers.get(what);
		if (list == null) handlers.put(what, list = new ArrayList<>());
		if (!list.contains(handler)) list.add(priority > 0 ? 0 : list.size(), handler);
	}

	public synchronized void unregister(MessageHandler handler) {
		for (List<MessageHandler> list : handlers.values()) list.remove(handler);
	}
}
