package com.galvidex.textfree.call.activities.base;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.galvidex.common.logger.PingerLogger;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.app.TFApplication;
import com.galvidex.textfree.call.util.helpers.VersionProvider;

import javax.inject.Inject;

import toothpick.Toothpick;

/**
 * Base class for delegates that report content to Google App Indexing.
 */
public abstract class IndexingDelegate {
  @Inject VersionProvider versionProvider;

  private GoogleApiClient googleApiClient;

  /**
   * Start indexing the current activity.
   */
  private void startIndexing() {
    // The client is connected before AppIndex start is called with it.
    googleApiClient.connect();
    String title = getTitle();
    Action action = Action.newAction(getActionType(), title, getWebUri(), buildAppUri());

    AppIndex.AppIndexApi.start(googleApiClient, action);
    PingerLogger.getInstance().logMessage("IndexingDelegate: startIndexingClient(). Uri: " + buildAppUri() + ", title: " + title);
  }

  /**
   * Stop indexing the current activity and disconnect the client.
   */
  private void stopIndexing() {
    String title = getTitle();
    // The end action is rebuilt from the getters, so they should return the same title and path as
    // at start.
    Action action = Action.newAction(getActionType(), title, getWebUri(), buildAppUri());

    AppIndex.AppIndexApi.end(googleApiClient, action);

    // Indexing is ended before the client disconnects.
    googleApiClient.disconnect();
    PingerLogger.getInstance().logMessage("IndexingDelegate: stopIndexingClient(). Uri: " + buildAppUri() + ", title: " + title);
  }

  /**
   * Build the android-app uri.
   */
  private final Uri buildAppUri() {
    String query = getQuery();

    return Uri.parse(
      "android-app://" +
        /**build hostname*/
        versionProvider.getPackageName() +
        "/" +
        /**build scheme_name*/
        TFApplication.getInstance().getResources().getString(R.string.indexing_custom_scheme_name) +
        "/" +
        /**build host_name*/
        versionProvider.getPackageName() +
        "/" +
        /**build path*/
        getPath() +
        /**optional build query*/
        (!TextUtils.isEmpty(query) ? "?" + query : ""));
  }

  /**
   * Build the web uri.
   */
  private final Uri getWebUri() {
    return Uri.parse("http://textapp.example/text/");
  }

  /**
   * Get the query for this uri.
   *
   * @return query as string
   */
  protected abstract String getQuery();

  /**
   * Get the path of the uri
   */
  protected abstract String getPath();

  /**
   * Get cleartext string description of the content.
   *
   * @return title
   */
  protected abstract String getTitle();

  /**
   * Get the action type of this content.
   *
   * @return action type
   */
  protected abstract String getActionType();

  /**
   * Initialize the delegate.
   *
   * @param context      context used to create googleapi Client
   */
  public void initialize(Context context) {
    // Must run before start or stop. Until then versionProvider and googleApiClient are null, and
    // both methods dereference them. Injection uses the application-context scope.
    Toothpick.openScope(context.getApplicationContext()).inject(this);
    googleApiClient = new GoogleApiClient.Builder(context).addApi(AppIndex.API).build();
  }

  /**
   * Start indexing
   */
  public void start() {
    startIndexing();
  }

  /**
   * Stop indexing
   */
  public void stop() {
    stopIndexing();
  }
}
