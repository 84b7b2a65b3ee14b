/*
 * Shows one conversation thread as a scrolling list of text messages, pictures, calls and
 * voicemails, with a composer fragment below it and a participant picker in the action bar. The
 * launching intent picks the thread, or switches to invite mode. A load task fills MessageAdapter,
 * MessageProcessingTask then formats message text in the background, and ItemViewFactory builds
 * and binds one view type per item. Events from EventBus and replies from message handlers reload
 * the list, swap the thread, or update the call and send-via menu entries. Context menus and
 * clicks store the chosen item in selectedItem or selectedPicture, and later dialog button
 * callbacks read it back.
 */
package com.galvidex.textfree.call.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.galvidex.common.app.PingerApplication;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.adlib.activities.AdlibRectBaseActivity;
import com.galvidex.textfree.call.app.TFApplication;
import com.galvidex.textfree.call.ui.ConversationListView;
import com.galvidex.textfree.call.ui.conversation.AbstractConversationCallItemView;
import com.galvidex.textfree.call.ui.conversation.AbstractConversationItemAnimatedTimestamp;
import com.galvidex.textfree.call.ui.conversation.AbstractConversationMessageItemView;
import com.galvidex.textfree.call.ui.conversation.AbstractConversationPictureItemView;
import com.galvidex.textfree.call.ui.conversation.ConversationCallDialedItemView;
import com.galvidex.textfree.call.ui.conversation.ConversationCallMissedItemView;
import com.galvidex.textfree.call.ui.conversation.ConversationCallReceivedItemView;
import com.galvidex.textfree.call.ui.conversation.ConversationMessageIncomingItemView;
import com.galvidex.textfree.call.ui.conversation.ConversationMessageOutgoingItemView;
import com.galvidex.textfree.call.ui.conversation.ConversationPictureIncomingItemView;
import com.galvidex.textfree.call.ui.conversation.ConversationPictureOutgoingItemView;
import com.galvidex.textfree.call.ui.conversation.ConversationVoicemailItem;
import com.galvidex.textfree.call.util.VoicemailController;
import com.galvidex.textfree.call.voice.managers.VoiceManager;
import com.galvidex.voice.ConnectionQuality;
import com.galvidex.voice.PTAPICallBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import o.AppLogger;
import o.AttachOptionsFragment;
import o.AttachedImageFragment;
import o.BuildConfig;
import o.CallItemData;
import o.ClearTask;
import o.ComposeMode;
import o.ConfigManager;
import o.ContactData;
import o.ContactManager;
import o.ContentCreationFragment;
import o.ConversationThread;
import o.CopyTask;
import o.DialogHelper;
import o.DraftStore;
import o.EventBus;
import o.EventHandler;
import o.LabelFormatter;
import o.LoadTask;
import o.MediaIndex;
import o.MediaLoader;
import o.MessageEvent;
import o.MessageManager;
import o.MessageStore;
import o.MessageUtils;
import o.NavigationListener;
import o.Participant;
import o.PictureItemData;
import o.PictureStore;
import o.PictureUploader;
import o.PostInviteRunnable;
import o.PostRefreshRunnable;
import o.ProfileManager;
import o.ResourceManager;
import o.ScrollRunnable;
import o.Settings;
import o.SmsStore;
import o.ThreadManager;
import o.ThreadRecord;
import o.ThreadSession;
import o.ThreadStore;
import o.TextFormatter;
import o.TouchListener;
import o.UiUtils;
import o.ViewHelper;
import o.Checks;
import o.Assertions;
import o.AvatarCallback;
import o.AvatarUrls;
import o.InviteMessages;
import o.Analytics;

