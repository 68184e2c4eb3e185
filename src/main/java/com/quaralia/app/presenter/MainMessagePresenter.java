/*
 * Drives the message tab from a model that caches the lists of notices and IM conversations. start
 * loads the notices, checks IM sign-in (which also loads the conversations) and shows the
 * quick-start apps. Later events, long presses and refreshes go through the same model calls, and
 * most replies recompute the unread badge through getTips over both cached lists. onDestroy clears
 * the view and page control, and callbacks check them before use, so replies that arrive after the
 * page is gone change nothing. MessageDataUtil reads the loosely typed item maps and falls back to
 * defaults for missing keys.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.impl.IMainMessage;
import com.quaralia.app.model.MainMessageModel;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.control.IPageControl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Presenter side of the message tab. Its MessageDataUtil reads one item of the message list: an
 * item of the message centre (keys typeid, typename, pushinfo{title, content, icon}, sendtime,
 * tips, istop, isenable) or an IM conversation (keys sequenceid, usertype, title, content, icon,
 * sendtime, tips, istop, isenable).
 * The presenter fills the message tab: notices of the message centre (refreshTopItems) and IM
 * conversations (refreshItems), opens an item, and runs the menu of an item: 0 notifications
 * on/off (notice) or read (IM), 1 pin/unpin, 2 remove.
 */
public class MainMessagePresenter implements IMainMessage.IPresenter {
    /**
     * Not final: onDestroy clears pageControl and view, so both may be null in any later call.
     */
    protected IPageControl pageControl;
    protected IMainMessage.IView view;
    /**
     * One model per presenter; getTips reads its cached lists, so the badge reflects the last
     * loads that have completed.
     */
    protected final IMainMessage.IModel model = new MainMessageModel();

    public MainMessagePresenter(IPageControl pageControl, IMainMessage.IView view) {
        this.pageControl = pageControl;
        this.view = view;
    }

    @Override
    public void start() {
        // Notices load first, then IM, where validateIm loads the conversations before it asks for
        // the sign-in state, and last the quick-start row, which comes straight from the model
        // without a request.
        updateTipMsg();
        validateIm();
        updateAppQuickStart();
    }

