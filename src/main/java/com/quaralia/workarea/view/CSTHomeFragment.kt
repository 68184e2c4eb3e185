/*
 * Builds a city home screen on top of the main module page: it replaces the host navigation bar
 * with its own search bar laid over the page, and inserts a weather header above the cards. As
 * that header scrolls out under the bar, the bar switches between a transparent style and a white
 * style. Setup runs in initView, whose helpers must keep their order because initNbBar assigns the
 * views the others use; the home presenter is built later in onActivityCreated and sends weather,
 * area and reminder data back through the ICstHome.IView callbacks. Pull-to-refresh reloads apps,
 * cards and presenter data, and application grid cards get one or two rows depending on how many
 * apps they hold.
 */
package com.quaralia.workarea.view

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.bumptech.glide.Glide
import com.quaralia.app.bean.ApplicationBean
import com.quaralia.app.bean.CardDetailBean
import com.quaralia.app.factory.F
import com.quaralia.app.view.MainModuleFragment
import com.quaralia.app.widget.card.gridcard.AbsGridCardView
import com.quaralia.app.widget.card.gridcard.GridCardView
import com.quaralia.core.receiver.MessageEvent
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.core.util.device.DeviceUtil
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.ui.widget.dialog.DialogUtil
import com.quaralia.workarea.R
import com.quaralia.workarea.bean.WeatherBean
import com.quaralia.workarea.impl.ICstHome
import com.quaralia.workarea.widget.AreaDialog
import com.quaralia.workarea.widget.CSTCustomRefreshHeader
import com.quaralia.workplatform.util.WplOpenUtil
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * All lateinit views below are assigned in initNbBar, so any method touching them before initNbBar
 * has run throws UninitializedPropertyAccessException.
 */
open class CSTHomeFragment : MainModuleFragment(), ICstHome.IView {
    lateinit var ivMsg: ImageView
    lateinit var etSearch: EditText
    lateinit var ivWeather: ImageView
    lateinit var llStatusBar: LinearLayout
    lateinit var tvAddress: TextView
    lateinit var tvWeather: TextView
    lateinit var tvQuality: TextView
    lateinit var ivDownArrow: ImageView
    lateinit var ivScan: ImageView
    lateinit var weatherBg: RelativeLayout
    lateinit var weatherTitle: LinearLayout
    lateinit var line: View
    lateinit var msg: View
    var searchBarTitle: RelativeLayout? = null                          //顶部搜索栏
    var refreshHeader: CSTCustomRefreshHeader? = null

