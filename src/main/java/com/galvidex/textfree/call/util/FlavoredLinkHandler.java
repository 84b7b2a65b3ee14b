package com.galvidex.textfree.call.util;

import com.galvidex.common.components.AbstractContextAwareComponent;

import shared.DeepLink;

public abstract class FlavoredLinkHandler extends AbstractContextAwareComponent {

    /**
     * The screen that hands the link on; a direct purchase is started for it.
     */
    public interface Callback {
    }

    private Callback callbacks;

    public Callback getCallbacks() {
        return callbacks;
    }

    public void setCallbacks(Callback callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Each subclass decides whether this deep link is one it acts on.
     */
    public abstract boolean handleFlavoredLink(DeepLink deepLink);

}