    @Override
    public void updateTipMsg() {
        model.requestTipMsg(new SimpleCallBack<List<Map<String, Object>>>() {
            @Override
            public void onResponse(List<Map<String, Object>> list) {
                // When the view is already gone the reply is dropped. A failure only stops the
                // swipe refresh and leaves the old list in place.
                if (view != null) {
                    view.refreshTopItems(list);
                    view.refreshTip(getTips());
                    view.stopSwipeRefresh();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (view != null) {
                    view.stopSwipeRefresh();
                }
            }
        });
    }

    @Override
    public void updateIMMsg() {
        // Without IM authorisation nothing is requested and the view is not touched.
        if (!IMAuthUtil.getInstance().isIMAuth()) {
            return;
        }
        model.getLocalIMMsg(new SimpleCallBack<List<Map<String, Object>>>() {
            @Override
            public void onResponse(List<Map<String, Object>> list) {
                if (view != null) {
                    view.refreshItems(list);
                    view.refreshTip(getTips());
                    view.stopSwipeRefresh();
                    // After a conversation refresh the head pictures are requested with
                    // needLocalDownload false; the view redraws them only on success.
                    updateHeadPhoto(false);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (view != null) {
                    view.stopSwipeRefresh();
                }
            }
        });
    }

    /**
     * Pushes and message-centre changes (4099, 16640, 16642) reload the notices; IM events (8193 to
     * 8199, 8448) reload the conversations.
     */
    @Override
    public void dealReceivedMessage(MessageEvent event) {
        // Checked in this order; a type that matches neither branch is ignored.
        if (event.type == MessageEvent.TYPE_PUSH_RECEIVE || event.type == 16640 || event.type == 16642) {
            updateTipMsg();
        } else if (event.type == MessageEvent.TYPE_QIM || (event.type >= 8193 && event.type <= 8199)) {
            updateIMMsg();
        }
    }

    @Override
    public void updateHeadPhoto(boolean needLocalDownload) {
        model.requestHeadUrl(needLocalDownload, new SimpleCallBack<Object>() {
            @Override
            public void onResponse(Object o) {
                if (view != null) {
                    view.updateIMHeadPhoto();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
            }
        });
    }

    @Override
    public void onClickMessageItem(Map<String, Object> item) {
        if (pageControl == null) {
            return;
        }
        // isImData picks the target. IM items open the chat through the IM plugin's provider with
        // four string params, usertype turned into text. Other items open the message history page
        // by type id and name.
        if (MessageDataUtil.isImData(item)) {
            Map<String, String> params = new HashMap<>(4);
            params.put("method", "goChatting");
            params.put("sequenceid", MessageDataUtil.getChatId(item));
            params.put("name", MessageDataUtil.getTitle(item));
            params.put("usertype", String.valueOf(MessageDataUtil.getChatType(item)));
            PluginRouter.getInstance().route(pageControl.getContext(), IMAuthUtil.getInstance().getImPluginName(),
                    "provider", "openNewPage", params, null);
        } else {
            PageRouter.getsInstance().build("/activity/messagehistory")
                    .withString("typeid", MessageDataUtil.getTypeId(item))
                    .withString("typename", MessageDataUtil.getTitle(item))
                    .navigation(pageControl.getContext());
        }
    }

    @Override
    public void onLongClickMessageItem(Map<String, Object> item) {
        if (pageControl == null) {
            return;
        }
        // The first label depends on the kind of item. IM items always offer read. Notices offer
        // to turn notifications off when getItemEnable is true and on when it is false. The second
        // label follows istop. The dialog's index goes straight to onClickMenu, so the labels must
        // stay in the order 0, 1, 2.
        String first = pageControl.getContext().getString(MessageDataUtil.isImData(item) ? R.string.msg_readed
                : MessageDataUtil.getItemEnable(item) ? R.string.msg_notification_close : R.string.msg_notification_open);
        String top = pageControl.getContext().getString(MessageDataUtil.getItemIsTop(item) ? R.string.msg_cancel_top : R.string.msg_top);
        com.quaralia.ui.widget.dialog.DialogUtil.showMenuDialog(pageControl.getContext(),
                new String[]{first, top, pageControl.getContext().getString(R.string.msg_remove)},
                (dialog, which) -> onClickMenu(item, which));
    }

    @Override
    public void onClickMenu(Map<String, Object> item, int menu) {
        boolean im = MessageDataUtil.isImData(item);
        // One callback serves all three actions: the captured menu index picks which part of the
        // view to update, and then the badge is recomputed. For a pin change, istop is read again
        // only when the reply arrives, so refreshTopItem gets the item's value at that moment.
        SimpleCallBack<JsonObject> refresh = new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject o) {
                if (view == null) {
                    return;
                }
                if (menu == 2) {
                    view.removeListItem(item);
                } else if (menu == 1) {
                    view.refreshTopItem(item, MessageDataUtil.getItemIsTop(item));
                } else {
                    view.refreshListItem(item);
                }
                view.refreshTip(getTips());
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                // A failure shows only as a toast of the server message, and only while the page
                // is alive and the message is non-empty.
                if (pageControl != null && !TextUtils.isEmpty(errorMsg)) {
                    pageControl.toast(errorMsg);
                }
            }
        };
        // Any menu index outside 0 to 2 sends no request and does nothing.
        if (menu == 0) {
            if (im) {
                model.ignoreIM(item, refresh);
            } else {
                model.setTipMsgNoDisturb(item, refresh);
            }
        } else if (menu == 1) {
            if (im) {
                model.setIMMsgTopOrNot(item, refresh);
            } else {
                model.setTipMsgTopOrNot(item, refresh);
            }
        } else if (menu == 2) {
            if (im) {
                model.deleteIM(item, refresh);
            } else {
                model.deleteTipMsg(item, refresh);
            }
        }
    }

    /**
     * With IM, asks the plugin whether it is signed in and signs in when it is not.
     */
    @Override
    public void validateIm() {
        // Returns early without IM authorisation or once the page is destroyed. Otherwise the
        // conversations load from local data before the sign-in state is asked.
        if (!IMAuthUtil.getInstance().isIMAuth() || pageControl == null) {
            return;
        }
        updateIMMsg();
        model.getLoginStatus(pageControl.getContext(), new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject state) {
                // The plugin counts as signed in only when the reply has a state field equal to
                // "1". A null reply, a missing field or any other value triggers a new sign-in,
                // and a failed query shows the IM error state instead.
                if (state != null && state.has("state") && TextUtils.equals("1", state.get("state").getAsString())) {
                    getPCStatus();
                } else {
                    loginIM();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (view != null) {
                    view.showIMErrorState();
                }
            }
        });
    }

