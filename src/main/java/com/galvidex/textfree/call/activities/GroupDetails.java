/*
 * Shows one group's details and lets the user rename it, change its picture, add members and leave
 * it. onCreate reads the group from the launching intent, builds the views, starts a loader whose
 * cursor feeds both the member list and the composite group picture, and asks for an address sync
 * when the group is active. Store writes run on background AsyncTasks, while results reach the
 * screen through EventTracker codes that this activity registers for and handles in
 * onSuccessMessage and onErrorMessage. The fields groupName, groupImagePath and groupMembers hold
 * what onBackPressed returns to the caller, so every path that changes the group also updates
 * them.
 */
package com.galvidex.textfree.call.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.base.PhotoPickerActivity;
import com.galvidex.textfree.call.beans.ContactAddressAndName;
import com.galvidex.textfree.call.keyboard.ObservableView;
import com.galvidex.textfree.call.ui.ProfilePictureView;
import com.galvidex.textfree.call.ui.TFProfilePictureView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.Assertions;
import common.BuildConfig;
import common.DialogHelper;
import common.EventTracker;
import common.FontUtils;
import common.GroupAddressSync;
import common.GroupCursorLoader;
import common.GroupLeaver;
import common.GroupMemberAdder;
import common.GroupMemberStore;
import common.KeyboardStateMonitor;
import common.Preconditions;
import common.Utils.AddressFormatter;
import common.Utils.ClipboardUtils;
import common.Utils.FeatureFlags;
import common.Utils.NameFormatter;
import common.Utils.StringUtils;

/**
 * Class that handles group details and modification of members and name.
 */
public class GroupDetails extends PhotoPickerActivity implements LoaderManager.LoaderCallbacks<Cursor>, KeyboardStateMonitor.Listener, TextView.OnEditorActionListener {

    /**
     * Key shared by the launching intent extra and the loader's argument bundle, so the same group
     * id travels through both.
     */
    private static final String KEY_GROUP_ID = "group_id";
    private static final String ADD_MEMBERS_DIALOG_TAG = "add_members_loading_dialog";
    private static final String LEAVING_GROUP_DIALOG_TAG = "leaving_group_dialog";
    private static final String GROUP_NOT_FOUND_DIALOG_TAG = "group_not_found_dialog";

    /**
     * The loader id and the request code can both be 0 because loader ids and activity request
     * codes are separate namespaces.
     */
    private static final int GROUP_MEMBERS_LOADER = 0;
    private static final int ADD_MEMBERS_REQUEST = 0;

    private TFProfilePictureView pictureView;

    private TextView groupNameEdit;

    private Button leaveGroupButton;
    private Button addPeopleButton;

    private ListView membersList;
    private GroupMembersAdapter membersAdapter;
    private KeyboardStateMonitor keyboardMonitor;

    /**
     * Group state copied from the intent; groupActive only ever changes from true to false after
     * creation, through the inactive message codes.
     */
    private long groupId;
    private boolean groupActive;
    private String groupImagePath;
    private String groupAddress;
    private String groupName;
    private String groupMembers;

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        populateFromCursor(loader, data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_details_layout);

