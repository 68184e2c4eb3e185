/*
 * Holds one personal-info field being edited: the field key and its starting text are read from
 * the intent extras "key" and "text". updateInfo sends the edited text under that same key to the
 * contact provider's server operation and hands the reply straight to the caller's callback.
 */
package com.quaralia.app.model;

import android.content.Context;
import android.content.Intent;

import com.quaralia.app.impl.IPersonalInfoEdit;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.plugin.router.PluginRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息编辑model层
 */

public class PersonalInfoEditModel implements IPersonalInfoEdit.IModel {
    private final String key;

    private final String value;

    public PersonalInfoEditModel(Intent intent) {
        this.key = intent.getStringExtra("key");
        this.value = intent.getStringExtra("text");
    }

    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public void updateInfo(Context context, String text, SimpleCallBack simpleCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "editPersonalInfo");
        params.put("key", key);
        // The text passed in is sent, not the stored starting value, which only seeds the editor.
        params.put("value", text);
        PluginRouter.getInstance().route(context, "contact.provider.serverOperation", params, simpleCallBack);
    }
}
