/*
 * Subscribes to a Retrofit Observable of raw responses and reports the outcome through a
 * SimpleCallBack. call() subscribes through Transformer.switchSchedulers. dealResponseData reads
 * the body or error body as a string, parses it as JSON, sends HTTP 200 to dealOK and every other
 * code to onFailure with text from JsonUtil. dealOK reflects the callback's generic type argument
 * to decide whether to return the whole response, the "custom" element, a List or a bean. The
 * chained setters must be called before call().
 */
package com.quaralia.core.rxjava;

import android.text.TextUtils;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.util.common.JsonUtil;
import com.quaralia.core.util.common.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * RxJava回调处理工具。
 */
public class RxSimpleRequest {

	/**
	 * dealOK only checks for != RESPONSE_CUSTOM, so any other int behaves like this value.
	 */
	public static final int RESPONSE_ORIGINAL = 0;   // 原始响应数据，包含status/custom
	public static final int RESPONSE_CUSTOM = 1;     // 自定义响应数据，仅包含custom ,用于与服务器通用数据兼容

	private Observable<Response<ResponseBody>> call;
	private SimpleCallBack simpleCallBack;
	private int responseType = RESPONSE_CUSTOM;  // 默认请求custom数据
	private boolean isAutoRefreshToken = true;  // 默认刷新Token,非后台接口传false
	/**
	 * Only read when a List callback type has no element type that can be recovered from its name.
	 */
	private Type listModelType = null; // 【仅用于集合泛型，后台集合放在已知Key值中】
	// 特殊情况：集合放在infolist字段中。

	public RxSimpleRequest(Observable<Response<ResponseBody>> call) {
		this.call = call;
	}

	public RxSimpleRequest(Observable<Response<ResponseBody>> call, SimpleCallBack callback) {
		this.call = call;
		this.simpleCallBack = callback;
	}

	public RxSimpleRequest setResponseType(int responseType) {
		this.responseType = responseType;
		return this;
	}

	public RxSimpleRequest setAutoRefreshToken(boolean autoRefreshToken) {
		isAutoRefreshToken = autoRefreshToken;
		return this;
	}

	/**
	 * With no observable the callback gets code -1; with neither an observable nor a callback
	 * nothing happens.
	 */
	public void call() {
		if (call != null) {
			enqueueSimpleCallback();
		} else if (simpleCallBack != null) {
			simpleCallBack.onFailure(-1, "非法的请求地址或参数", null);
		}
	}



	/**
	 * 使用RxJava将网络加载数据流转换成SimpleCallback执行。
	 */
	private void enqueueSimpleCallback() {

		// isAutoRefreshToken is handed to the transformer; this class does no token refresh
		// itself.
		call.compose(Transformer.switchSchedulers(isAutoRefreshToken)).subscribe(new Observer<Response<ResponseBody>>() {
			private Disposable mDisposable;

			@Override
			public void onSubscribe(Disposable d) {
				mDisposable = d;
			}

			@Override
			public void onNext(Response<ResponseBody> result) {
				dealResponseData(result);
			}

			@Override
			public void onError(Throwable e) {
				// Errors are reported as code 0 with a null message and object, so the Throwable
				// never reaches the callback; nothing is reported after disposal.
				if (!mDisposable.isDisposed() && !mDisposable.isDisposed()
						&& simpleCallBack != null) {
					simpleCallBack.onFailure(0,null,null);
				}
			}

			// All delivery happens in onNext, so completion needs no handling.
			@Override
			public void onComplete() {
			}
		});
	}

