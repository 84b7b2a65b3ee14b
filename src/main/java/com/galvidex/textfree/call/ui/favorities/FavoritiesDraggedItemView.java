/*
 * Shows a favorite while it is being dragged. bind clears any old picture and shows initials taken
 * from the contact's name, or from the item's fallback name when it has no contact. When a bitmap
 * is given, bind passes it together with this view to a BackgroundTask, which is why the child
 * views are exposed through static accessors.
 */
package com.galvidex.textfree.call.ui.favorities;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvidex.textfree.call.R;

import common.BackgroundTask;
import common.CallItemData;
import common.FavoriteItem;
import common.UiUtils;

public class FavoritiesDraggedItemView extends RelativeLayout {

    private ImageView contactPicture;
    private TextView initials;

    /**
     * Looked up from the layout but never changed in this class; it is reachable only through
     * getGrayBackground.
     */
    private ImageView grayBackground;

    // Accessors used by the background task that loads the picture
    public static ImageView getContactPicture(FavoritiesDraggedItemView view) {
        return view.contactPicture;
    }

    public static ImageView getGrayBackground(FavoritiesDraggedItemView view) {
        return view.grayBackground;
    }

    public static TextView getInitials(FavoritiesDraggedItemView view) {
        return view.initials;
    }

    public FavoritiesDraggedItemView(Context context) {
        super(context);
        initViews();
    }

    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.favorities_dragged_item_layout, this);
        contactPicture = (ImageView) findViewById(R.id.contact_picture);
        initials = (TextView) findViewById(R.id.contact_initials);
        grayBackground = (ImageView) findViewById(R.id.gray_background);
    }

    public void bind(Bitmap picture, FavoriteItem favoriteItem) {
        CallItemData.Contact contact = favoriteItem.getContact();

        String nameToShow;
        if (contact != null) {
            nameToShow = contact.getName();
        } else {
            nameToShow = favoriteItem.getFallbackName();
        }

        // The picture is cleared to transparent before any new picture is set, so a picture from
        // an earlier bind never stays on screen while the new one is pending or absent.
        contactPicture.setImageResource(android.R.color.transparent);
        initials.setText(UiUtils.initialsOf(nameToShow));

        // With no bitmap, only the initials remain.
        if (picture == null) {
            return;
        }

        // The task gets this view and the bitmap and is started with an empty parameter array, so
        // all of its input comes through its constructor.
        UiUtils.executeTask(new BackgroundTask(FavoritiesDraggedItemView.this, picture), new Void[]{});
    }
}
