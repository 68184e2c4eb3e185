/*
 * Small helpers over Gson and org.json trees that mostly turn missing or null input into empty
 * values. getTextFromErrorBody uses parseJsonObject to pick the first non-empty message from a
 * server error body, checking status.text before the flat keys.
 */
package com.quaralia.core.util.common;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * json 解析工具（Gson 与 org.json）
 */
public class JsonUtil {

    /**
     * key 对应的值：基本类型取其字符串，对象和数组取json文本，没有时返回空字符串
     */
    public static String parseJsonObject(JsonObject json, String key) {
        if (json == null || key == null || !json.has(key) || json.get(key).isJsonNull()) {
            return "";
        }
        JsonElement element = json.get(key);
        // getAsString gives "12" for the number 12 and "true" for a boolean; an object gives its
        // JSON text such as {"a":1}.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /**
     * 把数组的每一项解析为 clazz
     */
    public static <T> List<T> parseJsonArray(JsonArray array, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        Gson gson = new Gson();
        for (JsonElement element : array) {
            // A JSON null item is added as null, since Gson returns null for it.
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }

    /**
     * 字符串数组；array 为空时返回 defaultValue
     */
    public static String[] parseJSONArray(JSONArray array, String[] defaultValue) {
        if (array == null) {
            return defaultValue;
        }
        String[] result = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            // Non-string items come back as text, e.g. 5 as "5".
            result[i] = array.optString(i);
        }
        return result;
    }

    public static JSONObject json2JSON(JsonObject json) throws JSONException {
        // Converts through text; null becomes an empty JSONObject.
        return new JSONObject(json == null ? "{}" : json.toString());
    }

    /**
     * 错误返回中的提示信息，依次取 status.text、error_description、message、error
     */
    public static String getTextFromErrorBody(JsonObject body) {
        if (body == null) {
            return "";
        }
        // A status that is not an object, or whose text is empty, falls through to the flat keys.
        if (body.has("status") && body.get("status").isJsonObject()) {
            String text = parseJsonObject(body.getAsJsonObject("status"), "text");
            if (!text.isEmpty()) {
                return text;
            }
        }
        // Order decides: {"message":"m","error":"e"} returns "m".
        for (String key : new String[]{"error_description", "message", "error"}) {
            String text = parseJsonObject(body, key);
            if (!text.isEmpty()) {
                return text;
            }
        }
        return "";
    }
}
