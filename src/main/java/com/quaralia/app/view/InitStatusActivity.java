/*
 * Startup status screen. It hosts a status fragment and starts the InitStatus presenter when the
 * device has a network connection. Otherwise it waits for a connectivity broadcast, then asks the
 * presenter to refresh and request configuration. The presenter's goLogin opens login through a
 * provided service or through the router and then closes this screen. The connectivity receiver is
 * registered at most once and unregistered in onDestroy.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.quaralia.app.R;
import com.quaralia.app.factory.F;
import com.quaralia.app.impl.InitStatus;
import com.quaralia.core.receiver.FrmBroadcastReceiver;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.INbControl;
import com.quaralia.workplatform.service.provider.IWplPageJumpServiceProvider;

public class InitStatusActivity extends FrmBaseActivity implements InitStatus.IView, FrmBroadcastReceiver.ReceiverAction {

    protected InitStatus.IPresenter presenter;
    /**
     * Stays null until registerNetChangeReceiver runs; onDestroy uses that to decide whether to
     * unregister.
     */
    public FrmBroadcastReceiver broadcastReceiver;
    protected MainStatusFragment mainStatusFragment;

    public InitStatus.IPresenter getPresenter() {
        return presenter;
    }

    public FrmBroadcastReceiver getBroadcastReceiver() {
        return broadcastReceiver;
    }

    public MainStatusFragment getMainStatusFragment() {
        return mainStatusFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_status_main_activity);

        // The presenter must exist before initView, which may start it right away.
        presenter = initPresenter();
        initView();
    }

    public InitStatus.IPresenter initPresenter() {
        return (InitStatus.IPresenter) F.presenter.newInstance("InitStatusPresenter", pageControl, this);
    }

    @Override
    public void initView() {
        INbControl nbControl = pageControl.getNbBar();
        if (nbControl != null) {
            nbControl.hideNbBack();
            nbControl.hideLine();
        }
        mainStatusFragment = (MainStatusFragment) PageRouter.getsInstance().build("/fragment/mainstatus")
                .withInt("status", 3)
                .withString("str1", " ")
                .navigation();
        // The fragment's reload action shows loading and starts the presenter again.
        mainStatusFragment.setReloadListener(v -> {
            showLoading();
            presenter.start();
        });
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, mainStatusFragment).commit();
        int netWorkType = DeviceUtil.getNetWorkType(this);
        // A network type above -1 counts as connected; otherwise starting is left to the
        // connectivity receiver.
        if (netWorkType > -1) {
            presenter.start();
        } else {
            registerNetChangeReceiver();
        }
    }

    @Override
    public void goLogin() {
        IWplPageJumpServiceProvider wplPageJumpServiceProvider = EpointServiceLoader.get(IWplPageJumpServiceProvider.class);
        // When the provider intercepts, it opens login itself; otherwise the login account page is
        // routed to with an update check.
        if (wplPageJumpServiceProvider.interceptOpenLogin()) {
            wplPageJumpServiceProvider.openLogin(InitStatusActivity.this);
        } else {
            PageRouter.getsInstance().build("/activity/loginaccount")
                    .withBoolean("needCheckUpdate", true)
                    .navigation();
        }
        // This screen finishes in both branches.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按返回键/home键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // System.exit stops the process at once instead of finishing the activity through its
            // lifecycle.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // 退出应用
                System.exit(0);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void registerNetChangeReceiver() {
        // The null check keeps repeated calls from registering a second receiver.
        if (broadcastReceiver == null) {
            broadcastReceiver = new FrmBroadcastReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(broadcastReceiver, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts without an action are ignored.
        if (action == null) {
            return;
        }
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            int netWorkType = DeviceUtil.getNetWorkType(this);
            // Every connectivity broadcast that finds a network refreshes and requests config
            // again, because the receiver stays registered until onDestroy.
            if (netWorkType > -1) {
                presenter.refresh();
                presenter.requestConfig();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter cleanup runs only when a presenter was created.
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

}
