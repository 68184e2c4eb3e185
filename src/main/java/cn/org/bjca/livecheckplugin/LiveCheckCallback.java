/*
 * Single-method listener that receives a liveness result as a JSON object.
 */
package cn.org.bjca.livecheckplugin;

import org.json.JSONObject;

public interface LiveCheckCallback {

    void onResult(JSONObject result);
}
