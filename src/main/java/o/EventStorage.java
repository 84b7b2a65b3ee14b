/*
 * A process-wide singleton that loads the stored events once, when it is first built, into an
 * id-keyed map. Every later read and change works on that map only, until save writes the whole
 * map back as one JSON array. All public methods are synchronized on the instance.
 */
package o;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The event module's queue of tracking events, kept in memory by id and saved to the SDK's preferences.
 */
public final class EventStorage {

    /**
     * Names the private preferences file; KEY holds the whole queue as one JSON array string.
     */
    private static final String PREFS = "melsadex_events";
    private static final String KEY = "events";
    private static EventStorage instance;

    private final SharedPreferences preferences;
    /**
     * An event put again under an existing id replaces the entry and keeps its insertion position.
     */
    private final Map<Long, Event> events = new LinkedHashMap<>();

    private EventStorage(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            // A missing key reads as an empty array, so the first run starts with no events.
            JSONArray array = new JSONArray(preferences.getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Event event = new Event(json.getLong("id"), json.getString("url"), new Date(json.getLong("date")));
                event.setTryCount(json.getInt("tryCount"));
                // The constructor set nextDate to date, so the stored nextDate has to be applied
                // after it.
                event.setNextDate(new Date(json.getLong("nextDate")));
                if (json.has("lastTryDate")) event.setLastTryDate(new Date(json.getLong("lastTryDate")));
                // If two stored entries share an id, the later one wins.
                events.put(event.getId(), event);
            }
        } catch (JSONException e) {
            Logger.error("EventStorage", "Stored events unreadable");
        }
    }

    public static synchronized EventStorage getInstance(Context context) {
        // Keeps the application context, so the singleton holds no activity.
        if (instance == null) instance = new EventStorage(context.getApplicationContext());
        return instance;
    }

    /** The events that are due now. */
    public synchronized List<Event> getEvents() {
        List<Event> due = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Event event : events.values()) {
            // An event is due when nextDate is at or before now, so a nextDate equal to now
            // counts. The list is new, but its Event objects are the stored ones.
            if (event.getNextDate().getTime() <= now) due.add(event);
        }
        return due;
    }

    public synchronized Event getEvent(long id) {
        return events.get(id);
    }

    /** The event that is due first, or null when none is stored. */
    public synchronized Event getNextEvent() {
        Event next = null;
        for (Event event : events.values()) {
            // The comparison is strict, so on equal nextDates the earliest-inserted event is kept.
            if (next == null || event.getNextDate().before(next.getNextDate())) next = event;
        }
        return next;
    }

    public synchronized void update(Event event) {
        events.put(event.getId(), event);
    }

    public synchronized void remove(Event event) {
        events.remove(event.getId());
    }

    public synchronized void removeExpired() {
        long oldest = System.currentTimeMillis() - EventConstants.MAX_AGE;
        // Age is measured from the creation date, not nextDate. With MAX_AGE at seven days, an
        // event created eight days ago is dropped, however many retries it has left.
        events.values().removeIf(event -> event.getDate().getTime() < oldest);
    }

    public synchronized void save() {
        JSONArray array = new JSONArray();
        try {
            for (Event event : events.values()) {
                JSONObject json = new JSONObject().put("id", event.getId()).put("url", event.getUrl())
                        .put("date", event.getDate().getTime()).put("tryCount", event.getTryCount())
                        .put("nextDate", event.getNextDate().getTime());
                // lastTryDate is written only when set, matching the has() check on load.
                if (event.getLastTryDate() != null) json.put("lastTryDate", event.getLastTryDate().getTime());
                array.put(json);
            }
        } catch (JSONException e) {
            // On failure nothing is written and the previously saved string stays.
            Logger.error("EventStorage", "Events not saved");
            return;
        }
        // apply commits to memory at once and writes to disk in the background.
        preferences.edit().putString(KEY, array.toString()).apply();
    }
}
