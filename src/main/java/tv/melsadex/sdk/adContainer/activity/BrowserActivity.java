/*
 * Shows an ad's landing page in an in-app browser. onCreate resolves the ad content from the
 * registry by "adcontent_id" and picks an entry transition from the configuration's animationType.
 * It then builds a custom action bar with refresh, back and an overflow popup menu, and loads the
 * "extra_url" extra in a JavaScript-enabled WebView. The static accessors let the separate WebView
 * clients and click listeners read the WebView and popup menu, and push title, subtitle, progress
 * and clipboard text back into a given activity. finish collapses the ad and plays the exit
 * transition that mirrors the entry.
 */
package tv.melsadex.sdk.adContainer.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import internal.BrowserEventListener;
import internal.BrowserWebViewClient;
import internal.ProgressTimer;
import internal.BrowserWebChromeClient;
import internal.MenuItemClickListener;
import internal.BrowserRefreshClickListener;
import internal.BackClickListener;
import internal.MoreClickListener;
import internal.AdContentRegistry;
import internal.ViewUtils;
import internal.ResourceUtils;

import tv.melsadex.sdk.adContent.AdContent;

public class BrowserActivity extends Activity implements ProgressTimer.Callback {

  private WebView webView;
  private ProgressBar progressBar;
  private TextView titleView;
  private TextView subtitleView;
  private PopupMenu popupMenu;
  /**
   * Menu title for opening the page outside the app. It is built before setupActionBar runs,
   * because that method reads it.
   */
  private String openInBrowserLabel;
  private ProgressTimer progressTimer;
  private AdContent adContent;

  /**
   * Static bridges give the listener and client classes access to this activity's private fields
   * and update methods.
   */
  public static WebView getWebView(BrowserActivity activity) {
    return activity.webView;
  }

  public static void showProgress(BrowserActivity activity, int progress) {
    activity.updateProgress(progress);
  }

  public static void showSubtitle(BrowserActivity activity, String subtitle) {
    activity.updateSubtitle(subtitle);
  }

  public static PopupMenu getPopupMenu(BrowserActivity activity) {
    return activity.popupMenu;
  }

  public static void showTitle(BrowserActivity activity, String title) {
    activity.updateTitle(title);
  }

  public static void copyText(BrowserActivity activity, String text) {
    activity.copyToClipboard(text);
  }

  @SuppressLint("SetJavaScriptEnabled") @Override
  public void onCreate(Bundle savedInstanceState) {

    Intent intent = getIntent();
    // The timer is created before the registry lookup, so it exists even when onCreate returns
    // early; onPause and onResume still null-check it.
    progressTimer = new ProgressTimer(this, 200L);
    int adContentIdExtra = intent.getIntExtra("adcontent_id", 0);
    adContent = AdContentRegistry.getContent(adContentIdExtra);
    if (adContent == null){
      new NullPointerException("Unable to get AdContent from Registry : null AdContent #" + Integer.toString(adContentIdExtra)).printStackTrace();
      super.onCreate(savedInstanceState);
      finish();
      return;
    }

    // animationType selects the entry transition: 1 slides in from the right, 0 slides up from the
    // bottom, and any other value fades in. Every case keeps the screen underneath in place with
    // the hold animation.
    int holdAnimation = ResourceUtils.getIdentifier(this, "anim", "hold");
    if (adContent.getConfiguration().animationType == 1)
      overridePendingTransition(ResourceUtils.getIdentifier(this, "anim", "slide_right_to_left"), holdAnimation);
    else if (adContent.getConfiguration().animationType == 0)
      overridePendingTransition(ResourceUtils.getIdentifier(this, "anim", "slide_bottom_to_top"), holdAnimation);
    else
      overridePendingTransition(ResourceUtils.getIdentifier(this, "anim", "fade_in"), holdAnimation);
    super.onCreate(savedInstanceState);

    openInBrowserLabel = buildOpenInBrowserLabel();

    setContentView(ResourceUtils.getIdentifier(this, "layout", "melsadex_activity_browser"));
    setupActionBar();
    webView = (WebView) findViewById(ResourceUtils.getIdentifier(this, "id", "melsadex_BrowserWebView"));

    // CookieManager is a process-wide singleton, so this turns cookies on for every WebView in the
    // app, not only this one.
    CookieManager.getInstance().setAcceptCookie(true);

    /* We want JS enabled */
    webView.getSettings().setJavaScriptEnabled(true);
    webView.loadUrl(getIntent().getStringExtra("extra_url"));

    webView.setWebViewClient(new BrowserWebViewClient(this));
    webView.setWebChromeClient(new BrowserWebChromeClient(this));
  }

