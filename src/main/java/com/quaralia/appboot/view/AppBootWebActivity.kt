package com.quaralia.appboot.view

import android.os.Bundle
import android.view.LayoutInflater
import android.webkit.JavascriptInterface
import android.widget.Toast
import androidx.annotation.MainThread
import androidx.annotation.Nullable
import androidx.appcompat.app.AppCompatActivity
import com.quaralia.appboot.R
import com.quaralia.appboot.bean.AppBootJsMethodBean
import com.quaralia.appboot.databinding.ActivityWebAppBootBinding
import com.quaralia.appboot.utils.AppBootDelegate
import com.quaralia.appboot.widget.LoadingDialog
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * 承担与WebView的交互
 *
 * @details 使用
 * ```
 * Intent intent = new Intent(this, AppBootWebActivity.class);
 * intent.putExtra("linkUrl", "");
 * startActivityForResult(intent, requestCode);
 * ```
 *
 * @details WebView的反馈
 * 所有的反馈都通过AppBootJSBridge.postMessage传递;采取"协议://具体内容"的形式进行描述
 * ``` js
 * //示例：打开地址:
 * AppBootJSBridge.postMessage('runOpenUrl://{"port":"runOpenUrl","data":{"url":"http://..."}}');
 * ```
 *
 * @see AppBootJsMethodBean
 */
class AppBootWebActivity : AppCompatActivity() {

    companion object {
        /**
         * These are the bridge keys the page may send; postMessage ignores any other key.
         */
        const val METHOD_CONTINUE = "runContinueApp"
        const val METHOD_RESET = "runResetApp"
        const val METHOD_REPAIR = "runRepairApp"
        const val METHOD_EXIT = "runExitApp"
        const val METHOD_OPENURL = "runOpenUrl"

        const val JS_BRIDGE_TAG = "AppBootJSBridge"
    }

    private lateinit var binding: ActivityWebAppBootBinding

    private var dialog: LoadingDialog? = null

    private val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebAppBootBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        val linkUrl = intent.getStringExtra("linkUrl")

        // With no link, the activity finishes at once with RESULT_OK and the reason text, and
        // return skips all WebView setup.
        if (linkUrl.isNullOrEmpty()) {
            //链接为空时直接继续,并回传原因
            AppBootDelegate.launchContinue(this, "empty link url: $linkUrl")
            return
        } else {
            dialog = LoadingDialog.Builder(this)
                .setMessage(getString(R.string.appboot_loading))
                .setCancelable(false)
                .setCancelOutside(false)
                .create()
        }

        //开启JavaScript执行
        binding.wvContainer.settings.javaScriptEnabled = true
        //禁用文件访问
        binding.wvContainer.settings.allowFileAccessFromFileURLs = false
        binding.wvContainer.settings.allowFileAccess = false
        binding.wvContainer.settings.allowUniversalAccessFromFileURLs = false
        //禁用地理定位
        binding.wvContainer.settings.setGeolocationEnabled(false)
        //注入反馈
        binding.wvContainer.addJavascriptInterface(InnerJavascriptInterface(this), JS_BRIDGE_TAG)
        //开启服务器内容加载
        binding.wvContainer.loadUrl(linkUrl)
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    /**
     * Back presses are swallowed, so the user must pick one of the actions the page offers.
     */
    override fun onBackPressed() {}

    inner class InnerJavascriptInterface(private val activity: AppBootWebActivity) {

        /**
         * keyRegex takes the first word run that ends in "://"; valueRegex takes everything after
         * the first "://" up to a line break.
         */
        private val keyRegex = Regex("\\w*://")
        private val valueRegex = Regex("://(.*)")

        @JavascriptInterface
        fun postMessage(jsMethod: String) {
            // WebView calls bridge methods on a background thread, so all handling, which touches
            // the activity and its views, is posted to the main thread.
            runOnMainThread {
                //消息解析
                val splitMethod = decodeMessages(jsMethod) ?: return@runOnMainThread

                when (splitMethod.first) {
                    //重置
                    METHOD_RESET -> {
                        AppBootDelegate.resetApp()
                    }
                    //修复
                    METHOD_REPAIR -> {
                        // The loading dialog is shown on subscribe and dismissed in doFinally, so
                        // it closes on success, error or disposal. A missing download URL, no
                        // browser or a failed request each end in the failure toast.
                        AppBootDelegate.checkDownloadJson()
                            .doOnSubscribe { activity.dialog?.show() }
                            .doFinally { activity.dialog?.dismiss() }
                            .subscribe({
                                if (!AppBootDelegate.tryDownloadFromThirdPartyBrowser(activity, it)) {
                                    toast()
                                }
                            }, {
                                toast()
                            }).also { compositeDisposable.add(it) }
                    }
                    //继续
                    METHOD_CONTINUE -> {
                        AppBootDelegate.launchContinue(activity, "continue")
                    }
                    //退出
                    METHOD_EXIT -> {
                        AppBootDelegate.exitApp(activity)
                    }
                    //加载新的资源
                    METHOD_OPENURL -> {
                        // A load happens only when the data object contains "url"; otherwise the
                        // current page stays.
                        splitMethod.second.data.let {
                            if (null != it && it.has("url")) {
                                activity.binding.wvContainer.loadUrl(it["url"].asString)
                            }
                        }
                    }
                }
            }
        }

        /**
         * 将WebView发送的消息内容进行数据拆分
         *
         * @param jsMethod 需要拆分的数据
         * @return 拆分的方法和数据内容
         */
        @Nullable
        private fun decodeMessages(jsMethod: String): Pair<String, AppBootJsMethodBean>? {
            val key = keyRegex.find(jsMethod)?.value?.let {
                it.substring(0, it.length - 3)
            }

            // The value match starts at that same first "://", so substring(3) leaves the JSON
            // text '{"port":"runContinueApp"}'; a later "://" inside the JSON does not move the
            // split.
            val value = valueRegex.find(jsMethod)?.value?.let {
                it.substring(3)
            }

            // Both parts must be non-empty. Malformed JSON is caught and also yields null, so the
            // message is dropped.
            if (!key.isNullOrEmpty() && !value.isNullOrEmpty()) {
                try {
                    val bean = Gson().fromJson(value, AppBootJsMethodBean::class.java)
                    return Pair(key, bean)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return null
        }

        /**
         * 将需要执行的操作放入主线程进行处理
         *
         * @param action 需要执行的内容
         */
        private fun runOnMainThread(action: () -> Unit) {
            // Just("") is only a trigger. observeOn runs the action on the main thread, and the
            // subscription is tracked so that onDestroy cancels any action that has not yet run.
            Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    action()
                }.also {
                    compositeDisposable.add(it)
                }
        }

        @MainThread
        fun toast() {
            Toast.makeText(activity.application, R.string.appboot_load_fail, Toast.LENGTH_SHORT).show()
        }
    }
}