	/**
	 * 处理返回的数据
	 */
	private void dealResponseData(Response<ResponseBody> response) {
		// Without a callback the body is left unread.
		if (simpleCallBack == null) {
			return;
		}
		int code = response.code();
		String message = null;
		String result = null;
		ResponseBody body = response.body();
		// Retrofit sets body() to null for non-2xx responses, so the error body is read instead;
		// string() consumes it, and it is read only once.
		if (body == null) {
			body = response.errorBody();
		}
		if (body != null) {
			try {
				result = body.string();
				body.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// An empty body, or one whose read failed, reports the HTTP code with a null message.
		if (TextUtils.isEmpty(result)) {
			simpleCallBack.onFailure(code,message,null);
			return;
		}
		//解析数据
		JsonObject object;
		try {
			// Text that is not a JSON object becomes an empty object. On 200 that later fails at
			// the "status" lookup in dealOK, unless original mode returns it as it is.
			object = new JsonParser().parse(result).getAsJsonObject();
		} catch (Exception e) {
			e.printStackTrace();
			object = new JsonObject();
		}
		//返回200
		if (200 == code) {
			// Any exception in dealOK, such as a missing field or an unknown class from
			// Class.forName, becomes a parse-failure report with the HTTP code.
			try {
				dealOK(object);
			} catch (Exception e) {
				e.printStackTrace();
				simpleCallBack.onFailure(code, "服务器响应数据格式错误或者数据解析失败", object);
			}
			return;
		}
		String msgText = JsonUtil.getTextFromErrorBody(object);
		simpleCallBack.onFailure(code, msgText, object);
	}

	private void dealOK(JsonObject obj) throws Exception {

		// Can be null when the callback carries no generic argument, which leads to an empty class
		// name below.
		Type type = getGenericity();
		String customClassName = getClassNameFromType(type);
		boolean isParseCustom = isParseCustom(customClassName);

		//【原始数据】不解析，直接返回整个响应
		if (!isParseCustom && responseType != RESPONSE_CUSTOM) {
			simpleCallBack.onResponse(obj);
			return;
		}

		//解析：status
		JsonObject status = obj.get("status").getAsJsonObject();
		int code = status.get("code").getAsInt();
		String text = "";
		//判断text的值是否为空，为空会java.lang.NullPointerException错误。
		if (!status.has("text") || status.get("text") == null) {
			text = "";
		} else {
			text = status.get("text").getAsString();
		}
		// Business code 1 or 200 means success. Example: {"status":{"code":0,"text":"x"}} calls
		// onFailure(200, "x", obj) with the full object.
		if (1 != code && 200 != code) {
			simpleCallBack.onFailure(200, text, obj);
			return;
		}
		JsonElement custom = obj.get("custom");
		//情况一、不解析custom，直接返回custom
		if (!isParseCustom && responseType == RESPONSE_CUSTOM) {
			simpleCallBack.onResponse(custom);
			return;
		}

		//情况二、解析custom	(泛型为List和业务Bean)

		if (customClassName.startsWith(List.class.getName())) {
			//List处理
			String modelClassName = null;
			if (customClassName.contains("<") && customClassName.contains(">")) {
				modelClassName = StringUtil.get2AttMid(customClassName, "<", ">");
			}
			JsonArray customArrary = null;
			// Searches for the array in this order: custom itself, custom.infolist, then the first
			// array-valued key in keySet order.
			if (custom.isJsonArray()) {
				customArrary = custom.getAsJsonArray();
			} else if (custom.getAsJsonObject().has("infolist")) {
				customArrary = custom.getAsJsonObject().get("infolist").getAsJsonArray();
			} else if (custom.isJsonObject()) {
				JsonObject customObject = custom.getAsJsonObject();
				Set<String> keySet = customObject.keySet();
				String[] keyArray = new String[keySet.size()];
				keySet.toArray(keyArray);
				for (String key : keyArray) {
					if (customObject.get(key).isJsonArray()) {
						customArrary = customObject.get(key).getAsJsonArray();
						break;
					}
				}
			}
			// When no array is found, the callback gets an empty list instead of null.
			if (customArrary == null) {
				customArrary = new JsonArray();
			}
			List<?> list;
			// A raw List with no setListType call throws; the exception is caught in
			// dealResponseData and reported as a format error.
			if (TextUtils.isEmpty(modelClassName)) {
				if (listModelType == null) {
					throw new Exception("未定义实体类。请先调用setListType(), 或者设置泛型，例如List<Bean>。");
				}
				list = new Gson().fromJson(customArrary, listModelType);
			} else {
				list = JsonUtil.parseJsonArray(customArrary, Class.forName(modelClassName));
			}
			simpleCallBack.onResponse(list);
		} else if (!TextUtils.isEmpty(customClassName)) {
			//Bean处理
			simpleCallBack.onResponse(new Gson().fromJson(custom, Class.forName(customClassName)));
		} else {
			simpleCallBack.onResponse(obj);
		}

	}

	//是否需要解析custom字段
	private boolean isParseCustom(String name){
		// Parsing is needed only for a named type that is not one of Gson's JsonElement,
		// JsonObject or JsonArray; an empty name means there is no generic info.
		return (!TextUtils.isEmpty(name)
				&& !TextUtils.equals(name, JsonElement.class.getName())
				&& !TextUtils.equals(name, JsonObject.class.getName())
				&& !TextUtils.equals(name, JsonArray.class.getName()));
	}


	/**
	 * 反射出回调的泛型
	 */
	private Type getGenericity() {
		// Only the first interface declared directly by the callback's concrete class is examined;
		// a callback typed through a superclass gives null.
		Type[] types = simpleCallBack.getClass().getGenericInterfaces();
		if ((types == null) || (types.length == 0)) {
			return null;
		}
		Type type = types[0];
		if (!(type instanceof ParameterizedType)) {
			return null;
		}
		Type[] params = ((ParameterizedType) type).getActualTypeArguments();
		if ((params == null) || (params.length == 0)) {
			return null;
		}
		return params[0];
	}

	/**
	 * 从type中获取类名
	 */
	private String getClassNameFromType(Type type) {
		// Class.toString gives "class com.x.Bean", which splitting at the space turns into
		// "com.x.Bean". A parameterized type like "java.util.List<com.x.Bean>" has no space and is
		// kept whole.
		String className = "";
		if (type != null) {
			className = type.toString();
			if (className.contains(" ")) {
				className = className.split(" ")[1];
			}
		}
		return className;
	}


	/**
	 * Gives the full collection Type passed to Gson, for example a List<Bean> Type, used when the
	 * callback's generic type cannot name the element class.
	 */
	public RxSimpleRequest setListType(Type listModelType) {
		this.listModelType = listModelType;
		return this;
	}
}
