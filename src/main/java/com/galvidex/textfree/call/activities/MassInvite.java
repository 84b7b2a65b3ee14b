/*
 * Lets the user pick phone numbers from the address book and turn the selection into an invite
 * conversation. On creation, ContactLoadTask reads the address book off the UI thread, keeps each
 * non-empty number of entries that have phone numbers and no installed number, and sorts them. It
 * then feeds them to ContactAdapter and passes them to a ContactMapTask. Item clicks, the
 * select-all checkbox and the search field all act on the shared selectedContacts map, and each
 * change redraws the list, the action mode title and the checkbox. sendInvites asks the base class
 * for a message, and handleInviteMessage opens Conversation with the chosen entries.
 */
package com.galvidex.textfree.call.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.ActionMode;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.base.TFActivity;
import com.galvidex.textfree.call.ui.PTextView;
import com.galvidex.textfree.call.volley.PingerNetworkImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import common.AddressBookEntry;
import common.AddressBookManager;
import common.AnalyticsLogger;
import common.AssertUtils;
import common.BuildFlags;
import common.ContactAddress;
import common.ContactEntryCreator;
import common.ContactMapTask;
import common.InviteActionModeCallback;
import common.InviteRequest;
import common.PhoneTypeLabels;
import common.ProfilePicture;
import common.SelectAllClickListener;
import common.SkuManager;
import common.UiUtils;

/**
 * Screen that shows the contact list and allows to select who to invite.
 */
public class MassInvite extends TFActivity implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener, AdapterView.OnItemClickListener {

	/**
	 * Extra margin in pixels, converted from 10dp once when the class is initialised.
	 * setClearButtonTouchArea adds it to each side of the clear button's hit rect.
	 */
	public static final int TOUCH_AREA_PADDING = UiUtils.dpToPx(10);

	/**
	 * Sorted entries from the last load. selectAll falls back to mapping these when allContacts is
	 * still null.
	 */
	private List<ContactEntry> contacts;
	/**
	 * Map of the non-excluded entries by key, set through setAllContacts. While it is null,
	 * updateSelectAllCheckBox does nothing.
	 */
	private HashMap<String, ContactEntry> allContacts;
	/**
	 * Current selection keyed by ContactEntry.getKey(), so one number under one contact id is held
	 * only once. Its size drives both the action mode and the select-all checkbox.
	 */
	private HashMap<String, ContactEntry> selectedContacts = new HashMap<String, ContactEntry>();
	private CheckBox selectAllCheckBox;
	private TextView selectAllText;
	private ListView contactList;
	private ContactAdapter contactAdapter;
	private EditText searchField;
	private ImageView clearSelectionButton;
	/**
	 * Set by updateActionMode when the first entry is selected, and finished when the selection
	 * empties or an invite message is handled.
	 */
	public ActionMode actionMode;
	/**
	 * Non-null from startContactLoad until applyContacts runs. While it is set and no adapter
	 * exists, search text is parked on it instead of filtering.
	 */
	private ContactLoadTask contactLoadTask;

	/** Callback that controls action mode for this activity */
	private ActionMode.Callback actionModeCallback = new InviteActionModeCallback(this);

	// Accessors used by the listener and task classes
	public static void requestInvites(MassInvite invite) {
		invite.sendInvites();
	}

	public static CheckBox getSelectAllCheckBox(MassInvite invite) {
		return invite.selectAllCheckBox;
	}

	/**
	 * Stores the map as allContacts and returns the same map. selectAll prefers this map over
	 * rebuilding one, and updateSelectAllCheckBox needs it set before it does anything.
	 */
	public static HashMap setAllContacts(MassInvite invite, HashMap map) {
		invite.allContacts = map;
		return map;
	}

	/**
	 * Builds a fresh map of the non-excluded entries of the list without storing it.
	 */
	public static HashMap buildContactMap(MassInvite invite, List list) {
		return invite.createContactMap(list);
	}

	public static void applySelectAll(MassInvite invite, boolean select) {
		invite.selectAll(select);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean isTfUS = BuildFlags.DEBUG && (SkuManager.getInstance().getSku() != SkuManager.Sku.ROW);
		AssertUtils.check(isTfUS, "ROW SKU IS NOT SUPPORTED YET!");

		setContentView(R.layout.mass_invite);
		// Views are looked up before the load starts because applyContacts writes to
		// selectAllCheckBox and contactList when the task finishes.
		initViews();
		startContactLoad();

		getSupportActionBar().setTitle(getString(R.string.select_friends));
	}

