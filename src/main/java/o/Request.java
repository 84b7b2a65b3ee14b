package o;

/**
 * A request of the event module, over OkHttp's.
 */
public class Request {

    final okhttp3.Request request;

    private Request(okhttp3.Request request) {
        this.request = request;
    }

    public static class Builder {

        private final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

        /** @throws IllegalArgumentException when the URL is not a valid http or https URL */
        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        public Builder header(String name, String value) {
            builder.header(name, value);
            return this;
        }

        public Request build() {
            return new Request(builder.build());
        }
    }
}
