// Stand-in for iFlytek MSC's RecognizerDialog (the speech SDK is not served; the microphone and the
// recognition cloud are outside). The dialog stands for the listening window: its field takes what
// the microphone hears, "OK" hands it on in the SDK's JSON segments (one per word, the last one
// marked last); an empty field gives error 10118 (no speech). It answers InitListener with 0 once
// SpeechUtility has an app id, else with 21001. The bottom text link carries the tag "textlink".
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RecognizerDialog extends Dialog {
    private final InitListener initListener;
    private final Map<String, String> parameters = new HashMap<>();
    private RecognizerDialogListener listener;
    private EditText heard;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        this.initListener = initListener;
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        heard = new EditText(getContext());
        Button done = new Button(getContext());
        done.setText("OK");
        done.setOnClickListener(v -> finishListening());
        TextView link = new TextView(getContext());
        link.setTag("textlink");
        link.setText("iFlytek");
        root.addView(heard);
        root.addView(done);
        root.addView(link);
        setContentView(root);
    }

    @Override
    public void show() {
        super.show();
        if (initListener != null) {
            initListener.onInit(SpeechUtility.getUtility() == null ? 21001 : 0);
        }
    }

    private void finishListening() {
        String text = heard.getText().toString().trim();
        dismiss();
        if (listener == null) {
            return;
        }
        if (text.isEmpty()) {
            listener.onError(new SpeechError(10118, "您好像没有说话哦"));
            return;
        }
        String[] words = text.split("\\s+");
        try {
            for (int i = 0; i < words.length; i++) {
                boolean last = i == words.length - 1;
                JSONObject segment = new JSONObject().put("sn", i + 1).put("ls", last)
                        .put("ws", new JSONArray().put(new JSONObject()
                                .put("cw", new JSONArray().put(new JSONObject().put("w", words[i])))));
                listener.onResult(new RecognizerResult(segment.toString()), last);
            }
        } catch (JSONException e) {
            listener.onError(new SpeechError(10109, e.getMessage()));
        }
    }
}
