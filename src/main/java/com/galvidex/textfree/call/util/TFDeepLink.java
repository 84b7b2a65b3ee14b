/*
 * Deep-link enum whose single constant matches one action string, and whose every link needs a
 * logged-in user.
 */
package com.galvidex.textfree.call.util;

import shared.DeepLink;
import shared.Keep;

@Keep
public enum TFDeepLink implements DeepLink {
    REPLACE_WITH_FIRST("replace");

    private String action;

    TFDeepLink(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return action;
    }

    public String getText() {
        return action;
    }

    @Override
    public boolean hasText(String text) {
        // The match is exact and case-sensitive, and a null text gives false.
        return action.equals(text);
    }

    @Override
    public boolean hasToBeLoggedIn() {
        return true;
    }

}
