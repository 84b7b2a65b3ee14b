/*
 * Shows a horizontal strip of device gallery images inside a parent fragment and reports taps to
 * that parent. onCreateView builds the RecyclerView and GalleryAdapter, starts loader 1 through
 * CursorLoaderCallbacks, and registers a ContentObserver on external images so that media changes
 * restart the loader. Each loaded cursor is swapped into the adapter. A tap on the last position
 * opens the system gallery, a tap on the selected path clears the selection, and any other tap
 * reports the path. onDestroyView notifies the parent and unregisters the observer.
 */
package com.galvidex.textfree.call.fragments;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvidex.base.ui.dialog.DialogHelper;
import com.galvidex.common.app.PingerApplication;
import com.galvidex.common.logger.PingerLogger;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.db.textfree.util.GalleryPreviewUtils;
import com.galvidex.textfree.call.fragments.base.PingerFragment;
import com.galvidex.textfree.call.ui.SpacingItemDecoration;
import com.galvidex.textfree.call.util.BaseCursorLoaderCallbacks;
import com.galvidex.textfree.call.util.FrameMetricsTrace;
import com.galvidex.textfree.call.util.helpers.UiHandler;
import com.galvidex.textfree.call.util.navigation.ImplicitIntentStarter;
import com.galvidex.utilities.ScreenUtils;
import com.galvidex.utilities.keyboard.KeyboardUtils;
import com.galvidex.utilities.media.MediaUtils;

import javax.inject.Inject;

import adapters.GalleryAdapter;

import baseadapters.ClickableAdapter;

import loaders.GalleryCursorLoader;

public class GalleryPreviewFragment extends PingerFragment implements ClickableAdapter.OnItemClickListener {

    @Inject
    UiHandler uiHandler;
    @Inject
    ScreenUtils screenUtils;
    @Inject
    PingerLogger pingerLogger;
    @Inject
    GalleryPreviewUtils galleryPreviewUtils;
    @Inject
    MediaUtils mediaUtils;
    @Inject
    KeyboardUtils keyboardUtils;
    @Inject
    FrameMetricsTrace frameMetricsTrace;
    @Inject
    ImplicitIntentStarter implicitIntentStarter;
    @Inject
    DialogHelper dialogHelper;

    /**
     * A new observer is created for every created view and must be unregistered in onDestroyView,
     * or the previous one would keep restarting the loader.
     */
    private ContentObserver contentObserver;
    private GalleryAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private GalleryPreviewListener listener;

    private CursorLoaderCallbacks loaderCallbacks;

    public interface GalleryPreviewListener {
        void onImageSelected(String path);
        void onImageSelectionCleared();
        void onGalleryPreviewDetached();
    }

    /**
     * An inner class, so that it can reach the fragment's adapter, frameMetricsTrace and
     * galleryPreviewUtils.
     */
    private class CursorLoaderCallbacks extends BaseCursorLoaderCallbacks<Cursor> {

        public CursorLoaderCallbacks(Activity activity, PingerLogger pingerLogger) {
            super(activity, frameMetricsTrace, pingerLogger);
        }

        @Override
        public int countItems(Cursor cursor) {
            // A null cursor counts as zero items.
            return cursor != null ? cursor.getCount() : 0;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            super.onLoadFinished(loader, cursor);

            adapter.swapCursor(cursor);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new GalleryCursorLoader(GalleryPreviewFragment.this.getContext(), galleryPreviewUtils);
        }

        /**
         * On reset the adapter gets null, so it no longer holds the cursor this loader provided.
         */
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            super.onLoaderReset(loader);

            adapter.swapCursor(null);
        }
    }

    private void selectImage(final String path) {
        listener.onImageSelected(path);
    }

    private void registerContentObserver2() {
        // Any change to external images reloads the strip through restartLoader. With
        // notifyForDescendants true, notifications for descendant item URIs arrive as well.
        contentObserver = new ContentObserver(uiThreadHandler) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                loadCursor(true);
            }
        };
        // The observer is registered on the application's ContentResolver. That registration
        // outlives this view unless onDestroyView removes it.
        PingerApplication.getInstance().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver);
    }

    private void setupViews(View view) {

        loaderCallbacks = new CursorLoaderCallbacks(getLifecycleActivity(), pingerLogger);

        recyclerView = view.findViewById(R.id.gallery_preview_list);

        // getDimension returns pixels; the cast truncates the fraction, for example 3.5 becomes 3.
        final int spaceInDp = (int) getResources().getDimension(R.dimen.padding_xxsmall);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spaceInDp, 0));

        // The last argument is reverseLayout, so the first adapter item sits at the left edge.
        layoutManager = new LinearLayoutManager(getLifecycleActivity(), RecyclerView.HORIZONTAL, false);
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(layoutManager);

        adapter = new GalleryAdapter(getLifecycleActivity(), null, screenUtils, mediaUtils);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * Initializes the loader for the async gallery, or restarts it.
     *
     * @param restart true to restart the loader, false to initialize it.
     */
    protected void loadCursor(boolean restart) {
        // The observer can fire while the fragment is not added, and this guard skips the load in
        // that case.
        if (isAdded()) {
            if (!restart) {
                // initLoader reuses an existing loader with id 1 and its data, while restartLoader
                // throws that data away and queries again.
                getLoaderManager().initLoader(1, null, loaderCallbacks);
            } else {
                getLoaderManager().restartLoader(1, null, loaderCallbacks);
            }
        }
    }

    public void clearFilter() {
        filter("");
    }

    public void filter(String pattern) {
        // The whole list is refreshed, because the filter can change which rows are shown.
        adapter.setFilter(pattern);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(final View view, final int position) {

        final FragmentActivity activity = getLifecycleActivity();
        // The last adapter position acts as the open-gallery entry. For example, with 10 items a
        // tap on position 9 hides the keyboard and launches the gallery instead of selecting
        // anything.
        if (position == adapter.getItemCount() - 1 && activity != null) {
            keyboardUtils.hideKeyboard(activity);

            implicitIntentStarter.startGalleryIntent(activity);
            return;
        }

        // Excludes -1, which RecyclerView uses when an item has no adapter position.
        if (position > -1) {
            // Reads the image path from column 1 of the item at this position.
            final String path = adapter.getItem(position).getString(1);

            // TextUtils.equals treats two nulls as equal, so tapping the image that is already
            // selected toggles it off.
            if (TextUtils.equals(adapter.getSelectedPath(), path)) {
                listener.onImageSelectionCleared();
            } else {
                runSafely(() -> selectImage(path));
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (GalleryPreviewListener) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.gallery_fragment_preview_layout, container, false);

        setupViews(v);
        // initLoader runs before the observer is registered. The first load therefore reuses any
        // existing loader, and only later media changes restart it.
        loadCursor(false);
        registerContentObserver2();

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The parent is told first, then the observer is removed.
        listener.onGalleryPreviewDetached();

        PingerApplication.getInstance().getContentResolver().unregisterContentObserver(contentObserver);
    }
}
