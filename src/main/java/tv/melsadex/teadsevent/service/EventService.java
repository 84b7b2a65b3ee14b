/*
 * A background service that sends stored tracking events over HTTP and plans its own restarts.
 * Each message either sends every stored event or one event by id. sendEvent builds a request and
 * enqueueTask registers an EventTask with a TaskCallback, and the public static helpers open the
 * private retry and finish steps to other classes. pendingEvents holds the in-flight tasks under
 * its own lock, and once it empties scheduleNextLaunch sets an alarm for the next stored event and
 * the service stops.
 */
package tv.melsadex.teadsevent.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Message;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import o.ClientBuilder;
import o.Event;
import o.EventConstants;
import o.EventLogger;
import o.EventStorage;
import o.EventTask;
import o.HttpClient;
import o.Logger;
import o.NetworkUtils;
import o.Request;
import o.SumoLogger;
import o.TaskCallback;

import tv.melsadex.teadsevent.StartServiceReceiver;

public class EventService extends BaseService {

    private static final Integer REQUEST_CODE = 1;
    /**
     * In-flight tasks; a task leaves the list only in onTaskFinished.
     */
    private final List pendingEvents = new ArrayList();

    private HttpClient client;
    private ClientBuilder clientBuilder;


    public EventService() {
        super("Melsadex.EventService");
    }

    private void sendEvent(Event event) {

        // When offline, or for a null event or one without a URL, nothing is sent and the try
        // count is not touched, so the stored event waits for a later run.
        if (!NetworkUtils.isConnected(this) || event == null || event.getUrl() == null ) {
            return;
        }

        if (client == null) initClient();

        Request.Builder builder = clientBuilder.newRequestBuilder();

        // A missing builder counts as a failed try and goes through the retry schedule.
        if (builder == null) {
            scheduleRetry(event);
            return;
        }

        try {
            builder.url(event.getUrl());
        } catch (IllegalArgumentException ie) {
            // Force Max Count Retry in order to make it to be remove from the storage
            event.setTryCount(EventConstants.MAX_TRY_COUNT + 1);
            scheduleRetry(event);
            Logger.error("EventService", "Event Module malformed url");
            return;
        }

        Request request = builder.header("User-Agent", NetworkUtils.getUserAgent(this)).build();

        enqueueTask(new EventTask(event, client.newCall(request)));
    }

    private void enqueueTask(EventTask task) {
        if (pendingEvents.contains(task)) return;

        pendingEvents.add(task);
        task.setCallback(new TaskCallback(this, task));
    }

    public static void retryEventFrom(EventService eventService, Event event) {
        eventService.scheduleRetry(event);
    }

    public static void finishTaskFrom(EventService eventService, EventTask task) {
        eventService.onTaskFinished(task);
    }

    /**
     * Returns true only when a task for a stored event is in flight. Offline returns false without
     * planning a launch; an empty store plans the next launch first.
     */
    private boolean sendStoredEvents() {
        if (!NetworkUtils.isConnected(this)) return false;

        List<Event> events = EventStorage.getInstance(this).getEvents();

        if (events == null || events.size() == 0) {
            scheduleNextLaunch();
            return false;
        }

        for (Event event : events) {
            sendEvent(event);
        }

        // If sendEvent queued no task, for example because every event was skipped or retried, no
        // callback will finish this run, so the next launch is planned here.
        if (pendingEvents.isEmpty()) {
            scheduleNextLaunch();
            return false;
        }

        return true;
    }

    private void initClient() {
        clientBuilder = new ClientBuilder();
        client = clientBuilder.build();
        if (client != null) client.setTimeout(EventConstants.TIMEOUT, TimeUnit.MILLISECONDS);
    }

