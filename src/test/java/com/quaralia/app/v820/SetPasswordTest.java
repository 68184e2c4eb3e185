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
}
