/*
 * Shows the user's favorites in a paged drag-and-drop grid with a page indicator and a delete
 * zone. The grid is backed by a FavoritesAdapter built from the available contacts and the stored
 * favorites list. Favorites are loaded through LoadFavoritesTask, and swaps and removals made in
 * the grid are saved through FavoritesManager. Bus messages 3001 to 3003 reload the favorites when
 * FavoritesManager sent them, or refresh the grid pages when ContactsRepository sent them. The
 * static accessors let code outside this class reach the screen's handler, grid, adapter,
 * indicator refresh and favorites loading.
 */
package com.galvidex.textfree.call.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.base.MainFragmentActivity;
import com.galvidex.textfree.call.activities.base.TFActivity;
import com.galvidex.textfree.call.ui.favorities.FavoritiesDeleteView;
import com.galvidex.textfree.call.ui.favorities.FavoritiesItemView;
import com.galvidex.textfree.call.ui.favorities.base.PageIndicator;
import com.galvidex.textfree.call.ui.favorities.base.PagedDragDropGrid;

import core.AppFlavor;
import core.AppPreferences;
import core.AddFavoriteTask;
import core.BuildFlags;
import core.BusMessage;
import core.ContactSelectedTask;
import core.ContactsRepository;
import core.DialogFactory;
import core.Favorite;
import core.FavoriteClickTask;
import core.FavoritesAdapter;
import core.FavoritesManager;
import core.LoadFavoritesTask;
import core.MessageBus;
import core.OnPageChangedListener;
import core.Preconditions;
import core.TrackedScreen;
import core.UiUtils;

