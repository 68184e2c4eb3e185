/*
 * Exercises the contact detail screen and its tab strip against a ServerStandIn process shared by
 * the class, and each test signs in first. The detail tests build ContactPeopleDetailActivity from
 * an intent carrying userguid and dimensionguid and wait for the person's data to load. They then
 * check the server's state through plugin routes, directly or through members. Two tests drive
 * CustomTabLayout through a TabStyle, checking the indicator bounds and the number of tabs built.
 * WplHost.endProcess is called on the application after each test.
 */
package com.quaralia.app.v820;

import com.quaralia.workplatform.AppApplication;
import com.quaralia.workplatform.WplHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.personnel_details.ContactPeopleDetailActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A person's detail page (ContactPeopleDetailActivity) from the stand-in's user detail: the
 * starred user is shown as starred, and the star button unstars him on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class PersonDetailTest {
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
    public void theDetailShowsThePersonAndTheStarButtonUnstarsHim() throws Exception {
        server.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactPeopleDetailActivity.class)
                .putExtra("userguid", "u-0002").putExtra("dimensionguid", "dim-admin");
        ContactPeopleDetailActivity activity = Robolectric.buildActivity(ContactPeopleDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_name);
        // The wait holds until the name is shown and getIsStartUser is true, so the click below
        // starts from the starred state.
        ServerStandIn.waitFor(() -> "李四".contentEquals(name.getText()) && activity.getIsStartUser());

        View star = null;
        // The loop keeps the last visible right-hand button that has a click listener; if none
        // matches, the assertion below fails.
        for (View button : activity.getNbViewHolder().nbRightIvs) {
            if (button.getVisibility() == View.VISIBLE && button.hasOnClickListeners()) {
                star = button;
            }
        }
        assertTrue(star != null);
        star.performClick();
        // Once the flag clears, the first page of the server's star list is fetched again, and its
        // userlist must be empty.
        ServerStandIn.waitFor(() -> !activity.getIsStartUser());
        assertEquals(0, server.route("contact.provider.serverOperation", "method", "starUserList",
                "currentpageindex", "1", "pagesize", "10").getAsJsonArray("userlist").size());
    }

    @Test
    public void aPersonInTwoOfTheUsersGroupsIsTakenOutOfOne() throws Exception {
        // A second account is signed in, one for which the viewed user sits in two of its three
        // groups.
        server.signIn("qianjiu", "Qian2468");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactPeopleDetailActivity.class)
                .putExtra("userguid", "u-0002").putExtra("dimensionguid", "dim-admin");
        ContactPeopleDetailActivity activity = Robolectric.buildActivity(ContactPeopleDetailActivity.class, intent).setup().get();
        // groupData is read by reflection; the wait polls it until three groups have loaded and
        // exactly two are marked isSelected "1".
        java.util.List<java.util.Map<String, String>> groups = org.robolectric.util.ReflectionHelpers.getField(activity, "groupData");
        ServerStandIn.waitFor(() -> groups.size() == 3 && groups.stream().filter(g -> "1".equals(g.get("isSelected"))).count() == 2,
                () -> "his groups: " + activity.getMyGroupGuid() + " of " + groups);

        // the user unticks 项目组 in the group sheet and submits it
        com.quaralia.app.databinding.WplPopGroupCollectLayoutBinding sheet = org.robolectric.util.ReflectionHelpers.getField(activity, "binding");
        // The sheet's adapter is driven by hand: a holder is created and bound for the chosen row,
        // since the looper runs no frames to lay the RecyclerView out.
        androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> adapter =
                sheet.rvPopList.getAdapter();
        int row = 0;
        // The row index comes from groupData, whose order is taken to match the adapter's; a
        // missing group makes get throw IndexOutOfBoundsException.
        while (!"项目组".equals(groups.get(row).get("groupname"))) {
            row++;
        }
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(sheet.rvPopList, adapter.getItemViewType(row));
        adapter.bindViewHolder(holder, row);
        ((View) org.robolectric.util.ReflectionHelpers.callInstanceMethod(holder, "getLinItem")).performClick();
        // Submitting the sheet sends the change. The wait then checks through the server that
        // group g-0102 has no members left, while g-0101 still holds exactly one.
        sheet.tvSub.performClick();
        ServerStandIn.waitFor(() -> members("g-0102").size() == 0, () -> "项目组: " + members("g-0102"));
        assertEquals(1, members("g-0101").size());
    }

    @Test
    public void aMemberOfTheUsersGroupOpensHisDetail() throws Exception {
        server.signIn();
        // The group list is opened by its route path through PageRouter, and ServerStandIn.next
        // brings up the screen it started.
        com.quaralia.pagerouter.core.PageRouter.getsInstance().build("/activity/contactMyGroupActivity").navigation(RuntimeEnvironment.getApplication());
        View groups = ServerStandIn.next(com.quaralia.app.v820.main.contact.group.my_group.ContactMyGroupActivity.class).getWindow().getDecorView();
        // The id argument makes tap click the row's lin_person view rather than the label's
        // nearest clickable parent.
        ServerStandIn.tap(groups, "常用联系人", R.id.lin_person);
        View group = ServerStandIn.next(com.quaralia.app.v820.main.contact.group.my_common_contacts.ContactMyGroupDisplayActivity.class).getWindow().getDecorView();
        ServerStandIn.tap(group, "李四", R.id.llParent);
        ContactPeopleDetailActivity person = ServerStandIn.next(ContactPeopleDetailActivity.class);
        // The test passes once the detail opened from the group member's row shows the member's
        // name.
        ServerStandIn.waitFor(() -> "李四".contentEquals(((TextView) person.findViewById(R.id.tv_name)).getText()));
    }

    @Test
    public void theIndicatorOfTheDefaultStyleFollowsTheTabTappedTo() throws Exception {
        server.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactPeopleDetailActivity.class)
                .putExtra("userguid", "u-0002").putExtra("dimensionguid", "dim-admin");
        ContactPeopleDetailActivity activity = Robolectric.buildActivity(ContactPeopleDetailActivity.class, intent).setup().get();
        // A fresh TabStyle holds only the activity's own titles, so every other setting stays at
        // its default.
        com.quaralia.app.v820.widget.tablist.TabStyle style = new com.quaralia.app.v820.widget.tablist.TabStyle();
        style.setTitleList(java.util.Arrays.asList(activity.titles)); // no indicator: it takes the tab's width
        activity.initTabView(style);
        com.quaralia.app.v820.widget.tablist.CustomTabLayout tabs = activity.findViewById(R.id.tab_custom);
        // idleFor advances the clock one second and runs whatever was due, so posted and timed
        // work has settled before tab bounds are read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View second = tabs.mTabsContainer.getChildAt(1);
        second.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // A nonzero width keeps the two equality checks from passing on empty bounds.
        assertTrue(second.getRight() > second.getLeft());
        assertEquals(second.getLeft(), tabs.mIndicatorRect.left);
        assertEquals(second.getRight(), tabs.mIndicatorRect.right);
    }

    @Test
    public void tabDataOfAnotherLengthGivesOneTabATitle() throws Exception {
        server.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactPeopleDetailActivity.class)
                .putExtra("userguid", "u-0002").putExtra("dimensionguid", "dim-admin");
        ContactPeopleDetailActivity activity = Robolectric.buildActivity(ContactPeopleDetailActivity.class, intent).setup().get();
        com.quaralia.app.v820.widget.tablist.CustomTabLayout tabs = activity.findViewById(R.id.tab_custom);
        com.quaralia.app.v820.widget.tablist.TabStyle style = new com.quaralia.app.v820.widget.tablist.TabStyle();
        style.setTitleList(java.util.Arrays.asList("基本信息", "工作信息", "日程"));
        // setTabData rebuilds the tabs from the style. Three titles give three children, the third
        // showing its own title. A later single title leaves just one child.
        tabs.setTabData(style);
        assertEquals(3, tabs.mTabsContainer.getChildCount());
        assertEquals("日程", ((TextView) tabs.mTabsContainer.getChildAt(2).findViewById(R.id.tv_tab_title)).getText().toString());
        style.setTitleList(java.util.Arrays.asList("基本信息"));
        tabs.setTabData(style);
        assertEquals(1, tabs.mTabsContainer.getChildCount());
    }

    /**
     * Fetches the first page, at most ten users, of a group's members through the contact route
     * with an empty keyword. InterruptedException is rethrown as AssertionError, so the helper can
     * be called inside the lambdas given to waitFor.
     */
    private static com.google.gson.JsonArray members(String group) {
        try {
            com.google.gson.JsonObject list = server.route("contact.provider.serverOperation", "method", "getGroupMemberList",
                    "groupguid", group, "keyword", "", "currentpageindex", "1", "pagesize", "10");
            // A failed route returns null, and an empty array is given back in its place.
            return list == null ? new com.google.gson.JsonArray() : list.getAsJsonArray("userlist");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
