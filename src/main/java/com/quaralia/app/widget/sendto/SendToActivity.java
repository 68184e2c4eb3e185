/*
 * Provides a recipient picker for sending a shared file through IM. It reuses the contact chooser
 * in single-selection, message-only mode and replaces the generic presenter with a SendToPresenter
 * made by the factory. When the choice completes, the marker user from SendToMainFragment routes
 * the send to "my computer"; any other choice is passed on as users and chat groups. Without IM
 * authorization, initView opens the file manager instead and skips all setup. go and goWithOpen
 * set the IM plugin name before routing to this page.
 */
package com.quaralia.app.widget.sendto;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.factory.F;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.pagerouter.core.PageRouter;

import java.util.LinkedHashSet;

/**
 * 分享
 */
public class SendToActivity extends ChoosePersonActivity {

    public static final String SENDTO_SENDFILEURL = "sendto_sendfileurl";

    private SendToPresenter sendToPresenter;

    public SendToPresenter getSendToPresenter() {
        return sendToPresenter;
    }

    @Override
    public void initView() {
        // The early return leaves presenter null and skips super.initView, so none of the chooser
        // setup below runs in this case.
        if (!IMAuthUtil.getInstance().isIMAuth()) {
            presenter = null;
            SendToUtil.getInstance().goFileManageActivity(this);
            return;
        }
        super.initView();
        // The inherited presenter field and sendToPresenter refer to the same instance, which the
        // factory creates by the name "SendToPresenter".
        presenter = sendToPresenter = (SendToPresenter) F.presenter.newInstance("SendToPresenter",pageControl,this);
        pageControl.getNbBar().hideNbBack();
        // The back arrow is hidden and the left text shows "cancel"; onNbLeft finishes the page
        // when that text is tapped.
        pageControl.getNbBar().getViewHolder().nbLeftTv1.setText(getString(R.string.cancel));
        pageControl.getNbBar().getViewHolder().nbLeftTv1.setVisibility(View.VISIBLE);
    }

    @Override
    public void initBuilder() {
        // Allows choosing groups, limits the choice to one target and hides check boxes.
        builder = Builder.newInstance(this)
                .setGroupEnable(true)
                .setSingle(true)
                .hideCheckBox(true)
                .setMsgOnly(true)
                .build();
    }

    @Override
    public void setTitle(String title) {
        // Ignores the argument and always shows the sendto_title string.
        pageControl.setTitle(getString(R.string.sendto_title));
    }

    @Override
    public void onNbLeft(View v) {
        super.onNbLeft(v);
        if (v == pageControl.getNbBar().getViewHolder().nbLeftTv1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Uses the same IM check as initView, so the shared send state is cleared only when this
        // page was actually set up.
        if(IMAuthUtil.getInstance().isIMAuth())
            SendToUtil.getInstance().clear();
        super.onDestroy();
    }

    @Override
    public void onChooseComplete() {
        LinkedHashSet<UserBean> users = getChoosedUser();
        // Only the first chosen user is checked. A LinkedHashSet keeps insertion order, and in
        // single mode the marker user is the only entry.
        if (users != null && users.size() > 0 && TextUtils.equals(users.iterator().next().userguid, SendToMainFragment.SEND_TO_COMPUTER)) {
            sendToPresenter.sendToMyComputer();
            return;
        }
        sendToPresenter.sendFile(users, getChoosedChatGroup());
    }

    @Override
    public boolean enableSlidClose() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // The close animation slides this page out toward the bottom, matching the slide-in from
        // the bottom used by go.
        overridePendingTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_bottom);
    }

    /**
     * Finishes the calling activity after navigating. goWithOpen does the same but keeps the
     * caller open.
     */
    public static void go(Activity activity) {
        SendToUtil.getInstance().setImPluginName();
        PageRouter.getsInstance().build("/activity/sendto").navigation(activity);
        activity.finish();
        activity.overridePendingTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom);
    }

    public static void goWithOpen(Activity activity) {
        SendToUtil.getInstance().setImPluginName();
        PageRouter.getsInstance().build("/activity/sendto").navigation(activity);
        activity.overridePendingTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom);
    }

}
