/*
 * Drop zone that changes its look while a favorite is dragged over it. When idle it has a
 * periwinkle gradient and a light gray label; activate switches to a red gradient with a white
 * label and marks the view selected, and deactivate restores the idle look.
 */
package com.galvidex.textfree.call.ui.favorities;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.ui.favorities.base.DeleteDropZoneView;

public class FavoritiesDeleteView extends DeleteDropZoneView {

    private TextView label;

    public FavoritiesDeleteView(Context context) {
        super(context);
        initView();
    }

    protected void initView() {
        // The layout is inflated straight into this view, so the label lookup below only works
        // after this call.
        LayoutInflater.from(getContext()).inflate(R.layout.favorities_delete_layout, this);

        setBackgroundResource(R.drawable.favorites_remove_gradient_periwinkle);

        label = (TextView) findViewById(R.id.remove);
    }

    @Override
    public void activate() {
        setSelected(true);

        setBackgroundResource(R.drawable.favorites_remove_gradient_red);
        label.setTextColor(getResources().getColor(android.R.color.white));
    }

    @Override
    public void deactivate() {
        setSelected(false);

        setBackgroundResource(R.drawable.favorites_remove_gradient_periwinkle);
        // Uses the same colour and background as initView, so deactivate returns the view to
        // exactly its initial state.
        label.setTextColor(getResources().getColor(R.color.light_gray_favorities));
    }
}
