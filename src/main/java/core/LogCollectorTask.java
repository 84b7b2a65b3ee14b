package core;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.Support;

/**
 * The support menu's log upload: off the main thread, the app's log files go to the server as
 * `ServerLogger.sendLogsToServer` sends them; then the menu's loading dialog closes and a toast tells the outcome.
 */
public class LogCollectorTask extends AsyncTask<Void, Void, Boolean> {

    static final String SOURCE_SUPPORT = "Support logs tapped";

    private final Activity activity;

    public LogCollectorTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return new LogUploadRunnable(SOURCE_SUPPORT).upload();
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onPostExecute(Boolean sent) {
        activity.removeDialog(Support.PD_LOADING);
        Toast.makeText(activity, sent ? R.string.logs_sent : R.string.logs_not_sent, Toast.LENGTH_SHORT).show();
    }
}
