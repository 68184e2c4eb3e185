/*
 * Contract for the settings list. The model supplies items as groups of string maps and names the
 * IM plugin. The presenter builds the groups into a LinearLayout and refreshes the IM entry.
 */
package com.quaralia.app.impl;

import android.widget.LinearLayout;

import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;

import java.util.List;
import java.util.Map;

public interface ISetting {

    interface IView extends IBaseView {
        void addItemView(List<List<Map<String, String>>> itemLists);
    }

    interface IModel {
        List<List<Map<String, String>>> getItemLists();

        String getIMPluginName();
    }

    interface IPresenter extends IBasePresenter {
        void addItemView(LinearLayout containerLayout, List<List<Map<String, String>>> lists);

        void refreshIMItemView();

        void clearCahce();

        void onDestroy();

    }
}
