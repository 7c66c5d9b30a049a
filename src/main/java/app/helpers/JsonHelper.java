/*
 * Wraps one shared Gson instance and turns JSON text into plain Java maps and lists.
 * parseJsonToMap walks a top-level object: nested objects become HashMaps and arrays become
 * ArrayLists, recursively, while primitives and JSON nulls stay as Gson elements. The two
 * localized methods parse a language-keyed object this way, pick one entry through pickLocalized
 * using LocaleUtils, and return it either re-serialized as JSON or as plain text. readAsset loads
 * an asset file as a UTF-8 string.
 */
package app.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonHelper {

    /**
     * The Gson comes from GsonHolder, so every caller shares the same instance.
     */
    public static Gson getGson() {
        return GsonHolder.INSTANCE.gson;
    }

    public static String toJson(Object object) {
        return GsonHolder.INSTANCE.gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GsonHolder.INSTANCE.gson.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Type types) {
        return GsonHolder.INSTANCE.gson.fromJson(json, types);
    }

    public static String readAsset(Context context, String asset) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(asset);
            // The buffer size comes from available(), and a single read() fills it.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            // Callers get null, not an exception, when the asset cannot be opened or read.
            return null;
        }
        return json;

    }

    public static Map<String, Object> parseJsonToMap(String json) {
        // getAsJsonObject throws unless the top-level JSON is an object, so arrays or bare values
        // cannot be passed here.
        JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
        Map<String, Object> retMap = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            String key = entry.getKey();
            // Values are never Java null here; a JSON null arrives as a JsonNull and is stored
            // unchanged.
            Object o = entry.getValue();
            if (o instanceof JsonArray)
                retMap.put(key, toList((JsonArray) o));
            else if (o instanceof JsonObject)
                retMap.put(key, toMap((JsonObject) o));
            else
                retMap.put(key, o);
        }
        return retMap;
    }

    /**
     * Applies the same conversion as parseJsonToMap to nested objects, recursing through toList
     * and itself.
     */
    private static Map<String, Object> toMap(JsonObject json) {
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            String key = entry.getKey();
            Object o = entry.getValue();
            if (o instanceof JsonArray)
                map.put(key, toList((JsonArray) o));
            else if (o instanceof JsonObject)
                map.put(key, toMap((JsonObject) o));
            else
                map.put(key, o);
        }
        return map;
    }

    /**
     * Keeps element order; nested arrays and objects are converted recursively, other elements are
     * added as Gson elements.
     */
    private static List<Object> toList(JsonArray array) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JsonElement object = array.get(i);
            if (object instanceof JsonArray) {
                list.add(toList((JsonArray) object));
            } else if (object instanceof JsonObject) {
                list.add(toMap((JsonObject) object));
            } else {
                list.add(object);
            }
        }
        return list;
    }

    public static String toLocalizedJson(Context context, String source) {
        // Null for empty input or the text "null"; "" is returned later when no language entry
        // matches.
        if (TextUtils.isEmpty(source) || source.equals("null"))
            return null;
        Map desc = JsonHelper.parseJsonToMap(source);
        Object object = pickLocalized(context, desc);
        if (object == null)
            return "";
        Gson gson = new Gson();
        // The picked value is re-serialized, so {"fr":"Salut"} on a French device gives the quoted
        // JSON string "Salut" with its quotes.
        return gson.toJson(object);
    }

    public static String toLocalizedString(Context context, String source) {
        // Unlike toLocalizedJson, this does not check for empty input before parsing.
        Map desc = JsonHelper.parseJsonToMap(source);
        Object object = pickLocalized(context, desc);
        if (object == null)
            return "";
        // A JSON string gives its text without quotes; other values keep their JSON form.
        if (object instanceof JsonPrimitive)
            return ((JsonPrimitive) object).getAsString();
        return object.toString();
    }

    // Picks the entry for the device language, falling back to "default" and then "en".
    private static Object pickLocalized(Context context, Map desc) {
        String lan = LocaleUtils.getLanguage(context);
        // A key whose value is JSON null still counts as present, because it holds a JsonNull, not
        // a Java null. Example: on a German device with only "default" and "en" keys, "de" is
        // missing, so "default" is used.
        if (desc.get(lan) == null)
            lan = "default";
        if (desc.get(lan) == null)
            lan = "en";
        if (desc.get(lan) != null)
            return desc.get(lan);
        return null;
    }

    /**
     * An enum singleton: the JVM creates INSTANCE once, on first use of GsonHolder.
     */
    enum GsonHolder {
        INSTANCE;
        Gson gson;

        GsonHolder() {
            gson = new Gson();
        }
    }
}
