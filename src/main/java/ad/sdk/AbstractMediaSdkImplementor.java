/*
 * Base for media implementations. It narrows request preparation to an onPrepare hook that
 * receives only the request config, and it returns the implementor itself as the response object.
 * initMedia starts the media library with the context from the global ad configuration.
 */
package ad.sdk;

import com.galvidex.base.media.MediaInitializer;

import core.AdConfig;
import core.MediaImplementor;
import com.galvidex.adlib.store.AdSettings;
import com.galvidex.adlib.managers.AdManager;
import request.AdRequestConfig;

/**
 * Abstract class for SDK Media implementation
 */
public abstract class AbstractMediaSdkImplementor extends AbstractSdkImplementor implements MediaImplementor {

    @Override
    protected Object buildResponse() {
        return this;
    }

    /**
     * Forwards to {@link #onPrepare(AdRequestConfig)}.
     */
    @Override
    protected final void prepareRequest(AdConfig conf, AdSettings settings, AdRequestConfig reqConfig) {
        // The config and settings arguments are dropped, so subclasses see only the request
        // config.
        onPrepare(reqConfig);
    }

    protected final void initMedia(){
        MediaInitializer.initialize(AdManager.getConfig().getContext());
    }
    /**
     * Prepares the media request
     */
    protected abstract void onPrepare(AdRequestConfig reqConfig);
}
