/*
 * Connects the department view to NextDepartmentModel. The view sets the target unit, calls
 * getDepartment, and receives the result, or null after a failure, through updateDepartment.
 * onDestroy drops the view and control, after which late callbacks do nothing.
 */
package com.quaralia.app.v820.main.contact.organizational;

import com.quaralia.app.v820.main.contact.bean.OrganizationBean;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.google.gson.JsonObject;

public class NextDepartmentPresenter implements INextDepartment.IPresenter {
    protected INextDepartment.IModel model;

    public INextDepartment.IModel getModel() {
        return model;
    }


    protected INextDepartment.IView view;

    public INextDepartment.IView getView() {
        return view;
    }


    protected IPageControl control;

    public IPageControl getControl() {
        return control;
    }

    public NextDepartmentPresenter(IPageControl control, INextDepartment.IView view) {
        this.control = control;
        this.view = view;
        model = new NextDepartmentModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void getDepartment() {
        // Always passes loadType 1, so departments come from the server provider.
        model.getDepartment(new SimpleCallBack<OrganizationBean>() {
            @Override
            public void onResponse(OrganizationBean organizationBean) {
                if (view != null) {
                    view.updateDepartment(organizationBean);
                }

            }

            @Override
            public void onFailure(int errorCode, String error, JsonObject errorData) {
                // On failure the loading indicator is hidden and the error is shown as a toast;
                // updateDepartment(null) then shows the empty status, and returnHeaderBean is
                // called after it.
                if (control != null) {
                    control.hideLoading();
                    control.toast(error);
                }
                if (view != null) {
                    view.updateDepartment(null);
                    view.returnHeaderBean();
                }

            }
        }, 1);

    }

    @Override
    public void setOuGuidAndDimensionGuid(String ouGuid, String dimensionGuid) {
        model.setOuGuidAndDimensionGuid(ouGuid, dimensionGuid);
    }

    @Override
    public void onDestroy() {
        if (control != null) {
            control = null;
        }
        if (view != null) {
            view = null;
        }
    }
}
