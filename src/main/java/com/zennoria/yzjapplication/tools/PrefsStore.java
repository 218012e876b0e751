/*
 * Keeps each list as one JSON string per key in a named preferences file: Gson writes it on set
 * and parses it back to a plain List on get.
 */
package com.zennoria.yzjapplication.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps lists in a SharedPreferences file of its own, as JSON under a key. Read back, the items
 * are maps; getDataList gives an empty list when nothing is kept under the key.
 */
public class PrefsStore {
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public PrefsStore(Context context, String fileName) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public List getDataList(String key) {
        String json = prefs.getString(key, null);
        // Parsed against the raw List type, Gson returns numbers as Double, so a stored 3 reads
        // back as 3.0. A stored JSON null also ends in the empty list below.
        List list = json == null ? null : gson.fromJson(json, List.class);
        return list == null ? new ArrayList() : list;
    }

    public void setDataList(String key, List list) {
        prefs.edit().putString(key, gson.toJson(list)).apply();
    }
}
