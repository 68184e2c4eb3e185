/*
 * Registers fragment routes in a table keyed by path. loadInto writes one entry per screen into
 * the caller's map and keys each RouteMeta by the same path string it is built with, tagging every
 * entry with type FRAGMENT and group name "fragment". The map belongs to the caller and this class
 * keeps no state, so it can run more than once. Each put replaces any entry already stored under
 * that key, so whichever group loads last owns a shared path. The group name matches the
 * "fragment" key under which PageRouter_Root_smartsq lists its group classes.
 */
package com.quaralia.pagerouter.routes;

import com.quaralia.app.v820.main.contact.address_book.ContactCenterFragment;
import com.quaralia.app.v820.main.contact.address_book.address_book.NewContactFragment;
import com.quaralia.app.v820.main.contact.address_book.common_group_members.CommonContactFragment;
import com.quaralia.app.v820.main.contact.group.my_group_management.my_common.ContactMineGroupCommonFragment;
import com.quaralia.app.v820.main.contact.personnel_details.job_information.PersonWorkDetailFragment;
import com.quaralia.app.v820.main.contact.personnel_details.personal_information.PersonalInfoFragment;
import com.quaralia.app.v820.main.message.im.IMMessageFragment;
import com.quaralia.app.v820.main.message.notice.NoticeMessageFragment;
import com.quaralia.app.v820.main.message_refactor.RefactorMessageCenterFragment;
import com.quaralia.app.v820.main.message_refactor.im.RefactorMessageImFragment;
import com.quaralia.app.v820.main.message_refactor.notice.RefactorMessageNoticeFragment;
import com.quaralia.app.v820.main.usercenter.UserCenterFragment;
import com.quaralia.app.view.ChatDeviceFragment;
import com.quaralia.app.view.ChatGroupListFragment;
import com.quaralia.app.view.ContactFragment;
import com.quaralia.app.view.GroupFragment;
import com.quaralia.app.view.MainContactFragment;
import com.quaralia.app.view.MainMessageFragment;
import com.quaralia.app.view.MainMineFragment;
import com.quaralia.app.view.MainModuleFragment;
import com.quaralia.app.view.MainStatusFragment;
import com.quaralia.app.view.MessageHistory2Fragment;
import com.quaralia.app.view.OfflineChatGroupFragment;
import com.quaralia.app.view.OfflineContactTabFragment;
import com.quaralia.app.widget.chooseperson.view.fragment.ChooseChatGroupFragment;
import com.quaralia.app.widget.chooseperson.view.fragment.ChooseGroupFragment;
import com.quaralia.app.widget.chooseperson.view.fragment.ChooseMainFragment;
import com.quaralia.app.widget.chooseperson.view.fragment.ChoosePersonFragment;
import com.quaralia.app.widget.sendto.SendToMainFragment;
import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;

import java.util.Map;

/**
 * Implements IRouteGroup so a router can pass it a map and have these paths added; it has no
 * fields, so any instance behaves the same as any other.
 */
