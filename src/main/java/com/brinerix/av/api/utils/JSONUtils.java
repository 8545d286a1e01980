package com.brinerix.av.api.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class JSONUtils {

    public static final String TAG = "com.brinerix.av.api.utils.JSONUtils";

    /**
     * Used to create a json having different fields. Supported value types are int, String and boolean.
     *
     * IMPORTANT: Please make sure that keys array is respecting the same order with the values for every single value of that key.
     * All the values for one key should be at the same index in the other array.
     * Example: keys[0] will have as value values[0], keys[1] will have as value values[1] and so on.
     *
     * @return A json object
     */
    public static JsonObject convertFieldsToJson(String[] keys, Object... values) {
        // A length mismatch is rejected before anything is built, so no partial object is ever
        // returned.
        if (keys.length != values.length)
            throw new IllegalArgumentException("Parameters names list should be the same size as it's correspondent values");

        JsonObject jsonObject = new JsonObject();
        // A repeated key overwrites the earlier property, so the last value for that key wins.
        for (int i = 0; i < keys.length; i++) {
            // Only Integer, String and Boolean are accepted; a null value or any other type,
            // including Long or Double, throws and aborts the whole conversion.
            if (values[i] instanceof Integer)
                jsonObject.addProperty(keys[i], (int) values[i]);
            else if (values[i] instanceof String)
                jsonObject.addProperty(keys[i], (String)values[i]);
            else if (values[i] instanceof Boolean)
                jsonObject.addProperty(keys[i], (boolean)values[i]);
            else throw new IllegalArgumentException("Unsupported parameter type. Supported formats: boolean, int and String");
        }

        return jsonObject;
    }

    /**
     * Used to create a json having different fields. Supported value types are int, String and boolean.
     *
     * IMPORTANT: Please make sure that keys list is respecting the same order with the values for every single value of that key.
     * All the values for one key should be at the same index in the other list.
     * Example: keys.get(0) will have as value values.get(0), keys.get(1) will have as value values.get(1) and so on.
     */
    public static JsonObject convertFieldsToJson(ArrayList<String> keys, ArrayList<Object> values) {
        // Same pairing rule as the array version: keys.get(i) is paired with values.get(i), and
        // sizes must match.
        if (keys.size() != values.size())
            throw new IllegalArgumentException("Parameters names list should be the same size as it's correspondent values");

        JsonObject jsonObject = new JsonObject();
        for (int i = 0; i < keys.size(); i++) {
            // A null entry or any type other than Integer, String or Boolean throws, so the caller
            // gets no object at all.
            if (values.get(i) instanceof Integer)
                jsonObject.addProperty(keys.get(i), (int) values.get(i));
            else if (values.get(i) instanceof String)
                jsonObject.addProperty(keys.get(i), (String)values.get(i));
            else if (values.get(i) instanceof Boolean)
                jsonObject.addProperty(keys.get(i), (boolean)values.get(i));
            else throw new IllegalArgumentException("Unsupported parameter type. Supported formats: boolean, int and String");
        }

        return jsonObject;
    }

    /**
     * Copies the list into an array so the array overload does the type checks; the values array
     * must still have the same length as keys.
     */
    public static JsonObject convertFieldsToJson(ArrayList<String> keys, Object... values) {
        String[] keysArray = new String[keys.size()];
        for (int i = 0; i < keys.size(); i++)
            keysArray[i] = keys.get(i);

        return convertFieldsToJson(keysArray, values);
    }

    /**
     * Method used to create an utility JSON format.
     *
     * @param id - the ID of the content
     * @param title - the title of the content
     * @param contentType - the content type of the content
     * @param duration - the duration of the content
     * @param rating - the rating of the content
     *
     * @return A JSON Object
     */
    public static JsonObject convertFieldsToRatingFormat(String id, String title, String contentType, long duration, int rating) {
        // Produces {"content": {...}, "rating": n}; the content fields sit one level below the
        // rating.
        JsonObject jsonObject = new JsonObject();
        JsonObject content = new JsonObject();

        content.addProperty("id", id);
        content.addProperty("title", title);
        content.addProperty("contentType", contentType);
        // Genres is always an empty array here.
        content.add("genres", new JsonArray());

        // A duration of zero or less leaves the field out rather than sending it.
        if (duration > 0)
            content.addProperty("duration", duration);

        jsonObject.add("content", content);

        // A rating of zero or less leaves "rating" out, so the object then holds only "content".
        if (rating > 0)
            jsonObject.addProperty("rating", rating);

        return jsonObject;
    }

    /**
     * Method used to create an utility JSON format.
     *
     * @param id - the ID of the content
     * @param title - the title of the content
     * @param contentType - the content type of the content
     * @param duration - the duration of the content
     *
     * @return A JSON Object
     */
    public static JsonObject convertFieldsToPlaylistFormat(String id, String title, String contentType, long duration) {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("id", id);
        jsonObject.addProperty("title", title);
        jsonObject.addProperty("contentType", contentType);
        jsonObject.add("genres", new JsonArray());

        if (duration > 0)
            jsonObject.addProperty("duration", duration);

        return jsonObject;
    }

    /**
     * Unlike the other formats, duration is always written, even when it is zero or negative, and
     * the session and position sit beside "content".
     */
    public static JsonObject convertContentToBookmarkFormat(String id, String title, String type, long duration, long lastWatchPosition, String watchSession) {
        JsonObject jsonObject = new JsonObject();
        JsonObject contentObject = new JsonObject();
        contentObject.addProperty("id", id);
        contentObject.addProperty("title", title);
        contentObject.addProperty("contentType", type);
        contentObject.addProperty("duration", duration);
        contentObject.add("genres", new JsonArray());

        jsonObject.add("content", contentObject);
        jsonObject.addProperty("watchSessionId", watchSession);
        jsonObject.addProperty("lastWatchPosition", lastWatchPosition);

        return jsonObject;
    }
}
