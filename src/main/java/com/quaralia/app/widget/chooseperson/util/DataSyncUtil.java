/*
 * Copies a current selection onto the beans that a chooser list displays. For each shown user or
 * group member it sets whether the entry may be picked and whether it is already picked, and for
 * OU entries it sets whether they are chosen. clearChoosed undoes a selection. Null selection
 * inputs count as empty, and any exception is printed and swallowed, so the beans handled before
 * the failure stay updated.
 */
package com.quaralia.app.widget.chooseperson.util;

import android.text.TextUtils;

import com.quaralia.app.widget.chooseperson.bean.GroupUserBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.Selectable;
import com.quaralia.app.widget.chooseperson.bean.UserBean;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * 同步已选数据到duihua/txl数据上 用于多选界面判断已选中
 */
public class DataSyncUtil {

    /**
     * 同步已选数据到 OuBean
     *
     * @param choosedOuList    数据源 已选部门
     * @param choosedUserList  数据源 已选人员列表
     * @param unCheckableUsers 已有人员 不可选人员列表
     * @param ouBean           修改对象 OuBean
     * @param hasSequenceUser  为true时只有sequenceid不为空的人员可选
     */
    public static void syncChooseDataToOuBean(Collection<OUBean> choosedOuList, Collection<UserBean> choosedUserList, Collection<String> unCheckableUsers, OUBean ouBean, Boolean hasSequenceUser) {
        // A null selection becomes an empty set, so no user is marked selected.
        if (choosedUserList == null) {
            choosedUserList = new LinkedHashSet<>();
        }

        if (unCheckableUsers == null) {
            unCheckableUsers = Collections.emptyList();
        }

        try {
            //1.同步人员
            for (UserBean selectContact : ouBean.userlist) {
                //先设为不可选
                if (unCheckableUsers.contains(selectContact.userguid) || unCheckableUsers.contains(selectContact.sequenceid)) {
                    // A user is locked if either its userguid or its sequenceid is listed.
                    // Otherwise, when hasSequenceUser is true, only users with a non-empty
                    // sequenceid can be picked.
                    selectContact.canSelect = false;
                } else {
                    //后设为可选
                    selectContact.canSelect = hasSequenceUser ? !TextUtils.isEmpty(selectContact.sequenceid) : true;
                }
                //再设为已被选中的人员
                for (UserBean existContact : choosedUserList) {
                    // Matches by userguid only and only ever sets selected to true, so a user
                    // missing from the selection keeps whatever flag it already had.
                    if (existContact.userguid.equals(selectContact.userguid)) {
                        selectContact.selected = true;
                        break;
                    }
                }
            }

            // With no OU selection the OU flags are left untouched. Otherwise every OU is set to
            // whether the selection contains it, using OUBean equality.
            if (choosedOuList != null) {
                //2.同步部门
                for (OUBean selectOu : ouBean.oulist) {
                    selectOu.selected = choosedOuList.contains(selectOu);
                }
            }
        } catch (Exception e) {
            // Errors are only logged, so beans processed before the failure keep their new flags
            // and the rest keep their old ones.
            e.printStackTrace();
        }
    }


    /**
     * 群组成员列表，同步已选数据
     *
     * @param choosedUserList  数据源 已选人员列表
     * @param unCheckableUsers 已有人员 不可选人员列表
     * @param contentList      修改对象 已选群人员列表
     * @param hasSequenceUser  为true时只有sequenceid不为空的人员可选
     */
    public static void syncChooseDataToGroupUserBeans(Collection<UserBean> choosedUserList, Collection<String> unCheckableUsers, Collection<GroupUserBean> contentList, Boolean hasSequenceUser) {
        if (choosedUserList == null) {
            choosedUserList = new LinkedHashSet<>();
        }

        if (unCheckableUsers == null) {
            unCheckableUsers = Collections.emptyList();
        }
        try {
            //1.同步人员
            for (GroupUserBean contact : contentList) {
                //先设为不可选
                if (unCheckableUsers.contains(contact.objectguid) || unCheckableUsers.contains(contact.sequenceid)) {
                    // Group members are locked by objectguid or sequenceid, the same rule the OU
                    // users follow.
                    contact.canSelect = false;
                } else {
                    //后设为可选
                    contact.canSelect = hasSequenceUser ? !TextUtils.isEmpty(contact.sequenceid) : true;
                }
                // Unlike the OU case, selected is set both ways here. The member is converted to a
                // UserBean, and UserBean equality decides whether it matches the selection.
                contact.selected = choosedUserList.contains(contact.convert2UserBean());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearChoosed(Collection<? extends Selectable> choosed) {
        // A null collection has nothing to clear.
        if (choosed == null) {
            return;
        }
        Iterator<? extends Selectable> iter = choosed.iterator();
        while (iter.hasNext()) {
            Selectable selectable = iter.next();
            // Only selectable items are unflagged and dropped, so locked entries stay: [A locked,
            // B, C] becomes [A]. Removing through the iterator keeps the loop valid while the
            // collection shrinks.
            if (selectable.canSelect) {
                selectable.selected = false;

                iter.remove();
            }
        }

    }


}