	private void initViews() {
		contactList = (ListView) findViewById(R.id.list_view);

		selectAllCheckBox = (CheckBox) findViewById(R.id.cb_select_all);
		selectAllCheckBox.setOnClickListener(new SelectAllClickListener(this));

		selectAllText = (TextView) findViewById(R.id.tv_select_all);

		clearSelectionButton = (ImageView) findViewById(R.id.iv_clear_selection);
		clearSelectionButton.setOnClickListener(this);

		searchField = (EditText) findViewById(R.id.et_search_criteria);
		searchField.addTextChangedListener(this);
		searchField.setOnFocusChangeListener(this);
		searchField.setOnLongClickListener(this);
	}

	@Override
	protected void homeButtonPressed() {
		super.homeButtonPressed();
		// After the base handling, opens the main activity that the base class reports as last
		// used.
		startActivity(getLastUsedMainActivity());
	}

	private void startContactLoad() {
		contactLoadTask = new ContactLoadTask();
		UiUtils.executeTask(contactLoadTask);
	}

	/**
	 * Loads entries in doInBackground and applies them on the UI thread in onPostExecute. Search
	 * text typed before the load finishes is kept in pendingFilter and replayed once the adapter
	 * exists.
	 */
	class ContactLoadTask extends AsyncTask<Void, Void, List<ContactEntry>> {
		private String pendingFilter;

		@Override
		protected List<ContactEntry> doInBackground(Void... params) {
			return loadContacts(params);
		}

		@Override
		protected void onPostExecute(List<ContactEntry> result) {
			applyContacts(result);
		}

		public void setFilter(String filter) {
			this.pendingFilter = filter;
		}

		protected List<ContactEntry> loadContacts(Void... params) {
			List<AddressBookEntry> addressBookEntries = AddressBookManager.getInstance().getEntries();
			List<ContactEntry> tempContacts = new ArrayList<ContactEntry>();

			for (AddressBookEntry abe : addressBookEntries) {
				// Address-book entries with an installed number are skipped entirely. Every
				// remaining non-empty number becomes its own row, so a person with two numbers
				// yields two entries sharing the same names.
				if (abe.hasPhoneNumbers() && !abe.hasInstalledNumber()) {
					for (ContactAddress contact : abe.getPhoneNumbers()) {
						if (!TextUtils.isEmpty(contact.getAddress())) {
							tempContacts.add(new ContactEntry(contact, abe.getFirstName(true), abe.getLastName(true),
									contact.getType()));
						}
					}
				}
			}

			// Sorting happens here, off the UI thread, so the adapter receives the list already
			// ordered.
			Collections.sort(tempContacts, new ContactNameComparator());
			return tempContacts;
		}

		protected void applyContacts(List<ContactEntry> result) {
			showContacts(result);
			cacheContacts(result);

			// The adapter was created just above, so once this is cleared afterTextChanged filters
			// through the adapter and never parks text on the finished task.
			contactLoadTask = null;
			// An empty pending filter means no search text was left during the load, so the full
			// list stays shown.
			if (!TextUtils.isEmpty(pendingFilter)) {
				contactAdapter.filter(pendingFilter);
			}
		}
	}

	/**
	 * The first call creates the adapter and registers the item click listener. Later calls only
	 * hand the new list to the existing adapter. The select-all checkbox is enabled here, once
	 * there is a list to select from.
	 */
	private void showContacts(List<ContactEntry> result) {
		contacts = result;
		selectAllCheckBox.setEnabled(true);

		if (contactAdapter == null) {
			contactAdapter = new ContactAdapter(this, result);
			contactList.setAdapter(contactAdapter);
			contactList.setOnItemClickListener(this);
		} else {
			contactAdapter.setContacts(result);
		}
	}

