/*
 * Serves the local message operations to plugin callers. invoke validates the request and runs it
 * on a background task, selecting the operation by the request's "method" entry. It reads the last
 * message of every type, reads one type's message by id, or drops the database helper instance.
 * The selected result is returned through the caller's SimpleCallBack. Gson and the task runner
 * are created on the first invoke and reused afterwards.
 */
package com.quaralia.message.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.easythread.AsyncCallback;
import com.quaralia.core.util.task.FrmAsynTask;
import com.quaralia.message.bean.MessageBean;
import com.quaralia.message.db.MessageDbOpenHelper;
import com.quaralia.message.db.MessageDbUtil;
import com.quaralia.message.impl.ILocalAction;
import com.quaralia.plugin.PluginAction;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class LocalOperationAction extends PluginAction implements ILocalAction {
	
	/**
	 * Created on the first invoke and reused for every later request.
	 */
	private FrmAsynTask task;

	/**
	 * Assigned only in invoke, so getLastMsg and getMsgWithTypeid depend on invoke having run
	 * first.
	 */
	private Gson gson;
	
	@Override
	public void invoke(final Context context, final Map<String, String> requestData
			, final SimpleCallBack<JsonObject> callBack) {

		if(gson == null) {
			gson = new Gson();
		}
		
		// Nothing runs, and no task is started, unless checkNotNull accepts the request map and
		// callback.
		if(checkNotNull(requestData, callBack)) {
			if(task == null) {
				task = new FrmAsynTask();
			}
			task.start(new Callable() {
				@Override
				public Object call() throws Exception {
					String method = requestData.get("method");
					String typeId = requestData.get("typeid");
					JsonObject result = null;
					// Matching ignores case, so "GETLASTMSG" selects getLastMsg. An unrecognised
					// or absent method leaves result null, and that null is handed to onSuccess.
					if(GetLastMsg.equalsIgnoreCase(method)) {
						result = getLastMsg();
					}else if(GetMsgWithTypeid.equalsIgnoreCase(method)) {
						result = getMsgWithTypeid(typeId);
					}else if(DisconnectDb.equalsIgnoreCase(method)) {
						result = disconnectDb();
					}
					return result;
				}
			}, new AsyncCallback<JsonObject>() {
				@Override
				public void onSuccess(JsonObject object) {
					// The result passes through the same checkNotNull guard as the request, which
					// is where a null result from an unknown method or a missing record is met.
					if(checkNotNull(object, callBack)) {
						if(callBack != null) {
							callBack.onResponse(object);
						}
					}
				}

				@Override
				public void onFailed(Throwable ex) {
					if(callBack != null) {
						// Any exception from the background call is reported as code -1 with a
						// fixed message, and the exception itself is not passed on.
						callBack.onFailure(-1, "调用失败", null);
					}
				}
			});
		}
	}

	@Override
	public JsonObject getLastMsg() {
		JsonObject jsonObject = new JsonObject();
		// The list is wrapped under the key "infolist", giving {"infolist":[...]}, and is not
		// returned as a bare array.
		List<MessageBean> list = MessageDbUtil.getLastMessageList();

		JsonElement jsonElement = gson.toJsonTree(list);
        jsonObject.add("infolist", jsonElement);

        return jsonObject;
	}

	@Override
	public JsonObject getMsgWithTypeid(String messagetypeid) {
		// Returns null for an empty or null id, or when no stored message matches it.
		if(!TextUtils.isEmpty(messagetypeid)) {
			MessageBean messageBean = MessageDbUtil.getMessageInfo(messagetypeid);
			if(messageBean != null) {
				JsonElement jsonElement = gson.toJsonTree(messageBean);
				return jsonElement.getAsJsonObject();
			}
		}
		return null;
	}

	@Override
	public JsonObject disconnectDb() {
		// Drops the database helper instance; the empty object returned only signals completion.
		MessageDbOpenHelper.cleanInstance();
		return new JsonObject();
	}

}
