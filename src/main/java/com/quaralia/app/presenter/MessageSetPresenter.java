/*
 * Backs the settings page for one message type, whose model is built from the activity's intent.
 * start first renders the top and no-disturb switches from locally stored values, then after 200
 * ms asks the server and renders them again. Each toggle sends a request only when the wanted
 * state differs from the model's local value, and a failure redraws the switches from the model so
 * the flipped switch goes back. delete and ignoreAll post a MessageEvent with "init" = "1", set an
 * activity result and finish the page.
 */
package com.quaralia.app.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.quaralia.app.R;
import com.quaralia.app.impl.IMessageSet;
import com.quaralia.app.model.MessageSetModel;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MessageSetPresenter implements IMessageSet.IPresenter {
    private final IMessageSet.IModel model;
    private IPageControl control;
    private IMessageSet.IView view;
    /**
     * Created in start on the calling thread, which must have a Looper; onDestroy drops every
     * pending post.
     */
    private Handler mHandler;

    public IMessageSet.IModel getModel() {
        return model;
    }

    public IPageControl getControl() {
        return control;
    }

    public IMessageSet.IView getView() {
        return view;
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public MessageSetPresenter(IPageControl iPageControl, IMessageSet.IView iView) {
        this.control = iPageControl;
        this.view = iView;
        // The model gets the application context rather than the activity.
        Context context = control.getContext().getApplicationContext();
        model = new MessageSetModel(context, iPageControl.getActivity().getIntent());
    }

    @Override
    public void start() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        model.getMessageInfoFromLocal(new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject rtnJsonObject) {
                // The view's first flag is true when the local top value is 1, and its second when
                // the local no-disturb value is 0.
                if (view != null)
                    view.setStatus(model.getIsTopLocal() == 1, model.getIsNoDisturbLocal() == 0);
            }

            @Override
            public void onFailure(int errorCode, String errorMemo, JsonObject errorDetail) {
                if (control != null) {
                    control.toast(errorMemo);
                }
            }
        });
        if (control != null) {
            control.showLoading();
        }
        // The server fetch waits 200 ms after the local read starts; the loading shown just before
        // is hidden by the fetch's callbacks.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMessageInfoFromServer();
            }
        }, 200);
    }

    public void getMessageInfoFromServer() {
        model.getMessageInfoFromServer(new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject rtnJsonObject) {
                // Loading is hidden and the switches redrawn only when both control and view still
                // exist.
                if (control != null && view != null) {
                    control.hideLoading();
                    view.setStatus(model.getIsTopLocal() == 1, model.getIsNoDisturbLocal() == 0);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMemo, JsonObject errorDetail) {
                if (control != null) {
                    control.hideLoading();
                    control.toast(errorMemo);
                }
            }
        });
    }

    @Override
    public void delete() {
        if (control != null) {
            control.showLoading();
        }
        model.delete(new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject rtnJsonObject) {
                // Every side effect, the event included, sits behind the null check, so a reply
                // after onDestroy posts nothing and leaves the activity open.
                if (control != null) {
                    control.hideLoading();
                    Map<String, Object> data = new HashMap<String, Object>();
                    data.put("init", "1");
                    EventBus.getDefault().post(new MessageEvent(16640, data));
                    // Delete ends with RESULT_OK while ignoreAll uses result code 2, so the caller
                    // can tell the two apart.
                    control.getActivity().setResult(Activity.RESULT_OK);
                    control.getActivity().finish();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMemo, JsonObject errorDetail) {
                if (control != null) {
                    control.hideLoading();
                    control.toast(errorMemo);
                }
            }
        });
    }

    @Override
    public void setTopOrNot(Boolean isTop) {
        // Example: local top value 1 and isTop true compare equal, so no request is sent; isTop
        // false differs and is sent. Success only hides loading and does not redraw.
        if ((model.getIsTopLocal() == 1) != isTop) {
            if (control != null) {
                control.showLoading();
            }
            model.setTopOrNot(isTop, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject rtnJsonObject) {
                    if (control != null) {
                        control.hideLoading();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMemo, JsonObject errorDetail) {
                    if (control != null && view != null) {
                        control.hideLoading();
                        control.toast(errorMemo);
                        // Redrawing from the model's local values puts back the switch the user
                        // just flipped.
                        view.setStatus(model.getIsTopLocal() == 1, model.getIsNoDisturbLocal() == 0);
                    }
                }
            });
        }
    }

    @Override
    public void setNoDisturb(Boolean isNoDisturb) {
        // Example: a local no-disturb value of 0 means the switch reads true, so
        // setNoDisturb(true) sends nothing and setNoDisturb(false) sends a request.
        if ((model.getIsNoDisturbLocal() == 0) != isNoDisturb) {
            if (control != null) {
                control.showLoading();
            }
            model.setNoDisturb(isNoDisturb, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject rtnJsonObject) {
                    if (control != null) {
                        control.hideLoading();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMemo, JsonObject errorDetail) {
                    if (control != null && view != null) {
                        control.hideLoading();
                        control.toast(errorMemo);
                        view.setStatus(model.getIsTopLocal() == 1, model.getIsNoDisturbLocal() == 0);
                    }
                }
            });
        }
    }

    @Override
    public void ignoreAll() {
        if (control != null) {
            control.showLoading();

        }
        model.ignoreAll(new SimpleCallBack() {
            @Override
            public void onResponse(Object o) {
                if (control != null) {
                    control.hideLoading();
                    control.toast(control.getActivity().getString(R.string.msg_ingnore_all_success));
                    Map<String, Object> data = new HashMap<String, Object>();
                    data.put("init", "1");
                    EventBus.getDefault().post(new MessageEvent(16640, data));
                    control.getActivity().setResult(2);
                    control.getActivity().finish();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (control != null) {
                    control.hideLoading();
                    control.toast(errorMsg);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Passing null removes every pending callback and message, including the delayed
            // server fetch.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (view != null) {
            view = null;
        }
        if (control != null) {
            control = null;
        }
    }
}
