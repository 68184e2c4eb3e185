/*
 * Launches a liveness-check activity and turns each builder outcome into a JSON object with
 * errcode and errmsg, handed to one callback. startLiveCheck checks its inputs, then configures a
 * LiveCheckBuilder with sound, the default config, result display, a fixed step list and the
 * caller's liveType, and starts LiveActivity. Success gives errcode 0 with base64 images; failures
 * map to -1, -2, -3 or -4. A static timeout on the builder, set through setTimeout, applies to
 * later launches.
 */
package cn.org.bjca.livecheckplugin;

import android.content.Context;
import android.widget.Toast;

import cn.org.bjca.livecheckplugin.callback.LiveErrorCallback;
import cn.org.bjca.livecheckplugin.callback.LiveResultCallback;
import cn.org.bjca.livecheckplugin.config.LiveConfig;
import cn.org.bjca.livecheckplugin.ui.LiveActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供BJCA活体检测启动接口
 */
public class LiveCheckManager {
    /**
     * Created on the first getInstance call and reused after that; the private constructor keeps
     * other code from creating more instances.
     */
    public static LiveCheckManager instance;
    private LiveCheckManager(){}

    /**
     * 获取LiveCheckManager实例
     * @return LiveCheckManager实例
     */
    public static LiveCheckManager getInstance(){
        if (instance == null){
            instance = new LiveCheckManager();
        }
        return instance;
    }

    /**
     * 开启活体检测Activity
     * @param context Context
     * @param liveType 采集方式，取值范围1~4
     * @param callback 注册结果回调
     *                  示例回调值：
     *                  活体检测成功时callback.onResult(json)：
     *                  {
     data: "", //图像base64编码
     hackFaceInfo: "", //格式：图片1base64,id1_图片2base64,id2
     errcode: "0",
     errmsg: "成功"
     * }
     * 活体检测失败时callback.onResult(json)：
     * {
     *      errcode: "", //返回码，-1表示初始化失败或活体检测失败, -2表示用户取消，-3表示未开启摄像头权限，-4表示参数错误
     *      errmsg: "" //结果错误描述
     * }
     */
    public void startLiveCheck(final Context context, int liveType, final LiveCheckCallback callback){
        // A null context throws, because nothing can be shown without one. A null callback cannot
        // receive a result, so only a toast is shown.
        if (context == null){
            throw new IllegalArgumentException("Context parameter error");
        }
        if(callback == null){
            Toast.makeText(context, "参数错误",Toast.LENGTH_LONG).show();
            return;
        }
        // Accepted liveType values are 1 to 4 inclusive. For example, 0 or 5 reports errcode -4
        // through the callback and nothing is started.
        if (liveType <= 0 || liveType > 4){
            JSONObject result = new JSONObject();
            try {
                result.put("errcode", "-4");
                result.put("errmsg", "参数异常");
            } catch (JSONException e) {
                e.printStackTrace();
                // If building the JSON fails, the callback gets null instead of an object; every
                // handler below does the same, so callbacks must accept null.
                result = null;
            }
            callback.onResult(result);
            return;
        }
        // Step codes passed to setFlow together with liveType, in the order they are added.
        ArrayList<Integer> flowList = new ArrayList<>();
        flowList.add(1005);
        flowList.add(1000);
        flowList.add(1001);
        flowList.add(1004);
        // A new builder is made for each call; only the timeout is shared across calls.
        new LiveCheckBuilder()
                .setUseSound(true)
                .setConfig(LiveConfig.defaultConfig)
                .setShowResult(true)
                .setErrorCallback(new LiveErrorCallback(){

                    @Override
                    public void onError(Throwable throwable) {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("errcode", "-1");
                            result.put("errmsg", "初始化失败");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            result = null;
                        }
                        callback.onResult(result);
                    }

                    // Completion reports nothing; only onError sends a result.
                    @Override
                    public void onComplete() {

                    }
                })
                .setResultCallback(new LiveResultCallback() {

                    @Override
                    public void onSuccess(byte[] best, String best_id, byte[] env, String env_id, byte[] delta) {
                        JSONObject result = new JSONObject();
                        try {
                            // NO_WRAP keeps each base64 string on one line. hackFaceInfo joins
                            // image,id_image,id: with best_id a and env_id b it reads
                            // BEST,a_ENV,b.
                            String picString = android.util.Base64.encodeToString(best, android.util.Base64.NO_WRAP);
                            String keyBase64 = android.util.Base64.encodeToString(env, android.util.Base64.NO_WRAP);
                            String hackInfo = picString + "," + best_id +"_"+ keyBase64 + "," + env_id;
                            result.put("data",picString);
                            result.put("hackFaceInfo", hackInfo);

                            result.put("errcode", "0");
                            result.put("errmsg", "成功");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            result = null;
                        }
                        callback.onResult(result);
                    }

                    @Override
                    public void onFailure(int error) {
                        JSONObject result = null;
                        // Only error -10 is reported as missing camera permission (-3); every
                        // other code becomes -1.
                        if(error == -10){
                            result = new JSONObject();
                            try {
                                result.put("errcode", "-3");
                                result.put("errmsg", "未开启摄像头权限");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                result = null;
                            }
                            callback.onResult(result);
                        }else {
                            result = new JSONObject();
                            try {
                                result.put("errcode", "-1");
                                result.put("errmsg", "活体检测失败");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                result = null;
                            }
                            callback.onResult(result);
                        }
                    }

                    @Override
                    public void onCancel() {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("errcode", "-2");
                            result.put("errmsg", "用户取消操作");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            result = null;
                        }
                        callback.onResult(result);
                    }
                })
                .setFlow(flowList, liveType, false)
                .start(context, LiveActivity.class);

    }

    /**
     * 设置超时时间
     * @param time 超时时间
     */
    public void setTimeout(int time){
        // Zero and negative values are ignored and the previous timeout is kept. The field is
        // static on LiveCheckBuilder, so it applies to every later launch.
        if (time > 0){
            LiveCheckBuilder.timeout = time;
        }
    }
}
