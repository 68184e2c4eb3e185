package com.quaralia.app.v820;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quaralia.app.v820.main.set_password.SetPasswordActivity;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Setting the password on first login (SetPasswordActivity): the two entries must agree, and the
 * password must pass the user's complexity rule, whose message is shown otherwise.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerStandIn.App.class)
public class SetPasswordTest {

    @Test
    public void aPasswordMustBeRepeatedAndPassTheUsersRule() throws Exception {
        EpointServiceLoader.get(ICommonInfoProvider.class).setUserInfo(new JSONObject()
                .put("displayname", "张三").put("ouname", "办公室").put("title", "科员")
                .put("complexpassword", "^(?=.*\\d)(?=.*[A-Za-z]).{8,}$")
                .put("complexpasswordmsg", "密码须8位以上，含字母和数字").toString());
        SetPasswordActivity activity = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        assertEquals("张三", activity.getBinding().tvName.getText().toString());
        assertEquals("办公室 - 科员", activity.getBinding().tvOuName.getText().toString());

        activity.getBinding().etNewPwd.setText("Abcd1234");
        activity.getBinding().etNewPwd2.setText("Abcd12345");
        activity.onClick(activity.getBinding().btConfirm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(com.quaralia.app.R.string.pwd_notsame_error), ShadowToast.getTextOfLatestToast());

        activity.getBinding().etNewPwd.setText("abcdefgh");
        activity.getBinding().etNewPwd2.setText("abcdefgh");
        activity.onClick(activity.getBinding().btConfirm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("密码须8位以上，含字母和数字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFirstLoginsPasswordIsCheckedByTheServersRuleAndTakenByTheNextLogin() throws Exception {
        ServerStandIn server = new ServerStandIn();
        try {
            server.signIn("qianjiu", "Qian2468"); // his user info from the server, with its rule
            SetPasswordActivity activity = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
            activity.getBinding().etNewPwd.setText("qianjiuqianjiu");
            activity.getBinding().etNewPwd2.setText("qianjiuqianjiu");
            activity.onClick(activity.getBinding().btConfirm);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("密码须为8-20位，且同时包含字母和数字", ShadowToast.getTextOfLatestToast());

            activity.getBinding().etNewPwd.setText("Qian1357x");
            activity.getBinding().etNewPwd2.setText("Qian1357x");
            activity.onClick(activity.getBinding().btConfirm);
            ServerStandIn.waitFor(activity::isFinishing);
            assertEquals("the next login takes it", true, server.route("sso.provider.serverOperation", "method", "getToken",
                    "loginid", "qianjiu", "password", "Qian1357x", "encrypttype", "0") != null);
        } finally {
            server.stop();
        }
    }
}
