// Stand-in for the Umeng push SDK (com.umeng.message): only the members this app calls.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

// Push JSON: {"body":{"title":"..","text":"..","custom":".."}}; a missing field stays null.
public class UMessage {
    public String title;
    public String text;
    public String custom;

    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.getJSONObject("body");
        title = body.has("title") ? body.getString("title") : null;
        text = body.has("text") ? body.getString("text") : null;
        custom = body.has("custom") ? body.getString("custom") : null;
    }
}
