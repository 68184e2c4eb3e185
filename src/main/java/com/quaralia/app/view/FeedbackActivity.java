/*
 * Sends the typed feedback through EmpApiCall.feedback when the navigation bar's right button is
 * pressed. Empty or whitespace-only text is rejected with a toast before any request. The request
 * runs through Transformer.switchSchedulers; on success the page toasts and closes, and on error
 * it toasts the error text.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.databinding.WplFeedbackActivityBinding;
import com.quaralia.app.restapi.EmpApiCall;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.observer.DataObserver;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import io.reactivex.Observable;

/**
 * 意见反馈 (/activity/feedback): the text typed is sent to the server's feedback call; on success
 * the page closes.
 */
public class FeedbackActivity extends FrmBaseActivity {
    protected WplFeedbackActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplFeedbackActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        setTitle(getString(R.string.wpl_feedback));
        getNbViewHolder().nbRightTvs[0].setText(R.string.wpl_submit);
        getNbViewHolder().nbRightTvs[0].setVisibility(View.VISIBLE);
    }

    @Override
    public void onNbRight(View v, int index) {
        // A null text is treated as empty, and trimming makes whitespace-only input count as
        // empty.
        String content = binding.etContent.getText() == null ? "" : binding.etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast(getString(R.string.wpl_feedback_empty));
            return;
        }
        Observable<BaseData<JsonObject>> call = EmpApiCall.feedback(content);
        // When no call is returned, the press does nothing and shows no message.
        if (call == null) {
            return;
        }
        call.compose(Transformer.switchSchedulers()).subscribe(new DataObserver<JsonObject>() {
            @Override
            protected void onSuccess(JsonObject data) {
                toast(getString(R.string.wpl_feedback_success));
                // The page is closed only after the server reports success, so a failed submit
                // keeps the typed text.
                finish();
            }

            @Override
            protected boolean isHideToast() {
                return true;
            }

            @Override
            protected void onError(int code, String error, JsonObject data) {
                // Shows the error text exactly as the observer passes it.
                toast(error);
            }
        });
    }
}
