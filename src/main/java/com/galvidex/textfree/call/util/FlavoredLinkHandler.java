package com.galvidex.textfree.call.util;

import com.galvidex.common.components.AbstractContextAwareComponent;

import shared.DeepLink;

public abstract class FlavoredLinkHandler extends AbstractContextAwareComponent {

    /**
     * Each subclass decides whether this deep link is one it acts on.
     */
    public abstract boolean handleFlavoredLink(DeepLink deepLink);

}
