package com.quaralia.app.presenter;

import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.core.util.common.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Presenter side of the message tab. Its MessageDataUtil reads one item of the message list: an
 * item of the message centre (keys typeid, typename, pushinfo{title, content, icon}, sendtime,
 * tips, istop, isenable) or an IM conversation (keys sequenceid, usertype, title, content, icon,
 * sendtime, tips, istop, isenable).
 */
public class MainMessagePresenter {

    public static class MessageDataUtil {

        @SuppressWarnings("unchecked")
        public static <T> T getField(Map<String, ?> item, String key) {
            return item == null ? null : (T) item.get(key);
        }

        private static String getString(Map<String, ?> item, String key) {
            Object value = item == null ? null : item.get(key);
            return value == null ? "" : value.toString();
        }

        /** Gson reads JSON numbers of a Map as Double ("3.0"), so ints go through parse2int. */
        private static int getInt(Map<String, ?> item, String key, int def) {
            Object value = item == null ? null : item.get(key);
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }
            return value == null ? def : StringUtil.parse2int(value.toString(), def);
        }

        public static boolean isImData(Map<String, ?> item) {
            return item != null && item.containsKey("sequenceid");
        }

        public static String getTypeId(Map<String, ?> item) {
            return getString(item, "typeid");
        }

        public static String getChatId(Map<String, ?> item) {
            return getString(item, "sequenceid");
        }

        /** usertype of an IM conversation: 1 single chat, 2 group, 3 room, 7 own PC; 0 otherwise */
        public static int getChatType(Map<String, ?> item) {
            return getInt(item, "usertype", 0);
        }

        public static boolean getItemIsTop(Map<String, ?> item) {
            return getInt(item, "istop", 0) == 1;
        }

        /** false only when isenable is there and 0 (do not disturb) */
        public static boolean getItemEnable(Map<String, ?> item) {
            return getInt(item, "isenable", 1) != 0;
        }

        public static int getTips(Map<String, ?> item) {
            return getInt(item, "tips", 0);
        }

        private static String getPushInfo(Map<String, ?> item, String key) {
            Object pushinfo = item == null ? null : item.get("pushinfo");
            return pushinfo instanceof Map ? getString((Map<String, ?>) pushinfo, key) : "";
        }

        /** IM: the conversation's title; message centre: the name of the message type */
        public static String getTitle(Map<String, ?> item) {
            return isImData(item) ? getString(item, "title") : getString(item, "typename");
        }

        /** IM: the last message; message centre: the title of the last pushed message */
        public static String getSubTitle(Map<String, ?> item) {
            return isImData(item) ? getString(item, "content") : getPushInfo(item, "title");
        }

        public static String getIcon(Map<String, ?> item) {
            return isImData(item) ? getString(item, "icon") : getPushInfo(item, "icon");
        }

        public static int getDefaultIcon(Map<String, ?> item) {
            if (!isImData(item)) {
                return R.mipmap.img_apply_normal;
            }
            switch (getChatType(item)) {
                case 2:
                    return R.mipmap.img_flock_head_bg;
                case 3:
                    return R.mipmap.img_group_head_bg;
                case 5:
                    return R.mipmap.img_multi_sent_head_bg;
                case 6:
                    return R.mipmap.img_video_meeting_head_bg;
                case 7:
                    return R.mipmap.img_im_recent_my_pc_icon;
                case 9:
                    return R.mipmap.img_friend_apply_head_bg;
                case 10:
                    return R.mipmap.img_im_group_apply_head_bg;
                default:
                    return R.mipmap.img_apply_normal;
            }
        }

        public static String getTimeStr(Map<String, ?> item) {
            return getTimeStr(item, true);
        }

        /**
         * sendtime as sent ("yyyy-MM-dd HH:mm:ss", comparable as text) or, when shown, only the
         * time for today and only the date for other days.
         */
        public static String getTimeStr(Map<String, ?> item, boolean show) {
            String time = getString(item, "sendtime");
            if (!show || time.length() < 16) {
                return time;
            }
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            return TextUtils.equals(today, time.substring(0, 10)) ? time.substring(11, 16) : time.substring(0, 10);
        }
    }
}
