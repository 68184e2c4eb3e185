/*
 * Gives the workarea home screen its own top bar and header. The search, voice, customer-service,
 * notice and header buttons open URLs read from LocalKVUtil config keys, and a scan is routed by
 * its text. While the page scrolls, the top bar background fades between transparent and opaque.
 * The fade uses shared state: topbarHeight, measured 300 ms after initView, and the reused
 * positionFactory buffer. The banner card supplied to the superclass gets fixed padding, indicator
 * colours and click routing.
 */
package com.quaralia.workarea.project.view

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.quaralia.app.bean.BannerBean
import com.quaralia.app.widget.card.BannerCardView
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.core.util.common.ToastUtil
import com.quaralia.core.util.device.DensityUtil
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.scan.CaptureHelper
import com.quaralia.workarea.R
import com.quaralia.workarea.databinding.ModuleTopbarBinding
import com.quaralia.workarea.databinding.SqHeaderBgBinding
import com.quaralia.workarea.utils.CommUtils
import com.quaralia.workplatform.util.WplOpenUtil

class SQSMainModuleFragment : SQMainModuleFragment() {
    private val sCommonInfoProvider: ICommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider::class.java)
    /**
     * Stays 0 until the delayed measurement in initView runs, so scroll math before then measures
     * from the screen top.
     */
    var topbarHeight = 0

    /**
     * Reused buffer for getLocationOnScreen, so scroll events allocate nothing. Only index 1, the
     * y coordinate, is read.
     */
    var positionFactory = IntArray(2)

    lateinit var topbarBinding: ModuleTopbarBinding

    lateinit var sqHeaderBgBinding: SqHeaderBgBinding
    override fun initView() {
        super.initView()

        // The fragment's own top bar binding takes the place of the hidden navigation bar.
        pageControl.nbBar.hide()
        pageControl.nbBar.hideLine()
        topbarBinding = binding.topbar

        //搜索
        topbarBinding.llSearch.setOnClickListener { v: View? ->
            val searchUrl: String =
                LocalKVUtil.getConfigValue("hqzc_page_url")
            if (!TextUtils.isEmpty(searchUrl)) {
                WplOpenUtil.openUrl(this, searchUrl)
            }
        }
        //语音
        topbarBinding.ivVoice.setOnClickListener { v ->
            val searchPageUrl: String = LocalKVUtil.getConfigValue("hqzc_page_url")
            // The emptiness check below is on the base URL, because this concatenation is never
            // empty even when the config value is.
            val pinyinUrl: String =
                searchPageUrl + "?autovoice=1"
            if (!TextUtils.isEmpty(searchPageUrl)) {
                WplOpenUtil.openUrl(this, pinyinUrl)
            }
        }
        //智能客服
        topbarBinding.icZnkf.setOnClickListener { v: View? ->
            val zhnkfUrl: String =
                LocalKVUtil.getConfigValue("znkf_page_url")
            if (!TextUtils.isEmpty(zhnkfUrl)) {
                WplOpenUtil.openUrl(this, zhnkfUrl)
            }
        }
        //扫一扫
        topbarBinding.icScan.setOnClickListener { v: View? ->
            CaptureHelper.startScan { type: String ->
                if (type.startsWith("weixin://wap/pay?") || type.startsWith("upwrp://") || type.startsWith("alipays:") || type.startsWith(
                        "alipay"
                    )
                ) { //银联/微信/支付宝
                    try {
                        val intent = Intent()
                        intent.action = "android.intent.action.VIEW"
                        intent.data = Uri.parse(type)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        EpointUtil.getApplication().startActivity(intent)
                    } catch (e: Exception) {
                        var msg = "应用未安装"
                        if (type.startsWith("weixin://wap/pay?")) {
                            msg = EpointUtil.getApplication().getString(R.string.xj_noinstall_wechat)
                        } else if (type.startsWith("upwrp://")) {
                            msg = EpointUtil.getApplication().getString(R.string.xj_noinstall_unionpay)
                        } else if (type.startsWith("alipays:") || type.startsWith("alipay")) {
                            msg = EpointUtil.getApplication().getString(R.string.xj_noinstall_alipay)
                        }
                        ToastUtil.toastShort(msg)
                    }
                } else if (!TextUtils.isEmpty(LocalKVUtil.getConfigValue("ejs_bjcasignurl")) && type.startsWith(
                        LocalKVUtil.getConfigValue("ejs_bjcasignurl")
                    )
                ) {
                    // The raw scan text is URL-encoded into the url query parameter so that its
                    // own ? and & characters survive.
                    val url =
                        LocalKVUtil.getConfigValue("ejs_casealPublicPage") + "?url=" + Uri.encode(
                            type
                        )
                    WplOpenUtil.openScanResult(this, url)
                } else if (type.contains("systemSymbol")) {
                    val url =
                        LocalKVUtil.getConfigValue("ejs_casealPublicPage") + "?data=" + Uri.encode(
                            type
                        )
                    WplOpenUtil.openScanResult(this, url)
                } else {
                    // Any other result is handed over unchanged.
                    WplOpenUtil.openScanResult(this, type)
                }
            }
        }

        //通知
        binding.ivTz.setOnClickListener { v: View? ->
            val url: String = LocalKVUtil.getConfigValue("ejs_ggtzurl")
            if (!TextUtils.isEmpty(url)) {
                WplOpenUtil.openUrl(this, url)
            }
        }

        binding.ivZzms.setOnClickListener { v: View? ->
            val zzmsUrl: String = LocalKVUtil.getConfigValue("ejs_zzmsurl")
            if (!TextUtils.isEmpty(zzmsUrl)) {
                WplOpenUtil.openUrl(this, zzmsUrl)
            }
        }

        //切换地区
        topbarBinding.tvEare.setOnClickListener { v: View? ->
            CommUtils.showAreaListDialog(
                pageControl.context,
                topbarBinding.tvEare
            )
        }


        // measuredHeight is 0 until layout has run, so it is read after a 300 ms delay instead of
        // immediately.
        topbarBinding.llTopbar.postDelayed({
            topbarHeight = topbarBinding.llTopbar.measuredHeight
        }, 300)
        // mutate keeps the alpha change from reaching other drawables that share this background's
        // state. The bar starts fully transparent.
        topbarBinding.llTopbar.background.mutate().alpha = 0
        // Locals captured by the scroll listener. They keep their values across scroll events for
        // the lifetime of that listener.
        var isFirst = true
        var size = 0
        binding.nsv.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (isFirst) {
                if (binding.llCardContainer.getChildAt(0) != null) {
                    binding.llCardContainer.getChildAt(0).getLocationOnScreen(positionFactory)
                    // Integer scale measured once, on the first scroll after a card exists.
                    // Example: card top at 600 px and topbar height 90 gives (600 - 90) / 255 = 2.
                    // A gap under 255 px gives 0, and position / size then becomes infinite and is
                    // clamped to alpha 0.
                    size = (positionFactory[1] - topbarHeight) / 255
                    isFirst = false
                }
            }
            if (binding.llCardContainer.childCount > 0) {
                binding.llCardContainer.getChildAt(0).getLocationOnScreen(positionFactory)
                val position = (positionFactory[1] - topbarHeight).toFloat()
                // Scrolling down: a card more than 255 px below the bar gives alpha 0. From 50 to
                // 255 px, alpha is 255 - position / size, so position 200 with size 2 gives 155.
                // Under 20 px the bar is opaque, and between 20 and 50 px alpha is left unchanged.
                if (scrollY > oldScrollY) {
                    if (position > 50) {
                        topbarBinding.llTopbar.background.mutate()
                            .alpha = (if (position > 255) 0f else 255 - position / size).coerceIn(0f, 255f).toInt()
                    } else if (position < 20) {
                        topbarBinding.llTopbar.background.mutate().alpha = 255
                    }
                }
            }
            // Scrolling up: alpha follows scrollY directly, so scrollY 120 gives alpha 120. Under
            // 20 the bar becomes transparent, and from 256 upward the current alpha is kept.
            if (scrollY < oldScrollY) {
                if (scrollY < 256) {
                    if (scrollY < 20) {
                        topbarBinding.llTopbar.background.mutate().alpha = 0
                    } else {
                        topbarBinding.llTopbar.background.mutate().alpha = scrollY
                    }
                }
            }
        }

    }

    /**
     * A null list throws at setData because of the !! assertion. Title text is hidden, indicators
     * are white when selected and grey otherwise, and the page transformer is cleared. Item clicks
     * are forwarded to onClickBanner.
     */
    override fun getBannerCard(bannerlist: List<BannerBean>?): BannerCardView {
        val bannersCardView: BannerCardView =
            BannerCardView(requireContext(), 17, 2)
        bannersCardView.setData(bannerlist!!)
        bannersCardView.imageBanner.setPadding(0, 0, 0, 0)
        bannersCardView.imageBanner.barPadding(0f, 10f, 0f, DensityUtil.dp2px(12f).toFloat())
        bannersCardView.imageBanner.setTitleShow(false)
        bannersCardView.imageBanner.setIndicatorSelectColor(Color.WHITE)
        bannersCardView.imageBanner.setIndicatorUnselectColor(ContextCompat.getColor(
            requireContext(), R.color.grey_dde1e7
        ))
        bannersCardView.setOnBannerItemClick { bean: BannerBean -> onClickBanner(bean) }
        bannersCardView.imageBanner.setTransformerClass(null)
        return bannersCardView
    }

    var bannersCardView: BannersCardView? = null
}
