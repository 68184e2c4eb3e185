/*
 * Runs an app boot check. The `init` method hands the `Application` to three utility singletons,
 * and `checkBoot` then uses `NetUtil` to fetch and parse the check JSON on the IO dispatcher.
 * `checkBoot` compares the installed `versionName` with the listed versions and either hands off
 * to the activity's `BootResult` holder or reports a reason string through `onContinue`. That
 * callback is how control returns to the caller: on failure, on no match, or from inside `start`.
 */
package com.quaralia.appboot

import android.app.Application

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.quaralia.appboot.result.BootResult
import com.quaralia.appboot.utils.ClearDataUtil
import com.quaralia.appboot.utils.CommonUtil
import com.quaralia.appboot.utils.NetUtil

import io.reactivex.disposables.CompositeDisposable

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

object AppBootHelper {
    @JvmField
    var checkJsonUrl: String? = null

    @JvmField
    var updateJsonUrl: String? = null

    @JvmStatic
    fun setCheckJsonUrl(url: String?) { checkJsonUrl = url }

    @JvmStatic
    fun setUpdateJsonUrl(url: String?) { updateJsonUrl = url }

    private var application: Application? = null

    /**
     * `destroy` disposes this container and then clears the reference.
     */
    private var disposableRef = WeakReference<CompositeDisposable>(CompositeDisposable())

    @JvmStatic
    fun init(application: Application) {
        AppBootHelper.application = application
        ClearDataUtil.getInstance().init(application)
        CommonUtil.getInstance().init(application)
        NetUtil.getInstance().init(application)

    }

    //  appboot 入口
    @JvmStatic
    fun checkBoot(initActivity: FragmentActivity, onContinue: (String?) -> Unit) {
        val packageInfo = initActivity.packageManager.getPackageInfo(initActivity.packageName, 0)
        val versionName = packageInfo.versionName
        initActivity.lifecycleScope.launch {
            flow {
                // Caps the fetch and parse together at one second.
                withTimeout(1000L) {
                    val responseJson = NetUtil.getInstance().getAppBootCheckJson()
                    // A null or empty body becomes an exception, so it takes the same `catch` path
                    // as network and parse failures.
                    if (responseJson.isNullOrEmpty()) {
                        throw Exception("empty response")
                    }
                    val checkBean = NetUtil.getInstance().parseCheckBean(responseJson)
                    emit(checkBean)
                }
            }.flowOn(Dispatchers.IO)
                .catch {
                    // Any upstream failure is turned into its string form and handed to
                    // `onContinue`, so booting goes on instead of stalling.
                    onContinue.invoke("${it}")
                }
                .collect { checkBean ->
                    if (checkBean.android?.version.isNullOrEmpty()) {
                        onContinue.invoke("empty appboot >> check boot json")
                        return@collect
                    }

                    val versionList = checkBean.android!!.version!!

                    var isNeedUpdate = false

                    for (version in versionList) {
                        // Exact match: only a listed versionName counts as needing the update.
                        if (versionName == version) {
                            isNeedUpdate = true
                        }
                    }

                    if (isNeedUpdate) {
                        // 取 initActivity 上的 BootHolderFragment
                        if (BootResult.get(initActivity) == null) {
                            onContinue("empty context")
                            return@collect
                        }
                        BootResult.get(initActivity)?.start(checkBean.android?.link, onContinue)

                    } else {
                        onContinue.invoke("version not found in appboot >> check boot json")
                    }
                }
        }
    }

    fun destroy() {
        // After `clear`, `get` returns null, so a second `destroy` call does nothing.
        disposableRef.get()?.dispose()
        disposableRef.clear()
    }
}
