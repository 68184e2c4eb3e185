/*
 * Turns a plugin call into a launch of one of two signature screens. Once the base null check
 * passes, directory, stroke width, orientation and orientation mode are written to stored config,
 * so they persist into later calls. The remind, opacity and whiteboard flags go on the intent and
 * apply to this launch only. The method parameter then picks the activity, which is started for
 * result on the calling context; that context must be an Activity for the cast to succeed.
 */
package com.quaralia.epointhandwrite.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quaralia.core.db.FrmDbUtil;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.epointhandwrite.EpointSignMenuActivity;
import com.quaralia.epointhandwrite.EpointSignPadActivity;
import com.quaralia.epointhandwrite.util.SignPad;
import com.quaralia.plugin.PluginAction;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 调用签名功能动作
 */
public class SignPadOperationAction extends PluginAction {
    /**
     * 动作执行动作
     * 
     * @param context
     * @param params
     * @param callBack
     */
    @Override
    public void invoke(Context context, Map<String, String> params, SimpleCallBack<JsonObject> callBack) {
        if (checkNotNull(params, callBack)) {
            Intent intent = new Intent();
            // 调用签名服务的方式
            String method = params.get("method");
            // 请求码，未传时为-10000，表示使用默认请求码
            String requestCodeString = params.get("requestcode");
            // Marks a missing requestcode, which is replaced by the screen's default code at
            // launch. A requestcode that is present but unparsable becomes 0 instead, so "abc"
            // launches with request code 0.
            int requestCode = -10000;
            if (params.containsKey("requestcode")) {
                requestCode = StringUtil.parse2int(requestCodeString, 0);
            }
            // 签名文件保存目录
            if (params.containsKey("directory")) {
                FrmDbUtil.setConfigValue(SignPad.SIGN_FOLDER_PATH, params.get("directory"));
            }
            // 签名宽度
            if (params.containsKey("strokewidth")) {
                // Stored as the given width plus one, so "3" stores "4" and inputs 1 to 6 land on
                // the width popup's choices 2 to 7. A non-numeric value throws here, after the
                // directory setting has already been saved.
                FrmDbUtil.setConfigValue(SignPad.SIGN_PAINT_WIDTH,
                        String.valueOf(Integer.parseInt(params.get("strokewidth")) + 1));
            }
            // 新窗口是否竖排
            if (params.containsKey("signorientation")) {
                FrmDbUtil.setConfigValue(SignPad.SIGN_ORITATION, params.get("signorientation"));
            }
            // 横屏 还是 横竖屏
            if (params.containsKey("orientationMode")) {
                FrmDbUtil.setConfigValue(SignPad.SIGN_ORIENTATION_MODE, params.get("orientationMode"));
            }
            // 提示签名信息
            if (params.containsKey("remind")) {
                intent.putExtra(SignPad.SIGN_REMIND_INFO, params.get("remind"));
            }
            // 是否不透明
            if (params.containsKey("isopaque")) {
                intent.putExtra(SignPad.SIGN_ISOPAQE, params.get("isopaque"));
            }
            // 是否显示白板
            if (params.containsKey("showwhiteboard")) {
                intent.putExtra(SignPad.SIGN_WHITEBOARD_FIRST, params.get("showwhiteboard"));
            }
            // A method that matches neither constant starts no activity and gets no callback.
            if (SignPad.METHOD_SIGNPAD.equals(method)) {
                intent.setClass(context, EpointSignPadActivity.class);
                ((Activity)context).startActivityForResult(intent,
                        requestCode == -10000 ? SignPad.CODE_SIGNPAD : requestCode);
            }
            else if (SignPad.METHOD_SIGNMENU.equals(method)) {
                intent.setClass(context, EpointSignMenuActivity.class);
                ((Activity)context).startActivityForResult(intent,
                        requestCode == -10000 ? SignPad.CODE_SIGNMENU : requestCode);
            }
        }
        else {
            dataError(callBack);
        }
    }
}