	/**
	 * With nothing selected, only a toast is shown. Otherwise the ContactAddress of every selected
	 * entry is collected and passed to getInviteMessage. The intent extra only chooses which
	 * analytics label is logged. The SKU decides whether an extra announcement argument is sent,
	 * and any other SKU reaches a failing assertion instead.
	 */
	private void sendInvites() {
		if (selectedContacts.size() > 0) {
			List<ContactAddress> contacts = new ArrayList<ContactAddress>();
			for (String contactKey : selectedContacts.keySet()) {
				contacts.add(selectedContacts.get(contactKey).getContact());
			}
			if (!getIntent().getBooleanExtra("extra_no_contacts_popup", false)) {
				AnalyticsLogger.logEvent("text using Chatline number", "options menu");
			} else {
				AnalyticsLogger.logEvent("text using Chatline number", "no contacts pop-up");
			}

			switch (SkuManager.getInstance().getSku()) {
			case SYM:
				getInviteMessage(contacts, InviteRequest.Channel.PHONE, "massInvite", "announcement");
				break;
			case NON_SYM:
				getInviteMessage(contacts, InviteRequest.Channel.PHONE, "massInvite", null);
				break;
			default:
				boolean isDebug = BuildFlags.DEBUG;
				AssertUtils.check(false, "no support for mass invite on ROW SKU");
				break;
			}
		} else {
			UiUtils.showToast(this, getString(R.string.mass_invite_select_friend));
		}
	}

	@Override
	public void onBackPressed() {
		// The select-all checkbox is hidden while the search field has focus or text, so back
		// leaves the search first and closes the screen only when the checkbox is showing.
		if (selectAllCheckBox.getVisibility() == View.VISIBLE) {
			// Search is not active - handle back press as usual
			super.onBackPressed();
		} else {
			clearSearch();
		}
	}

	/**
	 * Focus is cleared before the text is emptied. That way afterTextChanged sees empty text and
	 * no focus, and shows the select-all row again.
	 */
	private void clearSearch() {
		searchField.clearFocus();
		searchField.setText("");
		UiUtils.hideKeyboard(this, searchField);
	}

