/*
 * Shows one media item full screen: the image goes into a zoomable PhotoView, and for videos a
 * play/progress overlay lets a tap open an external video player or start a download. The item
 * arrives as a serialized fragment argument and is read in onViewCreated, which then sets up the
 * overlay and the image load. While attached, the fragment listens for two request messages. A
 * download-progress message moves the overlay's progress when it matches this item, and an
 * expired-URL message swaps in the expired graphic. The loading spinner's visibility follows the
 * loading state of an activity-scoped view model.
 */
package com.galvidex.textfree.call.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.galvidex.base.viewmodel.ViewModelFactory;
import com.galvidex.common.net.requests.Request;
import com.galvidex.permissions.usecases.RequestPermissionShowingDeniedAndRationaleDialogs;
import com.galvidex.textfree.call.app.TFService;
import com.galvidex.textfree.call.beans.DownloadProgress;
import com.galvidex.textfree.call.beans.MediaItem;
import com.galvidex.textfree.call.conversation.presentation.fullscreen.MediaFullScreenViewModel;
import com.galvidex.textfree.call.fragments.base.PingerFragment;
import com.galvidex.textfree.call.media.domain.usecases.DownloadVideoUseCase;
import com.galvidex.textfree.call.ui.PlayVideoProgressBarView;
import com.galvidex.textfree.call.util.extensions.android.ImageViewExtensions;
import com.galvidex.textfree.call.util.helpers.MediaHelper;
import com.galvidex.textfree.call.volley.VolleyManager;
import com.galvidex.base.util.SdkChecker;
import com.galvidex.utilities.file.FileHandler;
import com.galvidex.utilities.file.PingerFileProvider;
import com.galvidex.utilities.media.MediaUtils;
import com.galvidex.utilities.network.NetworkUtils;

import java.io.File;

import javax.inject.Inject;

import com.galvidex.textfree.call.R;

import kotlin.Unit;

import permissiongroups.PermissionGroup;

import e7.Assertions;
import e7.BuildConfig;


/**
 * Implements OnClickListener so the fragment itself can be the overlay's click listener,
 * registered in setupPlayView.
 */
public class FullMediaViewerFragment extends PingerFragment implements View.OnClickListener {
    @Inject
    VolleyManager volleyManager;
    @Inject
    MediaUtils mediaUtils;
    @Inject
    FileHandler fileHandler;
    @Inject
    PingerFileProvider pingerFileProvider;
    @Inject
    MediaHelper mediaHelper;
    @Inject
    TFService tfService;
    @Inject
    SdkChecker sdkChecker;
    @Inject
    DownloadVideoUseCase downloadMediaUseCase;

    @Inject
    ViewModelFactory viewModelFactory;

    @Inject
    RequestPermissionShowingDeniedAndRationaleDialogs requestPermissionGroupShowingDeniedAndRationaleDialogs;

    @Inject
    NetworkUtils networkUtils;

    /**
     * Obtained in onViewCreated with the activity as owner, so fragments of the same activity
     * share one instance.
     */
    private MediaFullScreenViewModel viewModel;

    private PhotoView mediaImageView;
    private ProgressBar loadingProgressBar;
    private PlayVideoProgressBarView playVideoProgressBar;
    /**
     * Null until onViewCreated reads the argument, and stays null if the argument is absent;
     * callbacks that can arrive earlier check it first.
     */
    private MediaItem mediaObject;


    @NonNull
    private Unit onImageLoadFailed(@Nullable Exception exception) {
        if (!networkUtils.isNetworkAvailable()) {
            mediaImageView.setImageResource(R.drawable.grph_media_unavailable);
        } else {
            mediaImageView.setImageResource(R.drawable.grph_media_expired);
        }
        viewModel.onImageError();
        return Unit.INSTANCE;
    }

    @NonNull
    private Unit onImageLoaded(Drawable drawable) {
        viewModel.onImageReady();
        return Unit.INSTANCE;
    }

    private Unit onPermissionGranted() {
        playOrDownloadMedia();
        return null;
    }

    /**
     * Example: with item id 57 and BSM false, a progress message for id 57 and BSM false updates
     * the bar. A message for id 0, for another id, or with a differing BSM flag is only logged.
     * With no item, myId stays -1 in the log.
     */
    private void handleDownloadProgress(Message msg) {
        if (msg.obj instanceof DownloadProgress) {
            DownloadProgress downloadProgress = (DownloadProgress) msg.obj;
            long myId = -1;
            if (mediaObject != null) {
                myId = mediaObject.getItemId();
            }
            pingerLogger.info("DOWNLOAD ON FULL MEDIA my id = " + myId);
            pingerLogger.info("DOWNLOAD ON FULL MEDIA received id = " + downloadProgress.getItemId());
            if (mediaObject != null && (mediaObject.isBSM() == downloadProgress.isBSM()) && downloadProgress.getItemId() > 0 && downloadProgress.getItemId() == myId) {
                playVideoProgressBar.setProgress(downloadProgress.getProgress());
            }
        }
    }

