/*
 * Gathers the actions a boot screen can take: finish with a result, wipe data and kill the
 * process, exit, fetch and parse the update JSON, and open a download link in a browser. The
 * RESULT_OK and "result" extra set by launchContinue are what BootHolderFragment reads before
 * calling its callback.
 */
package com.quaralia.appboot.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Process
import com.quaralia.appboot.bean.AppBootUpdateJsonBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.system.exitProcess

object AppBootDelegate {

    /**
     * 触发启动页"继续使用"操作
     * @param activity 宿主Activity
     * @param message 需要回传的消息内容
     */
    fun launchContinue(activity: Activity, message: String?) {
        val intent = Intent().apply {
            // A null message becomes an empty string, so the receiver always gets a non-null
            // extra.
            putExtra("result", message ?: "")
        }
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    /**
     * 触发"重置APP"操作,会清空public/private文件,并且触发进程清理操作
     */
    fun resetApp() {
        ClearDataUtil.getInstance().clearPublicFile()
        ClearDataUtil.getInstance().clearPrivateFile()
        // The process is killed right after both clears return; exitProcess(10) runs only if
        // killProcess has not already ended it.
        Process.killProcess(Process.myPid())
        exitProcess(10)
    }

    /**
     * 触发"退出APP"的操作
     * @param activity 宿主Activity
     */
    fun exitApp(activity: Activity) {
        activity.finishAffinity()
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    /**
     * 从服务器获取更新json并进行解析
     */
    fun checkDownloadJson(): Observable<AppBootUpdateJsonBean> {
        // The empty string only seeds the chain. Both maps run on the io scheduler and the parsed
        // bean is delivered on the main thread. An exception from either the fetch or the parse
        // arrives as onError.
        return Observable.just("")
            .subscribeOn(Schedulers.io())
            .map {
                //获取服务器上的更新json
                NetUtil.getInstance().getAppUpdateJson()
            }
            .map {
                //将json数据进行解析
                NetUtil.getInstance().parseUpdateJson(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 以下载链接为基准,尝试触发三方浏览器的下载
     *
     * @param activity 宿主Activity
     * @param jsonBean 服务器解析的json对象
     */
    fun tryDownloadFromThirdPartyBrowser(activity: Activity, jsonBean: AppBootUpdateJsonBean?): Boolean {
        if (null != jsonBean && !jsonBean.pluginApkDownloadUrl.isNullOrEmpty()) {
            val intent = Intent().apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse(jsonBean.pluginApkDownloadUrl)
            }
            // Returns true only when a URL exists and some app handled ACTION_VIEW. A null bean,
            // an empty URL or no handler all give false.
            try {
                //调用系统默认的浏览器模块
                activity.startActivity(intent)
                return true
            } catch (e: ActivityNotFoundException) {
            }
        }
        return false
    }
}