	@Override
	protected void handleInviteMessage(String message) {
		super.handleInviteMessage(message);
		if (!TextUtils.isEmpty(message)) {
			ArrayList<ContactEntry> contacts = new ArrayList<ContactEntry>();
			for (String contactKey : selectedContacts.keySet()) {
				contacts.add(selectedContacts.get(contactKey));
			}
			Intent i = new Intent(this, Conversation.class);
			i.putParcelableArrayListExtra("extra_invite_contacts", contacts);
			i.putExtra("conversation_mode", 1);
			i.putExtra("extra_invite_message", message);
			startActivity(i);
		}
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	/**
	 * Selecting adds every non-excluded entry to the current selection, using the cached
	 * allContacts map when set and otherwise a map built from contacts. Deselecting empties the
	 * selection. Either way the list, action mode and checkbox are refreshed.
	 */
	private void selectAll(boolean select) {
		if (select) {
			if (allContacts != null) {
				selectedContacts.putAll(allContacts);
			} else {
				selectedContacts.putAll(createContactMap(contacts));
			}
		} else {
			selectedContacts.clear();
		}
		contactAdapter.notifyDataSetChanged();
		updateActionMode();
		updateSelectAllCheckBox();
	}

	/**
	 * Keeps the action mode in step with the selection: finished when empty, started on the first
	 * selection, and retitled each time with the count. For example, 3 selected entries give the
	 * selected_number string formatted with 3.
	 */
	private void updateActionMode() {
		if (selectedContacts.size() == 0) {
			if (actionMode != null) {
				actionMode.finish();
			}
		} else {
			if (actionMode == null) {
				actionMode = startActionMode(actionModeCallback);
			}
			actionMode.setTitle(getString(R.string.selected_number, selectedContacts.size()));
		}
	}

	/**
	 * Hands the loaded list to a ContactMapTask, run through UiUtils.executeTask like the load
	 * task.
	 */
	private void cacheContacts(List<ContactEntry> result) {
		UiUtils.executeTask(new ContactMapTask(this, result));
	}

	/**
	 * Excluded entries are left out, so the map can be smaller than the list. When two entries
	 * share a key, the later one wins.
	 */
	private HashMap<String, ContactEntry> createContactMap(List<ContactEntry> list) {
		HashMap<String, ContactEntry> contactMap = new HashMap<String, ContactEntry>();
		for (ContactEntry contactEntry : list) {
			if (!contactEntry.excluded) {
				contactMap.put(contactEntry.getKey(), contactEntry);
			}
		}
		return contactMap;
	}

	/**
	 * filteredContacts is what the list shows, and it starts as the same list object as
	 * allContacts. The checked state is not stored per row; getView reads it from the activity's
	 * selectedContacts on every bind.
	 */
	class ContactAdapter extends BaseAdapter {

		private Context context;
		private List<ContactEntry> allContacts;
		private List<ContactEntry> filteredContacts;

		public ContactAdapter(Context context, List<ContactEntry> contacts) {
			this.allContacts = contacts;
			filteredContacts = allContacts;
			this.context = context;
		}

		@Override
		public int getCount() {
			return filteredContacts.size();
		}

		@Override
		public Object getItem(int position) {
			return getContact(position);
		}

		public ContactEntry getContact(int position) {
			return filteredContacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids, so an entry's id changes whenever the filter changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ContactViewHolder holder;

			final ContactEntry contact = getContact(position);

			// A recycled row reuses the holder stored in its tag, and onItemClick reads the same
			// tag to flip the checkbox.
			if (convertView == null) {
				holder = new ContactViewHolder();
				convertView = View.inflate(context, R.layout.mass_invite_item, null);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
				holder.name = (PTextView) convertView.findViewById(R.id.tv_name);
				holder.address = (PTextView) convertView.findViewById(R.id.tv_address);
				holder.picture = (PingerNetworkImageView) convertView.findViewById(R.id.iv_profile_picture);
				holder.initials = (TextView) convertView.findViewById(R.id.tv_name_initials);
				convertView.setTag(holder);
			} else {
				holder = (ContactViewHolder) convertView.getTag();
			}

			String number = UiUtils.formatPhoneNumber(contact.getNumber());
			// The address line is the phone-type label, a space, then the formatted number.
			holder.address.setText(String.format("%s %s", PhoneTypeLabels.getLabel(contact.type, null), number));

			// With neither name set, the formatted number becomes the title. The initials are
			// still taken from toString, which in that case also falls back to the formatted
			// number.
			if (TextUtils.isEmpty(contact.firstName) && TextUtils.isEmpty(contact.lastName)) {
				holder.name.setText(number);
			} else {
				holder.name.setText(contact.toString());
			}
			holder.initials.setText(UiUtils.getInitials(contact.toString()));

			holder.picture.setMaxSize(UiUtils.dpToPx(100), UiUtils.dpToPx(100));
			ProfilePicture profilePicture = contact.getContact().getProfile().getProfilePicture();
			holder.picture.setErrorImageResId(android.R.color.transparent);
			holder.picture.setDefaultImageResId(android.R.color.transparent);
			// Passes null when the entry has no profile picture. The transparent default and error
			// images then leave the view empty rather than showing a placeholder.
			holder.picture.setImageUrl(profilePicture != null ? profilePicture.getThumbnailUrl() : null);

			// The checkbox reflects the activity's selection, not the row's previous state, so
			// recycled rows never carry another entry's check.
			holder.checkBox.setChecked(selectedContacts.containsKey(contact.getKey()));
			return convertView;
		}

		public void setContacts(List<ContactEntry> contacts) {
			this.allContacts = contacts;
			notifyDataSetChanged();
		}

		/**
		 * An empty key restores the full list. Otherwise the key is passed through
		 * UiUtils.normalizeNumber and lower-cased, then each entry is tested with matches. If no
		 * list exists yet, the result is empty.
		 */
		public void filter(CharSequence key) {
			if (TextUtils.isEmpty(key)) {
				filteredContacts = allContacts;
			} else {
				if (allContacts != null) {
					String trimmedKey = UiUtils.normalizeNumber(key.toString(), false).toLowerCase();
					List<ContactEntry> tempList = new ArrayList<ContactEntry>();
					for (ContactEntry contact : allContacts) {
						if (matches(contact, trimmedKey)) {
							tempList.add(contact);
						}
					}
					filteredContacts = tempList;
				} else {
					filteredContacts = new ArrayList<ContactEntry>();
				}
			}
			notifyDataSetChanged();
		}

		/**
		 * An entry matches when any of these holds: its raw address contains the criteria; its
		 * first or last name starts with the criteria; or the criteria is exactly two
		 * space-separated words, the first equal to the first name and the second a prefix of the
		 * last name. For example, "ann sm" matches Ann Smith only through the two-word rule.
		 */
		private boolean matches(ContactEntry contact, String criteria) {
			boolean matches = false;
			String number = contact.contact.getAddress();
			matches = number.contains(criteria);

			// Names may be missing
			final String firstWordName = contact.getFirstName() == null ? "" : contact.getFirstName().toLowerCase();
			final String lastWordName = contact.getLastName() == null ? "" : contact.getLastName().toLowerCase();
			if (!matches) {
				matches = firstWordName.startsWith(criteria);
			}
			if (!matches) {
				matches = lastWordName.startsWith(criteria);
			}

			if (!matches) {
				final String[] splitName = criteria.split(" ");
				if (splitName.length == 2) {
					matches = (firstWordName.equals(splitName[0]) && lastWordName.startsWith(splitName[1]));
				}
			}
			return matches;
		}
	}

	/**
	 * Caches the row's child views in the row's tag so getView and onItemClick avoid repeated
	 * lookups.
	 */
	static class ContactViewHolder {
		private CheckBox checkBox;
		private PTextView name;
		private PTextView address;
		private TextView initials;
		private PingerNetworkImageView picture;

		private ContactViewHolder() {
		}
	}

	/**
	 * One selectable row: a single phone number with the trimmed names of its address-book entry.
	 * Only the address, first name and last name are written to a parcel; the type, the excluded
	 * flag and the rest of the ContactAddress are not.
	 */
	public static class ContactEntry implements Parcelable {

		private String firstName;
		private String lastName;
		private int type;
		private ContactAddress contact;
		/**
		 * Copied from the ContactAddress at construction. createContactMap leaves such entries
		 * out, so select-all never adds them, although a click can.
		 */
		private boolean excluded;

		public ContactEntry(ContactAddress contact, String firstName, String lastName, int type) {
			this.firstName = firstName != null ? firstName.trim() : firstName;
			this.lastName = lastName != null ? lastName.trim() : lastName;
			this.contact = contact;
			this.type = type;
			this.excluded = contact.isExcluded();
		}

		/**
		 * Reads the fields in the same order writeToParcel writes them: address, first name, last
		 * name.
		 */
		public ContactEntry(Parcel in) {
			this.contact = new ContactAddress();
			this.contact.setAddress(in.readString());
			this.firstName = in.readString();
			this.lastName = in.readString();
		}

		public String getKey() {
			// The address and contact id joined by a colon. For example, address 5550100 with id
			// 42 gives "5550100:42".
			return this.contact.getAddress() + ":" + this.contact.getContactId();
		}

		public String getNumber() {
			return this.contact.getAddress();
		}

		public String getFirstName() {
			return firstName;
		}

		public String getLastName() {
			return lastName;
		}
		public ContactAddress getContact() {
			return contact;
		}
		
		public static final Parcelable.Creator<ContactEntry> CREATOR = new ContactEntryCreator();

		
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.contact.getAddress());
			dest.writeString(firstName);
			dest.writeString(lastName);
		}

