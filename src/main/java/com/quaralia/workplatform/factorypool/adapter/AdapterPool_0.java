/*
 * Builds a lookup table from fixed string keys to adapter classes, satisfying the PoolImp contract
 * so that an adapter class can be found by name. Keys mostly equal the simple class name. Where
 * two classes share a simple name, or a class carries a prefix, the key is chosen by hand.
 */
package com.quaralia.workplatform.factorypool.adapter;

import com.quaralia.app.adapter.ChatGroupExpandableAdapter;
import com.quaralia.app.adapter.ChatGroupListAdapter;
import com.quaralia.app.adapter.ChatGroupPagerAdapter;
import com.quaralia.app.adapter.ContactGroupListAdapter;
import com.quaralia.app.adapter.ContactRecentUserAdapter;
import com.quaralia.app.adapter.EditCardManagerAdapter;
import com.quaralia.app.adapter.FileManageAdapter;
import com.quaralia.app.adapter.FileOrderAdapter;
import com.quaralia.app.adapter.GroupExpandableAdapter;
import com.quaralia.app.adapter.IntroAdapter;
import com.quaralia.app.adapter.LoginAccountAdapter;
import com.quaralia.app.adapter.MainContactPagerAdapter;
import com.quaralia.app.adapter.MainDrawerItemAdapter;
import com.quaralia.app.adapter.MainMessageAdapter;
import com.quaralia.app.adapter.MainMessageTopAdapter;
import com.quaralia.app.adapter.MainPagerAdapter;
import com.quaralia.app.adapter.MainTabAdapter;
import com.quaralia.app.adapter.MessageHistoryAdapter;
import com.quaralia.app.adapter.MessageTypeAdapter;
import com.quaralia.app.adapter.MineModuleAdapter;
import com.quaralia.app.adapter.OuAndUserAdapter;
import com.quaralia.app.adapter.ParentOuAdapter;
import com.quaralia.app.adapter.SearchAdapter;
import com.quaralia.app.adapter.SearchModuleAdapter;
import com.quaralia.app.v820.main.contact.address_book.address_book.DimensionAdapter;
import com.quaralia.app.v820.main.contact.address_book.common_group_members.CommonContactAdapter;
import com.quaralia.app.v820.main.contact.group.my_group.ContactGroupAdapter;
import com.quaralia.app.v820.main.contact.group.my_group_chat.NewChatGroupExpandableAdapter;
import com.quaralia.app.v820.main.contact.group.my_group_management.my_common.ContactMineGroupCommonAdapter;
import com.quaralia.app.v820.main.contact.organizational.NextDepartmenAdapter;
import com.quaralia.app.v820.main.contact.personnel_details.ChoiceGroupPopAdapter;
import com.quaralia.app.v820.main.contact.personnel_details.job_information.PersonWorkDetailAdapter;
import com.quaralia.app.v820.main.contact.personnel_details.personal_information.ContactPeopleDetailGroupAdapter;
import com.quaralia.app.v820.main.message.SwipeMessageListAdapter;
import com.quaralia.app.v820.main.message_refactor.adapter.RefactorMessageTopAdapter;
import com.quaralia.app.v820.main.message_refactor.adapter.RefactorSwipeMessageAdapter;
import com.quaralia.app.v820.main.usercenter.setting.login_setting.PartInfoAdapter;
import com.quaralia.app.v820.openbox.guide.GuideAdapter;
import com.quaralia.app.v820.openbox.privacy_auth.PermissionAdapter;
import com.quaralia.app.v820.widget.contact.OA_ContactSortAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChooseBaseAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChooseChatGroupAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChooseGroupAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChooseOrderBaseAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChooseOrderChatGroupAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChooseOrderOuAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChooseOrderPersonAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChoosePersonAdapter;
import com.quaralia.workplatform.features.helpercenter.WplMaintenanceNoticeAdapter;
import com.quaralia.workplatform.features.notice.adapter.WplSwipeNoticeAdapter;
import com.quaralia.workplatform.features.setting.adapter.WplLanguageSettingAdapter;
import com.quaralia.workplatformannotation.PoolImp;

import java.util.HashMap;
import java.util.Map;

