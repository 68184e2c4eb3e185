/*
 * Settings screen for one conversation, with pin and do-not-disturb switches, a clear-history
 * action behind a confirm dialog, and an ignore-all action. Views and listeners are set up first,
 * then the presenter is created and started. The presenter reports stored state back through
 * setStatus. Switch changes and button taps are forwarded to the presenter. The static go methods
 * open this screen through the page router for a result, passing the given id under "typeid".
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplMessagesetActivityBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.impl.IMessageSet;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.SwitchButton;
import com.quaralia.ui.widget.dialog.DialogUtil;

/**
 * 消息设置界面
 */
public class MessageSetActivity extends FrmBaseActivity implements IMessageSet.IView, SwitchButton.OnCheckedChangeListener {
    protected WplMessagesetActivityBinding binding;
    IMessageSet.IPresenter presenter;

    public IMessageSet.IPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplMessagesetActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        initView();
        // Created after initView, so setStatus calls coming from the presenter find the bound
        // switches.
        presenter = (IMessageSet.IPresenter) F.presenter.newInstance("MessageSetPresenter", pageControl, this);
        presenter.start();
    }

    //初始化视图
    @Override
    public void initView() {
        setTitle(getContext().getString(R.string.msg_set));
        binding.tbMessageTop.setOnCheckedChangeListener(this);
        binding.tbMessageNodisturb.setOnCheckedChangeListener(this);
        setOnClickListeners();
    }

    @Override
    public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
        // The listener is shared by both switches, so the sender is compared by identity to choose
        // the presenter call.
        if (switchButton == binding.tbMessageTop) {
            presenter.setTopOrNot(isChecked);
        } else if (switchButton == binding.tbMessageNodisturb) {
            presenter.setNoDisturb(isChecked);
        }
    }

    //设置监听响应
    public void setOnClickListeners() {
        // The positive button asks the presenter to delete. The negative button only dismisses, so
        // nothing is changed.
        binding.rlMessageClear.setOnClickListener(v -> DialogUtil.showConfirmDialog(getContext(), getContext().getString(R.string.prompt),
                getContext().getString(R.string.msg_clear_history2_remind), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.delete();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }));
        binding.rlIngnoreAll.setOnClickListener(v -> presenter.ignoreAll());
    }

    @Override
    public void setStatus(boolean isTop, boolean isNotDisturb) {
        // Each switch is set only when it differs from the reported value, so switches that
        // already match are left untouched.
        if (binding.tbMessageTop.isChecked() != isTop) {
            binding.tbMessageTop.setChecked(isTop);
        }
        if (binding.tbMessageNodisturb.isChecked() != isNotDisturb) {
            binding.tbMessageNodisturb.setChecked(isNotDisturb);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    /**
     * The result comes back to the calling activity under requestCode.
     */
    public static void go(Activity activity, String userGuid, int requestCode) {
        PageRouter.getsInstance().build("/activity/messageset").withString("typeid", userGuid).navigation(activity, requestCode);
    }    
    
    /**
     * Same route and extra as the activity variant, but navigation receives the fragment, so the
     * fragment is what starts the screen.
     */
    public static void go(Fragment fragment, String userGuid, int requestCode) {
        PageRouter.getsInstance().build("/activity/messageset").withString("typeid", userGuid).navigation(fragment, requestCode);
    }
    
}