public class MainScreen extends MainFragmentActivity implements View.OnClickListener,
        PagedDragDropGrid.OnDragStateChangeListener, FavoritesAdapter.Listener, OnPageChangedListener {


	private PageIndicator pageIndicator;
	private PagedDragDropGrid gridView;
	private FavoritesAdapter favoritesAdapter;

    // Static accessors to this screen's state
    public static Handler getScreenHandler(MainScreen screen) {
        return screen.handler;
    }

    public static void updatePageIndicator(MainScreen screen) {
        screen.refreshPageIndicator();
    }

    public static PagedDragDropGrid getGridView(MainScreen screen) {
        return screen.gridView;
    }

    public static FavoritesAdapter getFavoritesAdapter(MainScreen screen) {
        return screen.favoritesAdapter;
    }

    public static void startLoadingFavorites(MainScreen screen, boolean showDialog) {
        screen.loadFavorites(showDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_screen);

        
        favoritesAdapter = new FavoritesAdapter(this, UiUtils.getAvailableContacts(),
                UiUtils.getFavoriteList());
        favoritesAdapter.setListener(this);
		
        pageIndicator = (PageIndicator) findViewById(R.id.page_indicator);
        gridView = (PagedDragDropGrid) findViewById(R.id.gridview);
        // The grid takes this activity as its click, drag-state, page-change and adapter listener,
        // and the delete zone is set before the adapter is attached.
        gridView.setOnClickListener(this);
        gridView.setOnDragStateChangeListener(this);
        gridView.setDeleteZone(new FavoritiesDeleteView(this));
        gridView.setAdapter(favoritesAdapter);
        gridView.setOnPageChangedListener(this);
        
        // The initial load runs without a progress dialog.
        reloadFavorites();
        AppPreferences.getInstance().setLoadingFavorites(false);

        registerMessageHandlers();

        // Startup dialogs appear only in the PPA flavor.
        if (AppFlavor.getInstance().getType() == AppFlavor.Type.PPA) {
            showStartupDialogs();
        }
    }

    private void registerMessageHandlers() {
        MessageBus.getInstance().register(3003, this);
        MessageBus.getInstance().register(3001, this);
        MessageBus.getInstance().register(3002, this);
    }

    /**
     * 1. Sync (if pending) 2. Intro Popup
     */
    private void showStartupDialogs() {
        // At most one step runs per call. A pending sync takes priority and suppresses the intro
        // popup this time. Each step clears or records its own flag after starting.
        if (AppPreferences.getInstance().isSyncPending()) {
            new TFActivity.SyncTask(false).execute();
            AppPreferences.getInstance().setSyncPending(false);
        } else if (AppPreferences.getInstance().shouldShowIntroPopup()) {
            DialogFragment dialog =
                    DialogFactory.create(getString(R.string.intro_pop_up_message), null, -1,
                            getString(R.string.intro_pop_up_button), false);
            DialogFactory.show(getSupportFragmentManager(), dialog, null);
            AppPreferences.getInstance().setIntroPopupShown(true);
        }
    }

	@Override
	protected void onStart() {
		super.onStart();
		pageIndicator.refresh();
	}
	
	private void refreshPageIndicator() {
		// The page count comes from the adapter, while the selected page comes from the grid's
		// current position.
		pageIndicator.setPageCount(favoritesAdapter.getPageCount());
		pageIndicator.setSelectedItem(gridView.getCurrentPage());
	}

    @Override
    public void onDragStateChanged(boolean isDragging) {
		// While a drag is in progress the drawer is locked closed, so the drag gesture cannot open
		// it. The drawer is unlocked again when dragging stops.
		getDrawerLayout().setDrawerLockMode(isDragging? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

	@Override
	public void onFavoriteRemoved(Favorite favorite) {
		// The indicator is refreshed before the removal is saved through FavoritesManager.
		refreshPageIndicator();
		FavoritesManager.getInstance().removeFavorite(favorite, false, false);
	}
	
    @Override
    public void onClick(View view) {
        if (view instanceof FavoritiesItemView) {
            FavoriteClickTask task = new FavoriteClickTask(this, view);
            task.execute();
        }
    }

    @Override
    public void onFavoritesSwapped(Favorite first, Favorite second) {
		// Copies are saved so the objects passed in keep their old positions. For example, if the
		// first is at 2 and the second at 5, the saved copies are the first at 5 and the second at
		// 2.
		Favorite firstCopy = new Favorite();
		firstCopy.copyFrom(first);
		firstCopy.setPosition(second.getPosition());

		Favorite secondCopy = new Favorite();
		secondCopy.copyFrom(second);
		secondCopy.setPosition(first.getPosition());
		
		FavoritesManager.getInstance().saveFavorite(firstCopy, false, false);
		FavoritesManager.getInstance().saveFavorite(secondCopy, false, false);
    }

    @Override
    protected int getMenuResId() {
        return R.menu.main_screen_extra_menu;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.favorities);
    }

    @Override
    protected void onMenuItemSelected(int itemId) {
        Intent i;
        switch (itemId) {
            case R.id.compose:
                // Start search contacts for result
                i = new Intent(this, SearchContacts.class);
                // SearchContacts is opened in mode 1 under request 1027, which onActivityResult
                // handles.
                i.putExtra("mode", 1);
                startActivityForResult(i, 1027);
                overridePendingTransition(R.anim.slide_in_up, R.anim.lock_screen_behind_enter);
                break;
            case R.id.add_item:
                AddFavoriteTask task = new AddFavoriteTask(this);
                UiUtils.execute(task);
                break;
        }
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1027:
                // A cancelled search does nothing.
                if (resultCode != RESULT_OK) {
                    return;
                }
                int contactId = data.getIntExtra("contact_id", -1);
                // The check fails only in debug builds. In release builds a missing id (-1) still
                // reaches ContactSelectedTask.
                Preconditions.check(!BuildFlags.DEBUG || contactId != -1, "Bad contact id");
                ContactSelectedTask task = new ContactSelectedTask(this, contactId);
                task.execute();
                break;
        }
    }

    @Override
    public TrackedScreen.ScreenType getScreenType() {
        return TrackedScreen.ScreenType.FAVORITIES;
    }

    private void reloadFavorites() {
        loadFavorites(false);
    }

    /**
     * Load the favorities with a {@link LoadFavoritesTask}.
     *
     * @see LoadFavoritesTask
     */
    private void loadFavorites(boolean showDialog) {
        LoadFavoritesTask task = new LoadFavoritesTask(this, showDialog);
        UiUtils.execute(task);
    }

	@Override
	public void onPageChanged(PagedDragDropGrid gridView, int pageNumber) {
		pageIndicator.setSelectedItem(pageNumber);
	}

    @Override
    public boolean onSuccessMessage(Message message) {

        switch (message.what) {
            // Message 3002 falls through and is handled exactly like 3001 and 3003.
            case 3002:

            case 3001:
            case 3003:

                // The sender decides the reaction. Favorites changes trigger a full reload,
                // contacts changes only redraw the pages, and any other sender causes neither.
                if (((BusMessage) message.obj).getSender() == FavoritesManager.getInstance()) {
                    reloadFavorites();
                }
                if (((BusMessage) message.obj).getSender() == ContactsRepository.getInstance()) {
                    gridView.refreshPages();
                }
                break;
        }

        // Every message is also passed to the base class, and its result is returned.
        return super.onSuccessMessage(message);
    }
}
