/*
 * Checks the user centre fragment against one ServerStandIn shared by the whole class. The
 * fragment is built through PageRouter with drawer-style extras and added to a bare
 * FragmentActivity. Each test signs in on that server, opens the fragment and reads its binding.
 * The first test switches the OU through its list and follows the offline-files entry. The second
 * checks that a profile-update event leaves the OU line as it was. The third calls the presenter's
 * changeOU with an OU the server refuses and checks that nothing changes.
 */
package com.quaralia.app.v820;

import org.robolectric.RuntimeEnvironment;
import org.junit.After;
import com.quaralia.workplatform.WplHost;
import com.quaralia.workplatform.AppApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.usercenter.UserCenterFragment;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The v8 user centre (route /fragment/usercenter, as MainActivity's drawer builds it) against the
 * server stand-in: the signed-in user and his OU, the switch to his other OU, the offline files
 * entry; a switch that the server refuses keeps the OU.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class UserCenterTest {
    /**
     * Created once before any test and stopped after all of them. Each test calls signIn on it
     * again.
     */
    private static ServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static UserCenterFragment open(FragmentActivity host) {
        // Called without a context, navigation returns the routed fragment instead of starting a
        // page. The cast holds only while this route maps to UserCenterFragment.
        UserCenterFragment centre = (UserCenterFragment) PageRouter.getsInstance().build("/fragment/usercenter")
                .withDouble("width_rate", 0.8).withBoolean("show_logout", true).withBoolean("is_drawer", true).navigation();
        // commitNow attaches the fragment synchronously, so its binding is ready when open returns
        // and callers can read it at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, centre).commitNow();
        return centre;
    }

    /** what ends with the program's process */
    @After
    public void endProcess() throws Exception {
        // Runs after every test, so each test begins with its own sign-in on the shared server.
        WplHost.endProcess(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theUserSwitchesToHisOtherOuAndOpensHisOfflineFiles() throws Exception {
        server.signIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserCenterFragment centre = open(host);
        View root = host.getWindow().getDecorView();
        TextView ou = centre.getBinding().tvOu;
        assertEquals("张三", centre.getBinding().tvDisplayname.getText().toString());
        assertEquals("办公室-科员", ou.getText().toString());

        // Waits until the indicator beside the OU line is shown before clicking that line. The
        // pick below depends on the OU list it opens.
        ServerStandIn.waitFor(() -> centre.getBinding().ivShowOus.getVisibility() == View.VISIBLE);
        ou.performClick();
        // The other OU is chosen by the path text it shows, under the window's decor view.
        ServerStandIn.tap(root, "市政府/财务处");
        ServerStandIn.waitFor(() -> ou.getText().toString().startsWith("财务处"));
        // Besides the label, the user info held by the provider must now carry the guid of the
        // chosen OU.
        assertEquals("ou-02", EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("ouguid"));

        ServerStandIn.tap(root, host.getString(R.string.offline_file));
        ServerStandIn.next(com.quaralia.app.view.FileManageActivity.class);
    }

    @Test
    public void aProfileUpdateKeepsTheTitleBesideTheOu() throws Exception {
        server.signIn();
        UserCenterFragment centre = open(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        TextView ou = centre.getBinding().tvOu;
        String shown = ou.getText().toString();
        assertTrue(shown.endsWith("-科员"));
        // Collects every text the OU line is given from this point on.
        java.util.List<String> texts = new java.util.ArrayList<>();
        ou.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                texts.add(s.toString());
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });
        // what the profile edit posts once the user info is saved
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.quaralia.core.receiver.MessageEvent(28673));
        // allMatch is true for an empty list. The check therefore passes both when the line is not
        // redrawn and when it is redrawn with the same text.
        assertTrue("shown: " + texts, texts.stream().allMatch(shown::equals));
    }

    @Test
    public void aSwitchTheServerRefusesKeepsTheOu() throws Exception {
        server.signIn();
        UserCenterFragment centre = open(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        ICommonInfoProvider info = EpointServiceLoader.get(ICommonInfoProvider.class);
        String ouguid = info.getUserInfo().optString("ouguid");
        String shown = centre.getBinding().tvOu.getText().toString();
        // Calls the presenter directly with an OU guid the server refuses, without opening the OU
        // list.
        centre.getPresenter().changeOU("ou-root");
        // The refusal appears as the server's message in a toast. Only after it has appeared are
        // the stored guid and the label compared with their earlier values.
        ServerStandIn.waitFor(() -> "不是您的兼职部门".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ouguid, info.getUserInfo().optString("ouguid"));
        assertEquals(shown, centre.getBinding().tvOu.getText().toString());
    }
}
