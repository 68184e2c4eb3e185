/*
 * Lays a status page over the parent's content and switches it between shown and hidden.
 * showStatus(int) turns a status code into an icon and a text string and passes them to
 * showStatus(int, String), which fills the views and raises the page. The reload listener is
 * shared state: it decides whether the refresh button appears, and a tap on that button hides the
 * page before calling the listener. So setReloadListener must run before showStatus for the button
 * to be offered.
 */
package com.quaralia.ui.baseactivity.control;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaralia.core.structure.databinding.FrmStatusBinding;
import com.quaralia.ui.R;

/**
 * 状态页 (frm_status) laid over the page content: icon, text and an optional button.
 * showStatus(int) takes a status code: 0 no network, 1 load failed, 2 server error, 3 no data.
 */
public class StatusControl implements IErrorControl {

    protected IPageControl pageControl;
    protected FrmStatusBinding binding;
    private View.OnClickListener reloadListener;

    public StatusControl(IPageControl pageControl, ViewGroup parent) {
        this.pageControl = pageControl;
        // Inflated with attachToRoot true, so the status page is already a child of parent; both
        // buttons start hidden until a show call or setClickButton makes them visible.
        binding = FrmStatusBinding.inflate(LayoutInflater.from(parent.getContext()), parent, true);
        binding.btnRefresh.setVisibility(View.GONE);
        binding.btnError.setVisibility(View.GONE);
        binding.btnRefresh.setOnClickListener(v -> {
            // Hiding first lets the listener show the status again from inside onClick without
            // being overridden by this handler.
            if (reloadListener != null) {
                hideStatus();
                reloadListener.onClick(v);
            }
        });
    }

    @Override
    public View getRootView() {
        return binding.getRoot();
    }

    public void setStatusIcon(int imgRes) {
        // A zero resource id means no icon, so the image view is hidden rather than left showing
        // the previous icon.
        if (imgRes != 0) {
            binding.ivStatus.setImageResource(imgRes);
            binding.ivStatus.setVisibility(View.VISIBLE);
        } else {
            binding.ivStatus.setVisibility(View.GONE);
        }
    }

    public void setStatusInfo(String info) {
        binding.tvStatus.setText(info);
        binding.tvStatus.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showStatus(int errorStatus) {
        int img;
        int text;
        // Codes 0, 1 and 2 each have their own icon and text; every other value, including 3 and
        // negatives, falls to the default pair.
        switch (errorStatus) {
            case 0:
                img = R.mipmap.load_icon_wxx;
                text = R.string.status_network_error;
                break;
            case 1:
                img = R.mipmap.load_icon_shibai;
                text = R.string.status_request_error;
                break;
            case 2:
                img = R.mipmap.img_server_wrong_bg;
                text = R.string.status_server_error;
                break;
            default:
                img = R.mipmap.load_icon_zwsj;
                text = R.string.status_data_error;
                break;
        }
        // The text id is resolved here, and the image id goes on as the first argument of the
        // two-argument overload.
        showStatus(img, binding.getRoot().getContext().getString(text));
    }

    /**
     * @param errorStatus image resource of the status
     */
    @Override
    public void showStatus(int errorStatus, String errorDescription) {
        setStatusIcon(errorStatus);
        setStatusInfo(errorDescription);
        // Visibility is decided at call time, so a listener set after this call only shows the
        // button on the next showStatus.
        binding.btnRefresh.setVisibility(reloadListener != null ? View.VISIBLE : View.GONE);
        binding.getRoot().setVisibility(View.VISIBLE);
        // Raising the root keeps the status page above content views added to the same parent
        // after it.
        binding.getRoot().bringToFront();
    }

    @Override
    public void hideStatus() {
        binding.getRoot().setVisibility(View.GONE);
    }

    @Override
    public void setReloadListener(View.OnClickListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    @Deprecated
    @Override
    public void setClickButton(String buttonMsg, View.OnClickListener clickListener) {
        binding.btnError.setText(buttonMsg);
        binding.btnError.setOnClickListener(clickListener);
        // An empty or null label hides the button; its text and listener are still set.
        binding.btnError.setVisibility(TextUtils.isEmpty(buttonMsg) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setErrorDescription(String message) {
        binding.tvError.setText(message);
        // Uses a separate text view from setStatusInfo, so both lines can be shown at once.
        binding.tvError.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
