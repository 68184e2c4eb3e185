/*
 * Deprecated offline fragment that hides the progress bar, reads the "epth5bean" argument and
 * installs an OfflineH5loaderControl as the base class's control, without the loading, error or
 * navigation handling of OfflineEjsFragment.
 */
package com.quaralia.ejs.epth5.view;

import android.os.Bundle;
import android.view.View;

import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.control.OfflineH5loaderControl;
import com.quaralia.ejs.view.EJSFragment;

@Deprecated
public class OfflineH5Fragment extends EJSFragment {
    protected OfflineH5loaderControl offlineH5loaderControl;

    @Override
    protected void initView() {
        super.initView();
        pb.setVisibility(View.GONE);

        Bundle arguments = getArguments();
        Epth5Bean epth5Bean = null;
        if (arguments != null) {
            epth5Bean = (Epth5Bean) arguments.getSerializable("epth5bean");
        }

        // Created after super.initView so the WebView exists, and stored in both fields so the
        // base class drives it.
        control = offlineH5loaderControl = new OfflineH5loaderControl(this, bean, epth5Bean, wv);

    }

}
