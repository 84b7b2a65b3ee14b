package restrictions;

import restriction.Cancellable;

/**
 * A restrictor that follows the app between foreground and background.
 */
public interface BackgroundRestrictor extends restriction.BackgroundRestrictor
{
	void moveToBackground();

	void liftBackgroundRestriction();

	boolean isRequestAllowed(Cancellable request);

	@Override
	default boolean canRun(Cancellable request)
	{
		return isRequestAllowed(request);
	}
}
