/*
 * Builds, on each getMapInfo call, a fresh map of 37 entries from presenter name strings to
 * presenter classes, drawn from the app, v820, chooseperson, sendto and workarea packages. Every
 * key is exactly its class's simple name, so a name a caller passes must match it case for case.
 * Adding a presenter takes an import and one put; since the map is a HashMap, the order of puts
 * does not matter, and a repeated key would keep only the last class.
 */
package com.quaralia.workplatform.factorypool.presenter;

import com.quaralia.app.presenter.ChangeEnvPresenter;
import com.quaralia.app.presenter.ChatGroupPresenter;
import com.quaralia.app.presenter.ComingCallPresenter;
import com.quaralia.app.presenter.ContactDetailPresenter;
import com.quaralia.app.presenter.ContactPresenter;
import com.quaralia.app.presenter.GroupPresenter;
import com.quaralia.app.presenter.InitStatusPresenter;
import com.quaralia.app.presenter.LoginAccountPresenter;
import com.quaralia.app.presenter.LoginDeviceCheckPresenter;
import com.quaralia.app.presenter.LoginDeviceCodePresenter;
import com.quaralia.app.presenter.LoginPasswordPresenter;
import com.quaralia.app.presenter.LoginSetNewPwdPresenter;
import com.quaralia.app.presenter.LoginSmsValidatePresenter;
import com.quaralia.app.presenter.MainMinePresenter;
import com.quaralia.app.presenter.MainModulePresenter;
import com.quaralia.app.presenter.MainPresenter;
import com.quaralia.app.presenter.MessageHistoryPresenter;
import com.quaralia.app.presenter.MessageSetPresenter;
import com.quaralia.app.presenter.NotificationSettingPresenter;
import com.quaralia.app.presenter.PersonalInfoEditPresenter;
import com.quaralia.app.presenter.SearchPresenter;
import com.quaralia.app.v820.init.InitPresenterV8;
import com.quaralia.app.v820.main.contact.address_book.address_book.NewContactPresenter;
import com.quaralia.app.v820.main.contact.address_book.common_group_members.CommonContactPresenter;
import com.quaralia.app.v820.main.contact.group.my_common_contacts.ContactMyGroupDisplayPresenter;
import com.quaralia.app.v820.main.contact.group.my_group_management.my_common.ContactMineGroupCommonPresenter;
import com.quaralia.app.v820.main.contact.organizational.NextDepartmentPresenter;
import com.quaralia.app.v820.main.contact.personnel_details.ContactPeopleDetailPresenter;
import com.quaralia.app.v820.main.set_password.SetPasswordPresenter;
import com.quaralia.app.v820.openbox.guide.GuidePresenter;
import com.quaralia.app.widget.chooseperson.presenter.ChooseGroupModulePresenter;
import com.quaralia.app.widget.chooseperson.presenter.ChooseMainModulePresenter;
import com.quaralia.app.widget.chooseperson.presenter.ChoosePersonModulePresenter;
import com.quaralia.app.widget.sendto.SendToPresenter;
import com.quaralia.workarea.presenter.CstLoginActivityPresenter;
import com.quaralia.workarea.presenter.CstMainModulePresenter;
import com.quaralia.workarea.presenter.CstMainPresenter;
import com.quaralia.workplatformannotation.PoolImp;

import java.util.HashMap;
import java.util.Map;

/**
 * Table from a presenter name, as F.presenter.newInstance asks for it, to the presenter class.
 */
public class PresenterPool_0 implements PoolImp
{
    @Override
    public HashMap getMapInfo()
    {
        // Declared as Map but built as HashMap, so the cast on return always succeeds; the raw
        // Class values carry no type bound, leaving any check of the class to the caller.
        Map<String, Class> map = new HashMap<>();

        map.put("ChangeEnvPresenter", ChangeEnvPresenter.class);

        map.put("ChatGroupPresenter", ChatGroupPresenter.class);

        // Keys ignore the package, so presenters from nested packages such as the choose-person
        // widgets are looked up by bare class name like the rest.
        map.put("ChooseGroupModulePresenter", ChooseGroupModulePresenter.class);

        map.put("ChooseMainModulePresenter", ChooseMainModulePresenter.class);

        map.put("ChoosePersonModulePresenter", ChoosePersonModulePresenter.class);

        map.put("CommonContactPresenter", CommonContactPresenter.class);

        map.put("ContactMineGroupCommonPresenter", ContactMineGroupCommonPresenter.class);

        map.put("ContactMyGroupDisplayPresenter", ContactMyGroupDisplayPresenter.class);

        // ContactPeopleDetailPresenter and ContactDetailPresenter are separate keys from different
        // packages; matching is on the whole string, so a shared prefix finds neither.
        map.put("ContactPeopleDetailPresenter", ContactPeopleDetailPresenter.class);

        map.put("ContactDetailPresenter", ContactDetailPresenter.class);

        // ContactPresenter is a key of its own and is not matched by the longer Contact names.
        map.put("ContactPresenter", ContactPresenter.class);

        map.put("CstLoginActivityPresenter", CstLoginActivityPresenter.class);

        // CstMainModulePresenter and CstMainPresenter differ only by Module, and each maps to its
        // own class.
        map.put("CstMainModulePresenter", CstMainModulePresenter.class);

        map.put("CstMainPresenter", CstMainPresenter.class);

        map.put("ComingCallPresenter", ComingCallPresenter.class);

        map.put("GroupPresenter", GroupPresenter.class);

        map.put("GuidePresenter", GuidePresenter.class);

        // The key keeps the V8 suffix of the class name, so a lookup of InitPresenter alone finds
        // nothing here.
        map.put("InitPresenterV8", InitPresenterV8.class);

        map.put("InitStatusPresenter", InitStatusPresenter.class);

        map.put("LoginAccountPresenter", LoginAccountPresenter.class);

        map.put("LoginDeviceCheckPresenter", LoginDeviceCheckPresenter.class);

        map.put("LoginDeviceCodePresenter", LoginDeviceCodePresenter.class);

        map.put("LoginPasswordPresenter", LoginPasswordPresenter.class);

        map.put("LoginSetNewPwdPresenter", LoginSetNewPwdPresenter.class);

        map.put("LoginSmsValidatePresenter", LoginSmsValidatePresenter.class);

        map.put("MainMinePresenter", MainMinePresenter.class);

        // MainModulePresenter and MainPresenter, like the Cst pair, need the exact name to reach
        // the intended class.
        map.put("MainModulePresenter", MainModulePresenter.class);

        map.put("MainPresenter", MainPresenter.class);

        map.put("MessageHistoryPresenter", MessageHistoryPresenter.class);

        map.put("MessageSetPresenter", MessageSetPresenter.class);

        map.put("NewContactPresenter", NewContactPresenter.class);

        map.put("NextDepartmentPresenter", NextDepartmentPresenter.class);

        map.put("NotificationSettingPresenter", NotificationSettingPresenter.class);

        map.put("PersonalInfoEditPresenter", PersonalInfoEditPresenter.class);

        map.put("SearchPresenter", SearchPresenter.class);

        map.put("SendToPresenter", SendToPresenter.class);

        map.put("SetPasswordPresenter", SetPasswordPresenter.class);

        // A new map is returned each call, so changes a caller makes to it do not reach later
        // calls.
        return (HashMap)map;
    }
}
