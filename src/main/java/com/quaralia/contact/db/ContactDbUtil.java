/*
 * Static data access over the contact database from ContactDbOpenHelper: OUs, users and users'
 * second OUs that sync in batches, plus recent contacts kept per signed-in user. Writes use
 * replace, so adding and updating take the same path, and batch writes run in one transaction that
 * rolls back if any step throws. Readers map cursor columns by position, so each select lists its
 * columns in the order the query helpers read them. Every public method is static synchronized on
 * the class, so calls from different threads run one at a time.
 */
package com.quaralia.contact.db;

import android.content.ContentValues;

import com.quaralia.contact.bean.OUBean;
import com.quaralia.contact.bean.UserBean;
import com.quaralia.contact.bean.UserDetailBean;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the synchronised organisation (Frame_OU, Frame_User, Frame_SecondOU) and the
 * recent contacts (Frame_CurrentContact) of ContactDbOpenHelper. All values go in as parameters.
 */
public class ContactDbUtil {

    /**
     * Order is fixed: queryOu reads these by index 0 to 7.
     */
    private static final String OU_COLUMNS = "OuGuid,OuName,FullOuName,ParentOuGuid,HasChildUser,HasChildOu,OrderNum,UserCount";
    private static final String USER_COLUMNS = "UserGuid,LoginId,DisplayName,OuGuid,OuName,Title,Mobile,PhotoUrl,SequenceId";
    /**
     * Appends the detail columns after the nine user columns, so getUserDetail reads them from
     * index 9 to 19.
     */
    private static final String DETAIL_COLUMNS = USER_COLUMNS + ",BaseOuName,OrderNumber,Telephoneoffice,Telephonehome,Email,Sex,Fax,PostalAddress,PostalCode,ShortMobile,PinYinInitials";

    /**
     * Fetched on each call; every read and write goes through the helper's writable database.
     */
    private static SQLiteDatabase db() {
        return ContactDbOpenHelper.getInstance().getWritableDatabase();
    }

