/*
 * Loads the list of contact groups for ContactMyGroupActivity through ContactGroupModel and passes
 * the list, or null on failure, to the activity's updateData. The type set through setType decides
 * which groups are requested, and start begins the load. destroy drops all references so late
 * callbacks skip the view.
 */
package com.quaralia.app.v820.main.contact.group.my_group;

import com.quaralia.app.v820.main.contact.group.ContactGroupModel;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.google.gson.JsonObject;

public class ContactMyGroupPresenter {
    public ContactMyGroupActivity view;
    public IPageControl control;
    public ContactGroupModel model;

    public String getType() {
        return type;
    }

    /**
     * The activity sets this to an empty string before each start.
     */
    private String type;

    public ContactMyGroupPresenter(IPageControl iPageControl, ContactMyGroupActivity contactMyGroupActivity) {
        control = iPageControl;
        view = contactMyGroupActivity;
        model = new ContactGroupModel();
    }

    public void setType(String type) {
        this.type = type;
    }

    public void start() {
        getGroupData();
    }
    public void getGroupData() {
        // Only a null type falls back to "public"; an empty string is sent unchanged.
        model.getGroupData(type==null?"public":type, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonElement) {
                if (view != null) {
                    // The response JSON is not read here; the list comes from what the model
                    // stored for this request.
                    view.updateData(model.getGroupData());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorResult) {
                if (control != null) {
                    control.toast(errorMsg);
                    view.updateData(null);
                }
            }
        });
    }

    /**
     * After this runs, onResponse finds view null and does not update the page.
     */
    public void destroy() {
        if (control != null) {
            control = null;
        }
        if (view != null) {
            view = null;
        }
        if (model != null) {
            model = null;
        }
    }

}
