package unnamed;

import com.google.gson.Gson;

/**
 * Turns LockedAppStore's lists into JSON and back, through Gson.
 */
class JsonConverter {
    private final Gson gson = new Gson();

    String toJson(Object value) {
        return gson.toJson(value);
    }

    <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