public class PageRouter_Group_workplatform_fragment implements IRouteGroup {
    /**
     * Load group to memory
     * @param atlas   路径到路由元数据的映射
     */
    @Override
    public void loadInto(Map<String, AbsMate> atlas) {
        // Each entry repeats its key as the RouteMeta path argument, and changing one without the
        // other leaves a route whose stored path differs from the key used to find it. Keys are
        // case-sensitive strings, so "/fragment/newContactFragment" and
        // "/fragment/newcontactfragment" would be two separate routes.
        atlas.put("/fragment/m820contact",RouteMeta.build(RouteType.FRAGMENT, ContactCenterFragment.class, "/fragment/m820contact","fragment"));
        atlas.put("/fragment/newContactFragment",RouteMeta.build(RouteType.FRAGMENT, NewContactFragment.class, "/fragment/newContactFragment","fragment"));
        atlas.put("/fragment/commonContactFragment",RouteMeta.build(RouteType.FRAGMENT, CommonContactFragment.class, "/fragment/commonContactFragment","fragment"));
        atlas.put("/fragment/contactMineGroupCommonFragment",RouteMeta.build(RouteType.FRAGMENT, ContactMineGroupCommonFragment.class, "/fragment/contactMineGroupCommonFragment","fragment"));
        atlas.put("/fragment/personWorkDetailFragment",RouteMeta.build(RouteType.FRAGMENT, PersonWorkDetailFragment.class, "/fragment/personWorkDetailFragment","fragment"));
        atlas.put("/fragment/personalInfoFragment",RouteMeta.build(RouteType.FRAGMENT, PersonalInfoFragment.class, "/fragment/personalInfoFragment","fragment"));
        // From here through /fragment/offlinecontacttab the paths are all lowercase with no
        // separators, unlike the camel-case contact paths above; callers must use each string
        // exactly as written.
        atlas.put("/fragment/chatdevice",RouteMeta.build(RouteType.FRAGMENT, ChatDeviceFragment.class, "/fragment/chatdevice","fragment"));
        atlas.put("/fragment/chatgrouplist",RouteMeta.build(RouteType.FRAGMENT, ChatGroupListFragment.class, "/fragment/chatgrouplist","fragment"));
        atlas.put("/fragment/contact",RouteMeta.build(RouteType.FRAGMENT, ContactFragment.class, "/fragment/contact","fragment"));
        atlas.put("/fragment/group",RouteMeta.build(RouteType.FRAGMENT, GroupFragment.class, "/fragment/group","fragment"));
        atlas.put("/fragment/maincontact",RouteMeta.build(RouteType.FRAGMENT, MainContactFragment.class, "/fragment/maincontact","fragment"));
        atlas.put("/fragment/mainmessage",RouteMeta.build(RouteType.FRAGMENT, MainMessageFragment.class, "/fragment/mainmessage","fragment"));
        atlas.put("/fragment/mainmodule",RouteMeta.build(RouteType.FRAGMENT, MainModuleFragment.class, "/fragment/mainmodule","fragment"));
        atlas.put("/fragment/mainstatus",RouteMeta.build(RouteType.FRAGMENT, MainStatusFragment.class, "/fragment/mainstatus","fragment"));
        atlas.put("/fragment/messagehistory2",RouteMeta.build(RouteType.FRAGMENT, MessageHistory2Fragment.class, "/fragment/messagehistory2","fragment"));
        atlas.put("/fragment/offlinechatgroup",RouteMeta.build(RouteType.FRAGMENT, OfflineChatGroupFragment.class, "/fragment/offlinechatgroup","fragment"));
        atlas.put("/fragment/offlinecontacttab",RouteMeta.build(RouteType.FRAGMENT, OfflineContactTabFragment.class, "/fragment/offlinecontacttab","fragment"));
        // The choose paths and /fragment/sendtomain resolve to classes in the widget packages
        // rather than the view package; their type and group are still FRAGMENT and "fragment".
        atlas.put("/fragment/choosechatgroup",RouteMeta.build(RouteType.FRAGMENT, ChooseChatGroupFragment.class, "/fragment/choosechatgroup","fragment"));
        atlas.put("/fragment/choosegroup",RouteMeta.build(RouteType.FRAGMENT, ChooseGroupFragment.class, "/fragment/choosegroup","fragment"));
        atlas.put("/fragment/choosemain",RouteMeta.build(RouteType.FRAGMENT, ChooseMainFragment.class, "/fragment/choosemain","fragment"));
        atlas.put("/fragment/chooseperson",RouteMeta.build(RouteType.FRAGMENT, ChoosePersonFragment.class, "/fragment/chooseperson","fragment"));
        atlas.put("/fragment/sendtomain",RouteMeta.build(RouteType.FRAGMENT, SendToMainFragment.class, "/fragment/sendtomain","fragment"));
        // Two sets of message screens coexist: /fragment/msg_notice and /fragment/msg_im resolve
        // to classes in the message package, while the refactor_ paths and
        // /fragment/separateMessage resolve to classes in message_refactor, so both sets stay
        // reachable by path.
        atlas.put("/fragment/msg_notice",RouteMeta.build(RouteType.FRAGMENT, NoticeMessageFragment.class, "/fragment/msg_notice","fragment"));
        atlas.put("/fragment/msg_im",RouteMeta.build(RouteType.FRAGMENT, IMMessageFragment.class, "/fragment/msg_im","fragment"));
        atlas.put("/fragment/usercenter",RouteMeta.build(RouteType.FRAGMENT, UserCenterFragment.class, "/fragment/usercenter","fragment"));
        atlas.put("/fragment/refactor_msg_im",RouteMeta.build(RouteType.FRAGMENT, RefactorMessageImFragment.class, "/fragment/refactor_msg_im","fragment"));
        // This key does not contain the class name RefactorMessageCenterFragment, so searching the
        // routes by class name alone will not find it.
        atlas.put("/fragment/separateMessage",RouteMeta.build(RouteType.FRAGMENT, RefactorMessageCenterFragment.class, "/fragment/separateMessage","fragment"));
        atlas.put("/fragment/refactor_msg_notice",RouteMeta.build(RouteType.FRAGMENT, RefactorMessageNoticeFragment.class, "/fragment/refactor_msg_notice","fragment"));
        // The key /fragment/mainsetting resolves to MainMineFragment, so a lookup by this path
        // returns that class.
        atlas.put("/fragment/mainsetting",RouteMeta.build(RouteType.FRAGMENT, MainMineFragment.class, "/fragment/mainsetting","fragment"));
    }
}
