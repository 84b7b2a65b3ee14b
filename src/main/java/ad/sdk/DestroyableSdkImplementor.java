/*
 * Base for implementors that return themselves as the response and destroy themselves when the
 * request times out.
 */
package ad.sdk;

import core.Destroyable;

public abstract class DestroyableSdkImplementor extends AbstractSdkImplementor implements Destroyable {

    @Override
    protected Object buildResponse() {
        return this;
    }

    @Override
    public void onTimeout() {
        logDebug("OnTimeout.");
        destroy();
    }
}