		/**
		 * Get a combination of first + last names or number, if names are not
		 * available.
		 */
		@Override
		public String toString() {
			String value = "";
			if (!TextUtils.isEmpty(firstName)) {
				value += firstName;
			}
			if (!TextUtils.isEmpty(lastName)) {
				// A space is inserted only after a first name. So first "Ann" and last "Lee" give
				// "Ann Lee", while a missing first name gives just "Lee".
				value += (TextUtils.isEmpty(value) ? lastName : " " + lastName);
			}

			if (TextUtils.isEmpty(value)) {
				value += UiUtils.formatPhoneNumber(this.contact.getAddress());
			}
			return value;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Process search changes and update clear button visibility.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// Empty text hides the clear button and resets its touch area; the select-all row returns
		// only if the field has also lost focus. Any text hides the select-all row and shows the
		// clear button with its enlarged touch area.
		if (TextUtils.isEmpty(s)) {
			clearSelectionButton.setVisibility(View.GONE);
			setClearButtonTouchArea(false);
			if (!searchField.hasFocus()) {
				selectAllCheckBox.setVisibility(View.VISIBLE);
				selectAllText.setVisibility(View.VISIBLE);
			}
		} else {
			clearSelectionButton.setVisibility(View.VISIBLE);
			setClearButtonTouchArea(true);
			selectAllCheckBox.setVisibility(View.GONE);
			selectAllText.setVisibility(View.GONE);
		}

		// While contacts are still loading, the filter is parked on the load task, which applies
		// it in applyContacts.
		String filter = TextUtils.isEmpty(s) ? "" : s.toString();
		if (contactAdapter != null) {
			contactAdapter.filter(filter);
		} else if (contactLoadTask != null) {
			contactLoadTask.setFilter(filter);
		}
	}

