package com.quaralia.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplStatusFragmentBinding;
import com.quaralia.app.impl.IMainStatus;
import com.quaralia.app.presenter.MainStatusPresenter;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseFragment;

/**
 * Status page of the main screen (/fragment/mainstatus): argument "status" 2 shows that the
 * portal has no cards, 3 that the app's tabs or parameters could not be loaded; "str1" replaces
 * the text. The button runs the reload listener of the host, or else fetches the start
 * parameters and tab list again and opens the main screen when both succeed.
 */
public class MainStatusFragment extends FrmBaseFragment implements IMainStatus.IView {
    protected WplStatusFragmentBinding binding;
    protected IMainStatus.IPresenter presenter;
    private View.OnClickListener reloadListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding = WplStatusFragmentBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        presenter = new MainStatusPresenter(this);
        initView();
    }

    public void setReloadListener(View.OnClickListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    @Override
    public void initView() {
        pageControl.getNbBar().hide();
        Bundle args = getArguments();
        int status = args == null ? 3 : args.getInt("status", 3);
        String message = args == null ? null : args.getString("str1");
        binding.ivNoCard.setImageResource(R.mipmap.img_server_wrong_bg);
        if (status == 2) {
            binding.tvNoCard.setText(R.string.wpl_status_no_card);
            binding.tvNoTabBackLogin.setVisibility(View.GONE);
        } else {
            binding.tvNoCard.setText(R.string.wpl_status_load_fail);
            binding.tvNoTabBackLogin.setText(R.string.wpl_status_reload);
            binding.tvNoTabBackLogin.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(message.trim())) {
            binding.tvNoCard.setText(message);
        }
        binding.tvNoTabBackLogin.setOnClickListener(v -> {
            if (reloadListener != null) {
                reloadListener.onClick(v);
            } else {
                showLoading();
                presenter.refreshData();
            }
        });
    }

    @Override
    public void refreshSuccess() {
        hideLoading();
        PageRouter.getsInstance().build("/activity/mainActivity").navigation(getContext());
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void refreshFail() {
        hideLoading();
        toast(getString(R.string.wpl_status_load_fail));
    }
}
