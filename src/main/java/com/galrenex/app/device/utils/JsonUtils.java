package com.galrenex.app.device.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Json util class, it's used to convert between java objects and json strings
 */
public final class JsonUtils {

    /**
     * gson instance
     */
    private static final Gson GSON = new Gson();

    /**
     * json parser instance
     */
    private static final JsonParser JSON_PARSER = new JsonParser();

    /**
     * Not instantiable
     */
    private JsonUtils() {
        // Throwing here also stops reflective construction, not only the private modifier.
        throw new AssertionError();
    }

    /**
     * Convert object to json string
     *
     * @param object the object that will be converted
     * @return converted json string
     */
    public static String toJsonString(Object object) {
        // Default Gson skips null fields, so they vanish from the output rather than appearing as
        // "field": null.
        return GSON.toJson(object);
    }

    /**
     * Convert object to json string with type
     *
     * @param object the object that will be converted
     * @param type   the type of object
     * @return converted json string
     */
    public static String toJsonString(Object object, Type type) {
        return GSON.toJson(object, type);
    }

    /**
     * Get the object from json string that received
     *
     * @param jsonString json string that received
     * @return converted object
     */
    public static Object fromJsonString(String jsonString) {
        // With Object.class, objects come back as maps, arrays as lists and every number as
        // Double, so 3 reads back as 3.0.
        return GSON.fromJson(jsonString, Object.class);
    }

    /**
     * Get the object from json string with type
     *
     * @param jsonString json string that received
     * @param type       the type of object
     * @param <T>        object class type
     * @return converted object
     */
    public static <T> T fromJsonString(String jsonString, Type type) {
        return GSON.fromJson(jsonString, type);
    }

    /**
     * Get the object class instance from an map
     *
     * @param map      the map that will be converted
     * @param classOfT the class type of converted object
     * @param <T>      object class type
     * @return converted object
     */
    public static <T> T fromMap(Map<String, Object> map, Class<T> classOfT) {
        // Round-trips through JSON text, so map keys must match the target's serialized field
        // names; unmatched keys are ignored.
        return GSON.fromJson(GSON.toJson(map), classOfT);
    }

    /**
     * Get the map from object
     *
     * @param object converted object
     * @return map from object
     */
    public static Map<String, Object> toMap(Object object) {
        // Values keep Gson's untyped forms: an int field of 3 becomes the Double 3.0, nested
        // objects become maps, and null fields are absent.
        return GSON.fromJson(GSON.toJson(object), Map.class);
    }

    /**
     * Get the map<String,String> from object
     *
     * @param object converted object
     * @return map from object
     */
    public static Map<String, String> toMapString(Object object) {
        // Every value must be a JSON string or primitive: a number 3 reads as "3" and true as
        // "true", while a nested object or array throws JsonSyntaxException. Null fields are
        // absent from the map.
        return new Gson().fromJson(GSON.toJson(object), new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    /**
     * Get the json object from json string
     *
     * @param jsonStringObject json string object type
     * @return json object
     * @throws JsonSyntaxException  this exception states that the syntax of the given JSON string is incorrect
     * @throws IllegalStateException if the parsed element is not a json object
     */
    public static JsonObject toJsonObject(String jsonStringObject) throws JsonSyntaxException, IllegalStateException {
        return JSON_PARSER.parse(jsonStringObject).getAsJsonObject();
    }

    /**
     * Get the json array from json string
     *
     * @param jsonStringArray json string array type
     * @return json array
     * @throws JsonSyntaxException  this exception states that the syntax of the given JSON string is incorrect
     * @throws IllegalStateException if the parsed element is not a json array
     */
    public static JsonArray toJsonArray(String jsonStringArray) throws JsonSyntaxException, IllegalStateException {
        return JSON_PARSER.parse(jsonStringArray).getAsJsonArray();
    }

    /**
     * Get the json element from json string
     *
     * @param jsonStringElement json string Element type
     * @return json element
     * @throws JsonSyntaxException  this exception states that the syntax of the given JSON string is incorrect
     */
    public static JsonElement toJsonElement(String jsonStringElement) throws JsonSyntaxException, IllegalStateException {
        return JSON_PARSER.parse(jsonStringElement);
    }

    /**
     * Get the json Element from json string
     *
     * @param jsonString json string type
     * @return the json  element
     */
    public static JsonElement jsonElementFrom(String jsonString) {
        return JSON_PARSER.parse(jsonString);
    }

    /**
     * Judge whether the json string is json object type
     *
     * @param jsonStringObject json string
     * @return true or false
     */
    public static boolean isJsonObject(String jsonStringObject) {
        // Only a well-formed non-object returns false; malformed text throws JsonSyntaxException
        // out of this method, since only IllegalStateException is caught.
        try {
            JsonObject jsonObject = toJsonObject(jsonStringObject);
            return jsonObject.isJsonObject();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Judge whether the json string is json array type
     *
     * @param jsonStringArray json string
     * @return true or false
     */
    public static boolean isJsonArray(String jsonStringArray) {
        // Same rule as isJsonObject: malformed input propagates JsonSyntaxException, and only a
        // parsed non-array returns false.
        try {
            JsonArray jsonArray = toJsonArray(jsonStringArray);
            return jsonArray.isJsonArray();
        } catch (IllegalStateException e) {
            return false;
        }
    }
}
