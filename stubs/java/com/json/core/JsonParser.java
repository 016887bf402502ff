// Stand-in for the unserved com.json.core.JsonParser: hands parsing on to Gson.
package com.json.core;

import com.google.gson.Gson;

public class JsonParser {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
