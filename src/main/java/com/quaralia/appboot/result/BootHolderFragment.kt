/*
 * Headless fragment that launches a boot screen for a result and passes the returned text to a
 * caller's callback. start stores the callback and opens the plain boot activity when no link is
 * given, or the web boot activity with the link otherwise. onActivityResult later invokes the
 * stored callback. Callers obtain it through BootResult, which attaches it before start is called.
 */
package com.quaralia.appboot.result

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.quaralia.appboot.view.AppBootActivity
import com.quaralia.appboot.view.AppBootWebActivity

class BootHolderFragment : Fragment() {

    companion object {
        const val BOOT_HOLDER_REQUEST_CODE: Int = 2184
    }

    private var onContinue: ((String?) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so the stored onContinue callback is
        // still present when the result arrives.
        retainInstance = true
    }

    fun start(linkUrl: String?, onContinue: (String?) -> Unit) {
        this.onContinue = onContinue

        if (linkUrl.isNullOrEmpty()) {
            //未指定链接时打开默认启动页
            val intent = Intent(activity, AppBootActivity::class.java)
            startActivityForResult(intent, BOOT_HOLDER_REQUEST_CODE)
        } else {
            //打开加载指定链接的启动页
            val intent = Intent(activity, AppBootWebActivity::class.java).apply {
                putExtra("linkUrl", linkUrl)
            }
            startActivityForResult(intent, BOOT_HOLDER_REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //校验返回状态和请求码
        if (Activity.RESULT_OK == resultCode && BOOT_HOLDER_REQUEST_CODE == requestCode) {
            this.onContinue?.invoke(data?.getStringExtra("result"))
        }
    }
}
