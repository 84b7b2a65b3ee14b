package o;

import okhttp3.OkHttpClient;

/**
 * Makes the event module's HTTP client and its request builders.
 */
public class ClientBuilder {

    public HttpClient build() {
        return new HttpClient(new OkHttpClient());
    }

    public Request.Builder newRequestBuilder() {
        return new Request.Builder();
    }
}