public class AdapterPool_0 implements PoolImp
{
    @Override
    public HashMap getMapInfo()
    {
        // A new map is built on every call, so callers cannot change the table seen by later calls
        // through the returned object.
        Map<String, Class> map = new HashMap<>();

        // Keys must stay unique: a second put with the same key would silently replace the earlier
        // class.
        map.put("ChatGroupExpandableAdapter", ChatGroupExpandableAdapter.class);

        map.put("ChatGroupListAdapter", ChatGroupListAdapter.class);

        map.put("ChatGroupPagerAdapter", ChatGroupPagerAdapter.class);

        map.put("ContactGroupListAdapter", ContactGroupListAdapter.class);

        map.put("ContactRecentUserAdapter", ContactRecentUserAdapter.class);

        map.put("EditCardManagerAdapter", EditCardManagerAdapter.class);

        map.put("FileManageAdapter", FileManageAdapter.class);

        map.put("GroupExpandableAdapter", GroupExpandableAdapter.class);

        map.put("IntroAdapter", IntroAdapter.class);

        map.put("LoginAccountAdapter", LoginAccountAdapter.class);

        map.put("MainContactPagerAdapter", MainContactPagerAdapter.class);

        map.put("MainDrawerItemAdapter", MainDrawerItemAdapter.class);

        map.put("MainMessageAdapter", MainMessageAdapter.class);

        map.put("MainMessageTopAdapter", MainMessageTopAdapter.class);

        map.put("MainPagerAdapter", MainPagerAdapter.class);

        map.put("MainTabAdapter", MainTabAdapter.class);

        map.put("MessageHistoryAdapter", MessageHistoryAdapter.class);

        map.put("MessageTypeAdapter", MessageTypeAdapter.class);

        map.put("OuAndUserAdapter", OuAndUserAdapter.class);

        // The app.adapter ParentOuAdapter is stored under a suffixed key so that the plain name
        // stays free for the chooseperson class of the same simple name.
        map.put("ParentOuAdapterOld", ParentOuAdapter.class);

        map.put("SearchAdapter", SearchAdapter.class);

        map.put("SearchModuleAdapter", SearchModuleAdapter.class);

        // From here the classes come from the contact, message, user centre and openbox packages;
        // their keys are still plain simple names.
        map.put("DimensionAdapter", DimensionAdapter.class);

        map.put("CommonContactAdapter", CommonContactAdapter.class);

        map.put("ContactGroupAdapter", ContactGroupAdapter.class);

        map.put("NewChatGroupExpandableAdapter", NewChatGroupExpandableAdapter.class);

        map.put("ContactMineGroupCommonAdapter", ContactMineGroupCommonAdapter.class);

        map.put("NextDepartmenAdapter", NextDepartmenAdapter.class);

        map.put("ChoiceGroupPopAdapter", ChoiceGroupPopAdapter.class);

        map.put("PersonWorkDetailAdapter", PersonWorkDetailAdapter.class);

        map.put("ContactPeopleDetailGroupAdapter", ContactPeopleDetailGroupAdapter.class);

        map.put("SwipeMessageListAdapter", SwipeMessageListAdapter.class);

        map.put("PartInfoAdapter", PartInfoAdapter.class);

        map.put("GuideAdapter", GuideAdapter.class);

        map.put("PermissionAdapter", PermissionAdapter.class);

        map.put("OA_ContactSortAdapter", OA_ContactSortAdapter.class);

        // The chooser adapters each take their own simple name, so two keys never point at the
        // same class.
        map.put("ChooseBaseAdapter", ChooseBaseAdapter.class);

        map.put("ChooseChatGroupAdapter", ChooseChatGroupAdapter.class);

        map.put("ChooseGroupAdapter", ChooseGroupAdapter.class);

        map.put("ChooseOrderBaseAdapter", ChooseOrderBaseAdapter.class);

        map.put("ChooseOrderChatGroupAdapter", ChooseOrderChatGroupAdapter.class);

        map.put("ChooseOrderOuAdapter", ChooseOrderOuAdapter.class);

        map.put("ChooseOrderPersonAdapter", ChooseOrderPersonAdapter.class);

        map.put("ChoosePersonAdapter", ChoosePersonAdapter.class);

        // Written fully qualified because the import already binds the simple name ParentOuAdapter
        // to the app.adapter class; this entry is the one that gets the unsuffixed key.
        map.put("ParentOuAdapter", com.quaralia.app.widget.chooseperson.adapter.ParentOuAdapter.class);

        map.put("RefactorMessageTopAdapter", RefactorMessageTopAdapter.class);

        map.put("RefactorSwipeMessageAdapter", RefactorSwipeMessageAdapter.class);

        map.put("FileOrderAdapter", FileOrderAdapter.class);

        map.put("MineModuleAdapter", MineModuleAdapter.class);

        // The key drops the Wpl prefix of the class name, so lookups must use
        // "LanguageSettingAdapter", not the class's simple name.
        map.put("LanguageSettingAdapter", WplLanguageSettingAdapter.class);

        // Here the key differs from the class name by more than the prefix:
        // "SwipeNoticeListAdapter" resolves to WplSwipeNoticeAdapter.
        map.put("SwipeNoticeListAdapter", WplSwipeNoticeAdapter.class);

        // Unlike the two entries above, this key keeps the Wpl prefix and matches the class name
        // exactly.
        map.put("WplMaintenanceNoticeAdapter", WplMaintenanceNoticeAdapter.class);

        // The cast cannot fail, because the object created at the top of the method is a HashMap;
        // only the declared type was Map.
        return (HashMap)map;
    }
}
