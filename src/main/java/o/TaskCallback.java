package o;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import tv.melsadex.teadsevent.service.EventService;

/**
 * The answer to an event's delivery: a delivered event leaves the store, a failed one is retried later; either way
 * the task is finished.
 */
public class TaskCallback implements Callback {

    private final EventService service;
    private final EventTask task;

    public TaskCallback(EventService service, EventTask task) {
        this.service = service;
        this.task = task;
    }

    @Override
    public void onResponse(Call call, Response response) {
        boolean delivered = response.isSuccessful();
        response.close();
        if (delivered) {
            EventStorage.getInstance(service).remove(task.getEvent());
        } else {
            EventService.retryEventFrom(service, task.getEvent());
        }
        EventService.finishTaskFrom(service, task);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        EventService.retryEventFrom(service, task.getEvent());
        EventService.finishTaskFrom(service, task);
    }
}
