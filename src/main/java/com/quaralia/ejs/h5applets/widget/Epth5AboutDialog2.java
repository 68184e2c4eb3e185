/*
 * Shows a bottom-anchored dialog with an applet's icon and name over a swipeable grid of action
 * tiles. After the base class builds the view, onCreateView runs onPreShowAboutBeans. That method
 * gets the actions from Epth5AppletsAboutActionsManager, drops those its optional onActionsShow
 * callback rejects, orders them by type, and sizes gridAdapters. In initView, ActionPagerAdapter
 * builds one four-column GridView per page of up to eight tiles, and checkUpdate subscribes to the
 * loader's update check. An update result redraws the check-update tile's red dot, and tile taps
 * go to clickActionListener. Subscriptions live in disposables and are cleared in onDestroyView.
 */
package com.quaralia.ejs.h5applets.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.Epth5DetailBean;
import com.quaralia.ejs.h5applets.bean.AboutActionBean;
import com.quaralia.ejs.h5applets.common.Epth5AppletsAboutActionsManager;
import com.quaralia.ejs.h5applets.control.Epth5AppletsLoaderControl;
import com.quaralia.ejs.h5applets.view.Epth5AppletsAboutActivity;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.ui.widget.dialog.FrmBaseDialogFragment;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * 小程序详情弹窗--更多about
 */
public class Epth5AboutDialog2 extends FrmBaseDialogFragment {

    /**
     * Callback for a tap on one action tile; it receives the bean bound to that tile.
     */
    public interface OnClickDialogActionListener {
        void onClickDialogAction(AboutActionBean aboutBean);
    }

    /**
     * Tiles per ViewPager page; with the four grid columns set in instantiateItem, a full page has
     * two rows.
     */
    public static final int PAGE_SIZE = 8;
    /**
     * Supplies the update checker and card flag used by checkUpdate; only newInstance sets it, so
     * with the public constructor checkUpdate does nothing.
     */
    protected Epth5AppletsLoaderControl epth5Control;
    protected Epth5Bean epth5Bean;
    /**
     * Passed to the onActionsShow filter; updateAdapterWhenAddToCommon writes an "added" property
     * into it.
     */
    protected JsonObject applicationDetailJson;
    protected QMUIRadiusImageView ivIcon;
    protected TextView tvTitle;
    protected NbImageView ivTitleMore;
    protected View vTitle;
    protected View vLineTitle;
    protected TextView tvCancel;
    protected QMUIRoundLinearLayout qllRightTip;
    protected ImageView ivRight;
    protected TextView tvRightTip;
    protected ViewPager vpActions;
    protected View.OnClickListener clickTitleListener;
    protected OnClickDialogActionListener clickActionListener;
    /**
     * Tiles in display order; page p, position i reads index p * PAGE_SIZE + i. The list object is
     * never replaced, so adapters always read the current contents.
     */
    protected ArrayList<AboutActionBean> actionBeans = new ArrayList<>();
    protected ActionPagerAdapter actionPagerAdapter;
    /**
     * One slot per page, filled by instantiateItem only when the ViewPager creates that page;
     * slots for pages not yet built stay null.
     */
    protected ActionGridAdapter[] gridAdapters;
    protected CompositeDisposable disposables;

    public Epth5AboutDialog2() {}

    public QMUIRadiusImageView getIvIcon() {
        return this.ivIcon;
    }

    public TextView getTvTitle() {
        return this.tvTitle;
    }

    public NbImageView getIvTitleMore() {
        return this.ivTitleMore;
    }

    public View getvTitle() {
        return this.vTitle;
    }

    public View getvLineTitle() {
        return this.vLineTitle;
    }

    public TextView getTvCancel() {
        return this.tvCancel;
    }

    public QMUIRoundLinearLayout getQllRightTip() {
        return this.qllRightTip;
    }

    public ImageView getIvRight() {
        return this.ivRight;
    }

    public TextView getTvRightTip() {
        return this.tvRightTip;
    }

    public ViewPager getVpActions() {
        return this.vpActions;
    }

    /**
     * Copies into the existing list instead of swapping it. Passing that same list returns early,
     * because clearing it first would empty the source before addAll.
     */
    public void setActionBeans(List<AboutActionBean> actionBeans) {
        if(this.actionBeans == actionBeans)
            return;
        this.actionBeans.clear();
        this.actionBeans.addAll(actionBeans);
    }