public class Conversation extends AdlibRectBaseActivity
		implements OnScrollListener, EventHandler {

	/**
	 * Byte table read only by decodeString, which walks it from a given start offset.
	 */
	private static final byte[] keyBytes = {
		48, 103, 106, -73, 17, -17, 6
	};
	
	private static int stringSeed = 226;
	
	/**
	 * Latest MessageProcessingTask. GroupMessagesTask cancels it before starting a new one, so
	 * only the newest formatting pass keeps refreshing the list.
	 */
	private MessageProcessingTask loadTask;
	/**
	 * Set by reply 2074 and cleared by 2075 or after the user confirms ending the current call.
	 * While it is set, callNumber asks before starting another call.
	 */
	private boolean callPending;
	
	/**
	 * Every participant of the thread, sorted in setupNavigation; it is replaced each time the
	 * thread is refreshed.
	 */
	private List<Participant> contacts = new ArrayList<Participant>();
	/**
	 * Participants whose address type is 1. Its size decides what the call menu does: one number
	 * is dialed directly, several get a submenu, and none shows an alert.
	 */
	private List<Participant> smsContacts = new ArrayList<Participant>();
	private ConversationListView listView;
	private MessageAdapter adapter;
	/**
	 * Set when initialization finishes while the activity is paused, so onPostResume runs
	 * loadConversation once the activity is visible again.
	 */
	private boolean resumePending;
	private boolean paused;
	/**
	 * Raised just before a message is deleted from the context menu. Helper classes read it and
	 * reset it through isDeleting and setDeleting.
	 */
	private boolean deleting;
	/**
	 * Keeps the current thread registered in ThreadSession across the onStop caused by opening
	 * MediaViewer. onStop resets it every time.
	 */
	private boolean openingMediaViewer;
	
	private ConversationThread thread;
	private ScrollHandler scrollHandler = new ScrollHandler();
	
	/**
	 * Read from the "conversation_mode" extra. A value of 1 means invite composition: no thread is
	 * loaded, the title lists the invitees, and failed messages show no not-sent icon.
	 */
	private int conversationMode;
	private View.OnClickListener itemClickListener;
	
	/**
	 * Item last long-pressed or tapped. The context menu, the resend dialog and resendMessage read
	 * it after the view that set it is gone.
	 */
	private CallItemData selectedItem;
	private PictureItemData selectedPicture;
	/**
	 * Last quality received with event 2037. The options menu is rebuilt only when a new value
	 * differs from it.
	 */
	private ConnectionQuality connectionQuality;
	
	/**
	 * True while an invite is being sent from this screen. It is cleared after the first success
	 * reply (2093 or 2015) so the invite analytics event is logged once.
	 */
	private boolean sendingInvite;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.conversation);
		
		// The adapter must exist before loadConversation can fill it. itemClickListener is created
		// in registerListeners, before loading starts, so it exists when the first item view is
		// bound.
		initListView();
		initServices();
		registerListeners();
		loadConversation();
	}

	private void initListView() {
		listView = (ConversationListView)findViewById(R.id.messages);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
	}
	
	private void loadConversation() {
		// While the application is still initializing, only a progress dialog is shown. Reply 1015
		// dismisses it and calls this method again, directly or through resumePending.
		if(TFApplication.getInstance().isInitializing()) {
			DialogHelper.showDialog(getSupportFragmentManager(), DialogHelper.createProgressDialog(this, false), "init_progressdialog");
		}
		else {
			handleIntent(getIntent());
			// Invite mode has no thread history to show, so message loading is skipped.
			if (conversationMode != 1) {
				startLoad();
			}
		}
	}
	
	private void registerListeners() {
		// Each event id registered here is handled in onSuccessMessage. Ids 3001 to 3003 are store
		// change notifications, 3004 reports a thread update, and 2037 carries connection quality.
		EventBus.getInstance().register(2108, this);
		EventBus.getInstance().register(1015, this);
		
		EventBus.getInstance().register(3002, this);
		EventBus.getInstance().register(3001, this);
		EventBus.getInstance().register(3003, this);
		
		EventBus.getInstance().register(2037, this);
		
		EventBus.getInstance().register(3004, this);
		
		EventBus.getInstance().register(2150, this);
		EventBus.getInstance().register(2151, this);
		
		itemClickListener = new ItemClickListener();
	}
	
	@SuppressLint("InlinedApi") @Override
	protected void configureActionBar() {
		super.configureActionBar();
		ActionBar aBar = getSupportActionBar();
		
		aBar.setDisplayShowTitleEnabled(true);
		// The title is cleared because the list navigation set up in setupNavigation shows the
		// participant instead.
		aBar.setTitle(null);
		
		aBar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.conversation_action_bar_home_layer_list));
	}
	
	private void handleIntent(Intent intent) {
		int contactId;
		String address;
				
		// Mode 0, the default, is a normal thread. Mode 1 is invite composition, which needs the
		// "extra_invite_contacts" list.
		conversationMode = intent.getIntExtra("conversation_mode", 0);
		boolean onPinger = intent.getBooleanExtra("on_pinger", false);
		sendingInvite = intent.getBooleanExtra("sending_invite", false);
		
		if (conversationMode != 1) {
			contactId = intent.getIntExtra("contact_id", -1);
			address = getIntent().getStringExtra("address");
						
			// Resolves the thread first, because SaveThreadTask and refreshThread both need a
			// non-null thread.
			resolveThread(contactId, address);
			new SaveThreadTask(thread).execute();
			
			refreshThread(this.thread);
		}
		else {
			setInviteTitle(intent);
		}
		
		// The composer fragment is attached only when "on_pinger" is false. An invite is posted
		// only in that case too.
		if (!onPinger) {
			setupContentCreation(intent);
			if (sendingInvite) {
				postInviteMessage("conversation");
			}
		}
	}

	private void resolveThread(int contactId, String address) {
		// Without a contact id, the address is looked up among stored messages. A found owner
		// supplies its existing thread.
		if (contactId == -1) {
			CallItemData.Owner owner = MessageStore.getInstance().findOwner(address, UiUtils.isValidPhoneNumber(address));
			
			// check if there's a message in the table for this address
			if (owner != null) {
				// if so, get the thread for this contact
				thread = owner.getThread();
			}
		}
		else {
			this.thread = ContactManager.getInstance().findThread(contactId);
		}
		
		// if we don't have a thread, look it up by address
		if (thread == null) {
			// Last resort: a thread built from the participant found by address alone. This path
			// needs a non-null address.
			Assertions.check(
					BuildConfig.DEBUG && (address != null), 
					"contactAddress should be not null");
			
			// get a thread by address only
			this.thread = ThreadManager.getInstance().findParticipant(address).toThread();
		}
	}
	
	private void setupContentCreation(Intent intent) {
		// sendMode follows the screen mode. The "sender_type" argument is decided separately by
		// whether both invite extras are present.
		ComposeMode.Type sendMode = conversationMode == 1 ? 
				ComposeMode.Type.INVITE:ComposeMode.Type.NORMAL;
		
		// init fragment arguments
		Bundle args = new Bundle();
		// Placeholder contact id. The NORMAL branch replaces it with the thread's id, while INVITE
		// leaves it as is.
		args.putInt("contact_id", 1);
		args.putSerializable("sender_type", 
				intent.hasExtra("extra_invite_contacts") 
					&& intent.hasExtra("extra_invite_message") ?
						ComposeMode.Type.INVITE:ComposeMode.Type.NORMAL);
		
		// add more arguments based on sendMode
		switch (sendMode) {
			// INVITE mode gives the composer a preset message and the recipient list taken
			// straight from the intent.
			case INVITE:
				Assertions.check(
						BuildConfig.DEBUG && intent.hasExtra("extra_invite_contacts") &&
						intent.hasExtra("extra_invite_message"),
						"Missing data for invite");
				
				args.putString("message", intent.getStringExtra("extra_invite_message"));
				args.putParcelableArrayList("invite_recepient_list", 
						intent.getParcelableArrayListExtra("extra_invite_contacts"));
				break;
				
			case NORMAL:
				args.putInt("contact_id", thread.getContactId());
				
				// The extra key comes from decodeString(0, 0, -1). The forward action in
				// onContextItemSelected uses the same call to name its text extra, so both sides
				// agree on the key.
				if (intent.hasExtra(decodeString(0, 0, -1))) {
					args.putString("message", intent.getStringExtra(decodeString(0, 0, -1)));
				}
				else if (!TextUtils.isEmpty(thread.getDraftText())) {
					args.putString("message", thread.getDraftText());
				}
				
				// Picture source precedence: "media_path", then "picture_uri", then the thread's
				// draft picture. Message text likewise prefers the intent over the draft.
				if (intent.hasExtra("media_path")) {
					args.putString("picture_path", intent.getStringExtra("media_path"));
				}
				else if (intent.hasExtra("picture_uri")) {
					args.putString("picture_path", intent.getStringExtra("picture_uri"));
				}
				else if (!TextUtils.isEmpty(thread.getDraftPicturePath())) {
					args.putString("picture_path", thread.getDraftPicturePath());
				}
				break;
				
		}
		
		ContentCreationFragment ccf = new ContentCreationFragment();
		AttachOptionsFragment aof = new AttachOptionsFragment();
		AttachedImageFragment aif = new AttachedImageFragment();
		
		// The composer controls the attach options and attached image fragments, so it receives
		// direct references to both before the transaction adds them.
		ccf.setImageFragment(aif);
		ccf.setAttachOptionsFragment(aof);
		ccf.setCallback(this);
		
		ccf.setArguments(args);
		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.content_creation, ccf, "content_creation");
		transaction.replace(R.id.attach_options, aof);
		transaction.replace(R.id.attached_image_container, aif);
		
		// Attach options start hidden. dispatchTouchEvent and the composer show and hide them
		// later.
		transaction.hide(aof);
		
		// commitAllowingStateLoss lets this run even after the activity state is saved, for
		// example when the 1015 reply reloads the screen.
		transaction.commitAllowingStateLoss();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch-down, an open attach options panel is closed unless the touch lands inside
		// the panel or on the attach button. Touches on the button reach it unchanged.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			ContentCreationFragment ccf = 
					(ContentCreationFragment) getSupportFragmentManager().findFragmentByTag("content_creation");
			
			if (ccf != null && ccf.isAttachOptionsShown()) {
				Rect aoFrame = UiUtils.getViewBounds(findViewById(R.id.attach_options));
				Rect aFrame = UiUtils.getViewBounds(findViewById(R.id.attach_button));

				if (!aoFrame.contains((int)ev.getX(),  (int)ev.getY()) && 
						!aFrame.contains((int)ev.getX(),  (int)ev.getY())) {
					ccf.hideAttachOptions();
				}
			}
		}
		
		// The event is always passed on, so hiding the panel never consumes the touch.
		return super.dispatchTouchEvent(ev);
	}

	private void refreshThread(ConversationThread thread) {
		loadAvatar(thread);
		setupNavigation(thread);
		// The options menu depends on thread and smsContacts, so it is invalidated after both are
		// updated.
		supportInvalidateOptionsMenu();
	}
	
	private void setInviteTitle(Intent intent) {
		getSupportActionBar().setIcon(R.drawable.group_avatar_placeholder);
		
		List inviteRecipients = intent.getParcelableArrayListExtra("extra_invite_contacts");
		
		// Caps the title at 30 names. For example, 45 recipients give a subList of the first 30,
		// joined with ", ".
		int maxValue = inviteRecipients.size() > 30 ? 30:inviteRecipients.size();
		
		List invited = null;
		
		if (maxValue != inviteRecipients.size()) {
			invited = inviteRecipients.subList(0, maxValue);
		}
		else {
			invited = inviteRecipients;
		}
		
		getSupportActionBar().setTitle(TextUtils.join(", ", invited));
	}
	
	private void setupNavigation(final ConversationThread thread) {
		List<NavigationItem> entries = new ArrayList<NavigationItem>();
		
		int i = 0, selectedIndex = 0;
		
		// Rebuilds both participant lists from the thread, so contacts and smsContacts always
		// match the thread that was shown last.
		contacts = thread.getParticipants();
		smsContacts = new ArrayList<Participant>();
		
		Collections.sort(contacts, ThreadManager.PARTICIPANT_COMPARATOR);
		
		for (Participant contact : contacts) {
			if (contact.getAddressType() == 1) {
				smsContacts.add(contact);
			}
			entries.add(new NavigationItem(
					UiUtils.formatAddress(contact.getAddress()), 
					getIconForType(contact.getPhoneType())
				)
			);
			
			// Matches by reference. If no participant is the selected one, the first entry (index
			// 0) is selected.
			if (contact == thread.getSelectedParticipant()) {
				selectedIndex = i;
			}
			
			i++;
		}
		
		NavigationAdapter navigationAdapter = new NavigationAdapter(
				getApplicationContext(), entries
			);
		// The collapsed navigation view shows the selected participant's name and address, which
		// bindThread stores ahead of time.
		navigationAdapter.bindThread(thread);
		
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		
		getSupportActionBar().setListNavigationCallbacks(
			navigationAdapter,
			new NavigationListener(this, thread, entries, navigationAdapter)
		);
		
		// Selecting an item after setting the callbacks lets NavigationListener see the initial
		// selection.
		getSupportActionBar().setSelectedNavigationItem(selectedIndex);
	}
	
	private void updateComposerThread(ConversationThread thread) {
		ContentCreationFragment ccf = (ContentCreationFragment) 
				getSupportFragmentManager().findFragmentByTag("content_creation");
		
		if (ccf != null) {
			// Changes the composer's existing argument bundle in place, so every other argument it
			// holds is kept.
			Bundle args = ccf.getArguments();
			args.putInt("contact_id", thread.getContactId());
			
			ccf.updateArguments(args);
		}
	}
	
	private void loadAvatar(ConversationThread thread) {
		ContactData contact = thread.getContact();
		
		final int AVATAR_SIZE = 30;
		
		// The placeholder is set first, so the previous thread's avatar never stays while the new
		// one is loading.
		getSupportActionBar().setIcon(R.drawable.user_avatar_placeholder);
		
		if (contact != null) {
			// The cache key is the avatar URL at 30 dp converted to pixels, plus a "#ROUND"
			// suffix. It is both looked up here and handed to AvatarCallback.
			String mediaUrl = AvatarUrls.build(
					contact.getAvatarId(), 
					UiUtils.dpToPx(AVATAR_SIZE), 
					UiUtils.dpToPx(AVATAR_SIZE)
				) + "#ROUND";
			
			// check in the cache for this image
			Bitmap media = (Bitmap) MediaLoader.getInstance().getCache().get(mediaUrl);
			
			// If it's not there, let's download it
			if (media == null) {
				// On a cache miss, the image is fetched asynchronously and AvatarCallback receives
				// the cache key. A hit sets the icon at once.
				MediaLoader.getInstance().loadImage(
						contact.getAvatarId(), 
						AVATAR_SIZE, 
						AVATAR_SIZE, 
						new AvatarCallback(this, mediaUrl),
						null,
						false
					);
			}
			else {
				getSupportActionBar().setIcon(new BitmapDrawable(getResources(), media));
			}
		}
	}
	
	private void postInviteMessage(final String source) {
		// Posted to the handler rather than run inline, so it runs after handleIntent and onCreate
		// have returned.
		handler.post(new PostInviteRunnable(this, source));
	}

	@Override
	protected void homeButtonPressed() {
		UiUtils.hideKeyboard(this, listView);
		
		// When the screen was not opened from the main screen, the last used main activity is
		// opened instead, and event 2082 is posted.
		if (getIntent().getBooleanExtra("started_from_main_screen", false)) {
			super.homeButtonPressed();
		}
		else {
			UiUtils.openActivity(this, getLastUsedMainActivity());
			EventBus.getInstance().postEvent(2082, true);
		}
	}

	@Override
	protected void handleInviteMessage(String message) {
		super.handleInviteMessage(message);
		
		ContentCreationFragment ccf = (ContentCreationFragment) 
				getSupportFragmentManager().findFragmentByTag("content_creation");
		
		if (ccf != null) {
			// Only the message is passed, so updateArguments receives a bundle with no contact id.
			Bundle args = new Bundle();
			args.putString("message", message);
			
			ccf.updateArguments(args);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.conversation_menu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		// With no resolved thread, as in invite mode, every menu item is removed.
		if (thread != null) {
			MenuItem callMenuItem = menu.findItem(R.id.menu_item_call);
			SubMenu callSubMenu = callMenuItem.getSubMenu();
			// The call submenu is cleared first because this runs on each invalidation, and
			// otherwise entries would pile up.
			callSubMenu.clear();
			
			// list the numbers only when there is more than one to choose from
			if (smsContacts.size() > 1) {
				
				ConnectionQuality quality = VoiceManager.getInstance().getConnectionQuality();
				
				// add the connection status first
				int _index = 1;
				// The first entry shows connection quality, in group 0 with no id, so selecting it
				// dials nothing.
				callSubMenu.addSubMenu(
						0, 
						Menu.NONE, 
						Menu.CATEGORY_SECONDARY, 
						getString(R.string.voice_quality, getString(UiUtils.getQualityLabel(quality)))
						).setIcon(UiUtils.getQualityIcon(quality));
				
				for (Participant contact : smsContacts) {
						// Numbers use group 111 and ids counting from 1. onOptionsItemSelected
						// dials the title of any group-111 item, so the title must stay a dialable
						// number.
						callSubMenu.addSubMenu(
						111, 
						_index++, 
						Menu.CATEGORY_SECONDARY, 
						UiUtils.formatAddress(contact.getPhoneNumber(false)))
						.setIcon(getIconForType(contact.getPhoneType()));
				}
			}
			
			// Despite its name, this holds the carrier name. Null hides the send-via entry.
			String countryLetters = UiUtils.getCarrierName();
			MenuItem sendVia = menu.findItem(R.id.menu_item_sending_via);
			
			if (countryLetters != null && thread.getSelectedParticipant().getAddressType() == 1) {
				sendVia.setVisible(true);
				// The entry offers the route not in use: when sending via carrier it names the app
				// brand, and otherwise it names the carrier.
				if (thread.isSendingViaCarrier()) {
					sendVia.setTitle(getString(R.string.send_via_pinger, getString(R.string.brand_name)));
				}
				else {
					sendVia.setTitle(getString(R.string.send_via_carrier, countryLetters));
				}
			}
			else {
				sendVia.setVisible(false);
			}
			
			// Unknown threads keep only "add contact" and known ones keep only "edit contact".
			if (thread.isUnknown()) {
				menu.findItem(R.id.menu_item_edit_contact).setVisible(false);
			}
			else {
				menu.findItem(R.id.menu_item_add_contact).setVisible(false);
			}
		}
		else {
			menu.clear();
		}

		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Maps phone type 1 to the home icon and 3 to the work icon. Every other type, including
	 * unknown values, gets the mobile icon.
	 */
	private int getIconForType(int type) {
		int icon = 0;
		
		switch (type) {
			case 1:
				icon = R.drawable.selector_home_icon;
				break;
				
			case 3:
				icon = R.drawable.selector_work_icon;
				break;
				
			default:
				icon = R.drawable.selector_mobile_icon;
				break;
		}
		
		return icon;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_item_call:
				// With exactly one SMS participant the call goes straight to it. With several SMS
				// participants the submenu built in onPrepareOptionsMenu offers the numbers, so
				// only an analytics event is logged here.
				if (smsContacts.size() == 1) {
					// Call the only number
					callNumber(thread.getCallParticipant().getPhoneNumber(false));
				}
				// show number selection dialog
				else if (smsContacts.size() > 1) {
					Analytics.getInstance().logEvent("Open Call Menu");
				}
				else {
					DialogHelper.createAlertDialog(
							getString(R.string.calling_possible_only_friends_with_valid_numbers), 
							null).show(getSupportFragmentManager(), "call_invalid_numbers");
				}
				
				// SUBMENU items
				break;
			case R.id.menu_item_conversation_clear:
				DialogHelper.showDialog(
						getSupportFragmentManager(),
						DialogHelper.createConfirmDialog(
								getString(R.string.delete_conversation_message, thread.getDisplayName()), 
								null, 
								-1, 
								getString(R.string.button_delete), 
								getString(R.string.button_cancel)
						), 
						"clear_conversation_dialog"
					);
				
				break;
			case R.id.menu_item_sending_via:
				// Toggles the route. Bit 1 of the flags records that the carrier toast was shown
				// and bit 2 the brand toast. For example, with flags 0, switching to carrier shows
				// a toast and stores 1; switching back shows the other toast and stores 3, after
				// which neither toast appears again.
				boolean changed = !thread.isSendingViaCarrier();
				String message = "";
				
				int counter = Settings.getInstance().getSendViaFlags();
				
				if (changed && (counter & 1) != 1) {
					message = getString(R.string.will_send_via, UiUtils.getCarrierName());
					Settings.getInstance().setSendViaFlags(counter | 1);
				}
				else if (!changed && (counter & 2) != 2) {
					message = getString(R.string.will_send_via, getString(R.string.brand_name));
					Settings.getInstance().setSendViaFlags(counter | 2);
				}
				
				if (!TextUtils.isEmpty(message)) {
					Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				}
				
				thread.setSendingViaCarrier(changed);
				break;
			case R.id.menu_item_add_contact:
				// show the add-contact context menu on demand
				registerForContextMenu(listView);
				listView.showContextMenu();
				unregisterForContextMenu(listView);
				break;
			case R.id.menu_item_edit_contact:
				Intent contactEditor = new Intent(Intent.ACTION_EDIT);
				// Opens the system contact editor for the thread's contact id, appended to the
				// contacts content URI.
				Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, thread.getContactId().intValue());
				contactEditor.setData(uri);
				
				startActivity(contactEditor);				
				break;
			case R.id.menu_item_block_user:				
				DialogHelper.showDialog(
								getSupportFragmentManager(), 
								DialogHelper.createConfirmDialog(
									getString(R.string.block_contact_message), 
									null, 
									-1,
									getString(R.string.button_block),
									getString(R.string.button_cancel))
							, "block_contact_dialog");
				
				break;
		}
		
		// Handles the number entries built in onPrepareOptionsMenu. Their titles are formatted
		// numbers, which callNumber validates and normalizes.
		if (item.getGroupId() == 111) {
			callNumber(item.getTitle().toString());
		}

		return super.onOptionsItemSelected(item);
	}
	
	private void callNumber(String number) {
		// Checks, in order: number validity, an active call to the same participant, the carrier
		// route, then a pending or other active call. Only when all of these pass does it go
		// straight to startCall.
		if (!UiUtils.isValidPhoneNumber(number)) {
			DialogHelper.createAlertDialog(
					getString(R.string.calling_possible_only_friends_with_valid_numbers), 
					null).show(
					getSupportFragmentManager(), "call_invalid_numbers");
		}
		else {
			// The normalized number is stored on the thread before any branch runs, so CallScreen
			// and the native dialer both see it.
			thread.setCallNumber(UiUtils.normalizeNumber(number));
			
			// If the active call is with this participant, CallScreen is reopened with that call's
			// id instead of placing a new call.
			PTAPICallBase call = VoiceManager.getInstance().getActiveCall();			
			
			// if we have a call in progress
			if (call != null && 
					UiUtils.isSameNumber(thread.getCallParticipant().getAddress(), 
							call.getPhoneAddress().getNumber())) {
				
				// go back to the CallScreen
				Analytics.getInstance().logEventAttribute("Make Call (attempt or connected)", "from", "conversation");
			
				Intent intent = new Intent(Conversation.this, CallScreen.class);
				intent.putExtra("contact_address_id", thread.getCallParticipant().getId());
				intent.putExtra("call_id", call.getCallId());
				startActivity(intent);
				return;
			}
		
			// The carrier route hands the call to the native dialer, but only when no app call is
			// active.
			if (thread.isSendingViaCarrier() && 
					VoiceManager.getInstance().getActiveCall() == null) {
			
				UiUtils.startNativeCall(
						thread.getCallParticipant().getAddress(),
						Conversation.this);
				
				return;
			}
			
			// if the callPending flag is set or a call is still in progress
			if (callPending || call != null) {				
				// The positive button of this dialog is handled under the "end_currenct_call" tag
				// in onDialogButtonClick, which ends the call and then calls startCall.
				DialogHelper.createConfirmDialog(
						getString(R.string.end_current_call_message), 
						null, 
						-1, 
						getString(R.string.call_button_text),
						getString(R.string.button_cancel))
						.show(getSupportFragmentManager(), "end_currenct_call");
			}
			else {
				startCall();
			}
		}
	}
	
	private void startCall() {
		// Emergency numbers get a dedicated dialog before any network check.
		if (UiUtils.isEmergencyNumber(thread.getCallParticipant().getAddress())) {
			showEmergencyDialog(thread.getCallParticipant().getAddress());
		}
		else {
			if (UiUtils.isNetworkAvailable()) {
				Analytics.getInstance().logEventAttribute("Make Call (attempt or connected)", "from", "conversation");
			
				Intent intent = new Intent(Conversation.this, CallScreen.class);
				intent.putExtra("contact_address_id", thread.getCallParticipant().getId());
				startActivity(intent);
			}
			else {
				DialogHelper.createAlertDialog(
						getString(R.string.error_no_network),
						null).show(getSupportFragmentManager(), null);
				
				Analytics.getInstance().logEventAttributeFlagged("Make Call (attempt or connected)", "error or connected", "NO INTERNET", true);
			}
		}
	}

	private void refreshTimestamps() {
		// Every child is cast to AbstractConversationItemAnimatedTimestamp, which holds because
		// every view ItemViewFactory creates extends it.
		for(int i = 0; i < listView.getChildCount(); i++) {
			((AbstractConversationItemAnimatedTimestamp)listView.getChildAt(i)).updateTimestamp();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Timestamps are refreshed on resume because time has passed while the screen was hidden.
		ViewHelper.setActive(true);
		paused = false;
		
		refreshTimestamps();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		ViewHelper.setActive(false);
		paused = true;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Registers this thread as the current one while the screen is visible. onStop clears it
		// unless MediaViewer is opening.
		ThreadSession.getInstance().setCurrentThread(this.thread);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		if (!openingMediaViewer) {
			ThreadSession.getInstance().setCurrentThread((ConversationThread) null);
		}
		openingMediaViewer = false;
		
		UiUtils.hideKeyboard(this, listView);
		
		// Posted on every stop, after the keyboard is hidden and the session thread is updated.
		EventBus.getInstance().postEvent(2154, true);
	}
	
	@Override
	protected void onDestroy() {
		// Event 2082 is posted before teardown, the same event homeButtonPressed posts, and the
		// resource cache is cleared.
		EventBus.getInstance().postEvent(2082, true);
		ResourceManager.Cache.clear();
		super.onDestroy();
	}
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
		
		// Runs the load that reply 1015 deferred while the activity was paused, then clears the
		// flag so it runs only once.
		if (resumePending) {
			loadConversation();
			resumePending = false;
		}
	}

	@Override
	public void onEvent(int event, Object... args) {
		switch (event) {
		case 1001:
			setAdVisible(false);
			onAdHidden();
			break;
		case 1002:
			setAdVisible(true);
			onAdShown();
			break;
		case 1003:
			// Appends a newly created entry in the same order groupMessages uses: its pictures
			// first, then the text item. Items without text add only their pictures.
			if(adapter != null) {
				Checks.verify(
						BuildConfig.DEBUG && 
						(args != null && args.length == 1), 
						"Invalid argument suplied");
				
				CallItemData logEntry = (CallItemData) args[0];
				
				if (logEntry.hasPictures()) {
					for(PictureItemData picture : logEntry.getPictures()) {
						adapter.addItem(picture);
					}
				}
				
				if (!TextUtils.isEmpty(logEntry.getText())) {
					adapter.addItem(logEntry);
				}
				
				adapter.notifyDataSetChanged();
				
				// The new item lands at the end of the list, so the view is moved to the bottom to
				// show it.
				listView.scrollToBottom();
			}
			
			scrollToLast(listView);
			
			break;
		case 1004:
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onSuccessMessage(Message message) {
		// Only 2074 and 2075 mark the reply handled. Every other case also reaches the superclass.
		boolean handled = false;
		
		switch (message.what) {
			case 1015:
				DialogHelper.dismissDialog(getSupportFragmentManager(), "init_progressdialog");
				
				// Init finished: the progress dialog is dismissed and the deferred load runs now,
				// or after resume when paused.
				if (paused) {
					resumePending = true;
				}
				else {
					loadConversation();
				}
				
				break;
			case 2093:
				AppLogger.getLogger().info("SUCCESS sending message through native.");
				
				// A native send succeeded. The invite analytics event is logged only if an invite
				// is in flight, then the flag is cleared.
				if (sendingInvite) {
					Analytics.getInstance().logEvent("True SMS Invite");
					UiUtils.logCountedEvent("True SMS Invite", "", 1);
					sendingInvite = false;
				}
				
				break;
			case 2074:
				// A call is now pending. Event 6006 is fired for other listeners.
				callPending = true;
				EventBus.getInstance().fireEvent(6006);
				handled = true;
				break;
			case 2075:
				callPending = false;
				handled = true;				
				break;
			case 2015:
				if (sendingInvite) {
					Analytics.getInstance().logEvent("True SMS Invite");
					UiUtils.logCountedEvent("True SMS Invite", "", 1);
					sendingInvite = false;		
				}
				break;
			case 3001:
			case 3002:
			case 3003:
				// Store changes are ignored while initializing and in invite mode. Message and
				// picture stores trigger a full reload, while contact, thread, draft and SMS
				// stores only re-resolve and refresh the thread.
				if(!TFApplication.getInstance().isInitializing() && 
						conversationMode != 1) {
					
					MessageEvent messageEvent = (MessageEvent)message.obj;

					// check if we need to deal with messages
					if (messageEvent.getSource() == MessageStore.getInstance() ||
							messageEvent.getSource() == PictureStore.getInstance()) {
						startLoad();
					}
					// or with thread 
					else if (messageEvent.getSource() == ContactManager.getInstance() ||
							messageEvent.getSource() == ThreadManager.getInstance() ||
							messageEvent.getSource() == DraftStore.getInstance() ||
							messageEvent.getSource() == SmsStore.getInstance()) {
						// make sure we're on the contact's thread
						switchToContactThread();
						refreshThread(thread);
					}
				}
				break;
			case 3004:
				// react only when the event concerns this thread's contact
				
				@SuppressWarnings("unchecked")
				Pair<ConversationThread, CallItemData.Owner> entity = 
						(Pair<ConversationThread, CallItemData.Owner>)message.obj;
				
				// The pair holds the updated thread first and its owner second. The thread is
				// replaced only when the contact ids match, then the composer and action bar are
				// updated.
				Checks.verify(
						BuildConfig.DEBUG && (entity.first != null), 
						"Contact should be not null");
				Checks.verify(
						BuildConfig.DEBUG && (entity.second != null), 
						"Thread should be not null");
				
				// if we're talking about the same contact
				if (entity.first.getContactId().equals(thread.getContactId())) {
					// update the current thread object
					thread = entity.second.getParticipant().toThread();
					
					// make sure we tell the content creation fragment to update its params
					updateComposerThread(thread);
					
					// refresh the activity				
					refreshThread(thread);
				}
				break;
			case 2037:
				ConnectionQuality connectionQuality = (ConnectionQuality) message.obj;
				
				// Compares against the last stored quality, so repeated identical reports do not
				// rebuild the menu.
				if (!connectionQuality.equals(this.connectionQuality)) {
					this.connectionQuality = connectionQuality;
				
					supportInvalidateOptionsMenu();
				}
				
				break;
			case 2151:
				refreshTimestamps();
				break;
			case 2150:
				DialogHelper.showDialog(
							getSupportFragmentManager(), 
							DialogHelper.ConnectionDialog.create(false), "no_connection_dialog");
				break;
			default:
				break;
		}
		
		if (!handled) {
			handled = super.onSuccessMessage(message);
		}
		
		return handled;
	}

	@Override
	public boolean onMessage(Message message) {
		boolean handled = false;
		
		switch (message.what) {
			case 2155:
				// Reply to the block request sent from the block_contact_dialog handler. On
				// success the screen closes; on a connection error an alert is shown instead.
				showLoading(false);
				if (MessageUtils.isConnectionError(message)) {
					DialogHelper.showDialog(getSupportFragmentManager(), 
							DialogHelper.createAlertDialog(
									getString(R.string.error_blocking_contact_without_internet), 
									null), 
							null);
				}
				else {
					finish();
				}
				
				handled = true;
				break;
		}
		
		if (!handled) {
			handled = super.onMessage(message);
		}
		
		return handled;
	}

	/**
	 * Builds a string of lengthFactor * 4 + 4 bytes. Each byte is the previous value minus the
	 * next table entry plus 2, starting from 116 - offset * 3, and the table is read from index
	 * start + 5 onward.
	 */
	private static String decodeString(int offset, int lengthFactor, int start) {
		int length = lengthFactor * 4 + 4;
		byte[] table = keyBytes;
		int index = 0;
		int position = start + 4;
		int value = 116 - offset * 3;
		byte[] chars = new byte[length];
		int last = length - 1;
		if (table == null) {
			value = value + -last + 2;
		}
		while (true) {
			chars[index] = (byte) value;
			position++;
			if (index == last) {
				return new String(chars, 0);
			}
			index++;
			value = value + -table[position] + 2;
		}
	}

	private void startLoad() {
		// The load runs on UiUtils.executeTask. Each store change reply starts a fresh one.
		LoadTask loadTask = new LoadTask(this);
		
		UiUtils.executeTask(loadTask, new Void[0]);
	}
	
	private void switchToContactThread() {
		// Unknown threads are re-resolved by the selected address, so a contact saved elsewhere
		// takes over the thread. The composer is then told the new contact id.
		if (thread.isUnknown()) {
			Participant newContact = 
					ThreadManager.getInstance().findParticipant(thread.getSelectedParticipant().getAddress());
			
			if (newContact != null && !newContact.isUnknownContact()) {
				thread = newContact.toThread();
				updateComposerThread(thread);
			}
		}
	}
	
	private void initServices() {
		ConfigManager.getInstance().load();

		ViewHelper.init();
	}
	
	private void handleError(CallItemData item) {
		// With no network, failures are shown as connection errors, except on the carrier route,
		// which does not need the app's network.
		if(!UiUtils.isNetworkAvailable() && 
				!thread.isSendingViaCarrier()) {
			
			//show no connection dialog
			DialogHelper.showDialog(getSupportFragmentManager(), 
					DialogHelper.createAlertDialog(
						getString(R.string.error_no_network), 
						null), 
					null);
		}
		else {
			switch(item.getErrorCode()) {
				// -100 is ignored on the carrier route. Otherwise it falls through to the generic
				// error, like 1, 2, 209 and 403.
				case -100:
					if (thread.isSendingViaCarrier()) {
						break;
					}
				case 1:
				case 2:
				case 209:
				case 403:
					showGenericError();
					break;
				case 400:
					showNetworkError();
					break;
				case 402:
					// Server-supplied details name the invalid recipients. They are shown once and
					// then cleared, so a second tap shows the generic invalid-number message.
					String invalidRecipients = item.getErrorDetails();
					
					if(!TextUtils.isEmpty(invalidRecipients)) {
						DialogHelper.showDialog(
								getSupportFragmentManager(),
								DialogHelper.createAlertDialog(
									invalidRecipients, 
									null
							),
							"resend_dialog");
						item.setErrorDetails(null);
					}
					else {
						String message = getString(R.string.error_message_invalid_number, getString(R.string.brand_name));
						DialogHelper.showDialog(
								getSupportFragmentManager(),
								DialogHelper.createAlertDialog(
									message, 
									null
								), 
								"resend_dialog");
					}
					break;
				case 406:
					DialogHelper.showDialog(
							getSupportFragmentManager(),
							DialogHelper.createAlertDialog(
									getString(R.string.error_message_invalid_email), 
									null), 
							"resend_dialog");
					break;
				default:
					showGenericError();
					break;
			}
		}
	}
	
	private void showGenericError() {
		String brandName = UiUtils.getSupportAddress();
		// The support address fills both placeholders of the HTML message. Its retry button,
		// tagged "resend_dialog", leads to resendMessage.
		Spanned errorMessage = Html.fromHtml(getString(R.string.error_message_generic,
					brandName, brandName));
		
		DialogHelper.showDialog(
				getSupportFragmentManager(),
				DialogHelper.createButtonDialog(
						errorMessage, 
						null, 
						-1, 
						getString(R.string.button_retry)), 
				"resend_dialog");
	}
	
	private void showNetworkError() {
		DialogHelper.showDialog(
			getSupportFragmentManager(), 
			DialogHelper.ConnectionDialog.create(UiUtils.isNetworkAvailable()), 
			"resend_dialog");
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		
		super.onCreateContextMenu(menu, v, menuInfo);
		
		// Each branch also stores the item behind the pressed view, from its tag, so
		// onContextItemSelected can act on it.
		switch (v.getId()) {
			case R.id.messages:
				android.view.MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.add_contact_menu, menu);
				break;
			case R.id.ll_conversation_call_item :
				menu.add( 0 ,R.id.menu_item_message_delete,0,R.string.menu_item_delete  );
				selectedItem = (CallItemData) v.getTag();
				// Types 2 and 32 get the calls header, and every other type gets the voicemail
				// header.
				menu.setHeaderTitle(selectedItem.getType() == 2 || selectedItem.getType() == 32 ? R.string.title_conversation_list_item_calls: R.string.title_conversation_list_item_voicemails);
				break;
			case R.id.iv_conversation_picture:
			case R.id.rl_picture_layout:
				selectedPicture = (PictureItemData) v.getTag(R.string.TAG_IMAGE_VIEW);
				
				menu.clear();
				
				menu.setHeaderTitle(getString(R.string.title_conversation_list_item));
				
				getMenuInflater().inflate(R.menu.context_media_object, menu);
				
				// Pictures with status 2 or 3 lose the copy action.
				switch (selectedPicture.getStatus()) {
					case 2:
					case 3:
						menu.removeItem(R.id.menu_item_media_object_copy);
						break;
				}
				
				// Local files cannot be saved again. A remote picture that is unavailable, or
				// neither cached nor indexed, is reduced to a delete-only menu.
				if (selectedPicture.isLocalFile()) {
					menu.removeItem(R.id.menu_item_media_object_save);
				}
				else if (!selectedPicture.isAvailable() || 
						(!selectedPicture.isCached() && 
								!MediaLoader.getInstance().getMediaIndex().contains(selectedPicture.getMediaId()))) {
					menu.clear();
					menu.add(0, R.id.menu_item_media_object_delete, 0, R.string.menu_item_delete);
				}
				
				break;
			case R.id.conversation_message_text:
				selectedItem = (CallItemData) v.getTag();
				
				menu.clear();
				
				getMenuInflater().inflate(R.menu.context_message, menu);
				menu.setHeaderTitle(getString(R.string.title_conversation_list_item));
				
				break;
			case R.id.ll_voicemail_layout :
				menu.add(0,R.id. menu_item_message_delete ,0,R.string.menu_item_delete );
				selectedItem = (CallItemData) v.getTag();
				menu.setHeaderTitle(selectedItem.getType() == 2 || selectedItem.getType() == 32 ? R.string.title_conversation_list_item_calls: R.string.title_conversation_list_item_voicemails);
				break;
		}
	}
	
	private void resendMessage(PictureItemData picture, CallItemData item) {
		// Either argument may be null. A given picture supplies its message; otherwise the
		// message's first picture, if any, is resent with it.
		if (picture != null) {
			item = picture.getMessage();
		}
		else if (item.hasPictures()) {
			picture = (PictureItemData) item.getPictures().iterator().next();
		}

		// Both the message and the picture are marked sending and stored before the upload or send
		// starts, so the list shows progress at once.
		item.setSending(true);
		
		MessageStore.getInstance().update(item, true, false);
		
		if (picture != null) {
			picture.setSending(true);
			PictureStore.getInstance().update(picture, true, false);
			
			String filePath = picture.getFilePath();
			
			Assertions.check(
					BuildConfig.DEBUG && !TextUtils.isEmpty(filePath), 
					"Picture path is empty or null!!!");
		
			// A message with a picture goes through PictureUploader; text-only messages go through
			// MessageManager for the current thread.
			new PictureUploader(picture, filePath).start();
		}
		else {
			MessageManager.getInstance().sendMessage(
					item, 
					thread);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		// "clipboard" is the same service name as Context.CLIPBOARD_SERVICE, read through the
		// deprecated text ClipboardManager.
		final ClipboardManager clipboard = (ClipboardManager) getSystemService("clipboard");
		
		switch (item.getItemId()) {
			case R.id.menu_item_add_new_contact:
				UiUtils.logEvent("Add Contact", "location", "conversation");
				
				// Prefers the selected participant's formatted address, then the first other
				// participant's address, and finally the display name.
				if (thread.hasSelectedAddress()) {
					UiUtils.addNewContact(
							UiUtils.formatAddress(thread.getSelectedParticipant().getAddress()), 
							thread.getDisplayName(), this);
				}
				else {
					if (thread.getOtherParticipants() != null && thread.getOtherParticipants().size() != 0) {
						UiUtils.addNewContact(
								((Participant) thread.getOtherParticipants().get(0)).getAddress(), null, this);				
					}
					else {
						UiUtils.addNewContact(thread.getDisplayName(), null, this);
					}
				}
				
				break;
				
			case R.id.menu_item_add_to_existing:
				UiUtils.logEvent("Add Contact", "location", "conversation");
				
				if (thread.hasSelectedAddress()) {
					UiUtils.addToExistingContact(UiUtils.formatAddress(thread.getSelectedParticipant().getAddress()), this);
				}
				else {
					UiUtils.addToExistingContact(thread.getDisplayName(), this);
				}
				
				break;
			case R.id.menu_item_message_copy:
				UiUtils.logEvent("Press and hold conversation event", "selection", "copy");
				clipboard.setText(selectedItem.getText());
				
				return true;
			case R.id.menu_item_message_forward:
				UiUtils.logEvent("Press and hold conversation event", "selection", "forward");
				
				Intent intent = new Intent(this, SearchContacts.class);
				// Same extra key as the one setupContentCreation reads, so the forwarded text
				// arrives in the composer of the chosen contact.
				intent.putExtra(decodeString(0, 0, -1), selectedItem.getText());
				intent.putExtra("mode", 1);
				
				startActivityForResult(intent, 1027);
				
				return true;
			case R.id.menu_item_message_delete:
				UiUtils.logEvent("Press and hold conversation event", "selection", "delete");
				
				// A message that has pictures only loses its text, so the pictures stay in the
				// list.
				if (selectedItem.getPictures().size() > 0) {
					selectedItem.setText("");
					MessageStore.getInstance().update(selectedItem, true, false);
				}
				else {
					// Groups are keyed by the item that is shown, so long-pressing a grouped call
					// deletes every entry it stands for.
					List<CallItemData> groupedMessages = adapter.groupedMessages.get(selectedItem);
					deleting = true;
					
					if (groupedMessages != null) {
						MessageManager.getInstance().deleteMessages(groupedMessages, true, false);
					}
					else {
						MessageManager.getInstance().deleteMessage(selectedItem, false);
					}
				}
				
				selectedItem = null;
				
				return true;
				
			case R.id.menu_item_media_object_copy:
				UiUtils.logEvent("Press and hold conversation event", "selection", "copy");
				
				MediaIndex index = MediaLoader.getInstance().getMediaIndex();
				
				// The copied picture's path is kept on the application object, with the media
				// index path preferred over the file path. The text clipboard is emptied.
				TFApplication.getInstance().setCopiedMediaPath(
						index.contains(selectedPicture.getMediaId()) ?
							index.getPath(selectedPicture.getMediaId()):
							selectedPicture.getFilePath()
				);
				// clear the clipboard
				clipboard.setText(null);
				
				return true;
			case R.id.menu_item_media_object_forward:
				UiUtils.logEvent("Press and hold conversation event", "selection", "forward");
				
				MediaIndex mIndex = MediaLoader.getInstance().getMediaIndex();
				
				intent = new Intent(this, SearchContacts.class);
				intent.putExtra("media_path", mIndex.contains(selectedPicture.getMediaId()) ?
						mIndex.getPath(selectedPicture.getMediaId()):
						selectedPicture.getFilePath());
				intent.putExtra("mode", 1);
				
				startActivity(intent);
				
				// The screen closes after forwarding a picture.
				finish();
				return true;
			case R.id.menu_item_media_object_delete:
				UiUtils.logEvent("Press and hold conversation event", "selection", "delete");
				
				CallItemData mediaItem = selectedPicture.getMessage();
				
				// Deletes the picture, and its message as well when that message has no text left
				// to show.
				PictureStore.getInstance().delete(selectedPicture);
			
				if (mediaItem != null) {
					if (TextUtils.isEmpty(mediaItem.getText())) {
						MessageManager.getInstance().deleteMessage(
								mediaItem, 
								false);
					}
				}
				
				this.selectedPicture = null;
				
				return true;
			case R.id.menu_item_media_object_save:
				UiUtils.savePicture(selectedPicture, this);
				
				return true;
		}
		
		return super.onContextItemSelected(item);
	}

	@Override
	public void onDismiss(DialogFragment dialog) {}

	@Override
	public void onCancel(DialogFragment dialog) {}
	
	@Override
	public void onDialogButtonClick(int which, DialogFragment dialog) {
		// Dialogs are told apart by fragment tag. Unknown tags go to the superclass.
		String tag = dialog.getTag();
		
		if ("clear_conversation_dialog".equals(tag)) {
			switch (which) {
				case Dialog.BUTTON_POSITIVE:
					clearConversation();
					break;
			}
		}
		else if ("block_contact_dialog".equals(tag)) {
			switch (which) {
				case Dialog.BUTTON_POSITIVE:
					// show progress
					showLoading(true);
				
					UiUtils.logCountedEvent(
							"Blocks a contact", 
							"From Conversation View", 1);
					
					// The block request takes a list. Its result arrives as reply 2155 in
					// onMessage, which hides the loading dialog shown here.
					List<ConversationThread> threads = new ArrayList<ConversationThread>();
					threads.add(thread);
					
					// block this contact
					MessageManager.getInstance().blockThreads(threads);
					
					break;
			}
		}
		else if ("end_currenct_call".equals(tag)) {
			switch (which) {
				case Dialog.BUTTON_POSITIVE:
					// Marks the end as user-initiated before ending the call, then starts the new
					// call and clears callPending.
					Settings.getInstance().setCallEndedByUser(true);
					VoiceManager.getInstance().endCall();
					startCall();
					callPending = false;
					
					break;
			}
		}
		else if ("resend_dialog".equals(tag)) {
			switch(which) {
				case Dialog.BUTTON_POSITIVE:
					// On the carrier route, a picture cannot be resent, so an explanation is shown
					// instead of resending.
					if (thread.isSendingViaCarrier() && selectedPicture != null) {	
						DialogHelper.showDialog(getSupportFragmentManager(), 
								DialogHelper.createAlertDialog(
									getString(R.string.send_mms_via_carrier, 
											UiUtils.getCarrierLabel(), 
											getString(R.string.brand_name), 
											UiUtils.getCarrierLabel()), null), null);
					}
					else {
						resendMessage(selectedPicture, selectedItem);
					}
					break;
			}
		}
		else {
			super.onDialogButtonClick(which, dialog);
		}
	}
	
	private void showLoading(boolean visible) {
		if (visible) {
			DialogHelper.showDialog(getSupportFragmentManager(), 
					DialogHelper.createLoadingDialog(this), "loading");
		}
		else {
			// Both hides and dismisses the "loading" dialog fragment.
			DialogHelper.hideDialog(getSupportFragmentManager(), "loading");
			DialogHelper.dismissDialog(getSupportFragmentManager(), "loading");
		}
	}
	
	private void clearConversation() {
		ClearTask clearTask = new ClearTask(this);
		clearTask.execute();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) { }
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Rebinds only on the move from idle to scrolling, not on every state change while
		// scrolling, and always on return to idle. Item views use the flag to set timestamp
		// visibility.
		if(scrollState != OnScrollListener.SCROLL_STATE_IDLE && !adapter.isScrolling()) {
			adapter.setScrolling(true);
			adapter.notifyDataSetChanged();
		}
		else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			adapter.setScrolling(false);
			adapter.notifyDataSetChanged();
		}
		
		ViewHelper.setScrolling(scrollState != OnScrollListener.SCROLL_STATE_IDLE);
	}
	
	/**
	 * Builds the display list in the background, then hands it to the adapter and starts
	 * MessageProcessingTask on the UI thread.
	 */
	public class GroupMessagesTask extends AsyncTask<Void, Void, LoadResult> {
		/**
		 * lastMessage is the newest item of the open group, or null when none is open. Whenever it
		 * is non-null, it is a key in groups.
		 */
		private CallItemData lastMessage;
		private Map<CallItemData, List<CallItemData>> groups = 
				new HashMap<CallItemData, List<CallItemData>>();
		
		public GroupMessagesTask() {}
		
		@Override
		protected LoadResult doInBackground(Void... params) {
			LoadResult r = new LoadResult();
			
			List<CallItemData> messages = 
					thread.getMessages();
			
			// remove null values from the list
			messages.removeAll(Collections.singleton(null));
			
			// sort the messages in reverse order
			Collections.sort(messages, Collections.<CallItemData>reverseOrder());
			
			// if we have any messages
			if (messages.size() > 0) {
				
				// Messages are validated unless the application has suspended validation.
				if (!PingerApplication.getInstance().isValidationSuspended()) {
					MessageManager.getInstance().validateMessages(
							messages, false, true);
				}
			}

			r.items = groupMessages(messages);
			r.messages = messages;
			
			return r;
		}
		
		protected void onPostExecute(LoadResult result) {
			super.onPostExecute(result);
			
			// kill the old alive task
			if (loadTask != null) {
				loadTask.cancel(false);
			}
			
			loadTask = new MessageProcessingTask(result.items);
			
			UiUtils.executeTask(loadTask, new Void[0]);			
			
			// notify the adapter
			adapter.setGroups(groups);
			// setGroups must come before setItems, because setItems notifies the list and a redraw
			// may read the group map.
			adapter.setItems(result.items);
		}
		
		/**
		 * Moves the open group from the old head to message. The new item's count is the old count
		 * plus 1; for example, a group of 2 gets count 3.
		 */
		private void addToGroup(CallItemData message) {
			List<CallItemData> group = groups.remove(lastMessage);
			
			message.setGroupCount(lastMessage.getGroupCount() + 1);
			
			group.add(message);
			
			lastMessage = message;
			
			groups.put(lastMessage, group);
		}
		
		/**
		 * Walks the sorted messages once. Consecutive call entries within five minutes, and
		 * voicemails following a group, are collapsed into the last one, with the earlier entries
		 * removed from the output.
		 */
		private List<Object> groupMessages(List<CallItemData> input) {
			List<Object> output = new ArrayList<Object>();
			
			for (CallItemData message : input) {
				
				// if a previous message is present and it doesn't
				// match the current one, stop grouping
				if (lastMessage != null) {
					// Grouping ends when the direction changes, when a voicemail group meets a
					// different or empty address, or when an incoming call's answered state
					// differs from the previous one.
					if (message.getDirection() != lastMessage.getDirection() || 
							(lastMessage.getType() == 4 && 
							 	(TextUtils.isEmpty(message.getAddress()) || 
							 			!message.getAddress().equals(lastMessage.getAddress())
							 	)
							 ) ||
							(
									lastMessage.isAnswered() != message.isAnswered() && 
									message.getDirection() == 1 &&
									lastMessage.getType() != 4
							)
						) {
						
						lastMessage = null;
					}
				}
				
				switch (message.getType()) {
					case 1:
					case 8:
					case 16:
						// media messages
						for (PictureItemData picture : message.getPictures()) {
							output.add(picture);
						}
						
						// Pictures are listed before their message. The message is listed too if
						// it has text or no pictures.
						if (message.getPictures().size() == 0 || !TextUtils.isEmpty(message.getText())) {
							output.add(message);
						}
						
						if (TextUtils.isEmpty(message.getFormattedText())) {
							message.setFormattedText((CharSequence) message.getText());
						}
						
						// Text and media messages never join a group, so they close any open one.
						lastMessage = null;
						
						break;
					case 2:
					case 32:
						boolean samePhoneType = lastMessage != null && 
								lastMessage.getType() == 4 && 
								lastMessage.getAddress().equals(message.getAddress()) &&
								message.isAnswered();
						
						// Answered outgoing calls (type 2) to the same address merge with no time
						// limit. The count is reduced again, so the shown number stays the same;
						// for example, a group with count 3 stays at 3.
						if (message.getDirection() == 2 && 
								message.isAnswered() && lastMessage != null && 
								lastMessage.getDirection() == 2 && 
								lastMessage.isAnswered() && lastMessage.getType() == 2 &&
								lastMessage.getAddress().equals(message.getAddress())) {
							
							// move the last message to the end of the list
							output.remove(lastMessage);
							output.add(message);
							
							addToGroup(message);
							
							message.setGroupCount(message.getGroupCount() - 1);
						}
						else if (lastMessage != null && 
								(message.getTimestamp() - lastMessage.getTimestamp()) < 60*5*1000 && 
								UiUtils.isSameCallType(
										lastMessage.getCallType(), 
										message.getCallType()
								)
							) {
							
							if (samePhoneType) {
								lastMessage = null;
							}
							else {
								// move any old group to the end of the list
								output.remove(lastMessage);
								
								// add the current message in the list again
								output.add(message);
								
								// Within 300000 ms (5 minutes) and with the same call type, the
								// new entry replaces the head in the output and joins its group.
								// For example, calls 2 minutes apart merge; calls 6 minutes apart
								// do not.
								addToGroup(message);
							}
						}
						else {
							// Otherwise this entry starts a new group of one and becomes the head.
							message.setGroupCount(1);
							
							output.add(message);
							
							List<CallItemData> group = new ArrayList<CallItemData>();
							group.add(message);
							
							groups.put(message, group);
							
							lastMessage = message;
						}
						
						break;
					// A voicemail within five minutes of the head joins that group and takes over
					// its address. A later one stands alone and closes grouping.
					case 4:
						if (lastMessage != null && 
								(message.getTimestamp() - lastMessage.getTimestamp()) < 60*5*1000) {
							
							// move any old group to the end of the list
							output.remove(lastMessage);
							
							// add the item
							output.add(message);
							
							// set the same address as the last one
							message.setAddress(lastMessage.getAddress());
							
							addToGroup(message);
						}
						else {
							output.add(message);
							lastMessage = null;
						}
						
						break;
				}
			}
			
			return output;
		}
	}
	
	// Used to return all the stuff from the async threads
	public class LoadResult {
		/**
		 * messages holds the sorted raw entries; items holds the display list, which mixes
		 * CallItemData and PictureItemData.
		 */
		public List<CallItemData> messages;
		public List<Object> items;
		
		private LoadResult() {}
	}
	
	/**
	 * Adds a store record for the thread the first time it is shown, but only when the profile
	 * allows thread saving.
	 */
	class SaveThreadTask extends AsyncTask<Void, Void, Void> {
		private ConversationThread thread;
		
		private SaveThreadTask(ConversationThread thread) {
			this.thread = thread;
		}

		protected Void doInBackground(Void... params) {
			// if we don't have a record in the thread store
			if (ThreadStore.getInstance().findRecord(this.thread) == null) {
				if (ProfileManager.getInstance().getSettings().isThreadSavingEnabled()) {
					// The new record's order is one past the last record's order, or 1 when the
					// store is empty. For example, if the last record has order 7, the new one
					// gets 8.
					List<ThreadRecord> list = 
							ThreadStore.getInstance().getAllRecords();
					
					// first, create a thread object to be put into the ThreadStore
					ThreadRecord r = new ThreadRecord();
					
					// set the current ConversationThread
					r.setThread(this.thread);
					
					// set the current contact id
					r.setContactId(this.thread.getContactId().intValue());
					
					// set the thread order to be the newest
					r.setOrder(list.size() > 0 ? (list.get(list.size() - 1).getOrder() + 1L) : 1L);
					
					// insert the thread into the thread store
					ThreadStore.getInstance().insert(r, true);
				}
			}
			
			return null;
		}
	}
	
	/**
	 * Formats message text in the background. It refreshes the list first after 2 seconds, then at
	 * intervals that grow fourfold, and once more when it finishes.
	 */
	public class MessageProcessingTask extends AsyncTask<Void, Void, Void> {
		private List<Object> messages;
		private long interval;
		
		public MessageProcessingTask(List<Object> messages) {
			// Works on its own copy, so reversing it does not change the adapter's list.
			this.messages = new LinkedList<Object>(messages);
			this.interval = 2000;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Reversed so formatting starts at the end of the list, which is where the view is
			// scrolled to.
			Collections.reverse(messages);
			
			long start = System.currentTimeMillis();
			
			for (Object o : messages) {
				// make sure we stop if we get cancelled
				if (isCancelled()) {
					return null;
				}
				
				// all object that are not CallItemData objects don't
				// have text
				if (o instanceof CallItemData) {
					CallItemData item = (CallItemData) o;
					
					// skip items whose text is already formatted
					if (!(item.getFormattedText() instanceof Spannable)) {
						// Items already formatted as Spannable are skipped, so a later pass over
						// the same items does less work.
						item.setFormattedText(
								ViewHelper.linkify(
										TextFormatter.format(
												item.getText()
												)
										)
								);
					}
				}
				
				long end = System.currentTimeMillis();
				
				// With intervals of 2000, 8000 and 32000 ms, refreshes happen at about 2, 10 and
				// 42 seconds into a long run.
				if ((end - start) >= interval) {
					publishProgress((Void[])null);
					interval *= 4;
					start = System.currentTimeMillis();
				}
			}
			
			return null;
		}
		
		protected void onProgressUpdate(Void... params) {
			super.onProgressUpdate(params);
			
			postRefresh();
		}
		
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			postRefresh();
		}
		
		private void postRefresh() {
			// A cancelled task never posts, so an older pass cannot redraw over a newer list.
			if (!isCancelled()) {
				getListView(Conversation.this).post(new PostRefreshRunnable(this));
			}
		}
	}
	
	/**
	 * Holds the display list and group map, and delegates view creation and binding to
	 * ItemViewFactory.
	 */
	public class MessageAdapter extends BaseAdapter {
		private int viewTypeCount;
		/**
		 * Maps each shown group head to its full group. onContextItemSelected reads it to delete a
		 * whole group.
		 */
		private Map<CallItemData, List<CallItemData>> groupedMessages;
		private Map<CallItemData, CharSequence> messageTexts;
		private List<Object> items;
		
		private boolean scrolling;
		
		private ItemViewFactory viewFactory;
		
		public MessageAdapter() {
			// Ten view types, one for each ITEM_TYPE constant from 0 to 9 in ItemViewFactory.
			this.viewTypeCount = 10;
			this.items = new ArrayList<Object>();
			this.groupedMessages = new HashMap<CallItemData, List<CallItemData>>();
			this.messageTexts = new HashMap<CallItemData, CharSequence>();
			this.viewFactory = 
					new ItemViewFactory(messageTexts, Conversation.this);
		}

		public void setGroups(Map<CallItemData, List<CallItemData>> groups) {
			this.groupedMessages = groups;
		}
		
		/**
		 * Appends to whatever list setItems last installed and does not notify; the caller does
		 * that.
		 */
		public void addItem(Object item) {
			this.items.add(item);
		}

		/**
		 * Replaces the list and redraws at once.
		 */
		public void setItems(List<Object> items) {
			this.items = items;
			notifyDataSetChanged();
		}
		
		public void scrollToInviteMessage() {
			// Selects the last item of type 16, scanning from the end, and marks it selected.
			for (int i=items.size()-1; i>=0; --i) {
				if (!(items.get(i) instanceof CallItemData)) {
					continue;
				}
				
				CallItemData item = (CallItemData) items.get(i);
				
				if (item.getType() == 16) {
					listView.setSelection(i);
					
					item.setSelected(true);
					
					break;
				}
			}
		}
		
		@Override
		public int getViewTypeCount() { return viewTypeCount; }
		
		@Override
		public int getCount() {
			return items != null ? items.size():0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getItemViewType(int position) {
			// Text items map by type and direction: 1 and 8 are plain messages, 2 and 32 are
			// calls, 4 is voicemail, and 16 is an invite. Pictures take their message's direction.
			Object item = getItem(position);
			int viewType = -1;
			
			if (item instanceof CallItemData) {
				CallItemData message = (CallItemData) item;
				
				switch (message.getType()) {
					case 1:
					case 8:
						switch (message.getDirection()) {
							case 1:
								viewType = ItemViewFactory.ITEM_TYPE_INCOMING_MESSAGE;
								break;
							case 2:
								viewType = ItemViewFactory.ITEM_TYPE_OUTGOING_MESSAGE;
								break;
						}
						break;
					case 2:
					case 32:
						switch (message.getDirection()) {
							case 1:
								if (message.isAnswered()) {
									viewType = ItemViewFactory.ITEM_TYPE_INCOMING_CALL;
								}
								else {
									viewType = ItemViewFactory.ITEM_TYPE_MISSED_CALL;
								}
								
								break;
							case 2:
								viewType = ItemViewFactory.ITEM_TYPE_OUTGOING_CALL;
								break;
						}
						break;
					case 4:
						viewType = ItemViewFactory.ITEM_TYPE_VOICE_MAIL;
						break;
					case 16:
						switch (message.getDirection()) {
							case 1:
								viewType = ItemViewFactory.ITEM_TYPE_INVITE_MESSAGE;
								break;
							case 2:
								viewType = ItemViewFactory.ITEM_TYPE_INVITE_OUTGOING_MESSAGE;
								break;
						}
						break;
				}
			}
			else if (item instanceof PictureItemData) {
				PictureItemData media = (PictureItemData) item;
				
				switch (media.getMessage().getDirection()) {
					case 1:
						viewType = ItemViewFactory.ITEM_TYPE_INCOMING_MEDIA;
						break;
					case 2:
						viewType = ItemViewFactory.ITEM_TYPE_OUTGOING_MEDIA;
						break;
				}
			}
			
			return viewType;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled convertView is reused for the same view type; the list passes only
			// matching types back.
			return viewFactory.getOrBindView(
					getItem(position), 
					convertView, 
					getItemViewType(position), 
					scrolling);
		}
		
		public boolean isScrolling() {
			return scrolling;
		}

		public void setScrolling(boolean scrolling) {
			this.scrolling = scrolling;
		}
	}
	
	/**
	 * Backs the action-bar participant list. The collapsed view always shows the selected
	 * participant, and the drop-down shows each address with its type icon.
	 */
	public class NavigationAdapter extends ArrayAdapter<NavigationItem> {
		private String subtitle;
		private String title;
		private String typeLabel;

		private View.OnTouchListener touchListener;
		
		public NavigationAdapter(Context context, List<NavigationItem> items) {
			super(context, R.layout.sherlock_spinner_dropdown_item, 
					android.R.id.text1, items);
		
			initTouchListener();
		}
		
		private void initTouchListener() {
			touchListener = new TouchListener(this);
		}

		/**
		 * Stores the title, subtitle and type label for the selected participant. The owner's name
		 * is preferred over the thread title.
		 */
		public void bindThread(ConversationThread thread) {
			Participant contact = thread.getSelectedParticipant();
			CallItemData.Owner owner = contact.getOwner();
			
			subtitle = owner != null ? 
					owner.getDisplayName(false) : thread.getTitle(false);
			
			title = UiUtils.formatAddress(contact.getAddress());
			
			// On-network participants get the label "TF"; others get their phone type or custom
			// label, in lower case.
			typeLabel = contact.isOnNetwork() ? 
					"TF" : LabelFormatter.getTypeLabel(
							thread.getSelectedParticipant().getPhoneType(), 
							thread.getSelectedParticipant().getCustomLabel()
					)
					.toLowerCase();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			
			// The collapsed view is inflated with its own layout and holder. Each call shows the
			// same selected-participant text whatever the position.
			if (convertView == null || convertView.getTag() == null) {
				convertView = 
						getLayoutInflater().inflate(
								R.layout.title_navigation_layout, 
								parent, 
								false
						);
				
				convertView.setOnTouchListener(touchListener);
				
				ViewHolder vh = new ViewHolder();
				
				vh.titleView = (TextView) convertView.findViewById(R.id.title);
				vh.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
				
				convertView.setTag(vh);
				holder = vh;
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
				
			// Without a subtitle, the address is shown alone. Otherwise the name is the title and
			// the subtitle reads "to address (label)" through R.string.text_to.
			if (TextUtils.isEmpty(subtitle)) {
				holder.subtitleView.setVisibility(View.GONE);
				holder.titleView.setText(title);
			}
			else {
				holder.subtitleView.setVisibility(View.VISIBLE);
				holder.titleView.setText(subtitle);
				holder.subtitleView.setText(getString(R.string.text_to, title, typeLabel));
			}
			
			return convertView;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			// Drop-down rows come from ArrayAdapter's own layout. Only the icon, color and padding
			// are set here, with the holder created once per view.
			View view = super.getDropDownView(position, convertView, parent);
			ViewHolder vh = (ViewHolder) view.getTag();
			
			if (vh == null) {
				vh = new ViewHolder();
				vh.titleView = (TextView) view.findViewById(android.R.id.text1);
				
				view.setTag(vh);
			}
			
			vh.titleView.setCompoundDrawablesWithIntrinsicBounds(
					getItem(position).getIconRes(), 
					0, 0, 0);
			vh.titleView.setTextColor(getResources().getColor(R.color.black_text_color));
			vh.titleView.setGravity(Gravity.CENTER_VERTICAL);
			vh.titleView.setCompoundDrawablePadding(
					(int)getResources().getDimension(R.dimen.padding_xmedium));
			vh.titleView.setPadding(
					(int)getResources().getDimension(R.dimen.padding_xmedium), 0, 0, 0);
			
			return view;
		}
		
		class ViewHolder {
			public TextView subtitleView;
			public TextView titleView;
			
			private ViewHolder() {}
		}
	}
	
	public class NavigationItem {
		private String label;
		private int iconRes;
		
		public NavigationItem(String label, int iconRes) {
			this.label = label;
			this.iconRes = iconRes;
		}
		
		public String getLabel() {
			return label;
		}
		
		public int getIconRes() {
			return iconRes;
		}
		
		@Override
		public String toString() {
			return getLabel();
		}
	}
	
	/**
	 * Turns a view type from MessageAdapter into a concrete item view and binds the item to it.
	 */
	class ItemViewFactory {
		private static final int ITEM_TYPE_INCOMING_MESSAGE = 0;
		private static final int ITEM_TYPE_OUTGOING_MESSAGE = 1;
		
		private static final int ITEM_TYPE_INCOMING_CALL = 2;
		private static final int ITEM_TYPE_MISSED_CALL = 3;		
		private static final int ITEM_TYPE_OUTGOING_CALL = 4;
		
		private static final int ITEM_TYPE_VOICE_MAIL = 5;
		
		private static final int ITEM_TYPE_INCOMING_MEDIA = 6;
		private static final int ITEM_TYPE_OUTGOING_MEDIA = 7;
		
		private static final int ITEM_TYPE_INVITE_MESSAGE = 8;
		private static final int ITEM_TYPE_INVITE_OUTGOING_MESSAGE = 9;
		
		private final Context context;
		
		public ItemViewFactory(Map<CallItemData, CharSequence> messageTexts,
				Context context) {
			
			this.context = context;
		}

		public View getOrBindView(Object source, View target,
				int viewType, boolean isScrolling) {
			
			// New views are created only when none is recycled; binding runs every time.
			if (target == null) {
				target = createView(viewType);
			}
			
			bindView(target, source, viewType, isScrolling);
			
			return target;
		}
		
		private View createView(int viewType) {
			View createdView = null;
			
			switch (viewType) {
				case ITEM_TYPE_INCOMING_MESSAGE:
				case ITEM_TYPE_INVITE_MESSAGE:
					createdView = new ConversationMessageIncomingItemView(context);
					break;
					
				case ITEM_TYPE_OUTGOING_MESSAGE:
				case ITEM_TYPE_INVITE_OUTGOING_MESSAGE:
					createdView = new ConversationMessageOutgoingItemView(context);
					break;
					
				case ITEM_TYPE_INCOMING_CALL:
					createdView = new ConversationCallReceivedItemView(context);
					break;
				case ITEM_TYPE_MISSED_CALL:
					createdView = new ConversationCallMissedItemView(context);
					break;
				case ITEM_TYPE_OUTGOING_CALL:
					createdView = new ConversationCallDialedItemView(context);
					break;
					
				case ITEM_TYPE_VOICE_MAIL:
					createdView = new ConversationVoicemailItem(context, VoicemailController.getInstance());
					break;
					
				case ITEM_TYPE_INCOMING_MEDIA:
					createdView = new ConversationPictureIncomingItemView(context);
					break;
				case ITEM_TYPE_OUTGOING_MEDIA:
					createdView = new ConversationPictureOutgoingItemView(context);
					break;
			}
			
			return createdView;
		}
		
		private void bindView(View target, Object source, int viewType, boolean isScrolling) {
			// Every created view extends AbstractConversationItemAnimatedTimestamp, so the cast
			// holds for all ten types.
			AbstractConversationItemAnimatedTimestamp item = (AbstractConversationItemAnimatedTimestamp) target;
			item.setTimestampVisibilityByScrollingState(isScrolling);
			
			switch (viewType) {
				case ITEM_TYPE_INCOMING_MESSAGE:
				case ITEM_TYPE_OUTGOING_MESSAGE:
					bindMessageText((AbstractConversationMessageItemView) target, (CallItemData) source);
					break;
					
				case ITEM_TYPE_INCOMING_CALL:
				case ITEM_TYPE_MISSED_CALL:
				case ITEM_TYPE_OUTGOING_CALL:
					bindCallItem((AbstractConversationCallItemView) target, (CallItemData) source);
					break;
					
				case ITEM_TYPE_VOICE_MAIL:
					bindVoicemailItem((ConversationVoicemailItem) target, (CallItemData) source);
					break;
					
				case ITEM_TYPE_INCOMING_MEDIA:
				case ITEM_TYPE_OUTGOING_MEDIA:
					bindPictureItem((AbstractConversationPictureItemView) target, (PictureItemData) source);
					break;
					
				// Invite messages are bound from their raw text through bindLinkedMessage, while
				// regular ones use the text formatted by MessageProcessingTask.
				case ITEM_TYPE_INVITE_MESSAGE:
				case ITEM_TYPE_INVITE_OUTGOING_MESSAGE:
					bindIncomingMessage((AbstractConversationMessageItemView) target, (CallItemData) source);
					break;
			}
		}
		
		private void bindPictureItem(AbstractConversationPictureItemView view, PictureItemData item) {
			String filePath = item.getFilePath();
			String mediaPath = null;
			
			// Local files are shown through a file URI; otherwise the remote media id is used.
			if (!TextUtils.isEmpty(filePath)) {
				mediaPath = Uri.fromFile(new File(filePath)).toString();
			}
			else {
				mediaPath = item.getMediaId();
			}
			
			view.setMediaObject(
					mediaPath, 
					item.getMessage().getTimestamp(), 
					itemClickListener);
			
			view.setScrollHandler(scrollHandler);
			view.setPictureViewsTag(item);
			
			// Outgoing pictures show progress while uploading. The failed icon shows when the
			// media id is empty, the remote id is negative, or the message failed and is not being
			// resent. The read icon shows when the read status is 2.
			if (view instanceof ConversationPictureOutgoingItemView) {
				((ConversationPictureOutgoingItemView) view)
						.setMessageStatusItemsVisibility(
								item.isUploading(), // progress bar
								TextUtils.isEmpty(item.getMediaId()) || // media object id is null or empty
										item.getRemoteId() < 0 || 
										(!item.getMessage().isSending() && item.getMessage().isFailed()), 
								item.getMessage().getReadStatus() == 2
					);
			}
		}
		
		private void bindIncomingMessage(AbstractConversationMessageItemView item, CallItemData message) {
			item.bindLinkedMessage(message.getText(), 
					message.getTimestamp(), itemClickListener);
			
			bindMessageStatus(item, message);
		}

		private void bindMessageText(AbstractConversationMessageItemView item, CallItemData message) {			
			item.bindMessage(message.getFormattedText(), message.getTimestamp());
			
			bindMessageStatus(item, message);
		}
		
		private void bindMessageStatus(AbstractConversationMessageItemView item, CallItemData message) {
			item.setTextViewTag(message);
			
			if (item instanceof ConversationMessageOutgoingItemView) {
				ConversationMessageOutgoingItemView outgoingItem = (ConversationMessageOutgoingItemView) item;
				
				// All three indicators are reset first because recycled views keep the state of
				// the item they showed last.
				outgoingItem.setClickListener(itemClickListener);
				outgoingItem.setReadViewVisibility(View.GONE);
				outgoingItem.setProgressBarVisibility(View.GONE);
				outgoingItem.setNotSentViewVisibility(View.GONE);
				
				// Read status 2 shows the read icon, except for type 8 messages.
				if (message.getReadStatus() == 2 && 
						message.getType() != 8) {
					outgoingItem.setReadViewVisibility(View.VISIBLE);
				}
				
				if (message.isSending()) {
					outgoingItem.setProgressBarVisibility(View.VISIBLE);
				}
				else if (message.isFailed() && conversationMode != 1) {
					// The message is stored on the not-sent icon so ItemClickListener can read it
					// back under the TAG_IMAGE_VIEW key.
					outgoingItem.setNotSentViewVisibility(View.VISIBLE);
					outgoingItem.setNotSentViewTag(R.string.TAG_IMAGE_VIEW, message);
				}
			}
		}

		private void bindCallItem(AbstractConversationCallItemView item, CallItemData logItem) {
			item.bindCallItem(
					logItem.getCallType(), 
					logItem.getTimestamp(), 
					logItem.getDuration(),
					logItem.getGroupCount()
			);
			
			item.setCallLayoutTag(logItem);
		}
		
		private void bindVoicemailItem(ConversationVoicemailItem voicemailItem, CallItemData item) {
			voicemailItem.bindVoicemail(item);
		}
	}
	
	/**
	 * Dispatches taps from item subviews by view id, reading the bound item from the view's tags.
	 */
	public class ItemClickListener implements View.OnClickListener {
		
		private ItemClickListener() {}

		@Override
		public void onClick(View view) {
			switch(view.getId()) {
				case R.id.rl_picture_layout:
					PictureItemData mediaItemData = (PictureItemData) view.getTag(R.string.TAG_IMAGE_VIEW);
					
					if (mediaItemData.isAvailable()) {
						Intent mediaViewer = new Intent(Conversation.this, MediaViewer.class);
						mediaViewer.putExtra("media_object_id", mediaItemData.getId());
						startActivity(mediaViewer);
						
						// Keeps the session thread set while MediaViewer covers this screen.
						openingMediaViewer = true;
					}
					break;
				case R.id.iv_message_not_sent:
				case R.id.iv_media_not_sent:
					Object tag = view.getTag(R.string.TAG_IMAGE_VIEW);
					CallItemData selectedItem = null;
					
					// A tapped picture clears the selected message, so resendMessage derives the
					// message from the picture.
					if (tag instanceof PictureItemData) {
						Conversation.this.selectedItem = null;
						selectedPicture = (PictureItemData) tag;
						
						// The error is handled only when the picture still exists as a file or in
						// the media index; otherwise the user is told it is gone.
						if (selectedPicture.getFilePath() == null && 
								!MediaLoader.getInstance().getMediaIndex().contains(selectedPicture.getMediaId())) {
							DialogHelper.showDialog(getSupportFragmentManager(), 
									DialogHelper.createAlertDialog(
										getString(R.string.picture_not_found), null), null);
							return;
						}
						
						selectedItem = selectedPicture.getMessage();
					}
					else {
						selectedPicture = null;
						selectedItem = Conversation.this.selectedItem = (CallItemData) tag;						
						
						if (selectedItem.getPictures().size() > 0) {
							PictureItemData item = 
									(PictureItemData) selectedItem.getPictures()
										.iterator().next();
							
							if (item.getFilePath() == null && 
									!MediaLoader.getInstance().getMediaIndex().contains(item.getMediaId())) { 
								DialogHelper.showDialog(getSupportFragmentManager(), 
										DialogHelper.createAlertDialog(
											getString(R.string.picture_not_found), null), null);
								return;
							}
						}
					}
					
					// Failed type 8 messages on the carrier route get no error dialog.
					if (selectedItem.getType() == 8 && thread.isSendingViaCarrier()) {
						break;
					}
					
					handleError(selectedItem);
					break;
				case R.id.iv_media_message_read:
				case R.id.iv_message_read:
					Analytics.getInstance().logEvent("Select Read Notification Icon");
					
					DialogHelper.showDialog(getSupportFragmentManager(), 
							DialogHelper.createButtonDialog(
									getString(R.string.message_read_alert_message), null, -1, 
									getString(R.string.button_ok)
							), "message_read_dialog");
					break;
				case R.id.conversation_message_text:
					Conversation.this.selectedItem = (CallItemData) view.getTag();
					
					// Tapping message text runs CopyTask on the item in the background.
					UiUtils.executeTask(
							new CopyTask(this), 
							new CallItemData[]{Conversation.this.selectedItem});
					
					break;
			}
		}
	}
	
	/**
	 * Callback for picture views. isScrolling is true exactly when the last adapter item is
	 * visible.
	 */
	public class ScrollHandler implements 
		AbstractConversationPictureItemView.ScrollCallback {
		
		private ScrollHandler() {}

		@Override
		public boolean isScrolling() {
			return getListView(Conversation.this).getLastVisiblePosition() == 
					getListView(Conversation.this).getAdapter().getCount() - 1;
		}

		@Override
		public void onScrollStopped() {
			// Posts ScrollRunnable to the list, so it runs after the current layout pass.
			getListView(Conversation.this).post(new ScrollRunnable(this));
		}
	}

	/**
	 * Static accessors that let helper classes outside this class reach its private state and
	 * methods.
	 */
	public static void updateTimestampsOf(Conversation conversation) {
		conversation.refreshTimestamps();
	}

	public static ConversationListView getListView(Conversation conversation) {
		return conversation.listView;
	}

	public static boolean isDeleting(Conversation conversation) {
		return conversation.deleting;
	}

	public static MessageAdapter getAdapter2(Conversation conversation) {
		return conversation.adapter;
	}

	/**
	 * Both this and sendInviteMessage call getInviteMessage with the same arguments.
	 */
	public static void showInviteMessage(Conversation conversation, List list, InviteMessages.Recipient recipient, String address, String smsBody) {
		conversation.getInviteMessage(list, recipient, address, smsBody);
	}

	public static void setLoadingVisible(Conversation conversation, boolean visible) {
		conversation.showLoading(visible);
	}

	public static ConversationThread getThread(Conversation conversation) {
		return conversation.thread;
	}

	public static void sendInviteMessage(Conversation conversation, List list, InviteMessages.Recipient recipient, String address, String smsBody) {
		conversation.getInviteMessage(list, recipient, address, smsBody);
	}

	/**
	 * Returns the value it stores, so the call can sit inside an expression.
	 */
	public static boolean setDeleting(Conversation conversation, boolean deleting) {
		conversation.deleting = deleting;
		return deleting;
	}
}
