/*
 * Base class for a drop zone view, where subclasses supply activate and deactivate to show whether
 * a dragged item is over the zone.
 */
package com.galvidex.textfree.call.ui.favorities.base;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class DeleteDropZoneView extends RelativeLayout {

    public abstract void activate();

    public abstract void deactivate();

    public DeleteDropZoneView(Context context) {
        super(context);
    }
}