    /**
     * Null lists are skipped. Add and update rows are both written with replace, then the deletes
     * run, so an OU present in both add and delete ends up deleted.
     */
    public synchronized static void updateOuList(List<OUBean> add, List<OUBean> update, List<OUBean> delete) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (List<OUBean> list : new List[]{add, update}) {
                if (list == null) {
                    continue;
                }
                for (OUBean ou : list) {
                    db.replace("Frame_OU", null, ouValues(ou));
                }
            }
            if (delete != null) {
                for (OUBean ou : delete) {
                    db.delete("Frame_OU", "OuGuid=?", new String[]{ou.ouguid});
                }
            }
            // Without this mark endTransaction rolls back; an exception before it skips the mark
            // and undoes the whole batch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same order as updateOuList: saves first, deletes last. A deleted user also loses his
     * second-OU rows.
     */
    public synchronized static void updateUserList(List<UserDetailBean> add, List<UserDetailBean> update, List<UserDetailBean> delete) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (List<UserDetailBean> list : new List[]{add, update}) {
                if (list == null) {
                    continue;
                }
                for (UserDetailBean user : list) {
                    saveUser(db, user);
                }
            }
            if (delete != null) {
                for (UserDetailBean user : delete) {
                    db.delete("Frame_User", "UserGuid=?", new String[]{user.userguid});
                    db.delete("Frame_SecondOU", "UserGuid=?", new String[]{user.userguid});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Skips a null bean or one without userguid; the save runs in a transaction so the user row
     * and his second OUs change together.
     */
    public synchronized static void updateUserDetail(UserDetailBean bean) {
        if (bean == null || bean.userguid == null) {
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            saveUser(db, bean);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Empties the three organisation tables but not recent contacts; each delete runs on its own,
     * outside a transaction.
     */
    public synchronized static void clearOrg() {
        SQLiteDatabase db = db();
        db.delete("Frame_OU", null, null);
        db.delete("Frame_User", null, null);
        db.delete("Frame_SecondOU", null, null);
    }

    public synchronized static OUBean getOuInfo(String ouguid) {
        // A null guid is bound as an empty string instead of null; getAllParentOu passes the top
        // OU's null parentouguid here. Only the first matching row is returned.
        List<OUBean> list = queryOu("select " + OU_COLUMNS + " from Frame_OU where OuGuid=?", ouguid == null ? "" : ouguid);
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized static List<OUBean> getOuListByParentOuguid(String parentOuguid) {
        // OrderNum is cast to integer so, for example, 10 sorts above 9 instead of below it as
        // text would; ties fall back to name.
        return queryOu("select " + OU_COLUMNS + " from Frame_OU where ParentOuGuid=? order by cast(OrderNum as integer) desc, OuName", parentOuguid);
    }

    /**
     * The OU itself, then its parent, and so on up to the top one.
     */
    public synchronized static List<OUBean> getAllParentOu(String ouguid) {
        // Walks up one getOuInfo lookup per level until a guid finds no OU.
        List<OUBean> list = new ArrayList<>();
        OUBean ou = getOuInfo(ouguid);
        // Capped at 100 entries, so a parent chain that loops back on itself still ends.
        while (ou != null && list.size() < 100) {
            list.add(ou);
            ou = getOuInfo(ou.parentouguid);
        }
        return list;
    }

    public synchronized static List<UserBean> getUserListByOuguid(String ouguid) {
        // Users whose main OU is this one, by OrderNumber descending, then name.
        return queryUser("select " + USER_COLUMNS + " from Frame_User where OuGuid=? order by OrderNumber desc, DisplayName", ouguid);
    }

    /**
     * By userguid, or by sequenceid, which callers pass in the same place.
     */
    public synchronized static UserDetailBean getUserDetail(String userguid) {
        // The same value is bound to both placeholders; when several rows match, only the first is
        // used.
        Cursor cursor = db().rawQuery("select " + DETAIL_COLUMNS + " from Frame_User where UserGuid=? or SequenceId=?", new String[]{userguid, userguid});
        UserDetailBean bean = null;
        if (cursor.moveToNext()) {
            bean = new UserDetailBean();
            readUser(cursor, bean);
            // Indexes 9 to 19 follow the detail columns after USER_COLUMNS in DETAIL_COLUMNS.
            bean.baseouname = cursor.getString(9);
            bean.ordernumber = cursor.getString(10);
            bean.telephoneoffice = cursor.getString(11);
            bean.telephonehome = cursor.getString(12);
            bean.email = cursor.getString(13);
            bean.sex = cursor.getString(14);
            bean.fax = cursor.getString(15);
            bean.postaladdress = cursor.getString(16);
            bean.postalcode = cursor.getString(17);
            bean.shortmobile = cursor.getString(18);
            bean.pinyininitials = cursor.getString(19);
        }
        // Closed before getSecondOu opens its own cursor.
        cursor.close();
        if (bean != null) {
            // Second OUs are looked up by the stored userguid, even when the match came through
            // SequenceId.
            bean.secondoulist = getSecondOu(bean.userguid);
        }
        return bean;
    }

    public synchronized static List<UserBean> getUserListByKeyword(String keyword) {
        // A pageSize of -1 turns paging off and returns every match.
        return getUserListByKeyword(keyword, 1, -1);
    }

    /**
     * Matches name, login id, mobile or pinyin initials; pageIndex starts at 1, a pageSize below 1
     * gives all.
     */
    public synchronized static List<UserBean> getUserListByKeyword(String keyword, int pageIndex, int pageSize) {
        // The keyword is bound, not spliced into the SQL, and matches as a substring of any of the
        // four columns; a % or _ inside it still acts as a LIKE wildcard.
        String like = "%" + keyword + "%";
        String sql = "select " + USER_COLUMNS + " from Frame_User where DisplayName like ? or LoginId like ? or Mobile like ? or PinYinInitials like ? order by DisplayName";
        if (pageSize > 0) {
            // Only ints are appended. A pageIndex below 1 counts as 1; e.g. page 3 of size 20
            // gives limit 20 offset 40.
            sql += " limit " + pageSize + " offset " + (Math.max(pageIndex, 1) - 1) * pageSize;
        }
        return queryUser(sql, like, like, like, like);
    }

    public synchronized static List<UserBean> getCurrentContacts() {
        // Only the signed-in user's rows, newest DateTime first; the five columns are read by
        // index below.
        Cursor cursor = db().rawQuery("select UserGuid,PhotoUrl,DisplayName,Title,SequenceId from Frame_CurrentContact where OwnerId=? order by DateTime desc", new String[]{ownerId()});
        List<UserBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            UserBean bean = new UserBean();
            bean.userguid = cursor.getString(0);
            bean.photourl = cursor.getString(1);
            bean.displayname = cursor.getString(2);
            bean.title = cursor.getString(3);
            bean.sequenceid = cursor.getString(4);
            list.add(bean);
        }
        cursor.close();
        return list;
    }

    /**
     * Stamps the current time and owner; replace overwrites instead of failing when the row
     * conflicts on a unique key of the table.
     */
    public synchronized static void addCurrentContact(UserBean bean) {
        ContentValues values = new ContentValues();
        values.put("UserGuid", bean.userguid);
        values.put("PhotoUrl", bean.photourl);
        values.put("DisplayName", bean.displayname);
        values.put("Title", bean.title);
        // Milliseconds are stored as text; getCurrentContacts sorts on this column.
        values.put("DateTime", String.valueOf(System.currentTimeMillis()));
        values.put("OwnerId", ownerId());
        values.put("SequenceId", bean.sequenceid);
        db().replace("Frame_CurrentContact", null, values);
    }

    public synchronized static void delCurrentContact(String userguid) {
        // Removes the contact only from the signed-in user's list.
        db().delete("Frame_CurrentContact", "UserGuid=? and OwnerId=?", new String[]{userguid, ownerId()});
    }

    public synchronized static List<OUBean> getSecondOu(String userguid) {
        // The left join keeps a second OU that has no Frame_OU row; its name, full name and parent
        // are then null. Title is the user's job in that OU, read from Frame_SecondOU.
        Cursor cursor = db().rawQuery("select s.OuGuid,o.OuName,o.FullOuName,o.ParentOuGuid,s.Title from Frame_SecondOU s left join Frame_OU o on s.OuGuid=o.OuGuid where s.UserGuid=? order by s.OrderNumber desc", new String[]{userguid});
        List<OUBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            OUBean ou = new OUBean();
            ou.ouguid = cursor.getString(0);
            ou.ouname = cursor.getString(1);
            ou.fullouname = cursor.getString(2);
            ou.parentouguid = cursor.getString(3);
            ou.title = cursor.getString(4);
            list.add(ou);
        }
        cursor.close();
        return list;
    }

    /**
     * Null when the user is not stored.
     */
    public synchronized static String getOuGuid(String userguid) {
        Cursor cursor = db().rawQuery("select OuGuid from Frame_User where UserGuid=?", new String[]{userguid});
        String ouguid = cursor.moveToNext() ? cursor.getString(0) : null;
        cursor.close();
        return ouguid;
    }

    /**
     * Owner key for recent contacts: the userguid from the common-info provider's user info.
     */
    private static String ownerId() {
        return EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("userguid");
    }

    private static ContentValues ouValues(OUBean ou) {
        ContentValues values = new ContentValues();
        values.put("OuGuid", ou.ouguid);
        values.put("OuName", ou.ouname);
        values.put("FullOuName", ou.fullouname);
        values.put("ParentOuGuid", ou.parentouguid);
        values.put("HasChildUser", ou.haschilduser);
        values.put("HasChildOu", ou.haschildou);
        values.put("OrderNum", ou.ordernum);
        values.put("UserCount", ou.usercount);
        return values;
    }

    /**
     * Writes every Frame_User column in one replace.
     */
    private static void saveUser(SQLiteDatabase db, UserDetailBean user) {
        ContentValues values = new ContentValues();
        values.put("UserGuid", user.userguid);
        values.put("LoginId", user.loginid);
        values.put("DisplayName", user.displayname);
        values.put("OuGuid", user.ouguid);
        values.put("OuName", user.ouname);
        values.put("Title", user.title);
        values.put("Mobile", user.mobile);
        values.put("PhotoUrl", user.photourl);
        values.put("SequenceId", user.sequenceid);
        values.put("BaseOuName", user.baseouname);
        values.put("OrderNumber", user.ordernumber);
        values.put("Telephoneoffice", user.telephoneoffice);
        values.put("Telephonehome", user.telephonehome);
        values.put("Email", user.email);
        values.put("Sex", user.sex);
        values.put("Fax", user.fax);
        values.put("PostalAddress", user.postaladdress);
        values.put("PostalCode", user.postalcode);
        values.put("ShortMobile", user.shortmobile);
        values.put("PinYinInitials", user.pinyininitials);
        db.replace("Frame_User", null, values);
        // A null list leaves stored second OUs as they are; an empty list deletes them all.
        // Otherwise the old rows are deleted and the list inserted, with each OU's ordernum as
        // OrderNumber.
        if (user.secondoulist != null) {
            db.delete("Frame_SecondOU", "UserGuid=?", new String[]{user.userguid});
            for (OUBean ou : user.secondoulist) {
                ContentValues second = new ContentValues();
                second.put("UserGuid", user.userguid);
                second.put("OuGuid", ou.ouguid);
                second.put("Title", ou.title);
                second.put("OrderNumber", ou.ordernum);
                db.insert("Frame_SecondOU", null, second);
            }
        }
    }

    /**
     * Reads columns by position in OU_COLUMNS order and closes the cursor; no rows gives an empty
     * list.
     */
    private static List<OUBean> queryOu(String sql, String... args) {
        Cursor cursor = db().rawQuery(sql, args);
        List<OUBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            OUBean ou = new OUBean();
            ou.ouguid = cursor.getString(0);
            ou.ouname = cursor.getString(1);
            ou.fullouname = cursor.getString(2);
            ou.parentouguid = cursor.getString(3);
            ou.haschilduser = cursor.getString(4);
            ou.haschildou = cursor.getString(5);
            ou.ordernum = cursor.getString(6);
            ou.usercount = cursor.getString(7);
            list.add(ou);
        }
        cursor.close();
        return list;
    }

    private static List<UserBean> queryUser(String sql, String... args) {
        Cursor cursor = db().rawQuery(sql, args);
        List<UserBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            UserBean bean = new UserBean();
            readUser(cursor, bean);
            list.add(bean);
        }
        cursor.close();
        return list;
    }

    /**
     * Fills the nine USER_COLUMNS fields from indexes 0 to 8, shared by the list queries and
     * getUserDetail.
     */
    private static void readUser(Cursor cursor, UserBean bean) {
        bean.userguid = cursor.getString(0);
        bean.loginid = cursor.getString(1);
        bean.displayname = cursor.getString(2);
        bean.ouguid = cursor.getString(3);
        bean.ouname = cursor.getString(4);
        bean.title = cursor.getString(5);
        bean.mobile = cursor.getString(6);
        bean.photourl = cursor.getString(7);
        bean.sequenceid = cursor.getString(8);
    }
}
