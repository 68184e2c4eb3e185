/*
 * Refreshes start-up data for a status screen. refreshData requests the start parameters and then,
 * only after they succeed, the tab list. It calls refreshSuccess once both finish and refreshFail
 * if either fails. start does nothing, and the model is always a new MainStatusModel.
 */
package com.quaralia.app.presenter;

import com.quaralia.app.impl.IMainStatus.IModel;
import com.quaralia.app.impl.IMainStatus.IPresenter;
import com.quaralia.app.impl.IMainStatus.IView;
import com.quaralia.app.model.MainStatusModel;
import com.quaralia.core.net.SimpleCallBack;
import com.google.gson.JsonObject;

public class MainStatusPresenter implements IPresenter {

    protected final IModel model;
    protected final IView iView;

    public IModel getModel() {
        return model;
    }

    public IView getiView() {
        return iView;
    }

    public MainStatusPresenter(IView view) {
        iView = view;
        model = new MainStatusModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void refreshData() {
        // The requests run in sequence, never in parallel; both response objects are ignored and
        // only success or failure reaches the view.
        model.appStartParams(new SimpleCallBack() {
            @Override
            public void onResponse(Object o) {
                model.getTabList(new SimpleCallBack() {
                    @Override
                    public void onResponse(Object o) {
                        iView.refreshSuccess();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        iView.refreshFail();
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                iView.refreshFail();
            }
        });
    }
}