    public void setOnClickTitleListener(View.OnClickListener clickTitleListener) {
        this.clickTitleListener = clickTitleListener;
    }

    public void setOnClickUserActionListener(Epth5AboutDialog2.OnClickDialogActionListener clickActionListener) {
        this.clickActionListener = clickActionListener;
    }

    public void setApplicationDetailJson(JsonObject applicationDetailJson) {
        this.applicationDetailJson = applicationDetailJson;
    }

    /**
     * The control and detail JSON are held only in fields, not in the arguments bundle; epth5Bean
     * is taken from control.appletsBean.
     */
    public static Epth5AboutDialog2 newInstance(Epth5AppletsLoaderControl control, JsonObject applicationDetailJson) {
        Epth5AboutDialog2 dialog = new Epth5AboutDialog2();
        dialog.epth5Control = control;
        dialog.epth5Bean = control.appletsBean;
        dialog.applicationDetailJson = applicationDetailJson;
        return dialog;
    }

    @Override
    protected void initParams() {
        this.layoutId = R.layout.epth5_about_dialog2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Clears and rebuilds actionBeans each time the view is created, so contents given earlier
        // through setActionBeans are replaced.
        onPreShowAboutBeans();
        return view;
    }

    protected void onPreShowAboutBeans() {
        // A blank bean lets the manager and the filter run when no applet was supplied.
        if(epth5Bean == null)
            epth5Bean = new Epth5Bean();
        actionBeans.clear();
        List<AboutActionBean> aboutActions = Epth5AppletsAboutActionsManager.getAboutActions(epth5Bean);
        Epth5AppletsAboutActionsManager.onActionsShow onActionsShow = Epth5AppletsAboutActionsManager.getOnActionsShow();
        if(onActionsShow != null)
            aboutActions = CollectionsKt.filter(aboutActions, bean -> onActionsShow.onActionsShow(epth5Bean, bean, applicationDetailJson));
        // Type 0 actions come before type 1 actions, and any other type is dropped; for example,
        // types [1, 0, 2, 0] become [0, 0, 1].
        actionBeans.addAll(CollectionsKt.filter(aboutActions, bean -> bean.getType() == 0));
        actionBeans.addAll(CollectionsKt.filter(aboutActions, bean -> bean.getType() == 1));
        // The array length is fixed here from the list size; for example, 10 actions give 2 slots.
        gridAdapters = new ActionGridAdapter[getPageCount()];
    }

    /**
     * Stores val as "added" in applicationDetailJson and re-runs onActionsShow for the
     * add-to-common action, so the callback can update that bean; then page 0 is redrawn. An empty
     * val does nothing.
     */
    public void updateAdapterWhenAddToCommon(String val){
        if(TextUtils.isEmpty(val))return;
            if(gridAdapters.length > 0){
                  AboutActionBean addAboutBean = null;
                  try {
                      // CollectionsKt.first throws when no bean matches; the catch leaves
                      // addAboutBean null, which skips the JSON update.
                      addAboutBean = CollectionsKt.first(actionBeans, bean -> bean.getId() == R.id.epth5_user_action_addusual);
                  } catch (Exception e) {
                      e.printStackTrace();
                  }
                  if(addAboutBean != null) {
                      JsonObject resultJson = applicationDetailJson;
                      if (resultJson != null) {
                          resultJson.addProperty("added", val);
                          Epth5AppletsAboutActionsManager.onActionsShow onActionsShow = Epth5AppletsAboutActionsManager.getOnActionsShow();
                          if (onActionsShow != null)
                              onActionsShow.onActionsShow(epth5Bean, addAboutBean, applicationDetailJson);
                      }
                  }
                  // Only the first page's adapter is notified, whichever page holds the action.
                  gridAdapters[0].notifyDataSetChanged();
            }
    }

    /**
     * Ceiling division: 17 actions give 17 / 8 = 2 with remainder 1, so 3 pages; an empty list
     * gives 0 pages.
     */
    public int getPageCount() {
        int value = actionBeans.size() / PAGE_SIZE;
        if (actionBeans.size() % PAGE_SIZE != 0)
            value++;
        return value;
    }

