package com.ralvomex.xiuyin.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GJsonUtils {

    private static final Gson gson = new Gson();

    /**
     * A JSON array of strings, e.g. the image paths of a slideshow. Empty text gives an empty list.
     */
    public static List<String> jsonToList(String json) {
        List<String> list = gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return list == null ? new ArrayList<String>() : list;
    }
}
