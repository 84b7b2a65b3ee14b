/*
 * Shows the inbox as one list that merges text and call entries from ConversationStore, BSM
 * threads from BsmRepository and native ads from AdLoader. A background RefreshTask reads all
 * three sources, drops empty entries, sorts them together, keeps one row per conversation thread,
 * and adds up the unread total. It also builds markers that record where BSM and ad rows sit.
 * onPostExecute passes the rows to ConversationAdapter, swaps in the markers and retitles the
 * action bar. Refreshes start on resume or focus, on pull-to-refresh and on MessageBus events.
 * Context-menu actions save their target in pendingEntry or pendingThreadId, and the shared
 * onClick acts on it once the matching dialog is confirmed.
 */
package com.galvidex.textfree.call.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.base.MainFragmentActivity;
import com.galvidex.textfree.call.adlib.ui.InboxNativeAdView;
import com.galvidex.textfree.call.app.TFApplication;
import com.galvidex.textfree.call.volley.PingerNetworkImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import o.Analytics;
import o.AdEntry;
import o.AdLoader;
import o.AdManager;
import o.Avatar;
import o.AppLogger;
import o.Asserts;
import o.BroadcastStore;
import o.BsmData;
import o.BsmItem;
import o.BsmRepository;
import o.BuildFlags;
import o.CallItemData;
import o.ContactStore;
import o.ConversationItem;
import o.ConversationStore;
import o.ConversationThread;
import o.DeleteMessagesTask;
import o.DialogFactory;
import o.GroupStore;
import o.HtmlUtils;
import o.ListRow;
import o.MarkReadTask;
import o.MarkerUtils;
import o.MarkersRunnable;
import o.MessageBus;
import o.MessageEvent;
import o.NativeAdItem;
import o.NativeAdMarker;
import o.PreferenceStore;
import o.PullRefreshListener;
import o.PullToRefreshHelper;
import o.ResponseUtils;
import o.ScreenTracker;
import o.SlideInRunnable;
import o.StopRefreshRunnable;
import o.ThreadManager;
import o.TrackingHelper;
import o.UiUtils;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshLayout;

/**
 * Implements DialogInterface.OnClickListener so that every dialog it builds reports to the same
 * onClick. That method tells the dialogs apart by comparing the dialog with the stored dialog
 * fields.
 */