    private void scheduleRetry(final Event event) {
        final Date currentDate = new Date();

        // The count rises before the switch, so a first failure (0 to 1) waits RETRY_DELAY_1 and a
        // fifth waits RETRY_DELAY_5; higher counts keep the previous next date.
        event.setTryCount(event.getTryCount() + 1);
        event.setLastTryDate(currentDate);

        switch (event.getTryCount()) {
            case 1:
                event.setNextDate(new Date(currentDate.getTime() + EventConstants.RETRY_DELAY_1));
                break;
            case 2:
                event.setNextDate(new Date(currentDate.getTime() + EventConstants.RETRY_DELAY_2));
                break;
            case 3:
                event.setNextDate(new Date(currentDate.getTime() + EventConstants.RETRY_DELAY_3));
                break;
            case 4:
                event.setNextDate(new Date(currentDate.getTime() + EventConstants.RETRY_DELAY_4));
                break;
            case 5:
                event.setNextDate(new Date(currentDate.getTime() + EventConstants.RETRY_DELAY_5));
                break;
        }

        // Events past MAX_TRY_COUNT are deleted and the removal is logged. The malformed-URL path
        // presets MAX_TRY_COUNT + 1, which becomes MAX_TRY_COUNT + 2 here, so such an event always
        // lands in this branch.
        if (event.getTryCount() > EventConstants.MAX_TRY_COUNT) {
            EventStorage.getInstance(this).remove(event);
            try {
                SumoLogger.getInstance(this).log("RemoveEvent",
                        "eventModuleVersion", "2.2.7",
                        "osVersion", Build.VERSION.SDK_INT + "",
                        "tryCount", "-1");
            } catch (Exception e) {
                Logger.error("EventService", "Sumologic exception");
            }
        } else {
            EventStorage.getInstance(this).update(event);
        }
    }

    private void onTaskFinished(EventTask task) {
        if (task == null || pendingEvents == null) return;

        // The removal and the empty check run under the same lock that handleMessage holds, so a
        // new batch cannot start between them.
        synchronized (pendingEvents) {
            pendingEvents.remove(task);

            if (pendingEvents.isEmpty()) {
                scheduleNextLaunch();
                this.stopSelf();
            }
        }
    }

    private void scheduleNextLaunch() {

        // Expired events are purged first so that they are not considered for the alarm.
        EventStorage.getInstance(this).removeExpired();

        Event event = EventStorage.getInstance(this).getNextEvent();

        if (event == null) {
            EventLogger.info("EventService", "No event to plan next launch");
        } else {
            Intent intent = new Intent(this, StartServiceReceiver.class);
            // The fixed request code with FLAG_UPDATE_CURRENT yields the same PendingIntent each
            // time, so a new plan replaces the earlier alarm instead of adding another.
            PendingIntent sender = PendingIntent.getBroadcast(this, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager am = (AlarmManager) this.getSystemService(this.ALARM_SERVICE);

            am.set(AlarmManager.RTC_WAKEUP,
                    event.getNextDate().getTime(),
                    sender);

            EventStorage.getInstance(this).save();

            EventLogger.info("EventService", "Next launch plan for " + event.getNextDate().toString());
        }
    }

    @Override
    protected void handleMessage(Message msg) {

        if (msg == null) return;

        Intent intent = (Intent) msg.obj;

        long eventId = -1;
        // Without an intent or an event_id extra the id stays -1, which means all stored events
        // are sent.
        if (intent != null) eventId = intent.getLongExtra("event_id", -1);

        if (client == null) initClient();

        synchronized (pendingEvents) {
            // A full resend is skipped while tasks are in flight, because their completion plans
            // the next launch.
            if (eventId == -1 && pendingEvents.size() > 0) return;

            if (eventId == -1) {
                if (!sendStoredEvents()) {
                    // With this start id, the service stops only if no newer start request has
                    // arrived.
                    EventService.this.stopSelfResult(msg.arg1);
                }
            } else {
                // For a single id with nothing in flight, the whole store is sent.
                if (pendingEvents.size() == 0) {
                    if (!sendStoredEvents()) {

                        EventService.this.stopSelfResult(msg.arg1);
                    }
                } else {
                    // The event is looked up by id only while other tasks are running, and a
                    // missing id saves storage and requests a stop.
                    Event event = EventStorage.getInstance(this).getEvent(eventId);
                    if (event == null) {
                        EventStorage.getInstance(this).save();
                        EventService.this.stopSelfResult(msg.arg1);
                    }
                    sendEvent(event);
                }
            }
        }
    }
}
