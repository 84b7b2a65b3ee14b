/*
 * Wraps an OkHttpClient for the event module. setTimeout swaps in a rebuilt client, and newCall
 * unwraps the module's Request to make an OkHttp call.
 */
package o;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The event module's HTTP client, over OkHttp.
 */
public class HttpClient {

    private OkHttpClient client;

    HttpClient(OkHttpClient client) {
        this.client = client;
    }

    public void setTimeout(long timeout, TimeUnit unit) {
        // The same timeout is used for connecting and reading. Calls already made keep the old
        // client's settings.
        client = client.newBuilder().connectTimeout(timeout, unit).readTimeout(timeout, unit).build();
    }

    public Call newCall(Request request) {
        return client.newCall(request.request);
    }
}
