/*
 * Lets the user pick or type a platform URL and app key, checks them, and hands them to a
 * presenter that performs the environment switch and reports back through the IView callbacks.
 * onCreate builds the view first and only then creates and starts the presenter, so view setup
 * never touches it. Stored URLs from PlatFormUtil become a list of beans plus a parallel string
 * array that feed a dropdown RecyclerView, and picking a row fills both fields. Text watchers and
 * the arrow buttons keep the clear icons, the arrows and the dropdown's visibility in step with
 * the field contents.
 */
package com.quaralia.app.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.LoginAccountAdapter;
import com.quaralia.app.bean.WorkPlatFormBean;
import com.quaralia.app.databinding.WplChangeEnvActivityBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.impl.IChangeEnv;
import com.quaralia.app.util.PlatFormUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.ui.widget.recyclerview.RvItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Still implements the presenter's view contract and receives row clicks from the history adapter.
 */
@Deprecated
public class ChangeEnvActivity extends FrmBaseActivity implements IChangeEnv.IView, RvItemClick.OnRvItemClickListener {
    /**
     * binding
     */
    protected WplChangeEnvActivityBinding binding;
    /**
     * presenter
     */
    private IChangeEnv.IPresenter presenter;
    /**
     * platform urls
     */
    private String[] platFormUrls = null;
    /**
     * has history
     */
    private boolean hasHistory = false;
    /**
     * Beans parsed from the stored URLs, indexed the same as platFormUrls so that a clicked
     * position maps to both a URL and its app key.
     */
    private final List<WorkPlatFormBean> list = new ArrayList<>();

    public IChangeEnv.IPresenter getPresenter() {
        return presenter;
    }

    public String[] getPlatFormUrls() {
        return platFormUrls;
    }

    public boolean getHasHistory() {
        return hasHistory;
    }

    public List<WorkPlatFormBean> getList() {
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplChangeEnvActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());

        initView();

