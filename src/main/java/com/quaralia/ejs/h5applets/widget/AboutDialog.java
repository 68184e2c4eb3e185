/*
 * Bottom-anchored dialog fragment that shows an icon and title header, two horizontal rows of
 * action items and a cancel button. initView first pins the window to the bottom and binds the
 * views through findViews. It then builds one adapter per row around the userActionBeans and
 * settingActionBeans lists, turning each item click back into the bean at that position for the
 * matching OnClickDialogActionListener. Both lists are only changed in place, so the adapters keep
 * seeing the same list objects. Click handlers read the listener fields when a click happens, so
 * listeners may be set before or after initView.
 */
package com.quaralia.ejs.h5applets.widget;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaralia.ejs.R;
import com.quaralia.ejs.h5applets.adapter.Epth5AboutItemAdapter;
import com.quaralia.ejs.h5applets.bean.AboutActionBean;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.ui.widget.dialog.FrmBaseDialogFragment;
import com.quaralia.ui.widget.recyclerview.RvItemClick;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的操作菜单对话框
 */
@Deprecated
public class AboutDialog extends FrmBaseDialogFragment {

    protected QMUIRadiusImageView ivIcon;
    protected TextView tvTitle;
    protected NbImageView ivTitleMore;
    protected View vTitle;
    protected View vLineTitle;
    protected RecyclerView rvUserActions;
    protected View vLineUserActions;
    protected RecyclerView rvSettingActions;
    protected View vLineCancel;
    protected TextView tvCancel;
    protected QMUIRoundLinearLayout qllRightTip;
    protected ImageView ivRight;
    protected TextView tvRightTip;

    /**
     * Both lists are created once and never reassigned, because the adapters wrap these exact
     * instances; their contents change only through clear and addAll.
     */
    protected ArrayList<AboutActionBean> userActionBeans = new ArrayList<>();
    protected ArrayList<AboutActionBean> settingActionBeans = new ArrayList<>();

