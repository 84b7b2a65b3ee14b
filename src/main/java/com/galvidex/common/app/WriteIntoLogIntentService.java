package com.galvidex.common.app;

import android.app.IntentService;
import android.content.Intent;

import com.galvidex.common.logger.ServerLogger;

/**
 * Appends the message of each intent (extra_message) to today's log file of its type (extra_type), off the
 * caller's thread, as ServerLogger.log asks.
 */
public class WriteIntoLogIntentService extends IntentService {

    public WriteIntoLogIntentService() {
        super("WriteIntoLogIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            ServerLogger.writeIntoLogFile(intent.getStringExtra("extra_message"), intent.getStringExtra("extra_type"));
        }
    }
}