public class Recents extends MainFragmentActivity implements DialogInterface.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Must match the number of distinct values getItemViewType can return (0 and 1). ListView uses
     * this count to keep a separate pool of recycled views for each type.
     */
    private static final int ITEM_TYPE_COUNT = 2;

    /**
     * Used for item types 1 and 2, which share the recents_tf_item layout and
     * ConversationViewHolder.
     */
    private static final int ITEM_TYPE_REGULAR = 0;
    /**
     * Used for item type 3, which is drawn by an InboxNativeAdView that has no holder.
     */
    private static final int ITEM_TYPE_NATIVE_AD = 1;

    private ListView listView;
    private View footerView;
    /**
     * Holds the unread count of every call entry plus BsmRepository's unread count. It is set in
     * onPostExecute and read by getTitleText.
     */
    private int unreadCount;
    private ConversationAdapter adapter;
    /**
     * While this is non-null, refreshList starts no new task and only sets refreshRequested.
     * Outside code resets it through setRefreshTask.
     */
    private RefreshTask refreshTask;
    private ProgressDialog progressDialog;
    private AlertDialog deleteDialog;
    private AlertDialog blockDialog;
    /**
     * Set when onResume runs while the app is not in the foreground. The refresh is deferred to
     * the next window-focus gain.
     */
    private boolean pendingRefresh;
    /**
     * Records that a refresh was asked for while another one was running. It is read and reset
     * through the static accessors below.
     */
    private boolean refreshRequested;
    /**
     * True from onResume until onStop. It is passed to every MarkerUtils.update call.
     */
    private boolean resumed;
    /**
     * Replaced on each refresh. Each marker's position is an index into the adapter's current item
     * list.
     */
    private List<BsmMarker> bsmMarkers;
    private List<NativeAdMarker> nativeAdMarkers;

    private PullToRefreshLayout pullToRefreshLayout;

    /**
     * Both clear dialogs are kept so onClick can tell which kind of thread the positive button
     * applies to.
     */
    private AlertDialog threadClearDialog;
    private AlertDialog bsmClearDialog;
    /**
     * Set when a clear or block action is chosen for a call row, and read later in onClick when
     * its dialog is confirmed.
     */
    private CallItemData.Entry pendingEntry;
    /**
     * Set when "clear" is chosen on a BSM row, and passed to ClearThreadTask when bsmClearDialog
     * is confirmed.
     */
    private String pendingThreadId;

    // Accessors used by the helper runnables and listeners
    public static void updateVisibleMarkers(Recents recents) {
        recents.updateVisibleMarkers();
    }

    public static boolean isRefreshRequested(Recents recents) {
        return recents.refreshRequested;
    }

    public static PullToRefreshLayout getPullToRefreshLayout(Recents recents) {
        return recents.pullToRefreshLayout;
    }

    /**
     * Returns the value it was given, the same way a Java assignment expression does.
     */
    public static boolean setRefreshRequested(Recents recents, boolean refreshRequested) {
        recents.refreshRequested = refreshRequested;
        return refreshRequested;
    }

    public static RefreshTask setRefreshTask(Recents recents, RefreshTask refreshTask) {
        recents.refreshTask = refreshTask;
        return refreshTask;
    }

    public static void refreshList(Recents recents) {
        recents.refreshList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.recents);

        // Keeps the soft keyboard hidden when the inbox opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        adapter = new ConversationAdapter();
        listView = (ListView) findViewById(R.id.inbox_list);

        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pulltorefres_layout);
        PullToRefreshHelper.with(this).useDefaults()
                .listener(new PullRefreshListener(this))
                .setup(pullToRefreshLayout);

        // Adds a footer one divider-height tall, coloured like the divider, so a line shows under
        // the last row. Passing false makes the footer not selectable, and setFooterVisible hides
        // it when the list is empty.
        footerView = new View(this);
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, listView
                .getDividerHeight()));
        footerView.setBackgroundColor(getResources().getColor(R.color.gray_divider));
        // The footer is added before setAdapter because older platform versions require footers to
        // be added before the adapter is set.
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new ScrollListener());
        // Makes long-presses on a row call onCreateContextMenu.
        registerForContextMenu(listView);

        PreferenceStore.get().setRefreshEnabled(true);

        registerListeners();
        // Handles the launching intent here. Later intents arrive through onNewIntent.
        handleIntent(getIntent());
    }

    private void registerListeners() {
        // Each id subscribed here is handled either in onMessage (2089) or in onSuccessMessage
        // (3001 to 3003 and 2140).
        MessageBus.get().register(2089, this, 0);
        MessageBus.get().register(3002, this, 0);
        MessageBus.get().register(3001, this, 0);
        MessageBus.get().register(3003, this, 0);
        MessageBus.get().register(2140, this, 0);
    }

    @Override
    protected int getMenuResId() {
        return R.menu.recents_extra_menu;
    }

    @Override
    protected String getTitleText() {
        // For example, an unreadCount of 3 gives inbox_unread formatted with 3, while 0 gives the
        // plain inbox string.
        if (unreadCount > 0) {
            return getString(R.string.inbox_unread, unreadCount);
        } else {
            return getString(R.string.inbox);
        }
    }

    @Override
    protected void onMenuItemClicked(int actionId) {
        // Compose opens SearchContacts for a result, with a slide-up animation.
        if (R.id.compose == actionId) {
            Intent intent = new Intent(Recents.this, SearchContacts.class);
            intent.putExtra("mode", 1);
            startActivityForResult(intent, 1027);
            overridePendingTransition(R.anim.slide_in_up, R.anim.lock_screen_behind_enter);
        }
    }

    @Override
    public ScreenTracker.Screen getScreen() {
        return ScreenTracker.Screen.INBOX;
    }

    private void refreshList() {
        // A refresh starts only when no task is stored. Otherwise requests merge: two events
        // arriving during one refresh both just set refreshRequested to true.
        if (refreshTask == null && !isRefreshTaskRunning()) {
            AppLogger.get().info("Recents: Refreshing list...");
            refreshTask = new RefreshTask();
            refreshTask.execute();
        } else {
            refreshRequested = true;
            AppLogger.get().info("Recents: Refreshing list is required but another one is in progress");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it instead of the launching
        // intent.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Refreshes right away only if the app is in the foreground. Otherwise pendingRefresh
        // defers the refresh to onWindowFocusChanged.
        if (TFApplication.getInstance().isInForeground()) {
            refreshOnFocus();
        } else {
            pendingRefresh = true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && pendingRefresh) {
            refreshOnFocus();
        }
        // Cleared on every focus change, so a deferred refresh is dropped if the first focus event
        // is a loss of focus.
        pendingRefresh = false;
    }

    private void refreshOnFocus() {
        refreshList();
        // Each refresh triggered by resume or focus also records an Inbox screen view.
        Analytics.get().trackScreen("Inbox");
    }

    private void handleIntent(Intent intent) {
        if (intent.getBooleanExtra("extra_slide", false)) {
            // Resets the extra on the same Intent object, so handling that intent again does not
            // post the slide-in a second time.
            intent.putExtra("extra_slide", false);
            // Posted to the handler, so the slide-in runs after the current callback finishes
            // rather than inside it.
            handler.post(new SlideInRunnable(this));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (adapterView.getId()) {
            case R.id.inbox_list: {
                // Item types follow the same scheme as the adapter: 1 is CallItemData, 2 is
                // BsmItem and 3 is NativeAdItem.
                ConversationItem item = (ConversationItem) adapterView.getItemAtPosition(position);

                switch (item.getItemType()) {
                    case 1:
                        CallItemData callItem = (CallItemData) item;
                        // System-message rows open SystemMessageConversation; other call rows open
                        // Conversation.
                        if (callItem.isSystemMessage()) {
                            openSystemMessage(callItem);
                        } else {
                            openConversation(callItem);
                        }

                        break;
                    case 2:
                        BsmItem bsmItem = (BsmItem) item;
                        openBsmConversation(bsmItem);
                        break;
                    case 3:
                        AdManager.openAd(this, ((NativeAdItem) item).getAdId());
                        break;
                    default:
                        Asserts.check(false, "invalid conversation item type: " + item.getItemType());
                        break;
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater inflater = getMenuInflater();
        AdapterView.AdapterContextMenuInfo acm = (AdapterView.AdapterContextMenuInfo) menuInfo;

        Asserts.check(BuildFlags.DEBUG && listView.getAdapter() != null,
                "Inbox adapter cannot be null when showing context menu");
        Asserts.check(BuildFlags.DEBUG && acm.position >= 0,
                "Item position cannot be negative when showing context menu");

        // Inflates a menu only when there is an adapter and the position is not negative;
        // otherwise the menu stays empty.
        if (listView.getAdapter() != null && acm.position >= 0) {
            ConversationItem item = (ConversationItem) listView.getItemAtPosition(acm.position);
            switch (item.getItemType()) {
                case 1:
                    CallItemData callItem = (CallItemData) item;
                    // Pinger entries get their own context-menu resource, which is different from
                    // the regular thread menu.
                    if (callItem.getEntry().isPinger()) {
                        inflater.inflate(R.menu.context_thread_pinger, menu);
                    } else {
                        inflater.inflate(R.menu.context_thread, menu);
                    }
                    break;
                case 2:
                    inflater.inflate(R.menu.context_delete_bsm_thread, menu);
                    break;
                case 3:
                    inflater.inflate(R.menu.context_delete_native_ad_thread, menu);
                    break;
                default:
                    Asserts.check(false, " Unsupported conversation type ");
                    break;
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Looks the row up again from the position in the menu info, because the item itself is
        // not stored at menu-creation time.
        ConversationItem conversationItem = (ConversationItem) listView.getItemAtPosition(info.position);

        switch (item.getItemId()) {
            case R.id.menu_item_thread_clear:
                CallItemData callItem = (CallItemData) conversationItem;
                // The entry is saved because the user's answer arrives later in onClick, not here.
                pendingEntry = callItem.getEntry();
                showThreadClearDialog(callItem.getTitle());
                return true;
            case R.id.menu_item_bsm_thread_clear:
                BsmItem bsmItem = (BsmItem) conversationItem;
                pendingThreadId = bsmItem.getThreadId();
                showBsmClearDialog(bsmItem.getTitle());
                return true;
            case R.id.menu_item_native_ad_thread_clear:
                NativeAdItem adItem = (NativeAdItem) conversationItem;
                // Ad rows are cleared without a confirmation dialog. adapter.remove updates the
                // list at once, with no refresh.
                AdManager.clearAd(this, adItem.getAdId());
                adapter.remove(conversationItem);
                return true;
            case R.id.menu_item_thread_block:
                pendingEntry = ((CallItemData) conversationItem).getEntry();
                // The dialog is stored so onClick can recognise it. It reports to this activity as
                // its listener.
                blockDialog = UiUtils.createBlockDialog(this, this);
                return true;
        }
        return super.onContextItemSelected(item);
    }

    private void showBsmClearDialog(String threadTitle) {
        // The message is clear_conversation_message formatted with the thread title. Both buttons
        // report to onClick, and only the positive button does anything there.
        String bsmMessage = String.format(getString(R.string.clear_conversation_message), threadTitle);
        bsmClearDialog = UiUtils.createDialog(this, bsmMessage, getString(R.string.clear_dialog_title));
        bsmClearDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), this);
        bsmClearDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.menu_item_thread_clear), this);
        bsmClearDialog.show();
    }

    private void showThreadClearDialog(String threadTitle) {
        String threadMessage = String.format(getString(R.string.clear_conversation_message), threadTitle);
        threadClearDialog = UiUtils.createDialog(this, threadMessage, getString(R.string.clear_dialog_title));
        threadClearDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), this);
        threadClearDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.menu_item_thread_clear), this);
        threadClearDialog.show();
    }

    private void openSystemMessage(CallItemData callItem) {
        Intent intent = new Intent(Recents.this, SystemMessageConversation.class);
        // A system message opens using only the contact id and the title.
        intent.putExtra("key_contact_id", callItem.getEntry().getContact().getContactId());
        intent.putExtra("key_title", callItem.getTitle());
        startActivity(intent);
    }

    private void openConversation(CallItemData callItem) {
        TrackingHelper.setOpenedFrom("inbox");
        Intent intent = new Intent(Recents.this, Conversation.class);
        intent.putExtra("started_from_main_screen", true);
        intent.putExtra("contact_id", callItem.getEntry().getContact().getContactId());

        Asserts.check(BuildFlags.DEBUG && callItem.getEntry().getContact().getContactAddress() != null,
                "contactAddress should be not null when adding as extra");
        // Conversation receives both the contact id and the contact address of the selected entry.
        intent.putExtra("address", callItem.getEntry().getContact().getContactAddress());
        startActivity(intent);
    }

    private void openBsmConversation(BsmItem bsmItem) {
        Intent intent = new Intent(Recents.this, BSMConversation.class);
        intent.putExtra("key_title", bsmItem.getTitle());
        intent.putExtra("key_thread_id", bsmItem.getThreadId());
        intent.putExtra("key_media_url", bsmItem.getMediaUrl());
        startActivity(intent);
    }

    private void setFooterVisible(boolean visible) {
        // GONE, unlike INVISIBLE, also removes the footer's height, so an empty list shows no
        // stray divider.
        footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // resumed is cleared before the marker update, so that update runs with resumed set to
        // false.
        resumed = false;
        updateVisibleMarkers();
        // The delete progress dialog is dismissed when the activity stops, and the field is nulled
        // so the next delete creates a fresh dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            case 2089:
                // On 2089, stops the pull-to-refresh indicator.
                scheduleStopRefresh();
                return true;
            case 2155:
                // On 2155, closes the loading dialog that the block flow in onClick shows under
                // the same "loading_dialog" tag. If the response is an error, it shows the
                // blocking error message.
                DialogFactory.dismissDialog(getSupportFragmentManager(), "loading_dialog");
                if (ResponseUtils.isError(msg)) {
                    DialogFactory.showDialog(getSupportFragmentManager(),
                            DialogFactory.buildMessage(getString(R.string.error_blocking_contact_without_internet),
                                    null), null);
                }
                return true;
        }
        return super.onMessage(msg);
    }

    private void scheduleStopRefresh() {
        // Posts a stop only while the layout is still showing a refresh, so the posted
        // StopRefreshRunnable is skipped if nothing is refreshing.
        if (pullToRefreshLayout.isRefreshing()) {
            handler.post(new StopRefreshRunnable(this));
        }
    }

    @Override
    public boolean onSuccessMessage(Message msg) {
        switch (msg.what) {
            case 2071:
            case 2140:
                refreshList();
                break;
            case 3001:
            case 3002:
            case 3003:
                MessageEvent event = (MessageEvent) msg.obj;
                // Store events cause a refresh only when the source is one of these four stores.
                // Events from any other source are ignored.
                if (event.getSource() == ConversationStore.get() ||
                        event.getSource() == ContactStore.get() ||
                        event.getSource() == GroupStore.get() ||
                        event.getSource() == BroadcastStore.get()) {
                    refreshList();
                }
                break;

            // On 2107, refreshes the list and closes the progress dialog opened by the delete flow
            // in onClick.
            case 2107:
                refreshList();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                break;
        }

        // Unlike onMessage, this always falls through to the superclass, even for ids it has
        // handled.
        return super.onSuccessMessage(msg);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE:

                // Dialogs are matched by identity, so pendingEntry and pendingThreadId must still
                // hold the values saved when that dialog was opened.
                if (dialog == threadClearDialog) {
                    ThreadManager.getInstance().setThreadState(pendingEntry.getThread().getThreadId(), true, false);
                    refreshList();
                } else if (dialog == bsmClearDialog) {
                    // Clearing a BSM thread runs on a background thread in ClearThreadTask,
                    // because it calls BsmRepository.
                    new ClearThreadTask(pendingThreadId).execute();
                } else if (dialog == deleteDialog) {
                    // A progress dialog is created only if none is showing, so confirming again
                    // reuses the existing one. It is closed on message 2107 or in onStop.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage(getString(R.string.recents_deleting));
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                    new DeleteMessagesTask(ConversationStore.get().getAccountId(), false).run();
                } else if (dialog == blockDialog) {

                    // The loading dialog shown under the "loading_dialog" tag is dismissed in
                    // onMessage when message 2155 arrives.
                    DialogFactory.showDialog(getSupportFragmentManager(), DialogFactory.loadingMessage(this), "loading_dialog");
                    UiUtils.trackEvent("Blocks a contact", "From Conversation View", 1);

                    // blockThreads takes a list, so the single selected thread is wrapped in one.
                    List<ConversationThread> threadsToBlock = new ArrayList<ConversationThread>();
                    threadsToBlock.add(pendingEntry.getThread());
                    ThreadManager.getInstance().blockThreads(threadsToBlock);
                }
                break;
        }

        // The superclass receives every dialog click, including the negative button and dialogs
        // not matched above.
        super.onClick(dialog, which);
    }

    private void updateVisibleMarkers() {
        // BSM markers report to a new MarkerVisibilityListener, which marks threads read. Ad
        // markers report to adMarkerListener.
        MarkerUtils.update(listView, bsmMarkers, new MarkerVisibilityListener(), resumed);
        MarkerUtils.update(listView, nativeAdMarkers, adMarkerListener, resumed);
    }

    @SuppressLint("NewApi")
    private void styleItem(ConversationViewHolder holder, boolean unread) {

        // Background and mask are picked as a matching pair, either the unread pair or the read
        // pair.
        int backgroundId = unread ? R.drawable.selector_inbox_unread_color : R.drawable.selector_inbox_read_color;
        int maskId = unread ? R.drawable.selector_inbox_unread_mask : R.drawable.selector_inbox_read_mask;

        // setBackground exists only from Jelly Bean on, so older versions use
        // setBackgroundDrawable. This is why NewApi is suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.root.setBackground(getResources().getDrawable(backgroundId));
        } else {
            holder.root.setBackgroundDrawable(getResources().getDrawable(backgroundId));
        }
        holder.pictureMask.setImageResource(maskId);

        // The name is bold for unread rows and normal for read ones.
        holder.nameView.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * Caches the child views of a recents_tf_item row and is stored as that view's tag. Ad views
     * are not given a holder here; bindNativeAd uses the view itself instead.
     */
    static class ConversationViewHolder {
        private RelativeLayout root;
        private TextView nameView;
        private ImageView pictureMask;
        private PingerNetworkImageView pictureView;
        private TextView timestampView;
        private TextView messageView;
        private TextView initialsView;

        private ConversationViewHolder() {
        }
    }

    /**
     * The result nests two pairs. The first holds the rows and the unread total; the second holds
     * the BSM markers and the native-ad markers.
     */
    public class RefreshTask extends AsyncTask<Void, Void, Pair<Pair<List<ConversationItem>, Integer>, Pair<List<BsmMarker>,
            List<NativeAdMarker>>>> {

        private RefreshTask() {
        }

        @Override
        protected Pair<Pair<List<ConversationItem>, Integer>, Pair<List<BsmMarker>, List<NativeAdMarker>>> doInBackground (Void... params) {
            AppLogger.Timer timer = new AppLogger.Timer("Recents: Item refresh");
            timer.mark("start");
            List<ConversationItem> items = new ArrayList<>();

            Set<ConversationThread> threads = new HashSet<>();

            List<CallItemData.Entry> textfreeEntries = ConversationStore.get().getEntries();
            List<BsmData> bsmData = BsmRepository.getAll();
            List<AdEntry> adEntries = AdLoader.load(Recents.this);

            // The initial capacity covers call and BSM rows only. The list grows to hold the ad
            // entries.
            List<ListRow> listRows = new ArrayList<>(textfreeEntries.size() + bsmData.size());

            // i advances only when nothing is removed, because a removal shifts the next entry
            // into index i. For example, with [A, null, B], i stays at 1 after the null is
            // removed, so B is checked next.
            for (int i = 0; i < textfreeEntries.size(); ) {
                CallItemData.Entry entry = textfreeEntries.get(i);
                // drop entries that are null or have no item
                if (entry == null || entry.getItem() == null) {
                    textfreeEntries.remove(i);
                } else {
                    i++;
                }
            }

            listRows.addAll(bsmData);
            listRows.addAll(textfreeEntries);
            listRows.addAll(adEntries);

            List<BsmMarker> newBsmMarkers = new ArrayList<>();

            List<NativeAdMarker> newNativeAdMarkers = new ArrayList<>();

            int unreadCount = 0;

            // One comparator orders rows from all three sources, so BSM, call and ad rows are
            // interleaved in a single order.
            Collections.sort(listRows, CallItemData.Entry.COMPARATOR);

            for (ListRow listRow : listRows) {
                ConversationItem item = listRow.getItem();
                // Rows that carry no item are skipped, so they neither add a list item nor a
                // marker.
                if (item == null) {
                    continue;
                }
                switch (item.getItemType()) {
                    case 1:
                        CallItemData.Entry callItemEntry = (CallItemData.Entry) listRow;
                        ConversationThread callItemConversation = callItemEntry.getContact().getThread();
                        // Only the first entry of each thread, in sorted order, becomes a row. The
                        // unread count below is still added for every entry. For example, two
                        // entries in one thread with 2 and 1 unread give one row but add 3 to the
                        // total.
                        if (!threads.contains(callItemConversation)) {
                            CallItemData callItemData = (CallItemData) listRow.getItem();
                            callItemData.getTimestamp();
                            callItemData.getTitle();
                            callItemData.getEntry().getContact().getContactId();
                            items.add(callItemData);

                            // only threads with a non-negative id are de-duplicated
                            if (callItemConversation.getId() >= 0) {
                                threads.add(callItemConversation);
                            }
                        }
                        unreadCount += callItemEntry.getUnreadCount();
                        break;
                    case 2:
                        BsmItem bsmItem = (BsmItem) item;
                        BsmData bsmRow = (BsmData) listRow;
                        bsmItem.getTimestamp();
                        // The BSM item is filled with thread id, title and media URL from its data
                        // row, so clicks and binding can read them from the item.
                        bsmItem.setThreadId(bsmRow.getThreadId());
                        bsmItem.setTitle(bsmRow.getTitle());
                        bsmItem.setMediaUrl(bsmRow.getMediaUrl());
                        items.add(bsmItem);
                        // The marker position is the index of the item just added. For example, if
                        // 4 items came before it, the item lands at index 4, and the marker is
                        // keyed by the row's key.
                        newBsmMarkers.add(new BsmMarker(bsmRow.getKey(), bsmItem.getMostRecentMessageId(),
                                items.size() - 1));
                        break;
                    case 3:
                        items.add(item);
                        // Ad markers store the ad id and the index of the item just added, so the
                        // ad's visibility can be followed by position.
                        newNativeAdMarkers.add(new NativeAdMarker(((NativeAdItem) item).getAdId(), items.size() - 1));
                        break;
                    default:
                        Asserts.check(false, " unknown conversation type");
                        break;
                }
            }

            // The BSM unread count is added once from the repository, not from each BSM row.
            unreadCount += BsmRepository.getUnreadCount();

            MarkerUtils.copyInto(newBsmMarkers, bsmMarkers);
            MarkerUtils.copyInto(newNativeAdMarkers, nativeAdMarkers);

            timer.mark("end.");
            // The items and their markers come from the same loop, so each marker's position
            // matches its item's index in this list.
            return new Pair<>(new Pair<>(items, unreadCount), new Pair<>(newBsmMarkers, newNativeAdMarkers));

        }

        @Override
        protected void onPostExecute(final Pair<Pair<List<ConversationItem>, Integer>, Pair<List<BsmMarker>,
                List<NativeAdMarker>>> itemsAndCount) {
            // Runs on the main thread, so the adapter and view updates below are allowed here.
            super.onPostExecute(itemsAndCount);

            // set the messages to the adapter and it will notify the listview that data is changed
            adapter.setItems(itemsAndCount.first.first);
            // Markers are swapped in right after setItems, so their positions refer to the list
            // that was just set.
            bsmMarkers = itemsAndCount.second.first;
            nativeAdMarkers = itemsAndCount.second.second;

            // show the footer divider only when the list has items
            setFooterVisible(adapter.getCount() > 0);

            // unreadCount is updated before the title is built, so getTitleText sees the new
            // total.
            unreadCount = itemsAndCount.first.second;
            getSupportActionBar().setTitle(useAppTitle() ? getString(R.string.app_name) : getTitleText());

            // Posted to the list view, so the markers are updated after the list has laid out the
            // new rows.
            listView.post(new MarkersRunnable(this));
        }
    }

    class ConversationAdapter extends ArrayAdapter<ConversationItem> {

        private LayoutInflater inflater;

        public ConversationAdapter() {
            // The -1 layout resource is never used, because getView is overridden and builds every
            // view itself.
            super(Recents.this, -1);

            inflater = (LayoutInflater) Recents.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        public void setItems(List<ConversationItem> items) {
            AppLogger.get().info("Recents.MessageAdapter.setMessages");

            clear();
            // A null list is treated as empty, so the adapter ends up cleared.
            if (items != null) {
                for (ConversationItem item : items) {
                    this.add(item);
                }
            }

            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            ConversationItem conversationItem = getItem(position);
            // Types 1 and 2 share the regular view type, so their views can be recycled for each
            // other. Type 3 gets its own pool.
            switch (conversationItem.getItemType()) {
                case 3: {
                    return ITEM_TYPE_NATIVE_AD;
                }
                default: {
                    return ITEM_TYPE_REGULAR;
                }
            }
        }

        @Override
        public int getViewTypeCount() {
            return ITEM_TYPE_COUNT;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ListView passes only convertViews of the same view type, so a regular row always
            // gets back a view that carries a holder.
            View view = convertView;
            if (view == null) {
                view = createView(getItem(position));
            }
            bindView(view, (ConversationViewHolder) view.getTag(), position);
            return view;
        }

        public View createView(ConversationItem item) {
            switch (item.getItemType()) {
                // Call and BSM rows inflate recents_tf_item without a parent, while ads get a new
                // InboxNativeAdView.
                case 1:
                case 2:
                    ConversationViewHolder holder = new ConversationViewHolder();
                    View view = inflater.inflate(R.layout.recents_tf_item, null);
                    holder.root = (RelativeLayout) view;
                    holder.nameView = (TextView) view.findViewById(R.id.tv_contact_name);
                    holder.pictureMask = (ImageView) view.findViewById(R.id.picture_mask);
                    holder.pictureView = (PingerNetworkImageView) view.findViewById(R.id.iv_contact_picture);
                    holder.pictureView.setMaxSize(UiUtils.dp(100), UiUtils.dp(100));
                    holder.timestampView = (TextView) view.findViewById(R.id.tv_timestamp);
                    holder.messageView = (TextView) view.findViewById(R.id.tv_message);
                    holder.initialsView = (TextView) view.findViewById(R.id.iv_contact_text);
                    holder.pictureView.setMaxSize(UiUtils.dp(100), UiUtils.dp(100));
                    holder.pictureView.setEmptyView(view.findViewById(R.id.rl_default_contact_view));
                    view.setTag(holder);
                    return view;
                case 3:
                    return new InboxNativeAdView(Recents.this);
                default:
                    return null;
            }
        }

        public void bindView(View view, ConversationViewHolder holder, int position) {
            ConversationItem item = getItem(position);
            switch (item.getItemType()) {
                case 1:
                    bindCallItem(holder, (CallItemData) item);
                    break;
                case 2:
                    bindBsmItem(holder, (BsmItem) item);
                    break;
                case 3:
                    bindNativeAd(view, (NativeAdItem) item);
                    break;
                default:
                    Asserts.check(false, " Unsupported conversation type !");
                    break;
            }

        }

        private void bindNativeAd(View view, NativeAdItem item) {
            AdManager.bindAd(item.getAd(), (InboxNativeAdView) view);
        }


        private void bindBsmItem(ConversationViewHolder holder, BsmItem item) {
            // Binds a BSM row: timestamp, initials from the title, title, a plain-text body and
            // the media image.
            holder.timestampView.setText(item.getTimestamp());

            String title = item.getTitle();
            holder.initialsView.setText(UiUtils.getInitials(title));
            holder.nameView.setText(title);

            // The body is parsed as HTML with HtmlUtils.TagHandler and then turned back into a
            // plain string, so styling spans are lost and only the text is shown.
            holder.messageView.setText(Html.fromHtml(item.getBody(), null, new HtmlUtils.TagHandler()).toString());
            holder.pictureView.setImageUrl(item.getMediaUrl());

            // A BSM row is styled as unread whenever its unread count is not zero.
            styleItem(holder, item.getUnreadCount() != 0);
        }

        private void bindCallItem(ConversationViewHolder holder, CallItemData item) {

            holder.timestampView.setText(item.getTimestamp());

            CharSequence text = null;
            // Direction 2 marks the row as outgoing and adds the "you" prefix below. Call types
            // reset this to false, so call rows never get the prefix.
            boolean outgoing = (item.getDirection() == 2);

            String title = item.getTitle();
            holder.initialsView.setText(UiUtils.getInitials(title));
            holder.nameView.setText(title);
            if (item.isSystemMessage()) {
                // A system message shows a fixed logo on the inbox background. The else branch
                // resets both of these because views are recycled, so a reused row does not keep
                // the logo.
                holder.pictureView.setBackgroundColor(getResources().getColor(R.color.inbox_background));
                holder.pictureView.setDefaultImageResId(R.drawable.pinger_logo_welcome);
                holder.pictureView.setImageUrl(null);
            } else {
                holder.pictureView.setDefaultImageResId(0);
                holder.pictureView.setBackgroundColor(0);
                Avatar avatar = item.getEntry().getThread().getAvatar();
                if (avatar != null) {
                    holder.pictureView.setImageUrl(avatar.getUrl());
                } else {
                    holder.pictureView.setImageUrl(null);
                }
            }

            // The preview text depends on the item type. Types 1, 8 and 16 use the preview, or the
            // media string when the preview is empty and there is media. Type 4 shows voicemail.
            // Types 2 and 32 show call text. Other types leave text null, which becomes an empty
            // string.
            switch (item.getType()) {
                case 1:
                case 8:
                case 16:

                    text = item.getPreview();
                    if (TextUtils.isEmpty(text) && item.hasMedia()) {
                        text = getString(R.string.media_message);
                    }
                    break;

                case 4:
                    text = getString(R.string.voicemail);
                    break;

                case 2:
                case 32:
                    switch (item.getDirection()) {
                        case 1:
                            // For direction 1, isIncoming picks between the answered incoming-call
                            // text and the missed-call text.
                            if (item.isIncoming()) {
                                text = getString(R.string.incoming_call);
                            } else {
                                text = getString(R.string.incoming_missed);
                            }
                            break;

                        case 2:
                            text = getString(R.string.outgoing_call);
                            break;

                        default:
                            // Any other direction throws while the row is being bound.
                            throw new IllegalArgumentException("Unknown direction: " +
                                    (int) item.getDirection());
                    }
                    outgoing = false;
                    break;

                default:
                    break;
            }

            // For example, an outgoing text "Hi" becomes the sender_you string followed by "Hi".
            if (outgoing) {
                StringBuilder sb = new StringBuilder(getString(R.string.sender_you));
                sb.append(text);
                text = sb.toString();
            } else {
                text = text == null ? "" : text.toString();
            }

            // As with BSM rows, the text goes through HTML parsing and is flattened back to a
            // plain string.
            holder.messageView.setText(Html.fromHtml(text.toString(), null, new HtmlUtils.TagHandler()).toString());
            // style item for either read or unread item
            styleItem(holder, item.getEntry().getUnreadCount() > 0);
        }
    }

    /**
     * Marks where a BSM row sits in the list. Two markers are equal when their threadId matches,
     * whatever their position or message id.
     */
    class BsmMarker extends MarkerUtils.Marker {

        private String threadId;
        private String mostRecentMessageId;

        public BsmMarker(String threadId, String mostRecentMessageId, int position) {
            super(position);
            this.threadId = threadId;
            this.mostRecentMessageId = mostRecentMessageId;
        }

        public String getThreadId() {
            return threadId;
        }

        public String getMostRecentMessageId() {
            return mostRecentMessageId;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof BsmMarker)) {
                return false;
            }
            return threadId.equals(((BsmMarker) o).getThreadId());
        }

        @Override
        public String toString() {
            return "BsmMessageMarker [threadId = " + threadId + ", mostRecentMessageId = " + mostRecentMessageId +
                    ", position = " + position + " isVisible = " + isVisible + "]";
        }

    }

    /**
     * When a BSM row is reported as shown, runs MarkReadTask with the INBOX source to mark that
     * thread read up to its most recent message id. Hiding a row does nothing.
     */
    class MarkerVisibilityListener implements MarkerUtils.MarkerListener<BsmMarker> {

        private MarkerVisibilityListener() {
        }

        @Override
        public void onMarkerShown(BsmMarker marker) {
            new MarkReadTask(MarkReadTask.Source.INBOX, marker.getThreadId(), marker.getMostRecentMessageId()).run();
        }

        @Override
        public void onMarkerHidden(BsmMarker marker) {
            //NoOp
        }
    }

    /**
     * BSM markers are checked only when scrolling stops, so threads are marked read only once the
     * list comes to rest. Ad markers are updated on every scroll callback.
     */
    class ScrollListener implements AbsListView.OnScrollListener {

        private ScrollListener() {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                MarkerUtils.update(listView, bsmMarkers, new MarkerVisibilityListener(), resumed);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            MarkerUtils.update(listView, nativeAdMarkers, adMarkerListener, resumed);
        }
    }

    /**
     * Runs three steps off the main thread in this order: it clears the thread's messages, posts
     * 2140, which this activity registered for and refreshes on in onSuccessMessage, and then
     * removes the thread.
     */
    class ClearThreadTask extends AsyncTask<Void, Void, Void> {
        private String threadId;

        public ClearThreadTask(String threadId) {
            this.threadId = threadId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            BsmRepository.clearMessages(threadId);
            MessageBus.get().post(2140);
            BsmRepository.removeThread(threadId);
            return null;
        }
    }
}
