/*
 * Fills a caller-supplied map with activity routes keyed by path string. Each value is a RouteMeta
 * built from RouteType.ACTIVITY, the target class, the key repeated as the path and the group name
 * "activity". The classes come from com.quaralia.app.v820, com.quaralia.app.view,
 * com.quaralia.app.widget and com.quaralia.workplatform, yet every key starts with "/activity/".
 * loadInto keeps no state, so calling it twice on one map just puts the same keys again, each
 * replacing its earlier value.
 */
package com.quaralia.pagerouter.routes;

import com.quaralia.app.v820.main.bind_phone.BindPhoneActivity;
import com.quaralia.app.v820.main.bind_phone.CheckPwdActivity;
import com.quaralia.app.v820.main.contact.group.my_common_contacts.ContactMyGroupDisplayActivity;
import com.quaralia.app.v820.main.contact.group.my_group.ContactMyGroupActivity;
import com.quaralia.app.v820.main.contact.group.my_group_chat.ContactMyChatGroupActivity;
import com.quaralia.app.v820.main.contact.group.my_group_management.ContactGroupManagementActivity;
import com.quaralia.app.v820.main.contact.organizational.NextDepartmentActivity;
import com.quaralia.app.v820.main.contact.personnel_details.ContactPeopleDetailActivity;
import com.quaralia.app.v820.main.set_password.SetPasswordActivity;
import com.quaralia.app.v820.main.usercenter.setting.login_setting.LoginSettingActivity;
import com.quaralia.app.v820.openbox.guide.GuideActivity;
import com.quaralia.app.v820.openbox.privacy_auth.AccessPermissionsActivity;
import com.quaralia.app.view.AboutActivity;
import com.quaralia.app.view.ChangeEnvironmentActivity;
import com.quaralia.app.view.ChangePwdActivity;
import com.quaralia.app.view.ChatGroupActivity;
import com.quaralia.app.view.ComingCallSettingActivity;
import com.quaralia.app.view.ContactActivity;
import com.quaralia.app.view.ContactDetailActivity;
import com.quaralia.app.view.DownloadActivity;
import com.quaralia.app.view.EditCardActivity;
import com.quaralia.app.view.FeedbackActivity;
import com.quaralia.app.view.FileManageActivity;
import com.quaralia.app.view.FileManageSearchActivity;
import com.quaralia.app.view.FrogetPwdInputActivity;
import com.quaralia.app.view.InitStatusActivity;
import com.quaralia.app.view.IntroActivity;
import com.quaralia.app.view.LoginAccountActivity;
import com.quaralia.app.view.LoginDeviceCheckActivity;
import com.quaralia.app.view.LoginDeviceCodeActivity;
import com.quaralia.app.view.LoginPasswordActivity;
import com.quaralia.app.view.LoginSetNewPwdActivity;
import com.quaralia.app.view.LoginSmsInputActivity;
import com.quaralia.app.view.LoginSmsTipActivity;
import com.quaralia.app.view.LoginSmsValidateActivity;
import com.quaralia.app.view.LoginWaysTipActivity;
import com.quaralia.app.view.MainActivity;
import com.quaralia.app.view.MainStatusActivity;
import com.quaralia.app.view.MessageHistoryActivity;
import com.quaralia.app.view.MessageSetActivity;
import com.quaralia.app.view.NotificationSettingActivity;
import com.quaralia.app.view.OtherSettingActivity;
import com.quaralia.app.view.PersonalInfoActivity;
import com.quaralia.app.view.PersonalInfoEditActivity;
import com.quaralia.app.view.SearchActivity;
import com.quaralia.app.view.SecurityCreateGestureActivity;
import com.quaralia.app.view.SecurityGestureLoginActivity;
import com.quaralia.app.view.SecuritySettingActivity;
import com.quaralia.app.view.SystemSettingActivity;
import com.quaralia.app.widget.chooseperson.view.activity.ChooseOrderActivity;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonSearchActivity;
import com.quaralia.app.widget.previewfile.PreviewFileActivity;
import com.quaralia.app.widget.sendto.SendToActivity;
import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.workplatform.features.auth.view.AuthActivity;
import com.quaralia.workplatform.features.notice.view.WplNoticeMultipleActivity;
import com.quaralia.workplatform.features.notice.view.WplNoticeSingleActivity;
import com.quaralia.workplatform.features.proxy.WplProxyFragementRouterActivity;
import com.quaralia.workplatform.features.setting.view.WplLanguageSettingActivity;

import java.util.Map;

