/*
 * Loads the list of message types for notification settings and lets each type's no-disturb flag
 * be changed. getAllMsgType shows loading, asks the model, and on success hands the model's list
 * to the view 200 ms later through the handler. setNoDisturb reads the item at a position and may
 * send an update for it. onDestroy removes pending posts and clears view and page control, which
 * the callbacks check before use.
 */
package com.quaralia.app.presenter;

import android.os.Handler;

import com.quaralia.app.impl.INotificationSetting;
import com.quaralia.app.model.NotificationSettingModel;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 消息免打扰设置
 */
public class NotificationSettingPresenter implements INotificationSetting.IPresenter {
    private final INotificationSetting.IModel model;
    private INotificationSetting.IView view;
    private IPageControl pageControl;
    private Handler mHandler;


    public NotificationSettingPresenter(INotificationSetting.IView view, IPageControl pageControl) {
        this.view = view;
        this.pageControl = pageControl;
        this.model = new NotificationSettingModel(pageControl.getContext());
        // Created in the constructor, so the presenter must be built on a thread that has a
        // Looper.
        mHandler = new Handler();
    }

    public IPageControl getPageControl() {
        return pageControl;
    }

    public INotificationSetting.IView getView() {
        return view;
    }

    public INotificationSetting.IModel getModel() {
        return model;
    }

    public Handler getmHandler() {
        return mHandler;
    }

    @Override
    public void getAllMsgType() {
        if (pageControl != null) {
            pageControl.showLoading();
        }
        model.requestAllMsgType(new SimpleCallBack() {
            @Override
            public void onResponse(Object o) {
                // After onDestroy the handler is null and the result is dropped without posting.
                if (mHandler != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pageControl != null && view != null) {
                                pageControl.hideLoading();
                                view.showAllMsgType(model.getAllMsgType());
                            }
                        }
                    }, 200);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (pageControl != null) {
                    pageControl.hideLoading();
                    pageControl.toast(errorMsg);
                }
            }
        });
    }

    @Override
    public void setNoDisturb(Boolean isNoDisturb, int position) {
        // position indexes the model's current list, so it must refer to the list last shown.
        Map<String, Object> currentMsg = model.getAllMsgType().get(position);
        // A missing "isenable" counts as false; otherwise the value parsed by StringUtil.parse2int
        // must be 1.
        Boolean noDisturb = currentMsg.containsKey("isenable") && StringUtil.parse2int(currentMsg.get("isenable")) == 1;
        // The request goes out only when the requested value equals the current flag: with
        // isenable 1, setNoDisturb(true, p) sends and setNoDisturb(false, p) does nothing.
        if (noDisturb.equals(isNoDisturb)) {
            if (pageControl != null) {
                pageControl.showLoading();
                // Without a page control no request is sent at all.
                model.setNoDisturb(isNoDisturb, position, new SimpleCallBack() {
                    @Override
                    public void onResponse(Object o) {
                        if (pageControl != null) {
                            pageControl.hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        if (pageControl != null && view != null) {
                            pageControl.hideLoading();
                            // A failure shows no toast; it redraws the list from the model
                            // instead.
                            view.showAllMsgType(model.getAllMsgType());
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (view != null) {
            view = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }
}
