/*
 * Exposes the file operations of ECAppletIOApi to a bridge under the API name "io" at level 0. The
 * bridge can read the method names and, per method, white, black and check lists of strings, then
 * route calls through invoke. invoke checks the required string parameters, reports failures
 * through the callback, and otherwise passes the call to the shared, lazily created api. The
 * lifecycle owner must be injected before invoke runs, because every method except getFileSize
 * passes it on.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.api.ECAppletIOApi
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.google.gson.JsonObject

/**
 * 文件读写类 API（io）的 Host 端提供
 */
class ECAppletIOApiWrapper : IECLifecycleWrapper<LifecycleOwner> {

    /**
     * Reading this before injectLifecycleOwner throws UninitializedPropertyAccessException, and
     * that happens outside the try blocks in invoke.
     */
    lateinit var lifecycleOwner: LifecycleOwner
    val api: ECAppletIOApi by lazy { ECAppletIOApi() }
    override fun provideApi(): ECAppletIOApi = api
    override fun injectLifecycleOwner(l: LifecycleOwner) {
        this.lifecycleOwner = l
    }

	/**
	 * Each call builds a new list of eight names, and each name has a matching branch in invoke
	 * and in the three list providers.
	 */
	override fun provideMethodNames(): ArrayList<String> {
		val bridgeMethodNames = ArrayList<String>()
		with(bridgeMethodNames) {
			add("downloadFile")
			add("selectFile")
			add("openFile")
			add("deleteFile")
			add("renameFile")
			add("copyFile")
			add("getFileSize")
			add("screenShot")
		}
		return bridgeMethodNames
	}