    @Override
    public void onImAuthChange() {
        validateIm();
    }

    /**
     * The unread count of the notices and conversations whose notifications are on.
     */
    @Override
    public int getTips() {
        int tips = 0;
        // Both caches are copied into one list so that a single loop handles them; a null cache
        // counts as empty.
        List<Map<String, Object>> all = new ArrayList<>();
        if (model.getCachedTipMsgList() != null) {
            all.addAll(model.getCachedTipMsgList());
        }
        if (model.getCachedImMsgList() != null) {
            all.addAll(model.getCachedImMsgList());
        }
        for (Map<String, Object> item : all) {
            // Items with isenable 0 add nothing. For tips 3 (enabled), 5 (isenable 0) and 2 (no
            // isenable key) the total is 5.
            if (MessageDataUtil.getItemEnable(item)) {
                tips += MessageDataUtil.getTips(item);
            }
        }
        return tips;
    }

    @Override
    public void loginIM() {
        if (pageControl == null) {
            return;
        }
        if (view != null) {
            // The login state is shown before the request, and then the view's loginSuccess or
            // loginError is called.
            view.showIMLoginState();
        }
        model.loginIM(pageControl.getContext(), new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject o) {
                if (view != null) {
                    view.loginSuccess();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (view != null) {
                    view.loginError();
                }
            }
        });
    }

    @Override
    public void getPCStatus() {
        if (pageControl == null) {
            return;
        }
        // A failed PC status query is ignored, and the view keeps its current state.
        model.getPCStatus(pageControl.getContext(), new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                if (view != null) {
                    view.dealPCStatus(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
            }
        });
    }

    @Override
    public List<Pair<Integer, String>> getMessageTypes() {
        return model.getMessageTypes();
    }

    @Override
    public Pair<Integer, String> getTypePair(int type) {
        return model.getTypePair(type);
    }

    @Override
    public void updateAppQuickStart() {
        if (view != null) {
            // Reads the quick-start list from the model directly, with no request.
            view.showAppQuickStart(model.getAppQuickStart());
        }
    }

    @Override
    public void onDestroy() {
        // After this, callbacks still in flight find null references and return without touching
        // the page.
        view = null;
        pageControl = null;
    }

    public static class MessageDataUtil {

        /**
         * Unchecked cast: the type the caller expects is not verified here, so a mismatch throws
         * ClassCastException where the caller uses the value. A null item gives null.
         */
        @SuppressWarnings("unchecked")
        public static <T> T getField(Map<String, ?> item, String key) {
            return item == null ? null : (T) item.get(key);
        }

        private static String getString(Map<String, ?> item, String key) {
            Object value = item == null ? null : item.get(key);
            // toString keeps whatever form the value has, so a Gson number comes out as "3.0"
            // rather than "3".
            return value == null ? "" : value.toString();
        }

        /** Gson reads JSON numbers of a Map as Double ("3.0"), so ints go through parse2int. */
        private static int getInt(Map<String, ?> item, String key, int def) {
            Object value = item == null ? null : item.get(key);
            // intValue truncates: 3.0 gives 3 and 1.9 gives 1. Other values go through parse2int
            // together with def, and a missing key returns def directly.
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }
            return value == null ? def : StringUtil.parse2int(value.toString(), def);
        }

        public static boolean isImData(Map<String, ?> item) {
            // The presence of the sequenceid key alone marks IM data, even when its value is null.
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
            // Only an exact 1 counts as pinned; 0, 2 or a missing key do not.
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
            // A pushinfo that is missing or not a Map gives "", so such a notice shows an empty
            // subtitle and icon.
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
            // Notices always use the generic icon. IM types without a picture of their own, such
            // as single chats (1) and the default 0, fall back to the same one.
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
            // Skipped when show is false or the text is shorter than 16 characters, which is too
            // short to cut into a date and a minute; such values come back unchanged, "" included.
            if (!show || time.length() < 16) {
                return time;
            }
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            // A sendtime whose first 10 characters equal today's date gives characters 11 to 15,
            // the HH:mm part; any other day gives the yyyy-MM-dd part. Today is taken from the
            // device clock in the default locale.
            return TextUtils.equals(today, time.substring(0, 10)) ? time.substring(11, 16) : time.substring(0, 10);
        }
    }
}
