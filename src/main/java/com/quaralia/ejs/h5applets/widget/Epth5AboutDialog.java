/*
 * Fills the base about dialog for one loaded applet. The action list comes from
 * Epth5AppletsAboutActionsManager, can be narrowed by a registered show hook, and is then split by
 * type into the user and setting rows. initView shows the applet's icon and name, hides the right
 * tip, makes the title open the applet's about screen and starts an update check whose result
 * marks the check-update action. That Rx subscription is held in a CompositeDisposable and
 * released in onDestroyView. Instances are created through newInstance, which stores the control
 * and its applet bean.
 */
package com.quaralia.ejs.h5applets.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.Epth5DetailBean;
import com.quaralia.ejs.h5applets.bean.AboutActionBean;
import com.quaralia.ejs.h5applets.common.Epth5AppletsAboutActionsManager;
import com.quaralia.ejs.h5applets.control.Epth5AppletsLoaderControl;
import com.quaralia.ejs.h5applets.view.Epth5AppletsAboutActivity;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * 展示小程序信息及操作项的底部对话框
 */
@Deprecated
public class Epth5AboutDialog extends AboutDialog {

    protected Epth5Bean epth5Bean;
    protected Epth5AppletsLoaderControl epth5Control;
    protected CompositeDisposable disposables;

    public static Epth5AboutDialog newInstance(Epth5AppletsLoaderControl control) {
        Epth5AboutDialog dialog = new Epth5AboutDialog();
        dialog.epth5Control = control;
        dialog.epth5Bean = control.appletsBean;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = super.onCreateView(inflater, container, savedInstanceState);

        // Runs after the base view is created; because it refills the same list objects the
        // adapters wrap, the rows show the filtered actions.
        onPreShowAboutBeans();

        return parentView;
    }

    protected void onPreShowAboutBeans() {
        userActionBeans.clear();
        settingActionBeans.clear();
        List<AboutActionBean> allAboutActions = Epth5AppletsAboutActionsManager.getAboutActions(
                epth5Bean);
        Epth5AppletsAboutActionsManager.onActionsShow onActionsShow = Epth5AppletsAboutActionsManager.getOnActionsShow();
        if (onActionsShow != null) {
            // Keeps only the actions the hook accepts, and each call receives a fresh empty
            // JsonObject.
            allAboutActions = CollectionsKt.filter(allAboutActions, actionBean -> {
                return onActionsShow.onActionsShow(epth5Bean, actionBean, new JsonObject());//TODO 模拟ShowBean
            });
        }
        // Type 0 goes to the user row and type 1 to the setting row, while any other type is
        // dropped; for example, types [0, 1, 2, 0] yield two user actions and one setting action.
        userActionBeans.addAll(CollectionsKt.filter(allAboutActions, bean -> {
            return bean.getType() == 0;
        }));
        settingActionBeans.addAll(CollectionsKt.filter(allAboutActions, bean -> {
            return bean.getType() == 1;
        }));
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);

        // Created before checkUpdate so its subscription is tracked. onDestroyView sets it to
        // null, so a recreated view gets a fresh one, because a disposed CompositeDisposable would
        // immediately dispose anything added to it.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        checkUpdate();

        // Only an Epth5DetailBean detail supplies the icon and name; otherwise the header stays
        // empty and a short error toast is shown.
        if (epth5Bean != null && epth5Bean.epth5Detail instanceof Epth5DetailBean) {
            Epth5DetailBean epth5DetailBean = (Epth5DetailBean) epth5Bean.epth5Detail;
            Glide.with(this)
                    .load(epth5DetailBean.getIcon())
                    .into(ivIcon);
            tvTitle.setText(epth5DetailBean.getName());
        } else {
            ToastUtil.toastShort(EpointUtil.getApplication().getString(
                    R.string.epth5_load_bean_error));
        }
        // INVISIBLE keeps the tip's layout space, so showing it later does not shift the header.
        hideRightTip();

        //以下自行完善，目前只是完善title跳Epth5AppletsAboutActivity
        setOnClickTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed even when there is no applet bean to open.
                if (epth5Bean != null) {
                    Epth5AppletsAboutActivity.go(getActivity(), epth5Bean);
                }
                dismiss();
            }
        });
    }

    public void checkUpdate() {
        if (epth5Control != null) {
            // The check runs on the IO scheduler and its result arrives on the main thread, where
            // the adapter may be touched; errors are only printed.
            Disposable disposable = epth5Control.getUpdateChecker().canUpdateObservable(epth5Control.isCard(),
                    epth5Bean).subscribeOn(
                    Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
                AboutActionBean checkUpdateActionBean = null;
                try {
                    // first() throws when no setting action has the check-update id, and the catch
                    // turns that into null so the result is skipped.
                    checkUpdateActionBean = CollectionsKt.first(settingActionBeans, bean -> {
                        return bean.getId() == R.id.epth5_setting_action_check_update;
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (checkUpdateActionBean != null) {
                    checkUpdateActionBean.setSelected(aBoolean);
                    if (settingActionItemAdapter != null) {
                        // Refreshes only that row, so its selected state reflects the update-check
                        // result.
                        settingActionItemAdapter.notifyItemChanged(settingActionBeans.indexOf(
                                checkUpdateActionBean));
                    }
                }
            }, throwable -> {
                throwable.printStackTrace();
            });
            if (disposables != null) {
                disposables.add(disposable);
            }
        }
    }

    /**
     * Shows the right tip with an animated recording GIF and the recording text; it needs the
     * views that initView binds.
     */
    public void showRecording() {
        qllRightTip.setVisibility(View.VISIBLE);
        Glide.with(this)
                .asGif()
                .load(R.drawable.ic_epth5_recording)
                .into(ivRight);
        tvRightTip.setText(R.string.epth5_user_recording);
    }

    public void hideRightTip() {
        qllRightTip.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels a still-pending update check so its callback cannot reach the destroyed views.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }
}
