package adlib;

/**
 * The ad library's assertions: a condition that does not hold is logged.
 */
public final class AdLibAssert {

	private AdLibAssert() {
	}

	public static void check(boolean condition, String message) {
		if (!condition) Logger.getInstance().logError(Logger.LogCategory.BASIC, message);
	}
}
