/*
 * Lets a page pick a point on a map. execute starts the map activity with the page's params as
 * extras and keeps the page's callback. onActivityResult then answers that callback with the
 * chosen point as a JSON string.
 */
package com.iflytek.cip.plugins;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.cip.activity.map.ReportPointOnMapActivity;
import com.iflytek.cip.domain.JsRequest;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;

import org.json.JSONException;

import java.util.Map;

/**
 * The page's map (registered as "MapPlugin"): action "choosePoint" opens ReportPointOnMapActivity
 * at the page's point (params latitude, longitude, address) and answers the point picked there
 * (latitude, longitude, address, name).
 */
public class MapPlugin extends AbsPlugin {
    /**
     * Set by execute and cleared once answered; it is what ties the activity's result back to the
     * page's call.
     */
    private CallbackContext pending;

    @Override
    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        if (!"choosePoint".equals(action)) {
            return false;
        }
        Intent intent = new Intent(activityInterface.getActivity(), ReportPointOnMapActivity.class);
        // rawArgs is the whole request JSON; only its params map is used, and each entry becomes a
        // String extra under the same key.
        Map<String, String> params = new Gson().fromJson(rawArgs, JsRequest.class).getParams();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        pending = callbackContext;
        activityInterface.startActivityForResult(this, intent, 1);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // requestCode is not checked. A cancelled pick, meaning any result other than RESULT_OK,
        // sends nothing and keeps pending set.
        if (resultCode == Activity.RESULT_OK && pending != null) {
            JsonObject point = new JsonObject();
            // Missing extras give 0 for a coordinate and a JSON null for a text value, for example
            // {"latitude":0.0,"longitude":0.0,"address":null,"name":null}.
            point.addProperty("latitude", intent.getDoubleExtra("latitude", 0));
            point.addProperty("longitude", intent.getDoubleExtra("longitude", 0));
            point.addProperty("address", intent.getStringExtra("address"));
            point.addProperty("name", intent.getStringExtra("name"));
            pending.success(point.toString());
            // Cleared so that a later result cannot answer the same page call a second time.
            pending = null;
        }
    }
}
