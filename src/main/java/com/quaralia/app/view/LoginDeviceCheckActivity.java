/*
 * Shows the verification choices for a login that needs this device confirmed, and sends the user
 * down the one they tap. `initData` copies the login id, password, phone and two capability flags
 * from the launching intent. `initView` turns them into rows: the old-device code row is always
 * there, the SMS row appears when SMS is enabled and `isPhone` is set, and the face row appears
 * when `isFace` is set. A tap either opens the code page or hands the login id to the presenter.
 * The presenter then reports back through the `IView` callbacks, which route to the SMS page, a
 * tips page or the main page.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.quaralia.app.databinding.WplLoginDeviceCheckActivityBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.impl.ILoginDeviceCheck;
import com.quaralia.app.util.VersionUtil;
import com.quaralia.app.widget.view.OtherLoginWayItemView;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.workplatform.helper.WplLoginHelper;
import com.quaralia.workplatform.util.WplDelegatorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 身份验证页面
 */
public class LoginDeviceCheckActivity extends FrmBaseActivity implements ILoginDeviceCheck.IView {

    protected WplLoginDeviceCheckActivityBinding binding;
    protected ILoginDeviceCheck.IPresenter presenter;
    /**
     * These defaults last only while the intent is null; otherwise `initData` overwrites them, and
     * a missing string extra becomes null.
     */
    protected String loginId = "";
    protected String pwd = "";
    protected String phone = "";
    protected boolean isFace = false;
    protected boolean isPhone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplLoginDeviceCheckActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        overridePendingTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left);
        // The presenter is built before `initData`, but `setPhone` runs afterwards so that it
        // receives the phone from the intent. `initView` comes after `initData` because the rows
        // depend on `isPhone` and `isFace`.
        presenter = initPresenter();
        initData();
        initView();
        presenter.setPhone(phone);
    }

    public ILoginDeviceCheck.IPresenter initPresenter() {
        return (ILoginDeviceCheck.IPresenter) F.presenter.newInstance("LoginDeviceCheckPresenter", pageControl, this);
    }

    public String getLoginId() {
        return loginId;
    }

    public String getPhone() {
        return phone;
    }

    public boolean getIsFace() {
        return isFace;
    }

    public boolean getIsPhone() {
        return isPhone;
    }

    public ILoginDeviceCheck.IPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initView() {
        pageControl.getNbBar().hideLine();
        // `colorArray` runs parallel to `datas`: each add to one list is matched by an add to the
        // other, so index i picks a row's icon, text and background together.
        List<Integer> colorArray = new ArrayList<>(3);
        // 可选登录方式
        ArrayList<Pair<Integer, String>> datas = new ArrayList<>();
        datas.add(new Pair<>(com.quaralia.app.R.mipmap.img_verify_icon_code,
            getString(com.quaralia.app.R.string.old_device_code)));
        colorArray.add(ContextCompat.getColor(LoginDeviceCheckActivity.this,
            com.quaralia.app.R.color.item_background_E3E9FE));
        // SMS needs both the global switch and a phone flag from the intent; if either is off, the
        // row is skipped.
        if (VersionUtil.enableSms() && isPhone) {
            datas.add(new Pair<>(com.quaralia.app.R.mipmap.img_verify_icon_sms,
                getString(com.quaralia.app.R.string.sms_verification_code)));
            colorArray.add(ContextCompat.getColor(LoginDeviceCheckActivity.this,
                com.quaralia.app.R.color.item_background_FFF0E4));
        }
        if (isFace) {
            datas.add(new Pair<>(com.quaralia.app.R.mipmap.img_verify_icon_face,
                getString(com.quaralia.app.R.string.face_verification)));
            colorArray.add(ContextCompat.getColor(LoginDeviceCheckActivity.this,
                com.quaralia.app.R.color.item_background_E1EDFE));
        }
        // For example, with SMS enabled, `isPhone` true and `isFace` false, two rows are built:
        // the code row on E3E9FE and the SMS row on FFF0E4, each with a 20dp bottom margin.
        for (int i = 0; i < datas.size(); i++) {
            OtherLoginWayItemView itemView = new OtherLoginWayItemView(this);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = DensityUtil.dp2px(20.0f);
            Pair<Integer, String> data = datas.get(i);
            itemView.setText(data.second);
            itemView.setBackgroundColor(colorArray.get(i));
            WplDelegatorUtil.INSTANCE.getImageDelegator().loadImage(this, data.first, itemView.getIvIcon(), null,
                null);
            binding.llOtherWaysContainer.addView(itemView, params);
            // The icon resource id doubles as the row's action key, so an icon used here must
            // match the comparisons in `checkDevice`.
            itemView.setOnClickListener(v -> checkDevice(data.first));
        }

    }

    public void initData() {
        // If the intent is null, every field keeps its empty or false default.
        if (pageControl.getActivity().getIntent() != null) {
            loginId = pageControl.getActivity().getIntent().getStringExtra("loginid");
            pwd = pageControl.getActivity().getIntent().getStringExtra("pwd");
            phone = pageControl.getActivity().getIntent().getStringExtra("phone");
            isPhone = pageControl.getActivity().getIntent().getBooleanExtra("isphone", false);
            isFace = pageControl.getActivity().getIntent().getBooleanExtra("isface", false);
        }
    }

    /**
     * Any id other than the three icons does nothing.
     */
    public void checkDevice(int drawableRes) {
        if (drawableRes == com.quaralia.app.R.mipmap.img_verify_icon_code) {
            // Request code 1003 is the one `onActivityResult` watches, so closing the code page
            // can also close this page.
            PageRouter.getsInstance().build("/activity/logindevicecode").withString("loginid", loginId)
                .withString("pwd", pwd).navigation(getContext(), 1003);
        }
        else if (drawableRes == com.quaralia.app.R.mipmap.img_verify_icon_sms) {
            // 发送验证码
            presenter.getSmsCode(loginId);
        }
        else if (drawableRes == com.quaralia.app.R.mipmap.img_verify_icon_face) {
            // 人脸识别
            presenter.addReliableByFace(loginId);
        }
    }


    @Override
    public void sendSmsSuccess(String code) {
        hideLoading();
        // On success the received code goes to the SMS page as "code"; the plain failure callback
        // below opens the same page without it. Both use request 1002, which `onActivityResult`
        // ignores.
        PageRouter.getsInstance().build("/activity/loginsmsvalidate").withString("phone", phone)
            .withString("code", code).withString("loginid", loginId).withBoolean("isphonelogin", true)
            .withString("pwd", pwd).navigation(getContext(), 1002);
    }

    @Override
    public void sendSmsFail() {
        hideLoading();
        PageRouter.getsInstance().build("/activity/loginsmsvalidate").withString("phone", phone)
            .withString("loginid", loginId).withBoolean("isphonelogin", true).withString("pwd", pwd)
            .navigation(getContext(), 1002);
    }

    @Override
    public void sendSmsFail(String message) {
        // This failure overload only shows the message and stays on this page.
        hideLoading();
        toast(message);
    }

    @Override
    public void unBindPhone() {
        hideLoading();
        // Shown when the account has no bound phone; it routes to the tips page with the "ways"
        // value 4.
        PageRouter.getsInstance().build("/activity/loginwaystip").withInt("ways", 4).navigation(getContext(), 1002);
    }

    @Override
    public void addReliableSuccess() {
        // On face success, the password is saved and the login state set before the main page
        // opens with "fromlogin" 1.
        WplLoginHelper.INSTANCE.savePWD(pwd);
        EpointServiceLoader.get(ICommonInfoProvider.class).setLoginState(true);
        PageRouter.getsInstance().build("/activity/mainActivity").withInt("fromlogin", 1).navigation();
    }

    @Override
    public void addReliableFail() {
        // Skips the toast when the activity is already finishing.
        if (!this.isFinishing()) {
            toast(getString(com.quaralia.app.R.string.face_verification_fail));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is what `LoginDeviceCodeActivity` returns from its exit button, so leaving the code
        // page that way also closes this page.
        if (requestCode == 1003 && resultCode == 101) {
            finish();
        }
    }
}
