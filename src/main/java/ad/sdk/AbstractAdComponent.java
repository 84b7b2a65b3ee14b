/*
 * An empty abstract base that adds nothing to SdkImplementor.
 */
package ad.sdk;

public abstract class AbstractAdComponent implements SdkImplementor {
}
