/*
 * Shows one favorite tile in the drag-and-drop grid: a network-loaded picture, the name, the
 * initials and a mask image. bind fills the tile from a FavoriteItem and records its position and
 * an id. DragDropGrid drives the drag callbacks. onDragStarted saves the visibility of the image
 * content and switches to the dragged look, and setDragged(false) restores that saved visibility.
 * Because savedVisibility starts at 0, which is View.VISIBLE, leaving drag mode without a prior
 * onDragStarted makes the image content visible.
 */
package com.galvidex.textfree.call.ui.favorities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.ui.favorities.base.DragDropGrid;
import com.galvidex.textfree.call.volley.PingerNetworkImageView;

import common.CallItemData;
import common.FavoriteItem;
import common.PhoneNumber;
import common.PictureData;
import common.UiUtils;

public class FavoritiesItemView extends RelativeLayout implements DragDropGrid.DragItemListener {

    private PingerNetworkImageView contactPicture;
    private TextView nameView;
    private TextView initials;
    private ImageView pictureMask;

    /**
     * The visibility imageContent had when the drag began, used to restore it afterwards.
     */
    private int savedVisibility;
    private int position;
    /**
     * The contact id, or the id of the first phone number when there is no contact; set by bind.
     */
    private String itemId;

    private View imageContent;

    public FavoritiesItemView(Context context) {
        super(context);
        initViews();
    }

    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.favorites_item_layout, this);

        pictureMask = (ImageView) findViewById(R.id.picture_mask);
        imageContent = findViewById(R.id.image_content);

        contactPicture = (PingerNetworkImageView) findViewById(R.id.contact_picture);
        // Transparent default and error images mean that nothing is drawn in place of a missing or
        // failed picture.
        contactPicture.setDefaultImageResId(android.R.color.transparent);
        contactPicture.setErrorImageResId(android.R.color.transparent);
        // Limits the picture to 100 dp on each side, converted to pixels by UiUtils.dp.
        contactPicture.setMaxSize(UiUtils.dp(100), UiUtils.dp(100));
        contactPicture.setPreservOldPictureWhileLoading(true);
        contactPicture.setResetOnDetachedFromWindow(false);
        contactPicture.setEmptyView(imageContent);

        nameView = (TextView) findViewById(R.id.contact_name);
        initials = (TextView) findViewById(R.id.contact_initials);
    }

    public void bind(FavoriteItem favoriteItem) {
        this.position = favoriteItem.getPosition();

        PictureData picture = favoriteItem.getPicture();

        if (picture != null) {
            contactPicture.setImageUrl(picture.getUrl());
        } else {
            // With no picture data, the previous image is cleared so a tile that is bound again
            // does not show another favorite's picture.
            contactPicture.setImageResource(android.R.color.transparent);
        }

        CallItemData.Contact contact = favoriteItem.getContact();

        String nameToShow;
        if (contact != null) {
            nameToShow = contact.getName();
        } else {
            nameToShow = favoriteItem.getFallbackName();
        }

        nameView.setText(nameToShow);

        initials.setText(UiUtils.initialsOf(nameToShow));
        // A favorite without a contact must have at least one phone number, because the id is read
        // from element 0 of that list.
        itemId = contact != null ? contact.getId() : ((PhoneNumber) favoriteItem.getPhoneNumbers().get(0)).getId();

    }

    public void setDragged(boolean dragged) {
        // Dragged hides the content and the picture and swaps the mask for the slot outline.
        // Undragged restores the content to savedVisibility rather than to VISIBLE, so content
        // that was GONE before the drag stays GONE. The picture always comes back as VISIBLE.
        imageContent.setVisibility(dragged ? View.GONE : savedVisibility);
        contactPicture.setVisibility(dragged ? View.GONE : View.VISIBLE);
        pictureMask.setImageResource(dragged ? R.drawable.favorites_tile_position_outline : R.drawable.favorites_user_mask);
    }

    @Override
    public void setDraggedMode(boolean dragged) {
        // Entering drag mode only hides the name; a tile takes the dragged look only through
        // onDragStarted. Leaving drag mode also undoes the dragged look.
        nameView.setVisibility(dragged ? View.GONE : View.VISIBLE);

        if (!dragged) {
            setDragged(false);
        }
    }

    public int getPosition() {
        return position;
    }

    public String getItemId() {
        return itemId;
    }

    @Override
    public void onDragStarted() {
        // The visibility must be saved before setDragged(true) sets it to GONE; if the order were
        // reversed, GONE would be saved and the content would never reappear.
        savedVisibility = imageContent.getVisibility();
        setDragged(true);

    }
}
