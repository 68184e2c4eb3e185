/*
 * Keeps the floating-ball list of opened applets. For each applet it stores the id, icon, page
 * thumbnail and detail entity in the LocalKVUtil config store, rebuilds floatingPool from that
 * store, and drives a panel view through two LiveData values. addFloating and removeFloating edit
 * the stored ";"-terminated id list and delete the "_isInit" marker. initLocalFloatingDatas
 * reloads only while that marker is absent, then sets it. showFloating attaches the panel to an
 * activity's decor view once, wires its observers, and then calls initLocalFloatingDatas.
 */
package com.quaralia.ec.floating

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.core.util.device.DensityUtil
import com.quaralia.ec.R
import com.quaralia.ec.ecservice.ECServiceLoader
import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.ec.serviceprovider.IECFloatingServiceProvider
import com.quaralia.ec.util.ECBitmapUtil
import com.quaralia.ec.view.floating.ECFloatingDialog
import com.google.gson.Gson

/**
 * Description: 悬浮球Helper
 *
 */
object ECFloatingHelper {
    /**
     * Both providers are resolved once, when this object is first used, and either may be null.
     */
    val commonInfoProvider = ECServiceLoader.getNullable(IECInternalCommonInfoProvider::class.java)
    val floatingProvider = ECServiceLoader.getNullable(IECFloatingServiceProvider::class.java)
    /**
     * The stored value lists ids with each one followed by ";", for example "a;b;".
     */
    const val KV_Floating_Datas = "Floating_Datas"

    /**
     * 悬浮球集合
     */
    val floatingPool = LinkedHashMap<String, ECFloatingBean>()

    /**
     * Default position: the screen width minus 32dp, read from the application's display metrics
     * when the object is first used.
     */
    var globalFloatingX = EpointUtil.getApplication().resources.displayMetrics.widthPixels.toFloat() - DensityUtil.dp2px(
        32f
    ) //悬浮球的默认 x坐标点
    /**
     * Default y is two thirds of the screen height.
     */
    var globalFloatingY = EpointUtil.getApplication().resources.displayMetrics.heightPixels * 2 / 3f //悬浮球的默认 y坐标点

    var isMagLeft = true //悬浮球自动磁铁吸边的方向

    /**
     * 是否显示浮动窗口视图
     */
    var floatingVisibleLiveData = SingleLiveData<Boolean>()

    /**
     * 浮动图标
     */
    var floatingIconListLiveData = SingleLiveData<ArrayList<Bitmap>>()


    /**
     * 添加悬浮球icon，同时持久化至Config表
     */
    fun addFloating(bean: ECFloatingBean) {
        val floatingIds = LocalKVUtil.getConfigValue(KV_Floating_Datas)
        // The stored list is split on ";", so "a;b;" gives [a, b, ""]. An id that is already
        // present is skipped, and its stored icon and data are not rewritten.
        if (!floatingIds.split(";").contains(bean.appId)) {
            LocalKVUtil.setConfigValue(KV_Floating_Datas, "${floatingIds}${bean.appId};")
            // With a null provider the key part becomes the text "null", and removeFloating and
            // initLocalFloatingDatas build the same text, so the keys still match.
            val prefix = floatingProvider?.floatDataBindKey().toString() + "_" + KV_Floating_Datas + "_" + bean.appId
            val iconStr: String = ECBitmapUtil.bitmapToBase64(bean.icon)//悬浮球的图标
            // A null detail entity is stored as "null", and on restore it parses back to null, so
            // the entry is skipped.
            val detailEntityStr = Gson().toJson(bean.detailEntity)//悬浮球的数据
            LocalKVUtil.setConfigValue("${prefix}_icon", iconStr)
            LocalKVUtil.setConfigValue("${prefix}_bitmap", ECBitmapUtil.bitmapToBase64(bean.bitmap))
            LocalKVUtil.setConfigValue("${prefix}_detailEntity", detailEntityStr)

            //清除初始化标记，下次显示时重新加载悬浮球数据
            LocalKVUtil.deleteConfigValue("${KV_Floating_Datas}_isInit")
        }
    }

    /**
     * 移除悬浮球icon，同时删除Config表数据
     */
    fun removeFloating(appId: String) {
        val floatingIds = LocalKVUtil.getConfigValue(KV_Floating_Datas)
        // Dropping the whole id together with its terminator keeps the list
        // ";"-terminated.
        val replaceFloatingIds = floatingIds.split(";").filter { it.isNotEmpty() && it != appId }.joinToString("") { "$it;" }
        LocalKVUtil.setConfigValue(KV_Floating_Datas, replaceFloatingIds)

        // The prefix here stops before the appId, but the full keys match the ones addFloating
        // writes.
        val prefix = floatingProvider?.floatDataBindKey().toString() + "_" + KV_Floating_Datas
        LocalKVUtil.deleteConfigValue("${prefix}_${appId}_icon")
        LocalKVUtil.deleteConfigValue("${prefix}_${appId}_bitmap")
        LocalKVUtil.deleteConfigValue("${prefix}_${appId}_detailEntity")
        LocalKVUtil.deleteConfigValue("${KV_Floating_Datas}_isInit")
    }