	/**
	 * Sets the clear button touch area as the actual button area + some padding.
	 */
	private void setClearButtonTouchArea(boolean enlarge) {
		// The button's hit rect, in its parent's coordinates, is grown by TOUCH_AREA_PADDING on
		// every side. For example, a 40x40 px rect with 10 px padding becomes 60x60. The delegate
		// is set on the parent because a TouchDelegate acts on touches received by the view that
		// holds it.
		if (enlarge) {
			Rect touchRect = new Rect();

			// Create the new touch area
			clearSelectionButton.getHitRect(touchRect);
			touchRect.top -= TOUCH_AREA_PADDING;
			touchRect.left -= TOUCH_AREA_PADDING;
			touchRect.bottom += TOUCH_AREA_PADDING;
			touchRect.right += TOUCH_AREA_PADDING;

			// Set the new touch area on the clear button's parent, targeting the button
			((View) clearSelectionButton.getParent()).setTouchDelegate(new TouchDelegate(touchRect, clearSelectionButton));
		} else {
			((View) clearSelectionButton.getParent()).setTouchDelegate(null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear_selection:
			// The touch area is reset here, and clearSearch resets it again when its empty text
			// reaches afterTextChanged.
			setClearButtonTouchArea(false);
			clearSearch();
			break;

		default:
			break;
		}
	}

	/**
	 * Shows the select all button whenever the search field is not in focus and empty.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.et_search_criteria:
			// Gaining focus always hides the select-all row, even with empty text, so back then
			// leaves the search rather than the screen.
			if (hasFocus) {
				selectAllCheckBox.setVisibility(View.GONE);
				selectAllText.setVisibility(View.GONE);
			} else {
				if (TextUtils.isEmpty(searchField.getText())) {
					selectAllCheckBox.setVisibility(View.VISIBLE);
					selectAllText.setVisibility(View.VISIBLE);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Handles item click. Selects / deselects contacts for invite.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's checkbox is flipped first, and its new state decides whether the entry is
		// added to or removed from selectedContacts.
		ContactEntry contact = contactAdapter.getContact(position);

		ContactViewHolder holder = (ContactViewHolder) view.getTag();
		holder.checkBox.setChecked(!holder.checkBox.isChecked());

		if (holder.checkBox.isChecked()) {
			selectedContacts.put(contact.getKey(), contact);
		} else {
			selectedContacts.remove(contact.getKey());
		}

		updateSelectAllCheckBox();
		contactAdapter.notifyDataSetChanged();
		// Dropping focus after a pick lets onFocusChange bring back the select-all row when the
		// search text is empty.
		searchField.clearFocus();
		UiUtils.hideKeyboard(this, searchField);
		updateActionMode();
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.et_search_criteria:
			// Returns false so the default long-click handling still runs after the layout
			// request.
			searchField.requestLayout();
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * Compares counts, not members: the checkbox is checked only when the selection size equals
	 * the size of allContacts. With 5 mapped entries, 5 selected checks it and 4 unchecks it.
	 */
	private void updateSelectAllCheckBox() {
		if (allContacts == null) {
			return;
		}
		int totalCount = allContacts.size();
		int selectedCount = selectedContacts.size();
		selectAllCheckBox.setChecked(selectedCount == totalCount);
	}

	/**
	 * Puts entries with any name before entries with none, then orders by first name plus last
	 * name, with no separator and ignoring case. "Ann Lee" compares as "AnnLee" against "Annabel",
	 * so Annabel sorts first. Nameless entries compare equal to one another and keep their load
	 * order, because Collections.sort is stable.
	 */
	class ContactNameComparator implements Comparator<ContactEntry> {
		@Override
		public int compare(ContactEntry cnt1, ContactEntry cnt2) {
			// First sort contacts with (first or last) names first
			boolean names1 = !(TextUtils.isEmpty(cnt1.getFirstName()) && TextUtils.isEmpty(cnt1.getLastName()));
			boolean names2 = !(TextUtils.isEmpty(cnt2.getFirstName()) && TextUtils.isEmpty(cnt2.getLastName()));
			// Each side maps to 0 with a name or 1 without, so the difference is -1, 0 or 1.
			int sort = (names1 ? 0 : 1) - (names2 ? 0 : 1);

			// If types are the same, sort alphabetically
			if (sort == 0) {
				String fullname1 = (cnt1.getFirstName() == null ? "" : cnt1.getFirstName()) +
						(cnt1.getLastName() == null ? "" : cnt1.getLastName());
				String fullname2 = (cnt2.getFirstName() == null ? "" : cnt2.getFirstName()) +
						(cnt2.getLastName() == null ? "" : cnt2.getLastName());
				sort = fullname1.compareToIgnoreCase(fullname2);
			}
			return sort;
		}
	}
}
