package com.galvidex.textfree.call.app;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import e7.Assertions;
import e7.BuildConfig;

/**
 * Implementation of the IntentService that limits a certain task count on a single thread
 */
public class LimitedTasksIntentService extends IntentService {
    private Map<String, Integer> taskCounts;

    /**
     * Public constructor for the LimitedTasksIntentService. Used to record
     * the name of the worker thread.  This will be used to name the thread
     * after being started.
     *
     * @param name     Used to name the worker thread, important only for debugging.
     */
    public LimitedTasksIntentService(String name) {
        super(name);
        taskCounts = new ConcurrentHashMap<>();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Assertions.assertTrue(BuildConfig.DEBUG && !TextUtils.isEmpty(intent.getAction()), "Action is not allowed to be empty or null");

        if (!isLimitReached(intent)) {
            incrementTaskCount(intent);
            super.onStart(intent, startId);
        } else {
            // The startId still has to go to super, so the start is kept with an empty-action
            // placeholder. The empty action makes decrementTaskCount skip it.
            super.onStart(new Intent(""), startId);
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // The count drops once the intent is handled, so the limit caps queued work, not the total
        // ever started.
        decrementTaskCount(intent);
    }

    private boolean isLimitReached(Intent intent) {
        if (intent == null || !intent.hasExtra("task_limit")) {
            return false;
        }
        int maxExpectedCount = intent.getIntExtra("task_limit", 0);
        Integer count = taskCounts.get(intent.getAction());
        // With task_limit 2 and two intents of the same action still queued, a third one is
        // dropped. An action with no count yet is never limited, even when its limit is 0.
        if (count != null && count >= maxExpectedCount) {
            return true;
        }
        return false;
    }

    private synchronized void incrementTaskCount(Intent intent) {
        if (intent == null) {
            return;
        }
        String actionName = intent.getAction();
        Integer count = taskCounts.get(actionName);
        if (count == null) {
            count = 0;
        }
        count++;
        taskCounts.put(actionName, count);
    }

    private synchronized void decrementTaskCount(Intent intent) {
        if (intent == null) {
            return;
        }
        String actionName = intent.getAction();
        if (TextUtils.isEmpty(actionName)) {
            return;
        }
        Integer count = taskCounts.get(actionName);
        Assertions.assertTrue(BuildConfig.DEBUG && count != null && count > 0, "Count is invalid for: " + actionName);
        count--;
        taskCounts.put(actionName, count);
    }
}