    public QMUIRadiusImageView getIvIcon() {
        return ivIcon;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public NbImageView getIvTitleMore() {
        return ivTitleMore;
    }

    public View getvTitle() {
        return vTitle;
    }

    public View getvLineTitle() {
        return vLineTitle;
    }

    public RecyclerView getRvUserActions() {
        return rvUserActions;
    }

    public View getvLineUserActions() {
        return vLineUserActions;
    }

    public RecyclerView getRvSettingActions() {
        return rvSettingActions;
    }

    public View getvLineCancel() {
        return vLineCancel;
    }

    public TextView getTvCancel() {
        return tvCancel;
    }

    public QMUIRoundLinearLayout getQllRightTip() {
        return qllRightTip;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    public TextView getTvRightTip() {
        return tvRightTip;
    }

    public List<AboutActionBean> getUserActionBeans() {
        return userActionBeans;
    }

    public Epth5AboutItemAdapter getSettingActionItemAdapter() {
        return settingActionItemAdapter;
    }

    public Epth5AboutItemAdapter getUserActionItemAdapter() {
        return userActionItemAdapter;
    }

    /**
     * Copies the given items into the existing list instead of replacing the reference, so the
     * adapter stays bound to it. The identity check matters: passing the list returned by
     * getUserActionBeans would otherwise clear it first and then add nothing, leaving it empty. No
     * adapter notification is made here.
     */
    public void setUserActionBeans(List<AboutActionBean> userActionBeans) {
        if (this.userActionBeans != userActionBeans) {
            this.userActionBeans.clear();
            this.userActionBeans.addAll(userActionBeans);
        }
    }

    public List<AboutActionBean> getSettingActionBeans() {
        return settingActionBeans;
    }

    /**
     * Uses the same in-place copy and self-assignment guard as setUserActionBeans, and likewise
     * notifies no adapter.
     */
    public void setSettingActionBeans(List<AboutActionBean> settingActionBeans) {
        if (this.settingActionBeans != settingActionBeans) {
            this.settingActionBeans.clear();
            this.settingActionBeans.addAll(settingActionBeans);
        }
    }

    /**
     * Null until set, and title taps are ignored while it is null.
     */
    protected View.OnClickListener clickTitleListener;
    /**
     * Both adapters stay null until initView runs, so callers of their getters must wait for the
     * view to exist.
     */
    protected Epth5AboutItemAdapter userActionItemAdapter;
    protected Epth5AboutItemAdapter settingActionItemAdapter;

    public void setOnClickTitleListener(View.OnClickListener clickTitleListener) {//可自行创建个接口传AboutActionBean
        this.clickTitleListener = clickTitleListener;
    }

    protected OnClickDialogActionListener clickUserActionListener;

    public void setOnClickUserActionListener(OnClickDialogActionListener clickUserActionListener) {
        this.clickUserActionListener = clickUserActionListener;
    }

    protected OnClickDialogActionListener clickSettingActionListener;

    public void setOnClickSettingActionListener(OnClickDialogActionListener clickSettingActionListener) {
        this.clickSettingActionListener = clickSettingActionListener;
    }

    @Override
    protected void initParams() {
        // Selects the dialog's layout resource; findViews expects every id it looks up to exist in
        // this layout.
        layoutId = R.layout.epth5_about_dialog;
    }

    @Override
    protected void initView(View parentView) {
        // The window attributes are changed in place and written back, so the dialog sits on the
        // bottom edge, centred horizontally, with the sheet animation.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            lp.windowAnimations = R.style.bottomSheet_animation;//添加动画
            window.setAttributes(lp);
        }
        // Must run before any listener or adapter setup below, since every view field is null
        // until it does.
        findViews(parentView);

        Glide.with(this)
                .load(R.drawable.img_arrows_btn)
                .into(ivTitleMore);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCancel();
            }
        });
        vTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickTitleListener != null) {
                    clickTitleListener.onClick(v);
                }
            }
        });

        // The adapter receives the same userActionBeans instance that the click handler below
        // indexes, so a position from the adapter maps straight to a bean in that list.
        userActionItemAdapter = new Epth5AboutItemAdapter(userActionBeans);
        userActionItemAdapter.setItemClickListener(new RvItemClick.OnRvItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                // Guards against positions outside the list, such as -1 (RecyclerView.NO_POSITION)
                // or an index left over after the list shrank; for example, with size 3, position
                // 3 is ignored.
                if (userActionBeans.size() > position && position >= 0) {
                    if (clickUserActionListener != null) {
                        clickUserActionListener.onClickDialogAction(userActionBeans.get(position));
                    }
                }
            }
        });
        rvUserActions.setAdapter(userActionItemAdapter);
        // Lays the items out in a single row that scrolls horizontally.
        rvUserActions.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        settingActionItemAdapter = new Epth5AboutItemAdapter(settingActionBeans);
        settingActionItemAdapter.setItemClickListener(new RvItemClick.OnRvItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                // Uses the same bounds guard as the user row, applied to settingActionBeans.
                if (settingActionBeans.size() > position && position >= 0) {
                    if (clickSettingActionListener != null) {
                        clickSettingActionListener.onClickDialogAction(settingActionBeans.get(position));
                    }
                }
            }
        });
        rvSettingActions.setAdapter(settingActionItemAdapter);
        rvSettingActions.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    }

    /**
     * Cancel taps are routed through here, so overriding it changes what cancel does; the default
     * only dismisses the dialog.
     */
    public void onClickCancel() {
        dismiss();
    }

    /**
     * Binds every view field from the inflated layout; initView relies on tvCancel, vTitle,
     * ivTitleMore and both RecyclerViews being found here.
     */
    public void findViews(View parentView) {
        ivIcon = parentView.findViewById(R.id.iv_icon);
        tvTitle = parentView.findViewById(R.id.tv_title);
        ivTitleMore = parentView.findViewById(R.id.iv_title_more);
        vTitle = parentView.findViewById(R.id.v_title);
        vLineTitle = parentView.findViewById(R.id.v_line_title);
        rvUserActions = parentView.findViewById(R.id.rv_user_actions);
        vLineUserActions = parentView.findViewById(R.id.v_line_user_actions);
        rvSettingActions = parentView.findViewById(R.id.rv_setting_actions);
        vLineCancel = parentView.findViewById(R.id.v_line_cancel);
        tvCancel = parentView.findViewById(R.id.tv_cancel);
        qllRightTip = parentView.findViewById(R.id.qll_right_tip);
        ivRight = parentView.findViewById(R.id.iv_right);
        tvRightTip = parentView.findViewById(R.id.tv_right_tip);
    }

    /**
     * Receives the bean for the tapped item, resolved from its position in the row's list.
     */
    public interface OnClickDialogActionListener {

        void onClickDialogAction(AboutActionBean actionBean);
    }
}
