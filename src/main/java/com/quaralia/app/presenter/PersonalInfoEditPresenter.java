/*
 * Backs a screen that edits one personal-info field. The model is built from the launching
 * activity's intent and supplies the field key and starting value, which start shows. save checks
 * the text against a format chosen by that key and sends it through the model. On success it hands
 * the key and text back as the activity result and closes the page. onDestroy drops the view and
 * page references so that a reply arriving later does no UI work.
 */
package com.quaralia.app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.impl.IPersonalInfoEdit;
import com.quaralia.app.model.PersonalInfoEditModel;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.RegularUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PersonalInfoEditPresenter implements IPersonalInfoEdit.IPersenter {

    private IPageControl pageControl;
    private IPersonalInfoEdit.IView iView;
    private final IPersonalInfoEdit.IModel iModel;

    public IPersonalInfoEdit.IModel getiModel() {
        return iModel;
    }

    public IPersonalInfoEdit.IView getiView() {
        return iView;
    }

    public IPageControl getPageControl() {
        return pageControl;
    }

    public PersonalInfoEditPresenter(IPageControl pageControl, IPersonalInfoEdit.IView iView) {
        this.pageControl = pageControl;
        this.iView = iView;
        // The model takes the intent of the activity that opened this page, and its getKey decides
        // which validation rule save applies.
        iModel = new PersonalInfoEditModel(pageControl.getActivity().getIntent());
    }

    @Override
    public void start() {
        if (iView != null) {
            iView.showTextValue(iModel.getKey(), iModel.getValue());
        }
    }

    @Override
    public void onDestroy() {
        if (iView != null) {
            iView = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    @Override
    public void save(String text) {
        String key = iModel.getKey();
        // An empty text skips every format check and is sent as is, so a field can be cleared.
        if (!"".equals(text)) {
            if (TextUtils.equals(key, "mobile")) {
                if (!RegularUtil.isMobileNum(text)) {//手机号码判断
                    if (pageControl != null) {
                        pageControl
                                .toast(pageControl.getContext().getString(R.string.user_mobile_format_error));
                        return;
                    }
                }
            } else if (TextUtils.equals(key, "telephonehome")) {
                // For telephonehome either an office-style telephone or a mobile number passes;
                // the error shows only when both checks fail.
                if (!RegularUtil.isTelephoneOffice(text) && !RegularUtil.isMobileNum(text)) {//固定电话以及手机号码判断
                    if (pageControl != null) {
                        pageControl.toast(pageControl.getContext().getString(R.string.user_num_format_error));
                        return;
                    }
                }
            } else if (TextUtils.equals(key, "email")) {
                if (!RegularUtil.isEmail(text)) {//电子邮件判断
                    if (pageControl != null) {
                        pageControl.toast(pageControl.getContext().getString(R.string.user_email_format_error));
                        return;

                    }
                }
            } else {
                // Any key not named above falls back to a numeric-only check.
                if (!RegularUtil.isNum(text)) {
                    if (pageControl != null) {
                        pageControl.toast(pageControl.getContext().getString(R.string.user_num_format_error));
                        return;
                    }
                }
            }
        }
        if (pageControl != null) {
            pageControl.showLoading();
        }
        iModel.updateInfo(pageControl.getContext(), text, new SimpleCallBack<JsonElement>() {
            @Override
            public void onResponse(JsonElement response) {
                if (pageControl != null) {
                    pageControl.hideLoading();
                    pageControl.toast(pageControl.getContext().getString(R.string.toast_save_success));
                    // The result intent carries the model's key and the saved text under the
                    // extras key and text, so a caller can tell which field changed.
                    Intent intent = new Intent();
                    intent.putExtra("key", iModel.getKey());
                    intent.putExtra("text", text);
                    pageControl.getActivity().setResult(Activity.RESULT_OK, intent);
                    if (TextUtils.equals(key, "mobile")) {
                        // For mobile, the new number and a flag telling whether it is non-empty
                        // are stored under keys prefixed with the current loginid; e.g. loginid u1
                        // with empty text stores u1_mobile as empty and u1_isPhone as false.
                        String loginid = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
                        LocalKVUtil.INSTANCE.setConfigValue(loginid + "_mobile", String.valueOf(text));
                        if (TextUtils.isEmpty(String.valueOf(text))) {
                            LocalKVUtil.INSTANCE.setConfigValue(loginid + "_isPhone", "false");
                        } else {
                            LocalKVUtil.INSTANCE.setConfigValue(loginid + "_isPhone", "true");
                        }
                    }
                    // finish runs after setResult so the result is delivered when the page closes.
                    pageControl.getActivity().finish();
                }
            }

            @Override
            public void onFailure(int errorCode, String error, JsonObject response) {
                if (pageControl != null) {
                    pageControl.hideLoading();
                    // The server's error text is preferred; the generic save-failed string is used
                    // only when it is empty.
                    pageControl
                            .toast(TextUtils.isEmpty(error) ? pageControl.getContext().getString(R.string.toast_save_fail) : error);
                }
            }

        });
    }
}
