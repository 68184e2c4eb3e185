/*
 * Holds one organisational unit as a selectable node in a person chooser. Its users sit in
 * userlist and its child units in oulist, so the units form a tree. The user count comes from the
 * usercount string when it parses, and otherwise from walking that tree. Identity rests on ouguid,
 * with ouname as an extra check, and hashCode reads only ouguid so that equal units always hash
 * alike.
 */
package com.quaralia.app.widget.chooseperson.bean;

import android.text.TextUtils;

import com.quaralia.core.util.common.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OUBean extends Selectable implements Serializable {
    public String ouguid;
    public String ouname;
    public String haschildou;
    public String haschilduser;
    public String parentouguid;
    public String usercount;
    public String fullouname;
    public String ismyou;
    public String ordernum;
    public String dimensiongguid;
    public String remark;

    public String title;
    public boolean isNeedGetDataFromInterent;

    public List<UserBean> userlist = new ArrayList<>();
    public List<OUBean> oulist = new ArrayList<>();

    public OUBean() {
    }

    /**
     * Counts the users in this unit and, recursively, in every unit below it. For example, two
     * direct users plus one child that holds three users and has no children gives 5.
     */
    public int calcuUserCount() {
        if (oulist.size() == 0) {
            return userlist.size();
        } else {
            int userCount = userlist.size();
            for (OUBean ouBean : oulist) {
                userCount += ouBean.calcuUserCount();
            }
            return userCount;
        }
    }

    public int getUserCount() {
        // A non-empty usercount that StringUtil.isInteger accepts wins, so "12" gives 12. Anything
        // else falls back to counting the loaded tree.
        if (!TextUtils.isEmpty(usercount) && StringUtil.isInteger(usercount)) {
            return StringUtil.parse2int(usercount);
        } else {
            return calcuUserCount();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof OUBean)) {
            return false;
        }
        OUBean other = (OUBean) obj;
        if (!TextUtils.equals(ouguid, other.ouguid)) {
            return false;
        }

        // Names are compared only when both sides have one, so the same ouguid with one empty
        // ouname still counts as equal.
        if (!TextUtils.isEmpty(ouname) && !TextUtils.isEmpty(other.ouname)) {
            return TextUtils.equals(ouname, other.ouname);
        } else {
            return true;
        }
    }

    public void copy(OUBean dest) {
        super.copy(dest);
        dest.ouguid = ouguid;
        dest.ouname = ouname;
        dest.haschildou = haschildou;
        dest.haschilduser = haschilduser;
        dest.parentouguid = parentouguid;
        dest.usercount = usercount;
        // The lists are assigned by reference, so afterwards dest and this share the same list
        // objects. Fields not set here keep dest's own values.
        dest.oulist = oulist;
        dest.userlist = userlist;
        dest.remark = remark;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = prime;
        // An empty or null ouguid adds 0, so the result is 961; otherwise the guid's hash is added
        // to 961.
        result = prime * result + ((TextUtils.isEmpty(ouguid)) ? 0 : ouguid.hashCode());
        return result;
    }
}
