/*
 * Covers main screen features after a real start and sign-in; WplHost.startServer runs before each
 * test, and the process and SsoModel are torn down after it. signedIn boots to the login screen
 * under a named screen, signs in, takes the next activity as MainActivity and settles before the
 * test acts. The tests open the message tab and a message type's history, and tap the home's
 * banner card. They also push a phone binding past the code limit into a password check, find the
 * initial-password prompt, and drive a home web card's bridge calls into the big card and back.
 * Waits use WplHost.settleUntil with fixed timeouts, so a slow server answer fails the assertion
 * that follows.
 */
package com.quaralia.app.v820;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.bind_phone.BindPhoneActivity;
import com.quaralia.app.v820.main.message_refactor.RefactorMessageCenterFragment;
import com.quaralia.app.view.MainActivity;
import com.quaralia.app.view.MessageHistory2Fragment;
import com.quaralia.app.view.MessageHistoryActivity;
import com.quaralia.app.view.MessageSetActivity;
import com.quaralia.app.widget.card.BannerCardView;
import com.quaralia.app.widget.card.BigCardView;
import com.quaralia.app.widget.dialog.EpointVerifyDialog;
import com.quaralia.ejs.EjsPageModulesTest;
import com.quaralia.ejs.view.cardview.WebCardView;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.workplatform.AppApplication;
import com.quaralia.workplatform.ProgramStartTest;
import com.quaralia.workplatform.WplHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of com.quaralia.app.v820 that the main screen reaches, from the program's start and sign-in: the
 * refactored message tab and the banner card that the server's tab list and portal give the
 * account "wangwu", a home web card's big card, the password check of a rate-limited request, and
 * the prompt to change an initial password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenJobsTest {
    /**
     * Set in setUp and cast to the program's application class, which WplHost and shadowOf use.
     */
    private AppApplication app;

    @Before
    public void setUp() throws Exception {
        app = (AppApplication) RuntimeEnvironment.getApplication();
        WplHost.startServer(app);
    }

    @After
    public void tearDown() throws Exception {
        WplHost.endProcess(app);
        com.quaralia.sso.model.SsoModel.destroySsoModel();
    }

    /**
     * screen is passed to bootToLogin; the next started activity within 20000 ms is taken as the
     * main screen, followed by a 2000 ms settle.
     */
    private MainActivity signedIn(String screen, String account, String password) throws Exception {
        ProgramStartTest.signIn(ProgramStartTest.bootToLogin(app, screen), account, password);
        MainActivity main = WplHost.next(app, 20000);
        WplHost.settle(2000);
        return main;
    }

    @Test
    public void theServersTabListGivesTheRefactoredMessageTabWhichListsTheServersMessages() throws Exception {
        MainActivity main = signedIn("v820-1", "wangwu", "Wang1357");
        ((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(1).performClick();
        View root = main.getWindow().getDecorView();
        // After the click on the tab bar's second child, the row text 待办事项 must show within 20000
        // ms; on failure the assertion message holds every shown text.
        boolean listed = WplHost.settleUntil(() -> {
            ServerStandIn.layout(root);
            return ServerStandIn.shown(root, "待办事项") != null;
        }, 20000);
        assertTrue(ServerStandIn.texts(root, new StringBuilder()).toString(), listed);
        // The |= loop sets refactored if any visible fragment is a RefactorMessageCenterFragment,
        // so hidden tab fragments do not count.
        boolean refactored = false;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            refactored |= f instanceof RefactorMessageCenterFragment && f.isVisible();
        }
        assertTrue("the tab is /fragment/separateMessage", refactored);
        ServerStandIn.tap(root, "待办事项");
        // The row tap starts the history with the type's id in typeid, and the history activity is
        // then built from that same intent.
        Intent history = shadowOf(app).getNextStartedActivity();
        assertNotNull("the row opens the type's history", history);
        assertEquals("t-todo", history.getStringExtra("typeid"));
        MessageHistoryActivity page = Robolectric.buildActivity(MessageHistoryActivity.class, history).setup().get();
        WplHost.settle(1000);
        WplHost.show("v820-1-history", page);
        // The history's first fragment holds child page fragments, and its first child page is the
        // one checked.
        Fragment pages = page.getSupportFragmentManager().getFragments().get(0);
        MessageHistory2Fragment.Page all = (MessageHistory2Fragment.Page) pages.getChildFragmentManager().getFragments().get(0);
        assertNotNull("the history's list has its refresh layout", all.customRefreshLayout);
        // one title bar, the list's: the type's name, its settings and its back arrow
        ServerStandIn.layout(page.getWindow().getDecorView());
        // Layout runs first so isShown reflects the laid-out tree; the activity's own bar must be
        // hidden while the page's bar shows the type's name.
        assertFalse("the history shows one title bar", page.getNbViewHolder().nbRoot.isShown());
        assertEquals("待办事项", all.getNbViewHolder().nbTitle.getText().toString());
        // The page bar's first right icon opens MessageSetActivity, and its back arrow finishes
        // the whole history activity.
        all.getNbViewHolder().nbRightIvs[0].performClick();
        assertEquals(MessageSetActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        all.getNbViewHolder().nbBack.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theHomeShowsThePortalsBannerCardWhoseBannerOpensItsPage() throws Exception {
        MainActivity main = signedIn("v820-2", "wangwu", "Wang1357");
        View root = main.getWindow().getDecorView();
        BannerCardView[] banner = new BannerCardView[1];
        // The assignment inside the condition keeps the banner once it is found; the portal gives
        // it two entries.
        assertTrue(WplHost.settleUntil(() -> (banner[0] = WplHost.find(root, BannerCardView.class)) != null, 15000));
        assertEquals(2, banner[0].getBannerBeans().size());
        ServerStandIn.layout(root);
        // Layout runs before the pager's first child is clicked, so that the page view is present.
        ViewPager pages = WplHost.find(banner[0], ViewPager.class);
        pages.getChildAt(0).performClick();
        WplHost.settle(500);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("the banner opens its page", opened);
        StringBuilder extras = new StringBuilder();
        // Every extra value is concatenated because the key that holds the page is not fixed here;
        // the check only needs /h5/guide.html to appear in one of them.
        for (String key : opened.getExtras().keySet()) {
            extras.append(opened.getExtras().get(key));
        }
        assertTrue(extras.toString(), extras.toString().contains("/h5/guide.html"));
    }

    @Test
    public void tooManyCodesAskForThePasswordAndTheRightOneSendsTheCode() throws Exception {
        signedIn("v820-3", "zhangsan", "Pass1234");
        PageRouter.getsInstance().build("/activity/bindPhoneActivity").withString(BindPhoneActivity.PWD, "Pass1234").navigation(app);
        BindPhoneActivity bind = WplHost.next(app, 10000);
        bind.getBinding().etPhone.setText("13900000009");
        Dialog[] asked = new Dialog[1];
        // Up to four taps are made, and the loop stops once a showing EpointVerifyDialog appears.
        // Each try waits up to 10000 ms for that dialog or for a toast, and the toast is reset
        // first so that an old one cannot end the wait early.
        for (int i = 0; i < 4 && asked[0] == null; i++) { // the server sends two codes a number in ten minutes
            ShadowToast.reset();
            bind.getBinding().btObtainVerification.performClick();
            WplHost.settleUntil(() -> {
                Dialog latest = ShadowDialog.getLatestDialog();
                asked[0] = latest instanceof EpointVerifyDialog && latest.isShowing() ? latest : null;
                return asked[0] != null || ShadowToast.getTextOfLatestToast() != null;
            }, 10000);
        }
        assertNotNull("a further code asks for the password", asked[0]);
        // The right password must send the code, shown by the success toast, and must close the
        // dialog.
        EditText password = asked[0].findViewById(R.id.et_password);

        password.setText("Pass1234");
        asked[0].findViewById(R.id.btn_positive).performClick();
        assertTrue(WplHost.settleUntil(() -> bind.getString(R.string.user_get_verification_success).equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertFalse(asked[0].isShowing());
    }

    /** the server marks zhengshi's password as an initial one that may be kept (mode 1): the main screen asks him to change it, and he may dismiss the prompt */
    @Test
    public void anInitialPasswordThatMayBeKeptIsAskedForAndTheAskCanBeDismissed() throws Exception {
        MainActivity main = signedIn("v820-4", "zhengshi", "Zheng2468x");
        Dialog prompt = null;
        // Each shown dialog is laid out and searched, and the last one showing the change-password
        // text is kept, since the server's notices may be shown as well.
        for (Dialog shown : ShadowDialog.getShownDialogs()) { // beside it, the server's notices
            ServerStandIn.layout(shown.getWindow().getDecorView());
            prompt = ServerStandIn.shown(shown.getWindow().getDecorView(), main.getString(R.string.user_modify_init_pwd)) != null ? shown : prompt;
        }
        assertNotNull("the main screen asks for a new password", prompt);
        // The prompt must offer a cancel text and be cancelable, so a user in mode 1 can keep the
        // password.
        assertNotNull("the prompt offers a cancel", ServerStandIn.shown(prompt.getWindow().getDecorView(), main.getString(R.string.cancel)));
        assertTrue(shadowOf(prompt).isCancelable());
    }

    @Test
    public void aHomeWebCardsBigCardEntranceOpensTheBigCardAndItsCloseGivesTheCardBack() throws Exception {
        MainActivity main = signedIn("v820-5", "zhangsan", "Pass1234");
        View root = main.getWindow().getDecorView();
        WebCardView[] card = new WebCardView[1];
        // Waits until the card, its EJS fragment and its web view all exist before any bridge call
        // is made.
        assertTrue(WplHost.settleUntil(() -> (card[0] = WplHost.find(root, WebCardView.class)) != null && card[0].getEjsFragment() != null
                && card[0].getEjsFragment().getEjsWebView() != null, 15000));
        EJSWebView web = card[0].getEjsFragment().getEjsWebView();
        // prompt sends a basicCard bridge call with a callback id and JSON, and answer reads the
        // reply for that id; a title call without text replies code 0, one with text replies code
        // 1.
        EjsPageModulesTest.prompt(web, "basicCard", 3, "setBigCardTitle", "{}");
        assertEquals("a missing title fails", 0, EjsPageModulesTest.answer(web, 3).getInt("code"));
        EjsPageModulesTest.prompt(web, "basicCard", 1, "setBigCardTitle", "{\"text\":\"新闻大卡\"}");
        assertEquals("the title is set", 1, EjsPageModulesTest.answer(web, 1).getInt("code"));
        EjsPageModulesTest.prompt(web, "basicCard", 2, "showBigCardEntrance", "{\"bgColor\":\"#EEEEEE\"}");
        EjsPageModulesTest.answer(web, 2);
        // The card body is captured before the entrance is clicked, so its parent can be compared
        // as it moves into the big card and back.
        View body = card[0].getRlCardBody();
        card[0].findViewById(R.id.fl_big_card_entrance_container).performClick();

        BigCardView big = main.getBcv();
        assertTrue(big.getShowing());
        assertEquals("新闻大卡", big.getBinding().tvTitle.getText().toString());
        // While the big card shows, the card body is reparented into the big card's container.
        assertEquals(big.getBinding().flCardContainer, body.getParent());
        big.getBinding().ivHide.performClick();
        assertTrue(WplHost.settleUntil(() -> !big.getShowing(), 5000));
        // After hiding, the body must have a parent again, and it must not be the big card's
        // container.
        assertTrue("the card body is back in its card", body.getParent() != big.getBinding().flCardContainer && body.getParent() != null);
    }
}
