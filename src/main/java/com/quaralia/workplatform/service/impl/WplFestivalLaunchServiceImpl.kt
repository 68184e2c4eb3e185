/*
 * Keeps festival launch images in step with a "fes" array from the launch config, and picks which
 * cached entry to show right now. fesDownload stores the array as JSON under the festivalLanuch
 * key. Only when that text differs from the previously stored value does it download each entry's
 * images for the current device into fesPath. Each image url's text after "filename=" becomes the
 * local file name, and the url itself, used as a key set to "1", marks a finished download so it
 * is not fetched again. getShowFesBean reads the stored JSON back and returns the first entry
 * whose time window contains the current time.
 */
package com.quaralia.workplatform.service.impl

import android.text.TextUtils

import com.quaralia.app.callback.DownLoadCallBack
import com.quaralia.app.util.DownloadUtil
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.core.util.device.DeviceUtil
import com.quaralia.workplatform.features.init.WplInitLaunchBean
import com.quaralia.workplatform.service.provider.IWplFestivalLaunchServiceProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.liulishuo.okdownload.core.cause.EndCause

import java.io.File
import java.util.ArrayList

/**
 * 节日启动图相关的业务实现类
 */
open class WplFestivalLaunchServiceImpl : IWplFestivalLaunchServiceProvider {
    val gson = Gson()
    /**
     * Marker inside an image url; everything after its first occurrence is taken as the local file
     * name.
     */
    val TAG_FILENAME = "filename="

    override fun fesDownload(launchInfo: JsonObject, fesPath: String) {
        if(launchInfo.has("fes")) {
            // handle festival logic : download images when the config changed
            val festivalLanuchJarray = launchInfo.get("fes").asJsonArray
            val festivalLanuchStr = festivalLanuchJarray.toString()
            // Read before the write below, so the old and new config can still be compared.
            val spFestivalLanuch = LocalKVUtil.getConfigValue("festivalLanuch")
            // save fesLanuch in local storage
            LocalKVUtil.setConfigValue("festivalLanuch", festivalLanuchStr)
            var festivalLanuchBeans: List<WplInitLaunchBean>
            // A parse failure leaves an empty list, so nothing is downloaded, although the raw
            // string has already been saved.
            try {
                festivalLanuchBeans = gson.fromJson(festivalLanuchJarray, object : TypeToken<List<WplInitLaunchBean?>?>() {}.type)
            } catch (e: Exception) {
                festivalLanuchBeans = ArrayList()
            }
            // Downloads only when the array text differs from the previously stored value.
            if (!TextUtils.equals(festivalLanuchStr, spFestivalLanuch)) {
                downloadFesLanuchDir(festivalLanuchBeans, fesPath)
            }
        }
    }

    override fun getShowFesBean(deviceType: Int): WplInitLaunchBean?{
        // 先获取到所有的元素 然后判断时间
        val fesLanuchs = getFestivalLaunchBeans()
        val nowTime = System.currentTimeMillis()
        if(!fesLanuchs.isNullOrEmpty()) {
            for (fesLanuch in fesLanuchs) {
                // Both bounds are exclusive, and a null date counts as 0, so a null enddate never
                // matches. For example, startdate 100 and enddate 200 match at 150 but not at 200.
                // Entries are checked in stored order and the first match wins.
                if (nowTime > (fesLanuch.startdate ?: 0L) && nowTime < (fesLanuch.enddate ?: 0L)) {
                    return fesLanuch
                }
            }
        }
        return null
    }


    /**
     * 下载获取图片的方法
     */
    fun downloadFesLanuchDir(festivalLanuchBeans: List<WplInitLaunchBean>, fesPath : String) {
        // Tablets fetch both pad orientations; other devices fetch only the phone image.
        for (data in festivalLanuchBeans) {
            if (DeviceUtil.isTablet(EpointUtil.getApplication())) {
                downloadImg(data.pad_horizontal, fesPath)
                downloadImg(data.pad_vertical, fesPath)
            } else {
                downloadImg(data.phone, fesPath)
            }
        }
    }

    /**
     * 删除指定文件夹图片的方法
     */
    fun deleteFesLanuchDir(festivalLanuchBeans: List<WplInitLaunchBean>, fesPath: String) {
        // Tries all three image fields for every entry, whatever the device type.
        for (data in festivalLanuchBeans) {
            deleteFes(data.phone, fesPath)
            deleteFes(data.pad_horizontal, fesPath)
            deleteFes(data.pad_vertical, fesPath)
        }
    }

    /**
     * 删除文件
     */
    private fun deleteFes(url: String?, folderNamePath: String) {
        // Skips null or empty urls and any url without the filename= marker.
        if (TextUtils.isEmpty(url) || url?.contains(TAG_FILENAME) != true) {
            return
        }
        // A url ending in filename=a.png gives a.png. One ending in filename=x/a.png gives
        // x/a.png, which the check below rejects.
        val string = url.substring(url.indexOf(TAG_FILENAME) + TAG_FILENAME.length)
        if (!isPlainFileName(string)) {
            return
        }
        val file = File(folderNamePath, string)
        // The url's done marker is cleared only when the file existed.
        if (file.exists()) {
            file.delete()
            LocalKVUtil.deleteConfigValue(url)
        }
    }

    /**
     * 下载图片
     */
    private fun downloadImg(url: String?, filePath: String) {
        if (TextUtils.isEmpty(url) || url?.contains(TAG_FILENAME) != true) {
            return
        }
        // A value of "1" means this url already finished downloading, so it is skipped.
        val status = LocalKVUtil.getConfigValue(url)
        if ("1" == status) return
        val string = url.substring(url.indexOf(TAG_FILENAME) + TAG_FILENAME.length)
        if (!isPlainFileName(string)) {
            return
        }
        DownloadUtil.download(
            url,
            string,
            filePath,
            false,
            null,
            object : DownLoadCallBack {
                override fun infoReady(totalLength: Long) {}

                override fun taskStart() {}

                override fun progressBlock() {}

                override fun blockEnd() {}

                override fun progress(currentOffset: Long) {}

                override fun connectStart() {}

                override fun connectEnd() {}

                override fun taskEnd(cause: EndCause) {
                    //下载完成
                    if (cause == EndCause.COMPLETED) {
                        // Only a COMPLETED end sets the marker, so a failed or cancelled download
                        // is tried again on a later call.
                        LocalKVUtil.setConfigValue(url,"1")
                    }
                }
            }
        )
    }

    /**
     * 判断是否为不含目录的单一文件名
     */
    private fun isPlainFileName(name: String): Boolean {
        // File(name).name keeps only the last path segment, so it equals name only when there is
        // no directory part; empty, "." and ".." are refused separately.
        return name.isNotEmpty() && name != "." && name != ".." && File(name).name == name
    }

    /***
     * 获取缓存的节日启动图列表
     * @return 节日启动图实体列表
     */
    private fun getFestivalLaunchBeans(): List<WplInitLaunchBean> {
        val festivalLanuchStr = LocalKVUtil.getConfigValue("festivalLanuch")
        var festivalLanuchBeans: List<WplInitLaunchBean>
        // Any parse exception yields an empty list instead of propagating.
        try {
            festivalLanuchBeans = gson.fromJson(festivalLanuchStr, object : TypeToken<List<WplInitLaunchBean?>?>() {}.type)
        } catch (e: Exception) {
            festivalLanuchBeans = ArrayList()
        }
        return festivalLanuchBeans
    }
}