    private void updateLoadingVisibility(Boolean visible) {
        loadingProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showExpiredMedia() {
        mediaImageView.setImageResource(R.drawable.grph_media_expired);
        playVideoProgressBar.setVisibility(View.GONE);
    }

    /**
     * The image loader shows grph_media_unavailable as its placeholder, and its success and
     * failure callbacks feed the view model. The play overlay is shown only when mediaUtils
     * classes the URL as video.
     */
    private void loadMedia() {
        String mediaUrl = mediaObject.getMediaUrl();
        RequestOptions options = new RequestOptions();
        ImageViewExtensions.loadImage(mediaImageView, mediaUrl, R.drawable.grph_media_unavailable, options,
                drawable -> onImageLoaded(drawable), exception -> onImageLoadFailed(exception));
        playVideoProgressBar.setVisibility(mediaUtils.isVideoUrl(mediaUrl) ? View.VISIBLE : View.GONE);
    }

    /**
     * Use this to create the fragment, because onViewCreated calls getArguments() without a null
     * check and reads the "media_object" key.
     */
    public static FullMediaViewerFragment newInstance(MediaItem mediaObject) {
        FullMediaViewerFragment fragment = new FullMediaViewerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("media_object", mediaObject);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Acts only for video URLs whose item is not already downloading. It tries the remote URL as a
     * file path first, then the local path, and only downloads when neither file exists.
     */
    private void playOrDownloadMedia() {
        if (mediaObject == null) {
            return;
        }

        String mediaUrl = mediaObject.getMediaUrl();
        String localMediaPath = mediaObject.getLocalMediaPath();

        if (mediaUtils.isVideoUrl(mediaUrl) && !mediaObject.isDownloading()) {
            if (fileHandler.exists(mediaUrl)) {
                openVideoPlayer(mediaUrl);
            } else if (fileHandler.exists(localMediaPath)) {
                openVideoPlayer(localMediaPath);
            } else {
                downloadMedia(mediaObject);
            }
        }
    }

    private void openVideoPlayer(String videoUrl) {
        if (videoUrl.contains("file://")) {
            videoUrl = Uri.parse(videoUrl).getPath();
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = pingerFileProvider.getUriForFile(new File(videoUrl));
        intent.setDataAndType(uri, "video/*");
        // Grants the receiving player read access to the provider URI; without it the player could
        // not open the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                dialogHelper.createBuilder()
                        .setMessage(R.string.video_player_missing_message)
                        .show(activity.getSupportFragmentManager());
            }
        }
    }

    private void refreshExpiredMedia() {
        runSafely(() -> showExpiredMedia());
    }

    private void setupPlayView() {
        playVideoProgressBar.setOnClickListener(this);

        if (mediaObject.isDownloading()) {
            playVideoProgressBar.setVideoLoadingView();
        } else {
            playVideoProgressBar.setPlayView();
        }
    }

    /**
     * Asserts a non-empty URL and a positive id on the given item. The download params are then
     * built from the fragment's own mediaObject. The fragment manager passed on is null once
     * detached.
     */
    public void downloadMedia(MediaItem mediaItem) {
        Assertions.assertTrue(!TextUtils.isEmpty(mediaItem.getMediaUrl()),
                "MediaUrl cannot be empty or null");

        Assertions.assertTrue(mediaItem.getItemId() > 0,
                "Item id must be > 0");
        FragmentActivity activity = getActivity();
        FragmentManager fragmentManager = activity != null ? activity.getSupportFragmentManager() : null;
        downloadMediaUseCase.execute(fragmentManager,
                new DownloadVideoUseCase.Params(mediaObject.getMediaUrl(), mediaObject.getItemId(), mediaObject.isBSM(), null, -1L));
    }


    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // The two codes match the cases in onRequestCompleted; onDetach removes this listener, so
        // messages arrive only while attached.
        requestService.addRequestListener(4039, this);
        requestService.addRequestListener(2210, this);
    }

    @Override
    public void onClick(View v) {
        // When no runtime check is required, it plays or downloads at once. Otherwise it requests
        // the Storage group, and onPermissionGranted continues only after a grant.
        if (!sdkChecker.isPermissionCheckRequired()) {
            playOrDownloadMedia();
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                requestPermissionGroupShowingDeniedAndRationaleDialogs.request(
                        activity,
                        new PermissionGroup.Storage(sdkChecker),
                        this::onPermissionGranted
                );
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_viewer, container, false);
    }

    @Override
    public void onDetach() {
        requestService.removeRequestListener(this);
        super.onDetach();
    }

    @Override
    public void onRequestCompleted(@NonNull Request request, @NonNull Message msg) {
        switch (msg.what) {
            // download progress update
            case 4039:
                // Progress handling is deferred through uiThreadHandler, because it touches the
                // progress view.
                uiThreadHandler.post(() -> handleDownloadProgress(msg));
                break;
            // the media at this URL can no longer be shown
            case 2210:
                // msg.obj is cast to a String URL. Messages naming a different or empty URL are
                // ignored.
                String url = (String) msg.obj;
                if (mediaObject != null && !TextUtils.isEmpty(url) &&
                        url.equals(mediaObject.getMediaUrl())) {
                    refreshExpiredMedia();
                }
                break;
            default:
                // Codes other than the two handled here go to the base fragment.
                super.onRequestCompleted(request, msg);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(getTFActivity(), viewModelFactory).get(MediaFullScreenViewModel.class);
        mediaImageView = view.findViewById(R.id.iv_media);
        loadingProgressBar = view.findViewById(R.id.pb_received_loader);
        playVideoProgressBar = view.findViewById(R.id.play_view);
        // Views are bound before setupPlayView and loadMedia, because both use them.
        registerForContextMenu(mediaImageView);
        mediaObject = (MediaItem) getArguments().getSerializable("media_object");
        if (mediaObject != null) {
            setupPlayView();
            loadMedia();
        }
        // Observing with the view lifecycle owner stops updates once this view is destroyed.
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), this::updateLoadingVisibility);
    }
}