  @Override protected void onPause() {
    super.onPause();
    if (progressTimer != null) progressTimer.pause();
  }

  @Override protected void onResume() {
    super.onResume();
    if (progressTimer != null) progressTimer.resume();
  }


  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void finish() {
    // adContent is null when onCreate found no content, so the collapse is skipped in that case.
    if (adContent != null)
      adContent.collapseAd();

    super.finish();
    //  Launch previous animations
    int holdAnimation = ResourceUtils.getIdentifier(this, "anim", "hold");
    // The exit transition mirrors the entry: type 1 slides out to the right, 0 slides down, and
    // any other type, or missing content, fades out. overridePendingTransition has to follow
    // super.finish to take effect.
    if (adContent != null && adContent.getConfiguration().animationType == 1) {
      overridePendingTransition(holdAnimation, ResourceUtils.getIdentifier(this, "anim", "slide_left_to_right"));
    } else if (adContent != null && adContent.getConfiguration().animationType == 0) {
      overridePendingTransition(holdAnimation, ResourceUtils.getIdentifier(this, "anim", "slide_top_to_bottom"));
    } else {
      overridePendingTransition(holdAnimation, ResourceUtils.getIdentifier(this, "anim", "fade_out"));
    }

  }

  @SuppressWarnings("deprecation") @TargetApi(11)
  private void copyToClipboard(String text) {
    // Below API 11 only the older text clipboard exists. From API 11 the text is stored as
    // ClipData labelled with the current page title. Either path ends with a confirmation toast.
    if (Build.VERSION.SDK_INT < 11) {
      ClipboardManager clipBoard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
      clipBoard.setText(text);
    } else {
      android.content.ClipboardManager clipBoard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
      clipBoard.setPrimaryClip(ClipData.newPlainText(webView.getTitle(), text));
    }
    Toast.makeText(getApplicationContext(), getString(ResourceUtils.getIdentifier(getApplicationContext(), "string",
        "melsadex_clipboard_toast")), Toast.LENGTH_SHORT).show();
  }

  /**
   * Resolves which activity would handle a bare http view intent; MATCH_DEFAULT_ONLY limits this
   * to activities in the default category. When a match with a task affinity is found, the label
   * is the "open" string, a space, then that app's label. Otherwise it is the no-default string.
   */
  private String buildOpenInBrowserLabel() {

    // Label for opening the page in the default browser
    Intent browserViewerIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://"));
    PackageManager packageManager = getPackageManager();
    ResolveInfo resolveInfo = packageManager.resolveActivity(browserViewerIntent, PackageManager.MATCH_DEFAULT_ONLY);
    if (resolveInfo != null && resolveInfo.activityInfo.taskAffinity != null) {
      return getString(ResourceUtils.getIdentifier(this, "string", "melsadex_action_browser_open")) + " " +
          resolveInfo.loadLabel(getPackageManager()).toString();
    } else {
      return getString(ResourceUtils.getIdentifier(this, "string", "melsadex_action_browser_open_nodefault"));
    }
  }

