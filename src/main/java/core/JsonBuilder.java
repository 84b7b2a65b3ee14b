package core;

import com.google.gson.GsonBuilder;

/**
 * Builds the JSON mapper of the older core layer, over Gson.
 */
public final class JsonBuilder {

    private final GsonBuilder builder = new GsonBuilder();

    public JsonMapper create() {
        return new JsonMapper(builder.create());
    }
}