        // The presenter is looked up by name through the factory and gets the page control plus
        // this view; it is created after initView, which is why onDestroy null-checks it.
        presenter = (IChangeEnv.IPresenter) F.presenter.newInstance("ChangeEnvPresenter", pageControl, this);
        presenter.start();
    }

    @Override
    public void initView() {
        pageControl.getNbBar().hide();

        platFormUrls = PlatFormUtil.getPlatformUrls();
        WorkPlatFormBean bean = new WorkPlatFormBean();
        // With no stored URLs the dropdown is never set up and hasHistory stays false, so the URL
        // watcher never shows the down arrow.
        if (platFormUrls == null || platFormUrls.length == 0) {
            //do nothing
        } else {
            for (String platFormUrl : platFormUrls) {
                // Each stored string is parsed by calling toBean on the previous bean, and the
                // returned bean is what goes into the list.
                bean = bean.toBean(platFormUrl);
                list.add(bean);
            }
            // Rebuilds platFormUrls from the parsed beans by joining with ";" and splitting again,
            // so the adapter shows the beans' URLs rather than the raw stored strings. Example:
            // beans with URLs a and b give "a;b;", which splits into ["a","b"] because split drops
            // the trailing empty piece.
            StringBuilder sb = new StringBuilder();
            for (WorkPlatFormBean permission : list) {
                sb.append(permission.getPlatFormUrl()).append(";");
            }
            platFormUrls = sb.toString().split(";");

            hasHistory = true;
            LoginAccountAdapter mAdapter = (LoginAccountAdapter) F.adapter.newInstance("LoginAccountAdapter",
                    pageControl.getContext(), platFormUrls);
            binding.rvAccount.setLayoutManager(new LinearLayoutManager(getContext()));
            mAdapter.setOnItemClickListener(this);
            binding.rvAccount.setAdapter(mAdapter);
        }

        binding.etPlatformUrl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typed text shows the clear icon and hides both arrows; emptying the field hides
                // the clear icon and brings back only the down arrow, and only when history
                // exists.
                if (!TextUtils.isEmpty(s)) {
                    binding.ivClearService.setVisibility(View.VISIBLE);
                    binding.ivArrowBlackDown.setVisibility(View.GONE);
                    binding.ivArrowBlackUp.setVisibility(View.GONE);
                } else {
                    binding.ivClearService.setVisibility(View.GONE);
                    if (hasHistory) {
                        binding.ivArrowBlackDown.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.etAppkey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    binding.ivClearAppkey.setVisibility(View.VISIBLE);
                } else {
                    binding.ivClearAppkey.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setOnClickListeners();
    }

    public void saveEnv() {
        //ui格式校验
        if (TextUtils.isEmpty(binding.etPlatformUrl.getText().toString().trim())) {
            pageControl.toastInfo(getString(R.string.change_platform_url));
            return;
        }
        if (TextUtils.isEmpty(binding.etAppkey.getText().toString().trim())) {
            pageControl.toastInfo(getString(R.string.change_platform_appKey));
            return;
        }
        presenter.clickSave(binding.etPlatformUrl.getText().toString(), binding.etAppkey.getText().toString());
    }


    @Override
    public void showUrlKey(String platformUrl, String appKey) {
        binding.etPlatformUrl.setText(platformUrl);
        binding.etAppkey.setText(appKey);
        // Moves each cursor to the end of the text just set.
        binding.etPlatformUrl.setSelection(platformUrl.length());
        binding.etAppkey.setSelection(appKey.length());
    }

    @Override
    public void showUrlKey(String url, String platformUrl, String appKey) {
        // The extra url argument is ignored; only the platform URL and app key are shown.
        showUrlKey(platformUrl, appKey);
    }

    @Override
    public void onChangeEnvSuccess() {
        hideLoading();
        ToastUtil.toastShort(getString(R.string.change_env_success));
        finish();
    }

    @Override
    public void onChangeEnvFailure(String msg) {
        hideLoading();
        // The message falls back to a generic failure string when msg is empty; the first listener
        // finishes the activity and the second button gets no listener.
        DialogUtil.showConfirmDialog(this,
                getString(R.string.prompt),///提示
                TextUtils.isEmpty(msg) ? getString(R.string.change_env_failed) : msg,// 环境切换失败
                true,
                getString(R.string.change_env_back_login),//返回登录
                getString(R.string.change_env_rechange),//重新切换
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        finish();
                    }
                }, null);
    }

    public void setOnClickListeners() {

        binding.btnSave.setOnClickListener(v -> {
            saveEnv();
        });
        binding.ivClearService.setOnClickListener(v -> {
            binding.etPlatformUrl.setText("");
            binding.ivClearService.setVisibility(View.GONE);
        });
        binding.ivClearAppkey.setOnClickListener(v -> {
            binding.etAppkey.setText("");
            binding.ivClearAppkey.setVisibility(View.GONE);
        });
        binding.ivArrowBlackDown.setOnClickListener(v -> {
            AnimatorSet mAnimatorSet = new AnimatorSet();
            // Fades the list in through alpha 0, 0.5 and 1 while shifting it 10 pixels down, both
            // over 500 ms, at the same moment the list is made visible.
            ObjectAnimator oa = ObjectAnimator.ofFloat(binding.rvAccount, "alpha", 0f, 0.5f, 1f).setDuration(500);
            ObjectAnimator oa1 = ObjectAnimator.ofFloat(binding.rvAccount, "translationY", 0, 10).setDuration(500);
            mAnimatorSet.playTogether(oa, oa1);
            mAnimatorSet.start();
            binding.rvAccount.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the arrow's space, so the up arrow takes its place
            // without the layout moving.
            binding.ivArrowBlackDown.setVisibility(View.INVISIBLE);
            binding.ivArrowBlackUp.setVisibility(View.VISIBLE);
        });
        binding.ivArrowBlackUp.setOnClickListener(v -> {
            binding.rvAccount.setVisibility(View.GONE);
            binding.ivArrowBlackDown.setVisibility(View.VISIBLE);
            binding.ivArrowBlackUp.setVisibility(View.INVISIBLE);
        });
        binding.ivBack.setOnClickListener(v -> {
            finish();
        });
        binding.reset.setOnClickListener(v -> {
            reSet();
        });
    }

    @Override
    public void onItemClick(RecyclerView.Adapter parent, View view, int position) {
        // Uses the same position for platFormUrls and list, relying on initView building both in
        // the same order.
        binding.etPlatformUrl.setText(platFormUrls[position]);
        binding.etPlatformUrl.setSelection(platFormUrls[position].length());
        binding.etAppkey.setText(list.get(position).getAppKey());
        // Setting a non-empty URL fires the watcher, which already hides both arrows, so only the
        // list needs hiding here.
        binding.rvAccount.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter can still be null if the activity is destroyed before onCreate assigns it.
        if (null != presenter) {
            presenter.onDestroy();
        }
    }

    /**
     * Asks for confirmation first; only the confirm listener calls clickReset, and the other
     * listener is null.
     */
    private void reSet() {
        DialogUtil.showConfirmDialog(this,
                getString(R.string.prompt),///提示
                getString(R.string.change_env_reset_tip),
                true,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.clickReset();
                    }
                }, null);
    }
}