        // Registration comes before the loader and sync start, so a success or error message they
        // cause finds this activity already listening.
        registerMessageHandlers();
        readIntentExtras(getIntent());
        initViews();
        // false means initLoader, which reuses an existing loader's data after a configuration
        // change rather than querying again.
        loadMembers(false);
        syncGroupAddress();
    }

    private void registerMessageHandlers() {
        // Each code registered here has a matching case in onSuccessMessage, or in both the
        // success and error handlers.
        EventTracker.getInstance().register(3025, this);
        EventTracker.getInstance().register(3024, this);
        EventTracker.getInstance().register(2162, this);
        EventTracker.getInstance().register(2161, this);
        EventTracker.getInstance().register(3010, this);
        EventTracker.getInstance().register(3011, this);
        EventTracker.getInstance().register(3012, this);
        EventTracker.getInstance().register(3017, this);
        EventTracker.getInstance().register(3018, this);
        EventTracker.getInstance().register(2163, this);
    }

    @Override
    protected void homeButtonPressed() {
        super.homeButtonPressed();
        ClipboardUtils.hideKeyboard(this, groupNameEdit);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keyboard monitor keeps its own state across recreation, so it saves and restores
        // alongside the activity.
        keyboardMonitor.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        keyboardMonitor.restoreState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        keyboardMonitor.onConfigurationChanged(newConfig);
    }

    @Override
    protected int getPickerViewId() {
        return R.id.picture_layout;
    }

    @Override
    protected int getGalleryMenuItemId() {
        return R.id.menu_item_choose_picture;
    }

    @Override
    protected int getCameraMenuItemId() {
        return R.id.menu_item_take_picture;
    }

    @Override
    protected int getMenuLayoutResId() {
        return R.menu.menu_group_picture;
    }

    @Override
    protected void setPicturePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            final String imagePath = "file://" + path;
            FeatureFlags.execute(new SetGroupImageTask(groupId, imagePath));
            pictureView.setImagePath(imagePath);
            // Keeping the path in the field makes populateFromCursor show this image instead of
            // the two-member composite, and onBackPressed returns it.
            groupImagePath = imagePath;
        } else {
            // An empty path changes nothing and only shows a toast.
            Toast.makeText(this, getString(R.string.invalid_image_for_profile), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void configureActionBar() {
        super.configureActionBar();
        getSupportActionBar().setTitle(getString(R.string.group_details_title));
    }

    /**
     * Reads the extras received from the intent.
     */
    private void readIntentExtras(Intent intent) {
        // A missing group id reads as -1 and a missing active flag as true, so the buttons start
        // enabled unless the caller says otherwise.
        groupId = intent.getLongExtra(KEY_GROUP_ID, -1);
        groupActive = intent.getBooleanExtra("group_active", true);
        groupAddress = intent.getStringExtra("group_address");
        groupName = intent.getStringExtra("actual_group_name");
        groupMembers = getIntent().getStringExtra("group_members");
        groupImagePath = intent.getStringExtra("group_image_path");

        Preconditions.checkArgument(BuildConfig.DEBUG && groupId > 0, "Invalid group ID!");
        Preconditions.checkArgument(BuildConfig.DEBUG && !TextUtils.isEmpty(groupAddress), "Invalid group address!");
    }

    /**
     * Method for view initialization.
     */
    private void initViews() {
        ObservableView observedView = (ObservableView) findViewById(R.id.observable_view);
        // The monitor watches the observable view to report keyboard changes back through
        // onKeyboardStateChanged.
        keyboardMonitor = new KeyboardStateMonitor(this, observedView);
        keyboardMonitor.addListener(this);

        pictureView = (TFProfilePictureView) findViewById(R.id.picture_view);
        pictureView.setType(TFProfilePictureView.PictureType.GROUP_DETAILS);

        membersAdapter = new GroupMembersAdapter(this);
        membersList = (ListView) findViewById(R.id.group_members_list);
        membersList.setAdapter(membersAdapter);

        leaveGroupButton = (Button) findViewById(R.id.leave_group_button);
        addPeopleButton = (Button) findViewById(R.id.add_people_button);
        // Runs before the click listeners are set, so buttons for an inactive group are disabled
        // from the first frame.
        updateButtonState();

        leaveGroupButton.setOnClickListener(this);
        addPeopleButton.setOnClickListener(this);

        groupNameEdit = (TextView) findViewById(R.id.group_name_edit);
        groupNameEdit.setOnEditorActionListener(this);
        updateGroupNameView();
    }

    /**
     * Updates the group name text view.
     */
    private void updateGroupNameView() {
        if (TextUtils.isEmpty(groupName)) {
            // Null and empty names both clear the field, so no literal "null" is ever displayed.
            groupNameEdit.setText("");
        } else {
            groupNameEdit.setText(groupName);
        }
    }

    /**
     * Updates the leave group and add people buttons depending on the group status.
     */
    private void updateButtonState() {
        // Both buttons follow the same flag; disabled colors are only applied, never reset,
        // because groupActive never returns to true.
        leaveGroupButton.setEnabled(groupActive);
        addPeopleButton.setEnabled(groupActive);

        if (!groupActive) {
            leaveGroupButton.setTextColor(getResources().getColor(R.color.button_red_disabled));
            addPeopleButton.setTextColor(getResources().getColor(R.color.button_purple_disabled));
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.leave_group_button:
                DialogHelper.showDialog(getSupportFragmentManager(),
                        DialogHelper.createConfirmDialog(getString(R.string.group_leave), null,
                                -1, getString(R.string.cancel), getString(R.string.ok)), LEAVING_GROUP_DIALOG_TAG);
                break;
            case R.id.add_people_button:
                // Opens contact search in a pick mode; the choice comes back in onActivityResult
                // under ADD_MEMBERS_REQUEST.
                Intent intent = new Intent(this, SearchContacts.class);
                intent.putExtra("mode", 1);
                intent.putExtra("pick_contact", true);
                startActivityForResult(intent, ADD_MEMBERS_REQUEST);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ADD_MEMBERS_REQUEST:
                // Cancelled picks are ignored; on success the picked address may be a single
                // contact or a whole group, as the selected_address_is_group extra says.
                if (resultCode == Activity.RESULT_OK) {
                    AddMembersTask task = new AddMembersTask(this, data.getBooleanExtra("selected_address_is_group", false),
                            data.getLongExtra("selected_address_id", 0), data.getStringExtra("selected_address"), data.getStringExtra("selected_name"), groupId, groupAddress);
                    task.execute();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Trimming before storing makes the later isGroupNameChanged check compare against the
            // saved, trimmed name.
            groupName = v.getText().toString().trim();
            FeatureFlags.execute(new RenameGroupTask(groupId, groupName));
            // Returning true for DONE consumes the action; any other IME action goes back to the
            // default handling.
            ClipboardUtils.hideKeyboard(this, groupNameEdit);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onDialogButtonClick(int which, DialogFragment fragment) {
        super.onDialogButtonClick(which, fragment);

        // The tag check keeps other dialogs, such as the not-found error, from starting a leave
        // request.
        if (LEAVING_GROUP_DIALOG_TAG.equals(fragment.getTag())) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                new GroupLeaver(groupId, groupAddress).leave();
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case GROUP_MEMBERS_LOADER:
                // A null bundle gives group id 0; loadMembers always passes a bundle with the
                // current id.
                long groupId = args != null ? args.getLong(KEY_GROUP_ID) : 0;
                return new GroupCursorLoader(this, groupId);
            default:
                Preconditions.checkArgument(BuildConfig.DEBUG, "The create Loader should never be called without a valid URL");
                return null;
        }
    }

    public void populateFromCursor(Loader<Cursor> loader, Cursor cursor) {
        membersAdapter.swapCursor(cursor);

        // With no custom image and at least two member rows, the picture shows the first two
        // members; otherwise the stored path is shown, even when it is empty.
        if (TextUtils.isEmpty(groupImagePath) && cursor.getCount() > 1) {
            if (cursor.moveToFirst()) {
                String primaryImageUrl = cursor.getString(5);
                String primaryName = cursor.getString(3);
                // This moveToNext is safe without a check because the count is already known to be
                // greater than 1.
                cursor.moveToNext();
                final String secondaryImageUrl = cursor.getString(5);
                final String secondaryName = cursor.getString(3);

                Assertions.check(BuildConfig.DEBUG && !TextUtils.isEmpty(primaryName), "primary name can not be empty");
                Assertions.check(BuildConfig.DEBUG && !TextUtils.isEmpty(secondaryName), "secondary name can not be empty");

                pictureView.setMembers(
                        primaryImageUrl, NameFormatter.formatName(primaryName),
                        secondaryImageUrl, NameFormatter.formatName(secondaryName));
            }
        } else {
            pictureView.setImagePath(groupImagePath);
        }

        //
        // Join the values of all group members into one comma-separated string
        //
        if (cursor.moveToFirst()) {
            StringBuilder memberNamesBuilder = new StringBuilder();
            do {
                if (!cursor.isFirst()) {
                    memberNamesBuilder.append(", ");
                }
                memberNamesBuilder.append(cursor.getString(8));
            } while (cursor.moveToNext());
            // groupMembers is only replaced when the cursor has rows; an empty result keeps the
            // value from the intent.
            groupMembers = StringUtils.normalize(memberNamesBuilder.toString());
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor so the list stops reading a cursor the loader is about to
        // close.
        membersAdapter.swapCursor(null);
    }

    @Override
    public boolean onSuccessMessage(Message msg) {
        switch (msg.what) {
            case 3010:
            case 3011:
            case 3012:
            case 3017:
            case 3018:
            case 3024:
            case 3025:
                // These membership codes restart the loader, throwing away the cached cursor so
                // the list and picture reflect the new members.
                loadMembers(true);
                return true;
            case 2161:
            case 2163:
                // These codes mark the group inactive and disable the leave and add buttons.
                groupActive = false;
                updateButtonState();
                return true;
            case 2162:
                FeatureFlags.handleMessage(this, msg);
                return true;
            default:
                return super.onSuccessMessage(msg);
        }
    }

    @Override
    public boolean onErrorMessage(Message msg) {
        switch (msg.what) {
            case 2161:
            case 2162:
                // Only error code 3001 on these two messages shows the not-found dialog; every
                // error still goes on to the base handler.
                if (msg.arg2 == 3001) {
                    DialogHelper.showDialog(getSupportFragmentManager(), DialogHelper.createErrorDialog(this, R.string.group_not_found, -1), GROUP_NOT_FOUND_DIALOG_TAG);
                }
                break;
        }
        return super.onErrorMessage(msg);
    }

    /**
     * Starts a sync operation for the current group if it is active.
     */
    private void syncGroupAddress() {
        if (groupActive) {
            // Syncs just this group, as a one-entry map from its address to its id.
            new GroupAddressSync(Collections.singletonMap(groupAddress, groupId)).sync();
        }
    }

    private void loadMembers(boolean restart) {
        Bundle args = new Bundle();
        args.putLong(KEY_GROUP_ID, groupId);
        if (restart) {
            // restartLoader runs a fresh query even if the loader already exists, which initLoader
            // would not do.
            getSupportLoaderManager().restartLoader(GROUP_MEMBERS_LOADER, args, this);
        } else {
            getSupportLoaderManager().initLoader(GROUP_MEMBERS_LOADER, args, this);
        }
    }

    @Override
    public void onKeyboardStateChanged(KeyboardStateMonitor.KeyboardState newState, boolean unconsumedVisible) {
        switch (newState) {
            case KEYBOARD_DOWN:
                // Hiding the keyboard puts the stored name back into the field, so text typed
                // without pressing DONE is shown as discarded.
                updateGroupNameView();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("group_image_path", groupImagePath);
        intent.putExtra("actual_group_name", groupName);
        intent.putExtra("group_members", groupMembers);
        // The caller gets the group name when there is one, and otherwise the joined member list
        // as the display label.
        intent.putExtra("display_name_or_address", TextUtils.isEmpty(groupName) ? groupMembers : groupName);
        setResult(3, intent);
        // A rename is only sent when the field is non-empty and differs from the stored name, so
        // after DONE has saved a name, going back does not write it twice.
        if (isGroupNameChanged()) {
            new RenameGroupTask(groupId, groupNameEdit.getText().toString()).execute();
        }
        super.onBackPressed();
    }

    private boolean isGroupNameChanged() {
        String groupName = groupNameEdit.getText().toString();
        // An empty field never counts as a change, so backing out cannot clear the group name.
        return !TextUtils.isEmpty(groupName) && !TextUtils.equals(groupName, this.groupName);
    }

    /**
     * Writes the new image path on a background thread, then posts event 3026 through
     * EventTracker.
     */
    private class SetGroupImageTask extends android.os.AsyncTask<Void, Void, Void> {
        private long groupId;
        private String imagePath;

        public SetGroupImageTask(long groupId, String imagePath) {
            this.imagePath = imagePath;
            this.groupId = groupId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            GroupMemberStore.setGroupImage(groupId, imagePath);
            EventTracker.getInstance().post(3026);
            return null;
        }
    }

    /**
     * Same pattern as SetGroupImageTask, but it stores the group name.
     */
    private class RenameGroupTask extends android.os.AsyncTask<Void, Void, Void> {
        private long groupId;
        private String groupName;

        public RenameGroupTask(long groupId, String name) {
            groupName = name;
            this.groupId = groupId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            GroupMemberStore.setGroupName(groupId, groupName);
            EventTracker.getInstance().post(3026);
            return null;
        }
    }

    /**
     * This class creates and maintains UI elements for group members.
     */
    private class GroupMembersAdapter extends CursorAdapter {
        public GroupMembersAdapter(Context context) {
            // A null cursor with autoRequery off means the adapter only shows rows after
            // swapCursor.
            super(context, null, false);
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row reports disabled, so member rows cannot be clicked or selected.
            return false;
        }

        private class ViewHolder {
            private TextView nameView;
            private TextView addressView;
            private ProfilePictureView pictureView;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.group_contact_item_layout, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.tv_contact_name);
            holder.addressView = (TextView) view.findViewById(R.id.tv_contact_address);
            holder.pictureView = (ProfilePictureView) view.findViewById(R.id.profile_picture_view);

            FontUtils.applyFont(GroupDetails.this, holder.nameView, "fonts/Roboto-Regular.ttf");
            FontUtils.applyFont(GroupDetails.this, holder.addressView, "fonts/Roboto-Regular.ttf");

            holder.pictureView.setPictureSize(getResources().getDimension(R.dimen.profile_picture_size));
            holder.pictureView.setTextSize(getResources().getDimension(R.dimen.font_size_contact_initials));

            // The holder is stored in the tag so bindView can reuse the looked-up views without
            // searching again.
            view.setTag(holder);

            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ViewHolder holder = (ViewHolder) view.getTag();
            String name = cursor.getString(3);
            String addr = cursor.getString(4);
            String imageUrl = cursor.getString(5);
            // Rows are recycled, so the previous member's image URL is cleared before the new
            // row's data is bound.
            holder.pictureView.setImageUrl(null);

            if (!TextUtils.isEmpty(name)) {
                holder.nameView.setText(name);
                holder.addressView.setText(AddressFormatter.formatAddress(addr));
                String formattedName = NameFormatter.formatShortName(name);
                holder.pictureView.setText(formattedName);
            } else {
                // With no name, the formatted address takes the name line, an unknown label takes
                // the address line, and a placeholder avatar is shown.
                holder.nameView.setText(AddressFormatter.formatAddress(addr));
                holder.addressView.setText(getString(R.string.unknown));
                holder.pictureView.setImage(R.drawable.avatar_bg_icon_programatic);
            }

            // An image URL overrides the initials or placeholder set just above.
            if (!TextUtils.isEmpty(imageUrl)) {
                holder.pictureView.setImageUrl(imageUrl);
            }
        }
    }

    /**
     * Async task class for the adding of members to members list.
     */
    private static class AddMembersTask extends AsyncTask<Void, Void, Void> {
        /**
         * Static nested class, so it reaches the screen only through this activity reference
         * passed into the constructor.
         */
        private FragmentActivity activity;
        private boolean selectedIsGroup;
        private long selectedId;
        private String selectedAddress;
        private String selectedName;
        private long groupId;
        private String groupAddress;

        public AddMembersTask(FragmentActivity activity, boolean selectedIsGroup, long selectedId, String selectedAddress, String selectedName, long groupId, String groupAddress) {
            this.activity = activity;
            this.selectedIsGroup = selectedIsGroup;
            this.selectedId = selectedId;
            this.selectedAddress = selectedAddress;
            this.selectedName = selectedName;
            this.groupId = groupId;
            this.groupAddress = groupAddress;
        }

        @Override
        protected void onPreExecute() {
            DialogHelper.showDialog(activity.getSupportFragmentManager(), DialogHelper.createLoadingDialog(activity), ADD_MEMBERS_DIALOG_TAG);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<ContactAddressAndName> addressesAndNames = new ArrayList<ContactAddressAndName>();
            Map<String, Long> addressToPersonIdMap = new HashMap<String, Long>();
            if (selectedIsGroup) {
                final Cursor cursor = GroupMemberStore.getGroupMembersCursor(selectedId);
                try {
                    // Copies every member of the picked group from the member cursor: column 4 as
                    // address, 3 as name and 0 as the id.
                    while (cursor.moveToNext()) {
                        final String address = cursor.getString(4);
                        final String name = cursor.getString(3);
                        addressesAndNames.add(new ContactAddressAndName(address, name));
                        // The map is keyed by address, so a repeated address keeps the id from its
                        // last row.
                        addressToPersonIdMap.put(cursor.getString(4), cursor.getLong(0));
                    }
                } finally {
                    // The finally block closes the cursor even when reading a row throws.
                    cursor.close();
                }
            } else {
                // A single picked contact becomes a one-entry list with the address and name from
                // the activity result.
                addressesAndNames.add(new ContactAddressAndName(selectedAddress, selectedName));
                addressToPersonIdMap.put(selectedAddress, selectedId);
            }
            GroupMemberAdder memberAdder = new GroupMemberAdder(groupId, groupAddress, addressesAndNames, false);
            // The adder runs silently, with its events going through the shared EventTracker that
            // this activity listens to.
            memberAdder.setSilent(true);
            memberAdder.setEventTracker(EventTracker.getInstance());
            memberAdder.run();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The dialog is looked up by the same tag used in onPreExecute to dismiss it.
            if (activity != null) {
                DialogHelper.dismissDialog(activity.getSupportFragmentManager(), ADD_MEMBERS_DIALOG_TAG);
            }
        }
    }
}
