/*
 * Reacts to phone state changes. On ringing, it looks the incoming number up through the contact
 * plugin and, on a match, starts PhoneService with the contact's name and department. On idle, it
 * sends PhoneService the idle state. Two helpers check whether a number appears in the device
 * contacts or on the SIM.
 */
package com.quaralia.app.presenter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quaralia.app.service.PhoneService;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComingCallPresenter extends PhoneStateListener {
    private final Context context;

    public ComingCallPresenter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        try {
            // Numbers that are empty or shorter than 11 characters are ignored; only one match is
            // needed, hence page 1 with size 1.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                // 来电时按号码查询通讯录，找到则显示姓名和部门
                if (TextUtils.isEmpty(incomingNumber) || incomingNumber.length() < 11) {
                    return;//无有效号码，不显示
                }

                Map<String, String> param = new HashMap<String, String>();
                param.put("method", "searchContactsWithKeyword");
                param.put("keyword", incomingNumber);
                param.put("currentpageindex", "1");
                param.put("pagesize", "1");
                PluginRouter.getInstance().route(context, "contact.provider.localOperation", param, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject data) {
                        JsonElement infolist = data.getAsJsonArray("infolist");

                        List<Map<String, String>> result_list = new Gson().fromJson(infolist, new TypeToken<List<Map<String, String>>>() {
                        }.getType());
                        String message = "";
                        //取第一个item
                        if (result_list != null && !result_list.isEmpty()) {
                            // The message is the first result's displayname and ouname joined by a
                            // newline; an empty result list leaves it empty, so no service is
                            // started.
                            message = result_list.get(0).get("displayname") + "\n" + result_list.get(0).get("ouname");
                        }

                        if (!TextUtils.isEmpty(message)) {
                            PhoneService.startForCommingPhone(context, message, TelephonyManager.CALL_STATE_RINGING);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                    }
                });
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                // The phoneState extra carries CALL_STATE_IDLE so the service learns the call has
                // ended.
                Intent intent = new Intent(context, PhoneService.class);
                intent.putExtra("phoneState", TelephonyManager.CALL_STATE_IDLE);
                context.startService(intent);
            }
        } catch (Exception e) {
            // Exceptions thrown while handling the state change are printed and the state change
            // is otherwise ignored.
            e.printStackTrace();
        }
    }

    /**
     * 判断手机通讯录是否存在此号码
     */
    public boolean contactHasPhoneNum(Context ctx, String phoneNum) {
        String[] NUMBER_PROJECTION = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        ContentResolver resolver = ctx.getContentResolver();
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, NUMBER_PROJECTION, null, null, null);
        boolean is = isPhoneNumExist(phoneCursor, phoneNum);
        if (!is) {
            Cursor simphoneCursor = resolver.query(Uri.parse("content://icc/adn"), NUMBER_PROJECTION, null, null, null);
            is = isPhoneNumExist(simphoneCursor, phoneNum);
        }
        return is;
    }

    /**
     * Each stored number loses spaces, dashes and +86 before an exact comparison; for example "+86
     * 138-0000-0000" becomes "13800000000". phoneNum itself is not normalized. The cursor is
     * closed after the scan, and a null cursor gives false.
     */
    public boolean isPhoneNumExist(Cursor phoneCursor, String phoneNum) {
        boolean found = false;
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                String num = phoneCursor.getString(0);
                num = num.replace(" ", "");
                num = num.replace("-", "");
                num = num.replace("+86", "");
                if (phoneNum.equals(num)) {
                    found = true;
                    break;
                }
            }
            phoneCursor.close();
        }
        return found;
    }


}
