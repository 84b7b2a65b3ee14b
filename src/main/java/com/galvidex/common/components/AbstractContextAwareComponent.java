package com.galvidex.common.components;

import android.content.Context;

/**
 * A component that works with the context it is given.
 */
public abstract class AbstractContextAwareComponent {

    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
