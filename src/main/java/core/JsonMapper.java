package core;

import com.google.gson.Gson;

/**
 * Turns objects into JSON text and back, over Gson.
 */
public final class JsonMapper {

    private final Gson gson;

    JsonMapper(Gson gson) {
        this.gson = gson;
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