    /**
     * Starts at 1 (transparent) to match the light status bar icons set in onActivityCreated, so
     * the first scroll event that also yields 1 repaints nothing.
     */
    var currentStyle = 1        //当前状态样式值
    var areaDialog: AreaDialog? = null
    var cstPresenter: ICstHome.IPresenter? = null
    /**
     * Resolved once when the fragment is constructed; every login check on this screen goes
     * through it.
     */
    val mCommonInfoProvider: ICommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider::class.java)


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Light status bar icons are chosen here because the bar starts transparent over the
        // weather background; changeSearchBarStyle switches them to dark when the bar turns white.
        binding.customRefreshLayout.setEnabled(true)
        pageControl.setStatusBarFontIconDark(false)
        // The presenter exists only from this point on, so any earlier refresh or message handling
        // reaches it through ?. calls that do nothing while it is null.
        cstPresenter = initCstPresenter()
        cstPresenter?.start()
    }

    override fun initView() {
        super.initView()
        // Order matters: initNbBar assigns the search bar and weather views that the scroll, click
        // and city-name code below read.
        initNbBar()
        initScrollEvent()
        initEvent()
        changeCityName()

        //下拉刷新
        binding.customRefreshLayout.setOnRefreshListener {
            // A pull reloads both the base page data (quick-start apps and cards for the current
            // portal) and the home presenter data such as weather.
            presenter.refreshAppQuickStart()
            presenter.getCards(presenter.getCurrentProtalGuid())
            cstPresenter?.start()
        }
    }

    /**
     * 读取配置文件中的首页城市名称
     * */
    open fun changeCityName() {
        // An empty config value keeps whatever address text the layout or a later weather result
        // supplies.
        val configValue = LocalKVUtil.getConfigValue("ejs_WSSB_Area_Name")
        if (configValue.isNotEmpty()) {
            tvAddress.text = configValue
        }
    }

    /**
     * 通过工厂初始化CST首页的Presenter
     */
    open fun initCstPresenter(): ICstHome.IPresenter? {
        // The cast throws ClassCastException if a non-null result does not implement
        // ICstHome.IPresenter; a null result leaves the presenter unset.
        return F.presenter.newInstance("CstMainModulePresenter", pageControl, this, tabGuid) as ICstHome.IPresenter?
    }

    /**
     * 初始化相关事件
     */
    open fun initEvent() {
        //二维码扫一扫事件
        ivScan.setOnClickListener {
            PageRouter.getsInstance().build("/func/scan").navigation()
        }
        //消息/提醒相关事件
        ivMsg.setOnClickListener {
            // Logged-out users are routed to the login page instead of the message page.
            if (mCommonInfoProvider.isLogin()) {
                val configValue = LocalKVUtil.getConfigValue("ejs_cst_message_url")
                // The startsWith check accepts both http and https addresses; anything else shows
                // the "developing" toast.
                if (configValue.isNotEmpty() && configValue.startsWith("http")) {       //如果配置了地址,则打开
                    WplOpenUtil.openH5Page(this, configValue)
                } else {
                    toast(context?.getString(R.string.cst_module_function_developing))
                }
            } else {
                PageRouter.getsInstance().build("/activity/loginaccount").navigation()
            }
        }
        //搜索事件
        etSearch.setOnClickListener {
            val configValue = LocalKVUtil.getConfigValue("ejs_cst_search_url")
            if (configValue.isNotEmpty() && configValue.startsWith("http")) {       //如果配置了地址,则打开
                WplOpenUtil.openH5Page(this, configValue)
            } else {
                toast(context?.getString(R.string.cst_module_function_developing))
            }
        }
        tvAddress.setOnClickListener {
            // The dialog is built from the area list on the first tap and then reused, so later
            // taps show that same instance.
            if (cstPresenter?.getAreaList() != null) {
                if (areaDialog == null) {
                    areaDialog = AreaDialog(pageControl.getContext(), cstPresenter?.getAreaList())
                }
                areaDialog?.show()
            } else {
                toast(context?.getString(R.string.cst_module_arealist_error))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        cstPresenter?.checkRemindMessage()
    }

    /**
     * 滑动页面的监听事件
     */
    open fun initScrollEvent() {
        // The scroll listener API needs API 23; on older devices the bar never leaves its starting
        // transparent style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val location = IntArray(2)
            // The location array is allocated once and refilled on each scroll callback.
            binding.nsv.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
                weatherBg.getLocationOnScreen(location)
                // weatherBgBottom is the on-screen bottom edge of the weather background. For
                // example, top at -300 and height 400 give 100. If the search bar bottom is 150,
                // then 100 <= 150 and the bar turns white.
                val weatherBgBottom = location[1] + weatherBg.height
                // searchBarTitle is set by initNbBar, which initView runs before this method, so
                // the non-null assertion holds once setup has finished.
                if (weatherBgBottom <= searchBarTitle!!.bottom) {
                    changeSearchBarStyle(0)
                } else {
                    changeSearchBarStyle(1)
                }
            })
        }

        //下拉时的动画效果
        refreshHeader = CSTCustomRefreshHeader(context, null)
        if (refreshHeader != null) {
            (refreshHeader as CSTCustomRefreshHeader).touchListener = (object :
                CSTCustomRefreshHeader.TouchListener {
                override fun onMoving(
                    isDragging: Boolean,
                    percent: Float,
                    offset: Int,
                    height: Int,
                    maxDragHeight: Int
                ) {
                    // Percent is clamped to at most 1 and the bar alpha is its complement: a drag
                    // at 0.3 gives alpha 0.7, and 1.5 gives 0, fully hidden.
                    val fbili = Math.min(1f, percent) * 1f
                    val min = Math.min(fbili, 1f)
                    changeTitleAlpha(1f - min)
                }

                override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
                }

                override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
                }

                override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
                    //动画结束的回调
                    return 0
                }
            })
        }
        // The header is cast to the SmartRefresh RefreshHeader type here, so
        // CSTCustomRefreshHeader must implement that interface.
        binding.customRefreshLayout.setRefreshHeader(refreshHeader as RefreshHeader, 0, 0)
    }

    /**
     * @param style 0-白底，1-透明
     */
    open fun changeSearchBarStyle(style: Int) {
        // Scroll events fire constantly, so repainting only happens when the style actually
        // changes. Because currentStyle starts at 1, a first request for style 1 is ignored.
        if (currentStyle == style) return

        currentStyle = style
        // Style 0 pairs a white background with black text, black icons, dark status bar icons and
        // a visible divider; style 1 reverses all of these.
        if (currentStyle == 0) {
            searchBarTitle?.setBackgroundColor(ContextCompat.getColor(pageControl.getContext(), R.color.white))
            tvAddress.setTextColor(ContextCompat.getColor(pageControl.getContext(), R.color.black))
            ivDownArrow.setColorFilter(ContextCompat.getColor(pageControl.getContext(), R.color.black))
            ivScan.setColorFilter(ContextCompat.getColor(pageControl.getContext(), R.color.black))
            ivMsg.setColorFilter(ContextCompat.getColor(pageControl.getContext(), R.color.black))
            pageControl.setStatusBarFontIconDark(true)
            llStatusBar.setBackgroundColor(ContextCompat.getColor(pageControl.getContext(), R.color.white))
            line.visibility = View.VISIBLE
        } else {
            searchBarTitle?.setBackgroundColor(ContextCompat.getColor(pageControl.getContext(), R.color.transparent))
            tvAddress.setTextColor(ContextCompat.getColor(pageControl.getContext(), R.color.white))
            ivDownArrow.setColorFilter(ContextCompat.getColor(pageControl.getContext(), R.color.white))
            ivScan.setColorFilter(ContextCompat.getColor(pageControl.getContext(), R.color.white))
            ivMsg.setColorFilter(ContextCompat.getColor(pageControl.getContext(), R.color.white))
            pageControl.setStatusBarFontIconDark(false)
            llStatusBar.setBackgroundColor(ContextCompat.getColor(pageControl.getContext(), R.color.transparent))
            line.visibility = View.GONE
        }
    }

    open fun changeTitleAlpha(alpha: Float) {
        // Both the bar container and each child get the same alpha, so the bar and its icons fade
        // together while the header is pulled.
        searchBarTitle?.alpha = alpha
        tvAddress.alpha = alpha
        ivDownArrow.alpha = alpha
        ivScan.alpha = alpha
        ivMsg.alpha = alpha
    }

    /**
     * 自定义导航栏和天气栏
     */
    open fun initNbBar() {
        // The host's own navigation bar is removed only if it is the first child of root_layout,
        // which prevents removing some other view.
        val llTemp = pageControl.getRootView().findViewById<LinearLayout>(R.id.root_layout)
        if (llTemp != null && llTemp.childCount > 0 && llTemp.getChildAt(0) == pageControl.getNbBar().getRootView()) {
            llTemp.removeViewAt(0)  //先删除原先的导航栏
        }
        binding.root.setBackgroundColor(ContextCompat.getColor(pageControl.getContext(), R.color.citypass_home_bg))

        //初始化搜索栏
        val searchView = LayoutInflater.from(context).inflate(R.layout.citypass_nbtitle_layout, null)
        llStatusBar = searchView.findViewById(R.id.ll_status_bar)
        searchBarTitle = searchView.findViewById(R.id.rl_nav_title)
        etSearch = searchView.findViewById(R.id.wssb_main_search_et)
        tvAddress = searchView.findViewById(R.id.tv_address)
        ivDownArrow = searchView.findViewById(R.id.iv_down_arrow)
        ivScan = searchView.findViewById(R.id.iv_scan)
        ivMsg = searchView.findViewById(R.id.iv_msg)
        line = searchView.findViewById(R.id.line)
        msg = searchView.findViewById(R.id.v_msg)

        // FrameLayout params suggest the search bar sits on top of the page content rather than
        // above it, which is why the slogan is pushed down later.
        searchView.layoutParams = FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val statusBarParams = llStatusBar.layoutParams as LinearLayout.LayoutParams
        // The spacer is sized to the device status bar height so the bar content starts below the
        // system status icons.
        statusBarParams.height = DeviceUtil.getStatusBarHeight(context)
        llStatusBar.layoutParams = statusBarParams
        binding.root.addView(searchView)
        // Measuring with UNSPECIFIED gives the search bar a measured height before any layout
        // pass, which the slogan margin below needs.
        searchView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

        //初始化天气部分
        val weatherView = LayoutInflater.from(context).inflate(R.layout.citypass_nbtitle_layout_bg, null)
        weatherBg = weatherView.findViewById(R.id.nav_title_bg)
        weatherTitle = weatherView.findViewById(R.id.ll_slogan)
        tvWeather = weatherView.findViewById(R.id.tv_weather)
        ivWeather = weatherView.findViewById(R.id.iv_weather)
        tvQuality = weatherView.findViewById(R.id.tv_weather_quality)

        //slogan的marginTop设为搜索栏的高度
        val sloganParams = weatherTitle.layoutParams as RelativeLayout.LayoutParams
        // Pushing the slogan down by the search bar height keeps it from being covered by the
        // overlaid bar.
        sloganParams.topMargin = searchView.measuredHeight
        weatherTitle.layoutParams = sloganParams
        // Inserting at index 0 of the scrolling container places the weather header above all
        // cards and makes it scroll with them, which drives the style switch.
        binding.llContainer.addView(weatherView, 0)
    }

    override fun onReceiveMsg(event: MessageEvent?) {
        super.onReceiveMsg(event)
        //切换地区，调用天气接口，刷新天气数据，替换地区名称
        if (event != null && event.data != null && (event.data.containsKey("weather") && TextUtils.equals("weather", event.data.get("weather").toString()))) {
            tvAddress.text = event.data.get("name").toString()
            cstPresenter?.requestWeather()
        }
    }

    override fun showWeather(bean: WeatherBean) {
        changeWeatherInfo(bean)
    }

    override fun showDefaultArea(weatherBean: WeatherBean) {
        changeWeatherInfo(weatherBean)
    }

    override fun refreshRemindMessage(count: Int) {
        // Zero or negative counts both hide the reminder dot.
        if (count > 0) {
            msg.visibility = View.VISIBLE
        } else {
            msg.visibility = View.GONE
        }
    }

    /**
     * 替换天气栏数据
     * @param bean 天气对象
     */
    open fun changeWeatherInfo(bean: WeatherBean) {
        // Glide is only started with a non-null context, so a detached fragment skips the image
        // but still updates the text.
        if (bean.weatherimg.isNotEmpty() && context != null) {
            Glide.with(context!!).load(bean.weatherimg).into(ivWeather)
        }
        // Parts are joined without separators except the dash: weather "Sunny", low "12" and high
        // "20" give "Sunny12-20℃".
        tvWeather.text = bean.weather + bean.lowtemperature + "-" + bean.highttemperature + "℃"
        bean.quality.let {
            if (it.isNullOrEmpty()) {
                // Hidden here, the quality view is shown again by a later non-empty value.
                tvQuality.visibility = View.GONE
            } else {
                tvQuality.text = it
                tvQuality.visibility = View.VISIBLE
            }
        }
        // An empty area name keeps the address already shown.
        bean.areaname.let {
            if (!it.isNullOrEmpty()) {
                tvAddress.text = it
            }
        }
    }

    override fun onClickGridItem(bean: ApplicationBean) {
        // Nothing happens at all when the fragment has no context.
        val context = context
        if (context != null) {
            if (bean.params != null && !bean.params.isEmpty()) {
                if (bean.params.containsKey("isNeedLogin")) {
                    // Only the exact value "1" requires login; in that case a logged-out user gets
                    // a confirm dialog whose positive action opens login, and the item is not
                    // opened.
                    if (TextUtils.equals(bean.params["isNeedLogin"], "1") && !mCommonInfoProvider.isLogin()) {
                        DialogUtil.showConfirmDialog(context, getString(R.string.cst_home_dialog_title), getString(R.string.cst_home_dialog_contnet),
                            true,
                            { dialog, which -> PageRouter.getsInstance().build("/activity/loginaccount").withBoolean("needCheckUpdate", false).navigation() }, null)
                        // Returning here skips the base handler, so the item opens only after the
                        // user logs in and taps it again.
                        return
                    }
                }
            }
            super.onClickGridItem(bean)
        }
    }

    /**
     * 卡片展示后调整应用卡片的行数和高度
     */
    override fun showCardView(cardDetailBean: CardDetailBean?, isFirstCard: Boolean, index: Int) {
        super.showCardView(cardDetailBean, isFirstCard, index)
        // Every card shown is checked, but justifyAutoHeight only resizes application cards.
        justifyAutoHeight(cardDetailBean, 2, 1)
    }

    override fun updateApplicationCards(cardDetailBeans: List<CardDetailBean>?) {
        super.updateApplicationCards(cardDetailBeans)
        // Each bean resizes its own card. A null or empty list skips it.
        cardDetailBeans?.forEach { justifyAutoHeight(it, 2, 1) }
    }

    /**
     * 根据应用数量调整应用卡片的行数和高度：不超过4个应用时为minLineCount行，否则为maxLineCount行
     * @param maxLineCount 应用超过4个时的行数
     * @param minLineCount 应用不超过4个时的行数
     */
    open fun justifyAutoHeight(cardDetailBean: CardDetailBean?, maxLineCount: Int, minLineCount: Int) {
        // Callers in this class always pass 2 and 1, which pass this check.
        if (maxLineCount < minLineCount) throw  IllegalArgumentException("minLineCount cannot be more than maxLineCount")

        // The bean must be non-null here because of the assertion, and an empty card container
        // skips resizing.
        if (cardDetailBean!!.isApplicationCard && binding.llCardContainer.childCount > 0) {
            // Only the grid card tagged with this bean (by showCardView or updateApplicationCards)
            // is resized and refreshed, so each card keeps its own apps.
            val childs = binding.llCardContainer.children.filter { it is GridCardView && it.getTag(R.id.card_view_details) === cardDetailBean }.iterator()
            while (childs.hasNext()) {
                val view = childs.next()
                val cardView = view as GridCardView
                // With at most 4 apps the height is scaled to the smaller row count: a default
                // height of 400 with 2 and 1 gives 400 / 2 * 1 = 200.
                if (cardDetailBean.applicationlist!!.size <= 4) {
                    cardView.setMaxLineCount(minLineCount)
                    cardView.setCardContentHeight(cardDetailBean.defaultHeightPxValue / maxLineCount * minLineCount)
                    cardView.refreshData(cardDetailBean.applicationlist)
                    continue
                } else {
                    cardView.setMaxLineCount(maxLineCount)
                    // More than 4 apps keep the full default height with maxLineCount rows.
                    cardView.setCardContentHeight(cardDetailBean.defaultHeightPxValue)
                    cardView.refreshData(cardDetailBean.applicationlist)
                }
            }
        }
    }

    /**
     * 隐藏网格卡片的标题
     */
    override fun getGridCard(applicationBeanList: MutableList<ApplicationBean>?): AbsGridCardView {
        val gridCardView = super.getGridCard(applicationBeanList)
        // Hiding the header root removes the title row from every grid card this page builds.
        gridCardView.headerViewHolder.rlRoot.visibility = View.GONE
        return gridCardView
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released after the base class finishes its own teardown.
        cstPresenter?.onDestroy()
    }
}
