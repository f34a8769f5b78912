package com.talbelix.disaster.mobile.province.register;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON to bean via Gson.
 */
public class GsonQuick {

    private static final Gson GSON = new Gson();

    /**
     * @return the bean, or null when the text is not JSON of that shape
     */
    public static Object fromJsontoBean(String json, Class<?> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
