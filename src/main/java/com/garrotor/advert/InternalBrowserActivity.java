/*
 * Shows a URL inside an in-app WebView with back, forward and close controls and a progress bar.
 * Callers start it through openUrl, which validates the URL and stores it in the intent extra that
 * initViews later loads. Link navigations pass through a chain of intent, market, deep-link and
 * telephone handlers; a link the chain claims is consumed, and any other link loads in the
 * WebView. Page start, progress and finish callbacks drive the progress bar and recompute whether
 * back and forward are enabled.
 */
package com.garrotor.advert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.garrotor.advert.internal.urlhandling.DeepLinkUrlHandler;
import com.garrotor.advert.internal.urlhandling.IntentUrlHandler;
import com.garrotor.advert.internal.urlhandling.MarketUrlHandler;
import com.garrotor.advert.internal.urlhandling.TelUrlHandler;
import com.garrotor.advert.internal.urlhandling.UrlHandlerChain;

public class InternalBrowserActivity extends AppCompatActivity {
  private ImageButton backButton;
  private ImageButton forwardButton;
  private ProgressBar progressBar;
  private WebView webView;

  /**
   * A disabled button also gets a translucent dark color filter on its drawable so it looks greyed
   * out; enabling clears that filter again.
   */
  private void setButtonEnabled(ImageButton imageButton, boolean enabled) {
    imageButton.setEnabled(enabled);
    if (enabled) {
      imageButton.getDrawable().clearColorFilter();
    } else {
      imageButton.getDrawable().setColorFilter(Color.parseColor("#85000000"), PorterDuff.Mode.SRC_ATOP);
    }
  }

  @SuppressLint({"SetJavaScriptEnabled"})
  private void setupWebView(WebView webView) {
    WebSettings settings = webView.getSettings();
    // JavaScript is on for loaded pages, and cache mode 2 (LOAD_NO_CACHE) sends every load to the
    // network instead of the WebView cache.
    settings.setJavaScriptEnabled(true);
    settings.setCacheMode(2);
    webView.setWebViewClient(new WebViewClient() {
      // Builds a fresh handler chain on each call, adding the intent, market, deep-link and
      // telephone handlers in that order, and returns what handle reports; a null URL is never
      // handled and loads normally.
      private boolean handleUrl(Context context, String str) {
        if (str != null) {
          UrlHandlerChain urlHandlerChain = new UrlHandlerChain();
          urlHandlerChain.addHandler(new IntentUrlHandler(context, null));
          urlHandlerChain.addHandler(new MarketUrlHandler(context, null));
          urlHandlerChain.addHandler(new DeepLinkUrlHandler(context, null));
          urlHandlerChain.addHandler(new TelUrlHandler(context, null));
          return urlHandlerChain.handle(str);
        }
        return false;
      }

      @Override // android.webkit.WebViewClient
      public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        // History changes once a page finishes loading, so back and forward availability is
        // recomputed here.
        InternalBrowserActivity.this.updateNavigationButtons();
      }

      @Override // android.webkit.WebViewClient
      public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        // Shows the progress bar at the start of each page (0 is View.VISIBLE); onProgressChanged
        // hides it again.
        InternalBrowserActivity.this.progressBar.setVisibility(0);
      }

      @Override // android.webkit.WebViewClient
      public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (handleUrl(webView.getContext(), str)) return true;
        return super.shouldOverrideUrlLoading(webView, str);
      }

      @Override // android.webkit.WebViewClient
      public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // The request or its URI may be null, which yields a null string that handleUrl declines,
        // leaving the default behaviour.
        String str = webResourceRequest != null && webResourceRequest.getUrl() != null ? webResourceRequest.getUrl().toString() : null;
        if (handleUrl(webView.getContext(), str)) return true;
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
      }
    });
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        InternalBrowserActivity.this.progressBar.setProgress(progress);
        // Only a reported progress of exactly 100 hides the bar; a load that stops earlier leaves
        // it visible.
        if (progress == 100) {
          InternalBrowserActivity.this.progressBar.setVisibility(View.GONE);
        }
      }
    });
  }

  /**
   * Opens the given URL in the internal browser. Returns true if the provided URL was valid
   */
  public static boolean openUrl(Context context, String str) {
    // URLUtil.isValidUrl rejects null and strings without a recognised scheme, and in that case no
    // activity is started.
    if (URLUtil.isValidUrl(str)) {
      Intent intent = new Intent(context, InternalBrowserActivity.class);
      // This key must match the one initViews reads, otherwise the activity is asked to load a
      // null URL.
      intent.putExtra("InternalBrowserActivity.Url", str);
      context.startActivity(intent);
      return true;
    }
    return false;
  }

  private void updateNavigationButtons() {
    setButtonEnabled(this.backButton, this.webView.canGoBack());
    setButtonEnabled(this.forwardButton, this.webView.canGoForward());
  }

  @Override // android.app.Activity
  public void onBackPressed() {
    try {
      // On API level 29 only, when this activity is the task root and the fragment back stack is
      // empty, it finishes with finishAfterTransition instead of the default back handling; any
      // Throwable from these checks falls back to the default.
      if (Build.VERSION.SDK_INT == 29 && isTaskRoot() && getSupportFragmentManager().getBackStackEntryCount() == 0) {
        finishAfterTransition();
        return;
      }
      super.onBackPressed();
    } catch (Throwable unused) {
      super.onBackPressed();
    }
  }

  @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.verve_internal_browser_activity);
    initViews();
  }

  private void initViews() {
    this.webView = (WebView) findViewById(R.id.verveInternalBrowserWebView);
    this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
    this.backButton = (ImageButton) findViewById(R.id.bottomControlsBack);
    this.forwardButton = (ImageButton) findViewById(R.id.bottomControlsForward);
    // Called before any page has loaded, while the WebView has no history, so both buttons start
    // disabled.
    updateNavigationButtons();
    this.backButton.setOnClickListener(new View.OnClickListener() {
      @Override // android.view.View.OnClickListener
      public void onClick(View view) {
        InternalBrowserActivity.this.webView.goBack();
      }
    });
    this.forwardButton.setOnClickListener(new View.OnClickListener() {
      @Override // android.view.View.OnClickListener
      public void onClick(View view) {
        InternalBrowserActivity.this.webView.goForward();
      }
    });
    findViewById(R.id.bottomControlsClose).setOnClickListener(new View.OnClickListener() {
      @Override // android.view.View.OnClickListener
      public void onClick(View view) {
        InternalBrowserActivity.this.finish();
      }
    });
    // The clients are installed before loadUrl, so the first page's start, progress and finish
    // callbacks already update the controls.
    setupWebView(this.webView);
    this.webView.loadUrl(getIntent().getStringExtra("InternalBrowserActivity.Url"));
  }
}
