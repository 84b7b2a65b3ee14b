/*
 * Copies the tapped view's text through the application and shows a short toast; the clicked view
 * must be a TextView, or the cast throws.
 */
package core;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.app.TFApplication;

/**
 * A tap on the support menu's version copies it to the clipboard.
 */
public class VersionClickListener implements View.OnClickListener {

    private final Context context;

    public VersionClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        TFApplication.getInstance().copyToClipboard(((TextView) view).getText().toString());
        Toast.makeText(context, R.string.version_copied, Toast.LENGTH_SHORT).show();
    }
}
