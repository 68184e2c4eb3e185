/*
 * Shows one person's contact detail page from a user guid, an optional sequence id and an offline
 * flag passed by the router. The presenter comes from the presenter factory under the name
 * ContactDetailPresenter. onCreate inflates the layout, registers with EventBus and wires the nav
 * bar home button, watermark and avatar click. It then creates and starts the presenter.
 * showUserInfo and showShortcutMenu, the IContactDetail.IView callbacks, hand binding views to the
 * presenter to fill. Leaving goes through presenter.finishPage, and onDestroy releases the
 * presenter and the EventBus subscription.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplContactDetailActivityBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.impl.IContactDetail;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.ui.widget.WaterMarkDrawable;
import com.quaralia.ui.widget.previewimage.PreviewImage;
import com.quaralia.workplatform.util.WplDelegatorUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactDetailActivity extends FrmBaseActivity implements IContactDetail.IView {

    protected WplContactDetailActivityBinding binding;

    protected IContactDetail.IPresenter presenter;

    public IContactDetail.IPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplContactDetailActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        // Guarded so the same subscriber is never registered twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView runs before presenter is assigned; this works because the avatar listener it
        // installs reads presenter only when tapped.
        initView();
        presenter = initPresenter();
        presenter.start();
    }

    /**
     * Protected so a subclass can supply another IContactDetail.IPresenter; the default is built
     * by the factory from the page control and this view.
     */
    protected IContactDetail.IPresenter initPresenter() {
        return (IContactDetail.IPresenter) F.presenter.newInstance("ContactDetailPresenter", pageControl, this);
    }

    @Override
    public void initView() {
        NbImageView ivBtn = pageControl.getNbBar().getViewHolder().nbRightIvs[0];
        WplDelegatorUtil.INSTANCE.getImageDelegator().loadImageCenterCrop(this, R.mipmap.contacts_nav_btn_backhome, ivBtn);
        ivBtn.clearColorFilter();
        ivBtn.setOnClickListener(view -> PageRouter.getsInstance().build("/activity/mainActivity")
                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                .navigation(getActivity()));
        ivBtn.setVisibility(View.VISIBLE);

        pageControl.getNbBar().hideLine();


        WaterMarkDrawable waterMarkDrawable = new WaterMarkDrawable(getContext(), "");
        binding.infoWater.setBackground(waterMarkDrawable);

        setOnClickListeners();
    }

    public void setOnClickListeners() {
        // Tapping the avatar opens a one-photo full-screen preview of the head image URL with fade
        // animations; an empty or null URL does nothing.
        binding.ivHead.setOnClickListener(view -> {
            String headUrl = presenter.getHeadUrl();
            if (TextUtils.isEmpty(headUrl)) return;
            ArrayList<String> pList = new ArrayList<>();
            pList.add(headUrl);
            Intent intent = PreviewImage.builder().setPhotos(pList)
                    .setExitAnim(R.anim.wpl_fade_in, R.anim.wpl_fade_out)
                    .setCurrentItem(0).getIntent(pageControl.getActivity());
            pageControl.getContext().startActivity(intent);
            pageControl.getActivity().overridePendingTransition(R.anim.wpl_fade_in, R.anim.wpl_fade_out);
        });
    }

    @Override
    public void showUserInfo() {
        // The presenter fills name, job, avatar image, avatar text and the info container
        // directly, so the activity holds no user data itself.
        presenter.addUserInfo(binding.tvName, binding.tvOujob, binding.ivHead, binding.tvHead, binding.llInfocontainer);
    }

    @Override
    public void showShortcutMenu() {
        presenter.addShortcutMenu(binding.llMenucontainer);
    }

    @Override
    public void onNbBack() {
        this.presenter.finishPage();
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the nav bar back go to presenter.finishPage, so
        // super.onBackPressed is never called here and closing the page is left to the presenter.
        onNbBack();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent event) {
        // Only events of type 24577 rebuild the shortcut menu and every other type is ignored;
        // MAIN thread mode lets the menu views be changed in the handler.
        if (24577 == event.type) {
            showShortcutMenu();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Convenience overloads: sequenceid defaults to null and isOffline to 0.
     */
    public static void go(Context context, String guid) {
        go(context, guid, null);
    }

    public static void go(Context context, String guid, String sequenceid) {
        go(context, guid, sequenceid, 0);
    }

    public static void go(Context context, String guid, String sequenceid, int isOffline) {
        PageRouter.getsInstance().build("/activity/ContactDetailActivity")
                .withString("userguid", guid)
                .withString("sequenceid", sequenceid)
                .withInt("isOffline", isOffline).navigation(context);
    }
}
