/*
 * Opens a dial chooser for a call link. The link's URI becomes the data of an ACTION_DIAL intent,
 * and the user picks which app dials it.
 */
package com.galvidex.textfree.call.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galvidex.textfree.call.R;

import java.util.logging.Level;

import shared.AppLogger;
import shared.Keep;

@Keep
public class PhoneNrLinkHandler {

    public void handleCallLinkUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(uri);
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.dial_via)));
        } catch (ActivityNotFoundException e) {
            // If no activity can take the intent, the error is only logged at SEVERE, and the
            // caller gets no sign that nothing opened.
            AppLogger.getInstance().log(Level.SEVERE, e);
        }
    }

}