  @SuppressLint("NewApi")
  private void setupActionBar() {
    ImageButton refresh = (ImageButton) findViewById(ResourceUtils.getIdentifier(this, "id", "melsadex_ActionBarRefresh"));
    ImageButton back = (ImageButton) findViewById(ResourceUtils.getIdentifier(this, "id", "melsadex_ActionBarBack"));
    ImageButton more = (ImageButton) findViewById(ResourceUtils.getIdentifier(this, "id", "melsadex_ActionBarMore"));
    titleView = (TextView) findViewById(ResourceUtils.getIdentifier(this, "id", "melsadex_ActionBarTitle"));
    subtitleView = (TextView) findViewById(ResourceUtils.getIdentifier(this, "id", "melsadex_ActionBarSubtitle"));
    progressBar = (ProgressBar) findViewById(ResourceUtils.getIdentifier(this, "id", "melsadex_ActionBarProgress"));

    // The popup is anchored to the "more" button and filled from the browser menu resource. Its
    // items are then found by id so they can be retitled or hidden.
    popupMenu = new PopupMenu(this, more);
    MenuInflater menuInflater = popupMenu.getMenuInflater();
    menuInflater.inflate(ResourceUtils.getIdentifier(this, "menu", "melsadex_browser"), popupMenu.getMenu());

    MenuItem browserOpenItem = popupMenu.getMenu().findItem(ResourceUtils.getIdentifier(this, "id", "action_browser_open"));
    MenuItem copyItem = popupMenu.getMenu().findItem(ResourceUtils.getIdentifier(this, "id", "action_copy"));

    if (Build.VERSION.SDK_INT < 11) {
      copyItem.setVisible(false);
    }

    if (openInBrowserLabel == null) {
      browserOpenItem.setTitle(getString(ResourceUtils.getIdentifier(this, "string", "melsadex_action_browser_open_nodefault")));
    } else {
      browserOpenItem.setTitle(openInBrowserLabel);
    }
    popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this));

    refresh.setOnClickListener(new BrowserRefreshClickListener(this));
    back.setOnClickListener(new BackClickListener(this));
    more.setOnClickListener(new MoreClickListener(this));

    // -1 marks "no custom color" in the configuration; any other value replaces the action bar
    // background with that color.
    if (this.adContent.getConfiguration().actionBarColor != -1) {
      ColorDrawable actionBarColorDrawable = new ColorDrawable(adContent.getConfiguration().actionBarColor);
      ViewUtils.setBackground(findViewById(ResourceUtils.getIdentifier(this, "id", "melsadex_ActionBar")), actionBarColorDrawable);
    }

    // With hideTitle set, the subtitle is stretched to the parent's full height to fill the space
    // left by the hidden title, and the parent is asked to lay out again.
    if (this.adContent.getConfiguration().hideTitle) {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subtitleView.getLayoutParams();
      layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
      subtitleView.setLayoutParams(layoutParams);
      subtitleView.getParent().requestLayout();
    }

  }

  /**
   * The activity title is always updated. When hideTitle is set, the visible title view is hidden
   * instead of receiving the text.
   */
  private void updateTitle(final String title) {
    setTitle(title);
    if (adContent.getConfiguration().hideTitle) {
      titleView.setVisibility(View.GONE);
    } else {
      titleView.setText(title);
    }
  }

  private void updateSubtitle(final String subtitle) {
    subtitleView.setText(subtitle);
  }

  /**
   * A value of 100 or more hides the bar because loading is done. Lower values show it at that
   * level; for example, 40 shows a bar at 40.
   */
  private void updateProgress(final int progress) {
    if (progress >= 100) {
      progressBar.setVisibility(View.GONE);
    } else {
      progressBar.setProgress(progress);
      progressBar.setVisibility(View.VISIBLE);
    }
  }


  /**
   * Ticks are forwarded only when the ad object implements BrowserEventListener; otherwise they
   * are dropped.
   */
  @Override public void onTick(int progress) {
    if (adContent != null && adContent.getAd() != null && adContent.getAd() instanceof BrowserEventListener)
      ((BrowserEventListener) adContent.getAd()).onProgressChanged(this,progress);
  }
}
