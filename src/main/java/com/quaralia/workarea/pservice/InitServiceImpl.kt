/*
 * Sets up logging at startup and turns web page lifecycle traces into daily usage records.
 * personalInit forces debug off, and logger and request logging follow that flag.
 * personalInitViewCreate registers an observer on the global trace log. For each ON_CREATE trace
 * it works out an applicationguid from the tag, then routes a write with a one-count record to the
 * dailyrecords provider. mp tags hold the guid directly; h5 tags are resolved through the
 * _h5appguid_ query parameter or a stored URL-to-guid map.
 */
package com.quaralia.workarea.pservice

import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.quaralia.core.net.SimpleRequest
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.core.util.device.DeviceUtil
import com.quaralia.ec.core.log.ecGlobalTraceLogLiveData
import com.quaralia.platform.log.EpointLogger
import com.quaralia.platform.log.LogCreator
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.plugin.router.PluginRouter
import com.quaralia.workplatform.service.impl.WplInitServiceImpl
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class InitServiceImpl : WplInitServiceImpl() {
    override fun personalInit() {
        // Debug is set first, so the two lines below both read false.
        EpointUtil.setDebug(false)
        EpointLogger.init(EpointUtil.getDebug())
        SimpleRequest.NEED_LOG = EpointUtil.getDebug()
    }

    override fun personalInitViewCreate(lifecycleOwner: LifecycleOwner) {
        super.personalInitViewCreate(lifecycleOwner)
        // 在lifecycle回调之后记日常用量
        ecGlobalTraceLogLiveData.observeForever{
            // Only ON_CREATE traces count, so each page creation is one open.
            if (it?.message != Lifecycle.Event.ON_CREATE.name) return@observeForever
            val userGuid = EpointServiceLoader.get(ICommonInfoProvider::class.java).userInfo.optString("userguid")
            // 原生小程序：从tag中截取applicationguid
            var applicationguid = if (it.tag?.startsWith("EC_Lifecycle_mp_") == true) {
                // Example: the tag "EC_Lifecycle_mp_app1/index" gives "app1".
                it.tag?.substringAfter("EC_Lifecycle_mp_")?.substringBefore("/")
            } else null
            if (it.tag?.startsWith("EC_Lifecycle_h5_") == true && applicationguid.isNullOrBlank()) {
                var h5Url = ""
                //处理特殊符号
                val url = it.tag?.replace("#", "%23") ?: ""
                val mUri = Uri.parse(url)
                //通过直接读取h5appguid参数获取applicationGuid
                applicationguid = mUri?.getQueryParameter("_h5appguid_")
                if (applicationguid.isNullOrBlank()) {
                    h5Url = it.tag?.substringAfter("EC_Lifecycle_h5_") ?: ""
                    // The stored value is a JSON object whose keys are URL pieces; the first key
                    // found inside h5Url supplies the guid.
                    val trList = LocalKVUtil.getConfigValue("ejs-dr-appinfo")
                    if (!TextUtils.isEmpty(trList)&&!h5Url.isBlank()) {
                        try {
                            val json = JSONObject(trList)
                            for (key in json.keys()) {
                                if (h5Url.contains(key)){
                                    applicationguid=json.optString(key)
                                    break
                                }
                            }
                        }catch (e:JSONException){
                            // Bad JSON leaves applicationguid blank, so no record is written.
                            e.printStackTrace()
                        }
                    }

                }
            }
            Timber.tag("InitServiceImpl").v(LogCreator.create("applicationguid:$applicationguid"))

            // No guid means no record.
            if (!applicationguid.isNullOrBlank()) {
                if (it.tag?.startsWith("EC_Lifecycle_")==true) {
                    // opencount is always "1"; adding counts together is left to the write side.
                    val dailyrecord = hashMapOf(
                        "applicationguid" to applicationguid,
                        "opencount" to "1",
                        "deviceid" to DeviceUtil.getDeviceId(EpointUtil.getApplication()),
                        "userguid" to userGuid
                    )
                    // h5 traces are sent as type "10" and all others as "9", the same values
                    // overrideRecordWriting sorts into h51 and mp1.
                    val recordType = if (it.tag?.startsWith("EC_Lifecycle_h5_") == true) "10" else "9"
                    hashMapOf(
                        "method" to "write",
                        "log" to Gson().toJson(dailyrecord),
                        "type" to recordType
                    ).let {
                        PluginRouter.getInstance().route(EpointUtil.getApplication(), "dailyrecords.provider.localOperation", it, null)
                    }
                }
            }
        }
    }
}