	/**
	 * 初始化调用对应方法名方法时的白名单
	 */
	override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
		// A null or unlisted name gets an empty set, as do openFile and getFileSize; the caller
		// decides what an empty set means.
		val whiteList = HashSet<String>()
		when (methodName) {
			"selectFile" -> {
				whiteList.add("mp")
				whiteList.add("weex")
			}
			"renameFile" -> {
				whiteList.add("mp")
				whiteList.add("weex")
			}
			"copyFile" -> {
				whiteList.add("mp")
				whiteList.add("weex")
			}
			"openFile" -> {

			}
			"screenShot" -> {
				whiteList.add("mp")
			}
			"downloadFile" -> {
				whiteList.add("mp")
				whiteList.add("weex")
			}
			"getFileSize" -> {

			}
			"deleteFile" -> {
				whiteList.add("mp")
				whiteList.add("weex")
			}

		}
		return whiteList
	}

	/**
	 * 初始化调用对应方法名方法时的黑名单
	 */
	override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
		// Only screenShot gets a non-empty black list, holding "weex", while its white list holds
		// only "mp".
		val blackList = HashSet<String>()
		when (methodName) {
			"selectFile" -> {

			}
			"renameFile" -> {

			}
			"copyFile" -> {

			}
			"openFile" -> {

			}
			"screenShot" -> {
				blackList.add("weex")
			}
			"downloadFile" -> {

			}
			"getFileSize" -> {

			}
			"deleteFile" -> {

			}

		}
		return blackList
	}

	/**
	 * 初始化调用对应方法名方法时的校验名单
	 */
	override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
		// Exactly the six methods with a non-empty white list get "h5" here, so openFile and
		// getFileSize have empty sets in all three lists.
		val checkList = HashSet<String>()
		when (methodName) {
			"selectFile" -> {
				checkList.add("h5")
			}
			"renameFile" -> {
				checkList.add("h5")
			}
			"copyFile" -> {
				checkList.add("h5")
			}
			"openFile" -> {

			}
			"screenShot" -> {
				checkList.add("h5")
			}
			"downloadFile" -> {
				checkList.add("h5")
			}
			"getFileSize" -> {

			}
			"deleteFile" -> {
				checkList.add("h5")
			}

		}
		return checkList
	}

	override fun invoke(
		port: String?,
		methodName: String?,
		params: JsonObject?,
		callback: ((JsonObject) -> Unit)?,
		extraCallbacks: HashMap<String, (JsonObject) -> Unit>?
	) {
		// A null or empty name returns without calling the callback, and an unknown name falls
		// through the when below the same way, so neither caller gets a reply.
		if (methodName.isNullOrEmpty()) return

		when (methodName) {
			"selectFile" -> {
				// selectFile and screenShot pass params on unchecked, even when they are null.
				api.selectFile(lifecycleOwner, params, callback)
			}
			"renameFile" -> {
				try {
					// A missing key or JSON null yields null and fails, as does "", so {"path":""}
					// gets "required string param: path". asString on an object or array throws,
					// and the catch reports e.toString() instead.
					if (params?.get("path")?.takeUnless { it.isJsonNull }?.asString.isNullOrEmpty()) {
						callback?.invoke(ECCallbackGenerator.applyFail("required string param: path"))
						return
					}
					// This check runs after the path check, so a call missing both only reports
					// path.
					if (params?.get("newName")?.takeUnless { it.isJsonNull }?.asString.isNullOrEmpty()) {
						callback?.invoke(ECCallbackGenerator.applyFail("required string param: newName"))
						return
					}
				} catch (e: Exception) {
					callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
					return
				}
				// This call sits outside the try, so exceptions thrown by the api are not turned
				// into fail callbacks here.
				api.renameFile(lifecycleOwner, params, callback)
			}
			"copyFile" -> {
				try {
					if (params?.get("path")?.takeUnless { it.isJsonNull }?.asString.isNullOrEmpty()) {
						callback?.invoke(ECCallbackGenerator.applyFail("required string param: path"))
						return
					}
					if (params?.get("newPath")?.takeUnless { it.isJsonNull }?.asString.isNullOrEmpty()) {
						callback?.invoke(ECCallbackGenerator.applyFail("required string param: newPath"))
						return
					}
				} catch (e: Exception) {
					callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
					return
				}
				api.copyFile(lifecycleOwner, params, callback)
			}
			"openFile" -> {
				try {
					if (params?.get("path")?.takeUnless { it.isJsonNull }?.asString.isNullOrEmpty()) {
						callback?.invoke(ECCallbackGenerator.applyFail("required string param: path"))
						return
					}
				} catch (e: Exception) {
					callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
					return
				}
				api.openFile(lifecycleOwner, params, callback)
			}
			"screenShot" -> {
				api.screenShot(lifecycleOwner, params, callback)
			}
			"downloadFile" -> {
				try {
					// Only url is required; other download parameters go to the api unchecked.
					if (params?.get("url")?.takeUnless { it.isJsonNull }?.asString.isNullOrEmpty()) {
						callback?.invoke(ECCallbackGenerator.applyFail("required string param: url"))
						return
					}
				} catch (e: Exception) {
					callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
					return
				}
				api.downloadFile(lifecycleOwner, params, callback)
			}
			"getFileSize" -> {
				try {
					if (params?.get("path")?.takeUnless { it.isJsonNull }?.asString.isNullOrEmpty()) {
						callback?.invoke(ECCallbackGenerator.applyFail("required string param: path"))
						return
					}
				} catch (e: Exception) {
					callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
					return
				}
				// getFileSize is the only call that does not take the lifecycle owner.
				api.getFileSize(params, callback)
			}
			"deleteFile" -> {
				try {
					if (params?.get("path")?.takeUnless { it.isJsonNull }?.asString.isNullOrEmpty()) {
						callback?.invoke(ECCallbackGenerator.applyFail("required string param: path"))
						return
					}
				} catch (e: Exception) {
					callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
					return
				}
				api.deleteFile(lifecycleOwner, params, callback)
			}

		}
	}

	/**
	 * A fixed level of 0 for every method.
	 */
	override fun provideApiLevel(): Int {
		return 0
	}

	/**
	 * Bridge calls reach this wrapper under this name.
	 */
	override fun provideApiName(): String {
		return "io"
	}
}
