package tv.melsadex.exoplayer.util;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;

import internal.ManifestErrorRunnable;
import internal.ManifestLoadable;
import internal.ManifestLoadedRunnable;

import tv.melsadex.exoplayer.upstream.Loader;

/**
 * A helper class for fetching media manifests. Manifest loads are carried out using a {@link Loader}.
 *
 * @param <T> The type of the manifest being loaded.
 */
public class ManifestFetcher<T> implements Loader.Callback {

  /**
   * Allows a manifest to specify a URL pointing to an updated version of itself.
   */
  public interface ManifestUrlProvider {

    /**
     * Returns a url pointing to an updated version of the manifest.
     */
    String getUrl();

  }

  /**
   * A callback to be notified of manifest loading events.
   */
  public interface ManifestCallback {

    /**
     * Invoked when a manifest load has failed.
     *
     * @param e The cause of the failure.
     */
    void onManifestError(IOException e);

    /**
     * Invoked when a manifest has been successfully loaded.
     */
    void onManifestLoaded();

  }

  /**
   * Both the completion and error callbacks check the loadable against this field first, so
   * results from a canceled or replaced load are dropped.
   */
  private ManifestLoadable<T> manifestLoadable;

  private Handler eventHandler;
  private ManifestCallback callback;

  volatile String manifestLocation;
  private volatile T manifest;
  private volatile long manifestLoadTime;
  private volatile long loadCompletedTime;

  private long loadStartTime;
  private int errorCount;
  private long lastErrorTime;
  private ManifestIOException manifestError;

  /**
   * The exception thrown when a manifest encounters an IO error.
   */
  public static final class ManifestIOException extends IOException {

    public ManifestIOException(Throwable cause) {
      super(cause);
    }

  }

  @Override
  public void onLoadCompleted(Loader.Loadable loadable) {
    if (manifestLoadable != loadable) {
      return; // Loadable has been canceled or replaced.
    }
    manifest = manifestLoadable.getResult();
    // manifestLoadTime is when the load started, not when it finished. loadCompletedTime holds the
    // finish time. Both use the elapsedRealtime clock.
    manifestLoadTime = loadStartTime;
    loadCompletedTime = SystemClock.elapsedRealtime();
    // A successful load clears the failure count and the stored error.
    errorCount = 0;
    manifestError = null;
    // A manifest can point future loads at a new location. A null or empty URL keeps the current
    // location.
    if (manifest instanceof ManifestUrlProvider) {
      String manifestUrl = ((ManifestUrlProvider) manifest).getUrl();
      if (!TextUtils.isEmpty(manifestUrl)) {
        manifestLocation = manifestUrl;
      }
    }
    notifyManifestLoaded();
  }

  @Override
  public void onLoadCanceled(Loader.Loadable loadable) {
    /* ignore */
  }

  @Override
  public void onLoadError(Loader.Loadable loadable, IOException e) {
    if (manifestLoadable != loadable) {
      return; // Loadable has been canceled or replaced.
    }
    // errorCount counts consecutive failures since the last successful load.
    errorCount++;
    lastErrorTime = SystemClock.elapsedRealtime();
    manifestError = new ManifestIOException(e);
    notifyManifestError(manifestError);
  }

  private void notifyManifestLoaded() {
    // Events are posted to the handler's thread, and only when both a handler and a callback are
    // set. Otherwise they are dropped.
    if (eventHandler != null && callback != null) {
      eventHandler.post(new ManifestLoadedRunnable(this));
    }
  }

  private void notifyManifestError(final IOException e) {
    if (eventHandler != null && callback != null) {
      eventHandler.post(new ManifestErrorRunnable(this, e));
    }
  }

  public static ManifestCallback getCallback(ManifestFetcher manifestFetcher) {
    return manifestFetcher.callback;
  }
}
