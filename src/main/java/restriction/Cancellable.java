package restriction;

/**
 * Work that a background restriction may hold back.
 */
public interface Cancellable
{
	boolean isCancellable();

	/** True for work that may run while the app is restricted in the background. */
	default boolean isAlwaysAllowed()
	{
		return false;
	}

	default String getName()
	{
		return getClass().getSimpleName();
	}

	/** How the work is named in the log. */
	default String describe()
	{
		return getName();
	}
}
