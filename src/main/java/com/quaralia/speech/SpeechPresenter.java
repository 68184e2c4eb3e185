/*
 * Runs iFlytek speech dictation through one shared RecognizerDialog and hands the recognized text
 * to the caller's callback. startSpeech binds the dialog to a Context, rebuilding it when the
 * Context changes, and opens it. The dialog's listener then receives partial results: printResult
 * merges them by their sn key into mIatResults, and parseIatResult turns each into plain text.
 * Only the final result reaches the callback, as a JsonObject whose voiceString holds the whole
 * sentence. Errors from SDK initialization or from recognition go to the callback's onFailure.
 */
package com.quaralia.speech;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quaralia.core.net.SimpleCallBack;
import com.google.gson.JsonObject;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 说明：讯飞语音识别
 */
public class SpeechPresenter {
    /**
     * Created lazily by getInstance, so every caller shares the dialog, callback and results
     * below.
     */
    private static SpeechPresenter speechPresenter;
    private RecognizerDialog mIatDialog;
    private SimpleCallBack<JsonObject> callBack;
    private Context context;
    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();

    public static SpeechPresenter getInstance() {
        if (speechPresenter == null) {
            speechPresenter = new SpeechPresenter();
        }
        return speechPresenter;
    }

    public void startSpeech(Context context, SimpleCallBack<JsonObject> callBack) {
        // A dialog is bound to the Context it was built with. A different Context therefore tears
        // the old dialog down: its listener is detached, then it is dismissed and dropped, so a
        // new one is built below.
        if (context != this.context) {
            this.callBack = null;
            if (mIatDialog != null) {
                mIatDialog.setListener(null);
                if (mIatDialog.isShowing()) {
                    mIatDialog.dismiss();
                }
                mIatDialog = null;
            }
            this.context = context;
        }
        // Set on every call. A call made while the dialog is already open only redirects the final
        // result to this newer callback.
        this.callBack = callBack;
	    if (mIatDialog == null) {
		    mIatDialog = new RecognizerDialog(context, initListener);
		    mIatDialog.setParameter("asr_ptt", "0");
		    mIatDialog.setListener(recognizerDialogListener);
	    }

	    // Results are cleared only when a new session opens; if the dialog is already showing,
	    // text keeps accumulating in mIatResults.
	    if (!mIatDialog.isShowing()) {
		    mIatResults.clear();
		    mIatDialog.show();
	    }


        ((TextView) mIatDialog.getWindow().getDecorView().findViewWithTag("textlink")).setVisibility(View.GONE);  //取消讯飞说话框底部的文字联想栏
    }

    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            if (code != 0) {
                // Dropping the dialog makes the next startSpeech build a fresh one instead of
                // reusing the failed instance.
                mIatDialog = null;
                callBack.onFailure(code, "语言初始化失败，错误码：" + code, null);
            }
        }
    };

    private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
        public void onResult(RecognizerResult results, boolean isLast) {
            JsonObject data = new JsonObject();
            String result = printResult(results).toString();
            data.addProperty("voiceString", result);
            // Every partial result is still merged into mIatResults, but only the last one is
            // delivered, and by then it carries the full joined text.
            if (callBack != null && isLast) {
                callBack.onResponse(data);
            }
        }

        public void onError(SpeechError error) {
            // 获取错误码描述
            callBack.onFailure(error.getErrorCode(), error.getErrorDescription(), null);
        }

    };

    private StringBuilder printResult(RecognizerResult results) {
        String text = parseIatResult(results.getResultString());
        String resultString = results.getResultString();

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(resultString);
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // LinkedHashMap keeps insertion order, so the parts join in arrival order, and a repeated
        // sn replaces its text without moving. For example, sn 1 → "hello " and sn 2 → "world"
        // give "hello world". If the JSON can't be parsed, sn stays null and the text is stored
        // under a null key.
        mIatResults.put(sn, text);

        StringBuilder resultBuffer = new StringBuilder();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        return resultBuffer;
    }

    /**
     * Each ws entry holds its candidate words in cw, and the first candidate's w is appended. On
     * any parsing error, the text collected so far is returned, which may be empty.
     */
    private String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词,默认使用第一个结果
                JSONObject items = words.getJSONObject(i);
                JSONArray joWords = items.getJSONArray("cw");
                JSONObject obj = joWords.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
