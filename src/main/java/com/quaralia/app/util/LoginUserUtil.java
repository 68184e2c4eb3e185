/*
 * Keeps a list of up to five recent login IDs along with the user info stored for each. The IDs
 * live under one key as a semicolon-joined string such as "a;b;", and each user's info is stored
 * under that user's login ID as the key. setUserInfoByLoginId reads the list through
 * getUsersLoginId and then updates an entry or appends a new one. getUserInfoByLoginId parses the
 * stored info back into JSON.
 */
package com.quaralia.app.util;

import android.text.TextUtils;

import com.quaralia.core.util.LocalKVUtil;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated//已经过时
public class LoginUserUtil {

    public static String USERSLOGINID = "usersLoginId";

    /**
     * 本地保存的 loginId
     *
     * @return
     */
    public static String[] getUsersLoginId() {
        //保持和之前保存的key一样
        String usersLoginId = LocalKVUtil.INSTANCE.getConfigValue(USERSLOGINID);
        if (TextUtils.isEmpty(usersLoginId)) {
            return null;
        }
        // Drops one trailing semicolon, so "a;b;" becomes "a;b" and splits to ["a","b"].
        if (usersLoginId.endsWith(";")) {
            usersLoginId = usersLoginId.substring(0, usersLoginId.length() - 1);
        }
        return usersLoginId.split(";");
    }

    /**
     * 保存 loginId 到本地
     *
     * @param loginId
     */
    public static void setUserInfoByLoginId(String loginId, String userInfo) {
        String[] usersLoginId = getUsersLoginId();
        //没有登陆过，则只保存当前登陆账号的用户信息
        if (usersLoginId == null || usersLoginId.length == 0) {
            LocalKVUtil.INSTANCE.setConfigValue(USERSLOGINID, loginId + ";");
            LocalKVUtil.INSTANCE.setConfigValue(loginId, userInfo);
            return;
        }
        // An ID already in the list keeps its place in the list, and only the user info stored for
        // it is overwritten.
        boolean needSave = true;
        for (String id : usersLoginId) {
            if (TextUtils.equals(loginId, id)) {
                LocalKVUtil.INSTANCE.setConfigValue(loginId, userInfo);
                needSave = false;
                break;
            }
        }
        if (needSave) {//保存的Id的个数达到上限，只保存近期帐号
            String saveLoginId = "";
            // At five IDs, the oldest one (first in the list) is dropped together with its stored
            // info, and the new ID is appended, so "a;b;c;d;e;" plus f gives "b;c;d;e;f;". A list
            // longer than five is kept whole, and the new ID is added to its end.
            if (usersLoginId.length == 5) {
                LocalKVUtil.INSTANCE.deleteConfigValue(usersLoginId[0]);
                for (int i = 1; i < 5; i++) {
                    saveLoginId += usersLoginId[i] + ";";
                }
            } else {
                for (int i = 0; i < usersLoginId.length; i++) {
                    saveLoginId += usersLoginId[i] + ";";
                }
            }
            saveLoginId = saveLoginId + loginId + ";";
            LocalKVUtil.INSTANCE.setConfigValue(USERSLOGINID, saveLoginId);
            LocalKVUtil.INSTANCE.setConfigValue(loginId, userInfo);
        }
    }

    public static JSONObject getUserInfoByLoginId(String loginId) {
        String userInfo = LocalKVUtil.INSTANCE.getConfigValue(loginId);
        JSONObject userInfoJo;
        // Empty or unparsable stored info yields an empty JSONObject, so the result is never null.
        if (TextUtils.isEmpty(userInfo)) {
            userInfoJo = new JSONObject();
        } else {
            try {
                userInfoJo = new JSONObject(userInfo);
            } catch (JSONException e) {
                e.printStackTrace();
                userInfoJo = new JSONObject();
            }
        }
        return userInfoJo;
    }

}
