/*
 * Extends the contact detail model with a personal head-photo upload and a string map of profile
 * values. The upload goes through the contact provider's server operation, using the context kept
 * by the parent model.
 */
package com.quaralia.app.model;

import android.content.Context;

import com.quaralia.app.R;
import com.quaralia.app.impl.IPersonalInfo;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.plugin.router.PluginRouter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息model
 */

public class PersonalInfoModel extends ContactDetailModel implements IPersonalInfo.IModel {
    private final Map<String, String> infoMap;

    public PersonalInfoModel(Context context) {
        super(context);
        infoMap = new HashMap<>();
    }

    @Override
    public void updateHead(final String picpath, SimpleCallBack simpleCallBack) {
        if (new File(picpath).exists()) {
            String name = new File(picpath).getName();
            int dot = name.lastIndexOf(".");
            // The extension keeps its dot, so "avatar.jpg" gives ".jpg", and a name with no dot
            // gives an empty string.
            String subStr = dot >= 0 ? name.substring(dot) : "";
            Map<String, String> params = new HashMap<>();
            params.put("method", "updatePersonalPhoto");
            params.put("piccontenttype", subStr);
            params.put("picpath", picpath);
            PluginRouter.getInstance().route(context, "contact.provider.serverOperation", params, simpleCallBack);
        } else {
            // A missing file fails at once with errorno -1 and the file_not_found text, and no
            // request is sent.
            simpleCallBack.onFailure(-1, context.getString(R.string.file_not_found), null);
        }
    }

    @Override
    public void setInfoMap(String key, String value) {
        infoMap.put(key, value);
    }

    @Override
    public String getInfo(String key) {
        // An unknown key returns "", while a key that was stored with a null value still returns
        // null.
        if (infoMap.containsKey(key)) {
            return infoMap.get(key);
        }
        return "";
    }
}
