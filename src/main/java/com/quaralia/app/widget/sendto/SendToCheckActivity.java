/*
 * Serves as an invisible entry point for an incoming share. It stores the file URL from the intent
 * first, then makes itself fully transparent. Next it sends the user to re-login, restarts the app
 * through the base class, or opens SendToActivity through go(), which finishes this activity.
 */
package com.quaralia.app.widget.sendto;

import android.os.Bundle;
import android.view.WindowManager;

import com.quaralia.core.util.EpointAppManager;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

public class SendToCheckActivity extends FrmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SendToUtil.getInstance().initSendFileUrl(getIntent());

        // Setting both the view alpha and the window alpha to zero keeps this routing step from
        // showing on screen.
        pageControl.getRootView().setAlpha(0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0f;
        getWindow().setAttributes(params);

        if (!EpointServiceLoader.get(ICommonInfoProvider.class).isLogin()) {
            SendToUtil.getInstance().reLogin(pageControl.getContext());
        } else {
            if (EpointAppManager.getInstance().isAppKilled()) {
                // Calls the base implementation directly, because this class overrides restartApp
                // with an empty body.
                super.restartApp();
            } else {
                SendToActivity.go(this);
            }
        }

    }

    /**
     * Left empty, so the explicit super.restartApp() call in onCreate is the only restart this
     * class performs.
     */
    @Override
    public void restartApp() {
    }

}
