/*
 * Serializes and parses with a single shared Gson instance created when the class loads.
 */
package app.plugin.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One Gson for the whole app.
 */
public class JsonUtil {

    public static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * Use this overload for generic collections, e.g. a TypeToken of ArrayList<AlbumBean>, since a
     * plain Class loses the element type.
     */
    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
