/*
 * Loads the app configuration from a status page. start and handler message 0 both call
 * requestConfig; success sends the view to login, and failure hides loading and toasts the error.
 * A failure schedules another attempt after 2000 ms only once refresh has set the flag. onDestroy
 * clears the view, the page control and any queued messages.
 */
package com.quaralia.app.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.impl.InitStatus;
import com.quaralia.app.model.InitModel;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.google.gson.JsonObject;

public class InitStatusPresenter implements InitStatus.IPresenter {

    protected final InitModel model;
    private IPageControl pageControl;
    protected InitStatus.IView iView;
    /**
     * Set by refresh and never cleared, so once it is set, every later failure schedules another
     * attempt.
     */
    boolean refresh = false;

    public InitStatusPresenter(IPageControl pageControl, InitStatus.IView iView) {
        model = new InitModel();
        this.iView = iView;
        this.pageControl = pageControl;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                requestConfig();
            }
        }
    };

    public Handler getHandler() {
        return handler;
    }

    public InitModel getModel() {
        return model;
    }

    public InitStatus.IView getiView() {
        return iView;
    }

    public IPageControl getPageControl() {
        return pageControl;
    }

    public boolean isRefresh() {
        return refresh;
    }

    @Override
    public void start() {
        requestConfig();
    }

    @Override
    public void requestConfig() {
        model.requestAppConfig(new SimpleCallBack() {
            @Override
            public void onResponse(Object response) {
                if (iView != null) {
                    iView.goLogin();
                }
            }

            // All failure handling is skipped once onDestroy has cleared pageControl, which also
            // keeps the nulled handler from being used. An empty error message falls back to the
            // app_error_data string.
            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (pageControl != null) {
                    pageControl.hideLoading();
                    String msg = TextUtils.isEmpty(errorMsg) ? pageControl.getContext().getString(R.string.app_error_data) : errorMsg;
                    pageControl.toastInfo(msg);
                    if (refresh) {
                        handler.sendEmptyMessageDelayed(0, 2000);
                    }
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        if (iView != null) {
            iView = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Only enables retries on later failures; it does not start a request itself.
     */
    @Override
    public void refresh() {
        refresh = true;
    }

}