/**
 * Every entry in this group uses RouteType.ACTIVITY and the group "activity". The key passed to
 * put and the path passed to build are the same literal each time, so changing a route means
 * editing both strings together.
 */
public class PageRouter_Group_workplatform_activity implements IRouteGroup {
    /**
     * Every key in this method is distinct, so the order of the lines does not affect the final
     * map. A repeated key would quietly replace the earlier entry, because Map.put keeps only the
     * last value. A null map throws NullPointerException at the first put, before anything is
     * written.
     */
    @Override
    public void loadInto(Map<String, AbsMate> routes) {
        // The v820 contact-group screens use keys formed from the class name with a lowercase
        // first letter. For example, ContactMyGroupDisplayActivity becomes
        // "/activity/contactMyGroupDisplayActivity".
        routes.put("/activity/contactMyGroupDisplayActivity" , RouteMeta.build(RouteType.ACTIVITY, ContactMyGroupDisplayActivity.class, "/activity/contactMyGroupDisplayActivity", "activity"));
        routes.put("/activity/contactMyGroupActivity" , RouteMeta.build(RouteType.ACTIVITY, ContactMyGroupActivity.class, "/activity/contactMyGroupActivity", "activity"));
        routes.put("/activity/contactMyChatGroupActivity" , RouteMeta.build(RouteType.ACTIVITY, ContactMyChatGroupActivity.class, "/activity/contactMyChatGroupActivity", "activity"));
        routes.put("/activity/contactGroupManagementActivity" , RouteMeta.build(RouteType.ACTIVITY, ContactGroupManagementActivity.class, "/activity/contactGroupManagementActivity", "activity"));
        routes.put("/activity/nextDepartmentActivity" , RouteMeta.build(RouteType.ACTIVITY, NextDepartmentActivity.class, "/activity/nextDepartmentActivity", "activity"));
        routes.put("/activity/contactPeopleDetailActivity" , RouteMeta.build(RouteType.ACTIVITY, ContactPeopleDetailActivity.class, "/activity/contactPeopleDetailActivity", "activity"));
        // The v820 usercenter and openbox screens follow the same camelCase key form as the
        // contact entries above.
        routes.put("/activity/loginSettingActivity" , RouteMeta.build(RouteType.ACTIVITY, LoginSettingActivity.class, "/activity/loginSettingActivity", "activity"));
        routes.put("/activity/guideActivity" , RouteMeta.build(RouteType.ACTIVITY, GuideActivity.class, "/activity/guideActivity", "activity"));
        routes.put("/activity/accessPermissionsActivity" , RouteMeta.build(RouteType.ACTIVITY, AccessPermissionsActivity.class, "/activity/accessPermissionsActivity", "activity"));
        // AboutActivity here and CSTAboutActivity at "/activity/aboutActivity/new" stay in the map
        // together, because the two keys differ only by that suffix.
        routes.put("/activity/aboutActivity" , RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/activity/aboutActivity", "activity"));
        // From this line the keys switch to short lowercase names with "Activity" dropped, as in
        // ChangePwdActivity becoming "/activity/changepwd". Nothing derives a key from its class,
        // so callers must copy each key exactly as written.
        routes.put("/activity/changepwd" , RouteMeta.build(RouteType.ACTIVITY, ChangePwdActivity.class, "/activity/changepwd", "activity"));
        routes.put("/activity/chatgroup" , RouteMeta.build(RouteType.ACTIVITY, ChatGroupActivity.class, "/activity/chatgroup", "activity"));
        // The key is spelled "commingcallsetting" while the class is ComingCallSettingActivity.
        // Only the key's spelling is used for the map entry.
        routes.put("/activity/commingcallsetting" , RouteMeta.build(RouteType.ACTIVITY, ComingCallSettingActivity.class, "/activity/commingcallsetting", "activity"));
        routes.put("/activity/contact" , RouteMeta.build(RouteType.ACTIVITY, ContactActivity.class, "/activity/contact", "activity"));
        // String keys are case-sensitive. This key starts with a capital C, so
        // "/activity/contactDetailActivity" would not find this entry.
        routes.put("/activity/ContactDetailActivity" , RouteMeta.build(RouteType.ACTIVITY, ContactDetailActivity.class, "/activity/ContactDetailActivity", "activity"));
        routes.put("/activity/download" , RouteMeta.build(RouteType.ACTIVITY, DownloadActivity.class, "/activity/download", "activity"));
        routes.put("/activity/editcard" , RouteMeta.build(RouteType.ACTIVITY, EditCardActivity.class, "/activity/editcard", "activity"));
        routes.put("/activity/feedback" , RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/activity/feedback", "activity"));
        routes.put("/activity/filemanage" , RouteMeta.build(RouteType.ACTIVITY, FileManageActivity.class, "/activity/filemanage", "activity"));
        // The key reads "filemanagersearch" while the class is FileManageSearchActivity. Callers
        // must use the key as written.
        routes.put("/activity/filemanagersearch" , RouteMeta.build(RouteType.ACTIVITY, FileManageSearchActivity.class, "/activity/filemanagersearch", "activity"));
        routes.put("/activity/initstatus" , RouteMeta.build(RouteType.ACTIVITY, InitStatusActivity.class, "/activity/initstatus", "activity"));
        routes.put("/activity/intro" , RouteMeta.build(RouteType.ACTIVITY, IntroActivity.class, "/activity/intro", "activity"));
        // LoginAccountActivity sits at the plain key. The smartsq group maps SQLogInActivity at
        // this path plus "/new", so the two login screens are told apart by the suffix alone.
        routes.put("/activity/loginaccount" , RouteMeta.build(RouteType.ACTIVITY, LoginAccountActivity.class, "/activity/loginaccount", "activity"));
        // The login screens from here to "/activity/loginwaystip" keep the lowercase form with
        // "login" as the shared prefix.
        routes.put("/activity/logindevicecheck" , RouteMeta.build(RouteType.ACTIVITY, LoginDeviceCheckActivity.class, "/activity/logindevicecheck", "activity"));
        routes.put("/activity/logindevicecode" , RouteMeta.build(RouteType.ACTIVITY, LoginDeviceCodeActivity.class, "/activity/logindevicecode", "activity"));
        routes.put("/activity/loginpassword" , RouteMeta.build(RouteType.ACTIVITY, LoginPasswordActivity.class, "/activity/loginpassword", "activity"));
        routes.put("/activity/loginsetnewpwd" , RouteMeta.build(RouteType.ACTIVITY, LoginSetNewPwdActivity.class, "/activity/loginsetnewpwd", "activity"));
        routes.put("/activity/loginsmsinput" , RouteMeta.build(RouteType.ACTIVITY, LoginSmsInputActivity.class, "/activity/loginsmsinput", "activity"));
        routes.put("/activity/loginsmstip" , RouteMeta.build(RouteType.ACTIVITY, LoginSmsTipActivity.class, "/activity/loginsmstip", "activity"));
        routes.put("/activity/loginsmsvalidate" , RouteMeta.build(RouteType.ACTIVITY, LoginSmsValidateActivity.class, "/activity/loginsmsvalidate", "activity"));
        routes.put("/activity/loginwaystip" , RouteMeta.build(RouteType.ACTIVITY, LoginWaysTipActivity.class, "/activity/loginwaystip", "activity"));
        // This key keeps camelCase among lowercase neighbours. CstMainActivity is registered at
        // the same path with "/new".
        routes.put("/activity/mainActivity" , RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/activity/mainActivity", "activity"));
        routes.put("/activity/mainstatus" , RouteMeta.build(RouteType.ACTIVITY, MainStatusActivity.class, "/activity/mainstatus", "activity"));
        routes.put("/activity/messagehistory" , RouteMeta.build(RouteType.ACTIVITY, MessageHistoryActivity.class, "/activity/messagehistory", "activity"));
        routes.put("/activity/messageset" , RouteMeta.build(RouteType.ACTIVITY, MessageSetActivity.class, "/activity/messageset", "activity"));
        // This key uses an underscore and a shortened word. The class is
        // NotificationSettingActivity, so the key cannot be guessed from the class name.
        routes.put("/activity/notice_setting" , RouteMeta.build(RouteType.ACTIVITY, NotificationSettingActivity.class, "/activity/notice_setting", "activity"));
        routes.put("/activity/othersetting" , RouteMeta.build(RouteType.ACTIVITY, OtherSettingActivity.class, "/activity/othersetting", "activity"));
        routes.put("/activity/personalinfo" , RouteMeta.build(RouteType.ACTIVITY, PersonalInfoActivity.class, "/activity/personalinfo", "activity"));
        routes.put("/activity/personalinfoedit" , RouteMeta.build(RouteType.ACTIVITY, PersonalInfoEditActivity.class, "/activity/personalinfoedit", "activity"));
        routes.put("/activity/search" , RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/activity/search", "activity"));
        // These two entries register the com.quaralia.app.view gesture classes.
        // PageRouter_Group_smartsq_activity registers classes with the same simple names from
        // com.quaralia.workarea.project.view under these paths plus "/new".
        routes.put("/activity/securityCreateGestureActivity" , RouteMeta.build(RouteType.ACTIVITY, SecurityCreateGestureActivity.class, "/activity/securityCreateGestureActivity", "activity"));
        routes.put("/activity/securityGestureLoginActivity" , RouteMeta.build(RouteType.ACTIVITY, SecurityGestureLoginActivity.class, "/activity/securityGestureLoginActivity", "activity"));
        // The security and system settings keys return to lowercase, unlike the two gesture keys
        // just above them, which keep camelCase.
        routes.put("/activity/securitysetting" , RouteMeta.build(RouteType.ACTIVITY, SecuritySettingActivity.class, "/activity/securitysetting", "activity"));
        routes.put("/activity/systemsetting" , RouteMeta.build(RouteType.ACTIVITY, SystemSettingActivity.class, "/activity/systemsetting", "activity"));
        // The chooser, send-to and preview screens come from com.quaralia.app.widget but register in
        // this same group, so they share the "/activity/" prefix.
        routes.put("/activity/chooseorder" , RouteMeta.build(RouteType.ACTIVITY, ChooseOrderActivity.class, "/activity/chooseorder", "activity"));
        routes.put("/activity/chooseperson" , RouteMeta.build(RouteType.ACTIVITY, ChoosePersonActivity.class, "/activity/chooseperson", "activity"));
        routes.put("/activity/choosepersonsearch" , RouteMeta.build(RouteType.ACTIVITY, ChoosePersonSearchActivity.class, "/activity/choosepersonsearch", "activity"));
        routes.put("/activity/sendto" , RouteMeta.build(RouteType.ACTIVITY, SendToActivity.class, "/activity/sendto", "activity"));
        // The v820 set_password and bind_phone screens use camelCase keys again, matching the v820
        // entries at the top of the method.
        routes.put("/activity/setPasswordActivity" , RouteMeta.build(RouteType.ACTIVITY, SetPasswordActivity.class, "/activity/setPasswordActivity", "activity"));
        routes.put("/activity/bindPhoneActivity" , RouteMeta.build(RouteType.ACTIVITY, BindPhoneActivity.class, "/activity/bindPhoneActivity", "activity"));
        // This CheckPwdActivity comes from the bind_phone package. SQCheckPwdActivity uses the
        // same path with "/new" added, so the two are told apart by the key suffix, not by their
        // class names.
        routes.put("/activity/checkPwdActivity" , RouteMeta.build(RouteType.ACTIVITY, CheckPwdActivity.class, "/activity/checkPwdActivity", "activity"));
        // ChangeEnvironmentActivity is a com.quaralia.app.view class even though it sits after the
        // widget entries. Its place in the list changes nothing, because every key is distinct.
        routes.put("/activity/changeenv" , RouteMeta.build(RouteType.ACTIVITY, ChangeEnvironmentActivity.class, "/activity/changeenv", "activity"));
        routes.put("/activity/forgetpwdinput" , RouteMeta.build(RouteType.ACTIVITY, FrogetPwdInputActivity.class, "/activity/forgetpwdinput", "activity"));
        // PreviewFileActivity is the last widget entry. Like the chooser and send-to screens, it
        // uses a short lowercase key.
        routes.put("/activity/previewfile" , RouteMeta.build(RouteType.ACTIVITY, PreviewFileActivity.class, "/activity/previewfile", "activity"));
        // From here on, entries point to com.quaralia.workplatform classes. The group name stays
        // "activity" whatever package the class lives in.
        routes.put("/activity/languages" , RouteMeta.build(RouteType.ACTIVITY, WplLanguageSettingActivity.class, "/activity/languages", "activity"));
        routes.put("/activity/auth" , RouteMeta.build(RouteType.ACTIVITY, AuthActivity.class, "/activity/auth", "activity"));
        routes.put("/activity/multiplenotice" , RouteMeta.build(RouteType.ACTIVITY, WplNoticeMultipleActivity.class, "/activity/multiplenotice", "activity"));
        routes.put("/activity/singlenotice" , RouteMeta.build(RouteType.ACTIVITY, WplNoticeSingleActivity.class, "/activity/singlenotice", "activity"));
        // Although the key ends in "proxyfragment", this entry is built with RouteType.ACTIVITY
        // and the group "activity". It is therefore an activity route, separate from the
        // RouteType.FRAGMENT entry in the smartsq fragment group.
        routes.put("/activity/proxyfragment" , RouteMeta.build(RouteType.ACTIVITY, WplProxyFragementRouterActivity.class, "/activity/proxyfragment", "activity"));
    }
}
