/*
 * Contract for a contact sync that fetches the OU tree and then users, in full or as changes since
 * the last sync time, reporting through a SimpleCallBack and exposing a running flag.
 */
package com.quaralia.contact.presenter;

import android.content.Context;

import com.quaralia.core.net.SimpleCallBack;
import com.google.gson.JsonObject;

public interface ISynOrgnazationModel {
    void setSynAll(boolean value);

    void startSyn(Context context);

    String getLastSynTime();

    void setCallBack(SimpleCallBack callBack);

    boolean isSyning();

    void requestAllOu(Context context);

    void requestAllUser(Context context);

    void requestMakeOu(Context context);

    void requestMakeUser(Context context);

    void dealOuList(Context context, JsonObject obj);

    void dealUserList(Context context, JsonObject obj);
}
