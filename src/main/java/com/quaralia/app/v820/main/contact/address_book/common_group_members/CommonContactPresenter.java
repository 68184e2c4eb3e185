/*
 * Drives CommonContactModel for CommonContactFragment. setCurrentPageAndSize stores the paging
 * values as strings, and start asks the model for that page. The result goes back to the view
 * through updateData and then finishRefresh. A failed request sends null to updateData, which the
 * fragment treats as a failure. onDestroy drops the view and control, so callbacks arriving
 * afterwards do nothing.
 */
package com.quaralia.app.v820.main.contact.address_book.common_group_members;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.google.gson.JsonObject;

/**
 * 功能：常用通讯录P层
 */
public class CommonContactPresenter {

    CommonContactFragment view;
    IPageControl control;
    CommonContactModel model;

    public CommonContactModel getModel() {
        return model;
    }

    public CommonContactFragment getView() {
        return view;
    }

    public IPageControl getControl() {
        return control;
    }

    public String getCurrentPageIndex() {
        return currentPageIndex;
    }

    public String getPageSize() {
        return pageSize;
    }

    private String currentPageIndex;
    private String pageSize;


    public CommonContactPresenter(CommonContactFragment paramView, IPageControl paramControl) {
        this.view = paramView;
        this.control = paramControl;
        model = new CommonContactModel();
    }

    public void start() {
        getStarUserData();
    }

    public void getStarUserData() {
        // Unset paging values are sent as empty strings, which the model leaves out of the
        // request.
        model.getStarUser(currentPageIndex == null ? "" : currentPageIndex, pageSize == null ? "" : pageSize, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                if (view != null) {
                    // The model stores the parsed list before calling back, so the view gets the
                    // rows from this response. finishRefresh runs afterwards, so the indicators
                    // stop once the data is applied.
                    view.updateData(model.getStarUserData());
                    view.finishRefresh();
                }
            }

            @Override
            public void onFailure(int i, String s, JsonObject jsonObject) {
                if (view != null) {
                    view.updateData(null);
                    view.finishRefresh();
                }
            }
        });
    }



    public void setCurrentPageAndSize(String paramIndex, String paramSize) {
        this.currentPageIndex = paramIndex;
        this.pageSize = paramSize;
    }



    public void onDestroy() {
        if (null != control) {
            control = null;
        }
        if (null != view) {
            view = null;
        }
    }
}
