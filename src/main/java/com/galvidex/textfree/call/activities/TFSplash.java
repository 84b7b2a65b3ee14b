package com.galvidex.textfree.call.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galvidex.common.app.PingerApplication;
import com.galvidex.textfree.call.util.FlavoredLinkHandler;
import com.galvidex.textfree.call.util.TFDeepLinkHandler;
import com.galvidex.textfree.call.util.UrlKeywords;
import com.galvidex.textfree.call.welcome.view.TFWelcomeActivity;

import toothpick.Toothpick;

/**
 * Launcher: routes the start to the welcome screen or, for a logged-in user, to the main screen,
 * handing on the landing extras ("landing_screen", "key_title", "key_thread_id").
 * It also receives the app's links (textfree://www.galvidex.com?action=KEYWORD&app=..&referrer=..):
 * the link's keyword is handed to TFDeepLinkHandler, which opens its screen over the main screen.
 */
public class TFSplash extends Activity implements FlavoredLinkHandler.Callback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean loggedIn = PingerApplication.getInstance().isLoggedIn();
        Class<? extends Activity> target = loggedIn
                ? InboxActivity.class
                : TFWelcomeActivity.class;
        Intent next = new Intent(this, target);
        if (getIntent().getExtras() != null) {
            next.putExtras(getIntent().getExtras());
        }
        startActivity(next);
        Uri link = getIntent().getData();
        if (link != null) {
            handleLink(link, loggedIn);
        }
        finish();
    }

    private void handleLink(Uri link, boolean loggedIn) {
        String action = link.getQueryParameter("action");
        for (UrlKeywords keyword : UrlKeywords.values()) {
            if (keyword.hasText(action) && (loggedIn || !keyword.hasToBeLoggedIn())) {
                keyword.setParameters(link.getQueryParameter("app"), link.getQueryParameter("referrer"));
                TFDeepLinkHandler handler = Toothpick.openScope(getApplication()).getInstance(TFDeepLinkHandler.class);
                handler.setContext(this);
                handler.setCallbacks(this);
                handler.handleFlavoredLink(keyword);
            }
        }
    }
}