    @Override
    protected void initView(View rootView) {
        // Anchors the window at the bottom centre with the bottom-sheet animation; getDialog() is
        // used unchecked, so this needs a dialog.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams dialogWindowAttributes = dialogWindow.getAttributes();
            dialogWindowAttributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            dialogWindowAttributes.windowAnimations = R.style.bottomSheet_animation;
            dialogWindow.setAttributes(dialogWindowAttributes);
        }
        findViews(rootView);
        vpActions.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        actionPagerAdapter = new ActionPagerAdapter();
        vpActions.setAdapter(actionPagerAdapter);
        Glide.with(this).load(R.drawable.img_arrows_btn).into(ivTitleMore);
        // The header is filled only when the detail is an Epth5DetailBean; otherwise only an error
        // toast is shown and the header keeps its layout defaults.
        if(epth5Bean != null && epth5Bean.epth5Detail instanceof Epth5DetailBean){
            Epth5DetailBean epth5Detail = (Epth5DetailBean) epth5Bean.epth5Detail;
            Glide.with(this).load(epth5Detail.getIcon()).into(ivIcon);
            tvTitle.setText(epth5Detail.getName());
        }else {
            ToastUtil.toastShort(EpointUtil.getApplication().getString(R.string.epth5_load_bean_error));
        }
        // INVISIBLE keeps the tip's space in the layout until showRecording makes it visible.
        hideRightTip();
        // Installs the default title action: open the about activity, then dismiss. This replaces
        // any listener set earlier, so a custom one must be set after initView.
        setOnClickTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(epth5Bean != null)Epth5AppletsAboutActivity.go(Epth5AboutDialog2.this.getActivity(), epth5Bean);
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCancel();
            }
        });
        // Reads the field on every tap, so a later setOnClickTitleListener takes effect without
        // re-registering.
        vTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickTitleListener != null)
                    clickTitleListener.onClick(v);
            }

        });
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        checkUpdate();
    }

    /**
     * Runs the update check on an IO thread and handles the result on the main thread. It sets the
     * check-update bean's selected flag to the result and redraws that bean's page. For example,
     * index 9 gives sector 9 / 8 = 1. If that page is not built yet, its slot is null, and the
     * flag is read when the page binds. Errors are only logged.
     */
    public void checkUpdate() {
        Epth5AppletsLoaderControl control = epth5Control;
        if (control != null) {
            Disposable d = control.getUpdateChecker().canUpdateObservable(epth5Control.isCard(), epth5Bean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(canShow -> {
                        AboutActionBean updateBean = null;
                        try {
                            // Throws when no check-update action is shown; the catch leaves
                            // updateBean null, so nothing changes.
                            updateBean = CollectionsKt.first(actionBeans, bean -> bean.getId() == R.id.epth5_setting_action_check_update);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                        if (updateBean != null) {
                            updateBean.setSelected(canShow);
                            int index = actionBeans.indexOf(updateBean);
                            int sector = index / PAGE_SIZE;
                            ActionGridAdapter gridAdapter = gridAdapters[sector];
                            if(gridAdapter != null)
                                gridAdapter.notifyDataSetChanged();
                        }
                    }, error -> EpointLogger.e(() -> error));
            // Kept so onDestroyView can cancel a check still pending when the view goes away.
            if (disposables != null) {
                disposables.add(d);
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (disposables != null) {
            // clear() disposes every held subscription but leaves the container usable, so a
            // re-created view can add a new check.
            disposables.clear();
        }
        super.onDestroyView();
    }

    /**
     * Needs findViews to have run; shows the tip with an animated GIF and the recording text.
     */
    public void showRecording() {
        qllRightTip.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.drawable.ic_epth5_recording).into(ivRight);
        tvRightTip.setText(R.string.epth5_user_recording);
    }

    public void hideRightTip() {
        qllRightTip.setVisibility(View.INVISIBLE);
    }

    /**
     * Overridable hook for the cancel button; by default it only dismisses.
     */
    public void onClickCancel() {
        dismiss();
    }

    /**
     * The layout must contain all these ids; a missing one leaves its field null.
     */
    public void findViews(View rootView) {
        ivIcon = rootView.findViewById(R.id.iv_icon);
        tvTitle = rootView.findViewById(R.id.tv_title);
        ivTitleMore = rootView.findViewById(R.id.iv_title_more);
        vTitle = rootView.findViewById(R.id.v_title);
        vLineTitle = rootView.findViewById(R.id.v_line_title);
        tvCancel = rootView.findViewById(R.id.tv_cancel);
        qllRightTip = rootView.findViewById(R.id.qll_right_tip);
        ivRight = rootView.findViewById(R.id.iv_right);
        tvRightTip = rootView.findViewById(R.id.tv_right_tip);
        vpActions = rootView.findViewById(R.id.vp_actions);
    }

    /**
     * Serves one page's slice of actionBeans, reading the shared list on every call rather than a
     * copy.
     */
    class ActionGridAdapter extends BaseAdapter {

        private final int pageIndex;

        public ActionGridAdapter(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        @Override
        public int getCount() {
            // On the last page this is the remainder; for example, 17 actions on page 2 give
            // min(17 - 16, 8) = 1.
            return Math.min(actionBeans.size() - pageIndex * PAGE_SIZE, PAGE_SIZE);
        }

        @Override
        public Object getItem(int position) {
            int index = pageIndex * PAGE_SIZE + position;
            return actionBeans.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and tags a new row only when none is recycled; a recycled view whose tag is
            // not a ViewHolder gets a fresh holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.epth5_item_about_action2, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                Object tag = convertView.getTag();
                if (tag instanceof ViewHolder)
                    holder = (ViewHolder) tag;
                else
                    holder = new ViewHolder(convertView);
            }
            int index = pageIndex * PAGE_SIZE + position;
            AboutActionBean aboutBean = actionBeans.get(index);
            // Uses the icon URI when one is set, otherwise the resource id; Glide loads either
            // kind.
            Object icon = TextUtils.isEmpty(aboutBean.getShowIconUri()) ? aboutBean.getShowIconResid() : aboutBean.getShowIconUri();
            Glide.with(holder.itemView).load(icon).into(holder.ivIcon);
            // Only the check-update tile's red dot is toggled, from its selected flag; other
            // tiles' dots are left untouched.
            if(aboutBean.getId() == R.id.epth5_setting_action_check_update) {
                if (aboutBean.isSelected())
                    holder.qflRedDot.setVisibility(View.VISIBLE);
                else
                    holder.qflRedDot.setVisibility(View.INVISIBLE);
            }
            holder.tvActionTitle.setText(aboutBean.getShowTitle());
            // The listener is set on every bind, so a recycled row reports the bean it currently
            // shows.
            convertView.setOnClickListener(view -> {
                if(clickActionListener != null)
                    clickActionListener.onClickDialogAction(aboutBean);
            });
            return convertView;
        }
    }

    /**
     * Caches one row's child views so binding skips repeated findViewById calls.
     */
    public static class ViewHolder {
        View itemView;
        QMUIRoundRelativeLayout qflContainer;
        NbImageView ivIcon;
        QMUIRoundFrameLayout qflRedDot;
        TextView tvActionTitle;

        ViewHolder(View itemView) {
            this.itemView = itemView;
            qflContainer = itemView.findViewById(R.id.qfl_container);
            ivIcon = itemView.findViewById(R.id.iv_action_icon);
            qflRedDot = itemView.findViewById(R.id.qfl_red_dot);
            tvActionTitle = itemView.findViewById(R.id.tv_action_title);
        }
    }

    /**
     * Builds each page's grid in code and treats the GridView itself as the page key.
     */
    class ActionPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count follows the current list size, using the same ceiling division as
            // getPageCount.
            return getPageCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Builds the page grid: 4 columns, 20dp side padding, 12dp spacing in both directions,
            // and no overscroll glow.
            GridView gridView = new GridView(container.getContext());
            int horizontalPadding = DensityUtil.dp2px(20);
            int spacing = DensityUtil.dp2px(12);
            gridView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            gridView.setNumColumns(4);
            gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            gridView.setVerticalSpacing(spacing);
            gridView.setHorizontalSpacing(spacing);
            ActionGridAdapter gridAdapter = new ActionGridAdapter(position);
            // Records the page's adapter so checkUpdate and updateAdapterWhenAddToCommon can
            // redraw it; re-creating a page overwrites its slot.
            gridAdapters[position] = gridAdapter;
            gridView.setAdapter(gridAdapter);
            container.addView(gridView);
            return gridView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes only the view; the page's gridAdapters slot keeps its last adapter.
            if (object instanceof View)
                container.removeView((View) object);
        }
    }
}
