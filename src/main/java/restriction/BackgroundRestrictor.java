package restriction;

/**
 * Decides whether a request may run now.
 */
public interface BackgroundRestrictor
{
	boolean canRun(Cancellable request);
}