    /**
     * 判断当前应用是否在悬浮球列表中
     */
    fun hasFloating(appId: String): Boolean {
        return LocalKVUtil.getConfigValue(KV_Floating_Datas).split(";").contains(appId)
    }

    /**
     * 从本地缓存初始化悬浮球数据
     */
    fun initLocalFloatingDatas() {
        // The "_isInit" key has no provider prefix, so every bind key shares one marker.
        if (LocalKVUtil.getConfigValue("${KV_Floating_Datas}_isInit").isNotEmpty()) { //已初始化过则不再重复恢复
            return
        }
        // The marker is set before the reload, so repeated calls return early until an add, a
        // remove or a new panel clears it.
        LocalKVUtil.setConfigValue("${KV_Floating_Datas}_isInit", "1")

        val floatingIds = LocalKVUtil.getConfigValue(KV_Floating_Datas)
        val prefix = "${floatingProvider?.floatDataBindKey()}_$KV_Floating_Datas"
        // Empty tokens are dropped, so "a;b;" yields [a, b] and an empty list yields nothing.
        val appIds = floatingIds.splitToSequence(";").filter {
            it.isNotEmpty()
        }.toList()
        // The pool is rebuilt only from storage, so fields that are not persisted, such as
        // webView, are null after a reload.
        floatingPool.clear()
        appIds.forEach { appId ->
            if (appId.isNotEmpty()) {
                val iconStr = LocalKVUtil.getConfigValue("${prefix}_${appId}_icon")
                val bitmapStr = LocalKVUtil.getConfigValue("${prefix}_${appId}_bitmap")
                val detailEntityStr = LocalKVUtil.getConfigValue("${prefix}_${appId}_detailEntity")
                val iconBitmap = ECBitmapUtil.base64ToBitmap(iconStr)//悬浮球的图标
                val webviewBitmap = ECBitmapUtil.base64ToBitmap(bitmapStr) //悬浮球的页面缩略图
                val detailEntity =
                    Gson().fromJson<ECAppletDetailEntity>(detailEntityStr, ECAppletDetailEntity::class.java)
                // An entry whose stored entity is empty or does not parse to an object stays out
                // of the pool, but its id stays in the stored list.
                if (detailEntity == null) return@forEach
                val url = "h5://${appId}"
                val bundle = Bundle().apply {
                    putCharSequence("pageUrl", url)
                    putCharSequence("name", detailEntity.name)
                    putCharSequence("icon", detailEntity.icon)
                }
                floatingPool[appId] = ECFloatingBean(appId, url, detailEntity, iconBitmap, bundle, webviewBitmap)
            }
        }
        // 统一通知
        // 添加一个悬浮图标
        val item = BitmapFactory.decodeResource(
            EpointUtil.getApplication().resources,
            R.drawable.ec_ic_floating_round_bg
        )
        // The icon list always holds one item, the round background drawable, and not the applets'
        // own icons.
        floatingIconListLiveData.postValue(arrayListOf(item))
        // The panel is visible only when at least one entry was restored.
        floatingVisibleLiveData.postValue(!floatingPool.isNullOrEmpty())
    }

    /**
     * 显示悬浮球
     */
    fun showFloating(activity: AppCompatActivity) {
        // Any exception in setup is printed and swallowed, so the activity continues without the
        // panel.
        try {
            // Nothing happens when the provider is null or the feature is disabled.
            if (floatingProvider?.enableFloatFeatrue() == true) {
                val floatingIds = LocalKVUtil.getConfigValue(KV_Floating_Datas)
                // An empty id list returns before any panel is created.
                if (floatingIds.isEmpty()) {//如果没有正在运行的应用，返回
                    return
                }
                // A panel found by its id in the decor view is reused, so its observers and click
                // handler are registered only when the panel is first created.
                val floatingView: ECFloatingPanel =
                    activity.window?.decorView?.findViewById(R.id.ec_floating_view)
                        ?: ECFloatingPanel(activity).apply {
                            id = R.id.ec_floating_view
                            // If the decor view is not a FrameLayout, this cast throws and the
                            // catch block below handles it.
                            val rootView = activity.window?.decorView as FrameLayout?
                            rootView?.addView(
                                this,
                                FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT
                                )
                            )
                            onFloatingClickListener = {
                                //打开悬浮球dialog
                                ECFloatingDialog(activity, R.style.ec_ECFloatingDialog).show()
                            }
                            // These observers follow the activity's lifecycle and push the posted
                            // values into the panel.
                            floatingVisibleLiveData.observe(activity) {
                                panelVisible = it
                            }
                            floatingIconListLiveData.observe(activity) {
                                iconList = it
                            }
                            //新建悬浮球视图后重新加载悬浮球数据
                            LocalKVUtil.deleteConfigValue("${KV_Floating_Datas}_isInit")
                        }
                // In the new-panel branch the marker was just deleted, so this call reloads and
                // posts values to the fresh observers. A reused panel reloads only if add or
                // remove cleared the marker.
                initLocalFloatingDatas()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
