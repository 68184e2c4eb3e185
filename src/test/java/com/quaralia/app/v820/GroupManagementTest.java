/*
 * Exercises the personal contact group screens against the server ServerStandIn starts once per
 * class; each test signs in first and ends with WplHost.endProcess. Most tests reach
 * ContactGroupManagementActivity through the page router via openGroupManagement, which returns
 * the own-groups fragment once a named row shows. One test reaches the group list through the
 * proxy fragment route instead. The checks cover the name rules for a new group, creating a group
 * from the list page's dialog, saving a dragged order on leaving, and editing a dragged row.
 * Results are verified against the getgrouplist_v8 answer read back through server.route, or
 * against toasts and row text.
 */
package com.quaralia.app.v820;

import com.quaralia.workplatform.AppApplication;
import com.quaralia.workplatform.WplHost;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplContactNewAddGroupLayoutBinding;
import com.quaralia.app.v820.main.contact.group.my_group_management.ContactGroupManagementActivity;
import com.quaralia.app.v820.main.contact.group.my_group_management.my_common.ContactMineGroupCommonFragment;
import com.quaralia.pagerouter.core.PageRouter;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Managing the personal contact groups (route /activity/contactGroupManagementActivity): a group
 * needs a name the user has not used yet; a new one is listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class GroupManagementTest {
    private static ServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void endProcess() throws Exception {
        WplHost.endProcess(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aNewGroupNeedsAFreshName() throws Exception {
        server.signIn();
        // The signed-in user's existing group, with one member, is the row that must show before
        // the page is used.
        ContactMineGroupCommonFragment groups = openGroupManagement("常用联系人  (1)");
        View root = groups.requireActivity().getWindow().getDecorView();
        root.findViewById(R.id.bt_new_add_group).performClick();
        // getBinding returns the new-group sheet's views; this same binding is reused each time
        // the sheet is opened again below.
        WplContactNewAddGroupLayoutBinding sheet = groups.getBinding();
        // An empty name is refused with a toast that is read at once, with no wait.
        sheet.tvSub.performClick();
        assertEquals("请输入分组名称", ShadowToast.getTextOfLatestToast());

        // A name already in use is refused only after the server answers, so this toast is waited
        // for instead of being read at once.
        sheet.edtTeam.setText("常用联系人");
        sheet.tvSub.performClick();
        ServerStandIn.waitFor(() -> "分组名称无效".equals(ShadowToast.getTextOfLatestToast()));

        root.findViewById(R.id.bt_new_add_group).performClick();
        sheet.edtTeam.setText("项目组");
        sheet.tvSub.performClick();
        // Waits for the new group to be listed with zero members; the second lambda supplies all
        // shown texts as the failure message.
        ServerStandIn.waitFor(() -> {
            ServerStandIn.layout(root);
            return ServerStandIn.shown(root, "项目组  (0)") != null;
        }, () -> ServerStandIn.texts(root, new StringBuilder()).toString());
        // The server must now hold two groups, the existing one plus the new one, so a group added
        // only on screen fails here.
        assertEquals(2, server.route("contact.provider.serverOperation", "method", "getgrouplist_v8").getAsJsonArray("grouplist").size());
    }

    @Test
    public void theGroupPageListsTheMembersOfEachGroupAndTakesANewGroup() throws Exception {
        server.signIn();
        // The proxy activity hosts the fragment named by fragmentRouter, here /fragment/group.
        PageRouter.getsInstance().build("/activity/proxyfragment").withString("fragmentRouter", "/fragment/group").navigation(RuntimeEnvironment.getApplication());
        View root = ServerStandIn.next(com.quaralia.workplatform.features.proxy.WplProxyFragementRouterActivity.class).getWindow().getDecorView();
        android.widget.ExpandableListView list = root.findViewById(R.id.elv);
        // Waits until the adapter is set and has at least one group, because expandGroup(0) needs
        // group 0 to exist.
        ServerStandIn.waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        list.expandGroup(0); // the user opens 常用联系人, which lists 李四
        ServerStandIn.waitFor(() -> {
            ServerStandIn.layout(root);
            return ServerStandIn.shown(root, "李四") != null;
        }, () -> ServerStandIn.texts(root, new StringBuilder()).toString());

        root.findViewById(R.id.tv_create).performClick();
        // The create button shows an AlertDialog; WplHost.find locates its EditText for the new
        // name.
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        WplHost.find(dialog.getWindow().getDecorView(), android.widget.EditText.class).setText("同学会");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Success is checked only through the toast; the list is not re-read here.
        ServerStandIn.waitFor(() -> "新建成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDraggedGroupOrderIsTheOrderListed() throws Exception {
        // Before the drag, this account's groups hold 项目组 at position 1 and 读书会 at position 2, as
        // the assertions after the swap show.
        server.signIn("qianjiu", "Qian2468");
        ContactMineGroupCommonFragment groups = openGroupManagement("读书会  (0)");
        ContactGroupManagementActivity management = (ContactGroupManagementActivity) groups.requireActivity();
        androidx.recyclerview.widget.RecyclerView list = groups.requireView().findViewById(R.id.rv_mine_common);
        // the user drags 项目组 below 读书会, then leaves and saves the order
        groups.new ItemTouchHelperCallBack().onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(2));
        // Leaving after a reorder shows a dialog; its positive button is pressed, and the test
        // waits for the activity to finish before reading the order.
        management.onBackPressed();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ServerStandIn.waitFor(management::isFinishing);
        // The order is read back from the server, so only an order that was saved passes; index 0
        // is not checked.
        com.google.gson.JsonArray listed = server.route("contact.provider.serverOperation", "method", "getgrouplist_v8").getAsJsonArray("grouplist");
        assertEquals("读书会", listed.get(1).getAsJsonObject().get("groupname").getAsString());
        assertEquals("项目组", listed.get(2).getAsJsonObject().get("groupname").getAsString());
    }

    @Test
    public void aDraggedRowsActionEditsThatRow() throws Exception {
        server.signIn("qianjiu", "Qian2468");
        ContactMineGroupCommonFragment groups = openGroupManagement("读书会  (0)");
        androidx.recyclerview.widget.RecyclerView list = groups.requireView().findViewById(R.id.rv_mine_common);
        // groups.data holds each row as a map, and the name is read before the move so that it
        // names the row being dragged.
        String dragged = groups.data.get(1).get("groupname");
        // The view holder is kept by reference, so after the move it is still the dragged row, now
        // at its new position.
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        // the user drags the second group one row down, then edits it with the row's action button
        groups.new ItemTouchHelperCallBack().onMove(list, row, list.findViewHolderForAdapterPosition(2));
        // The row's action button opens a dialog whose 编辑 entry fills the sheet; the sheet must
        // hold the dragged group's name, not that of whatever row now sits at position 1.
        row.itemView.findViewById(R.id.iv_after).performClick();
        ServerStandIn.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑");
        assertEquals(dragged, groups.getBinding().edtTeam.getText().toString());
    }

    /** Opens the group management page and waits until its list of own groups shows the given row. */
    private ContactMineGroupCommonFragment openGroupManagement(String shown) throws Exception {
        PageRouter.getsInstance().build("/activity/contactGroupManagementActivity").navigation(RuntimeEnvironment.getApplication());
        ContactGroupManagementActivity management = ServerStandIn.next(ContactGroupManagementActivity.class);
        View root = management.getWindow().getDecorView();
        // A one-element array lets the lambda store the fragment it finds, because a lambda can
        // only capture effectively final locals.
        ContactMineGroupCommonFragment[] groups = new ContactMineGroupCommonFragment[1];
        ServerStandIn.waitFor(() -> {
            // The fragments are scanned on every check because the fragment may be added after the
            // activity starts; if several match, the last one is kept.
            for (Fragment fragment : management.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ContactMineGroupCommonFragment) {
                    groups[0] = (ContactMineGroupCommonFragment) fragment;
                }
            }
            ServerStandIn.layout(root);
            // Both conditions must hold: the fragment is found and the row text shows somewhere in
            // the activity's whole decor view.
            return groups[0] != null && ServerStandIn.shown(root, shown) != null;
        });
        return groups[0];
    }
}
