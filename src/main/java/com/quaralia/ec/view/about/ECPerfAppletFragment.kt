/*
 * Shows one mini-program's performance figures as six labelled cells in three rows of two.
 * initView builds the toolbar and the grid, and keeps each ECPerfItemView cell in a nullable
 * field. initData then parses the "detail" JSON argument and reads the stored file size and the
 * perf record for its appid. It turns each number into a "number,unit" string and writes the two
 * parts into a cell's numStr and unitStr. Values reach the screen only if initView has filled the
 * fields before initData runs, because the ?. writes skip null fields.
 */
package com.quaralia.ec.view.about

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout

import com.quaralia.base.mvvm.domain.FragmentSettingsBean
import com.quaralia.base.mvvm.view.BaseMvvmFragment
import com.quaralia.base.mvvm.widget.BaseFrameLayout
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.device.DensityUtil
import com.quaralia.ec.R
import com.quaralia.ec.core.db.ECDbRepository
import com.quaralia.ec.core.utils.ECPerfHelper
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView
import com.quaralia.ec.view.ECWebActivity
import com.google.gson.Gson

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class ECPerfAppletFragment : BaseMvvmFragment() {
    companion object {
        /**
         * The bundle is attached unchanged, and initData reads a JSON string from it under the key
         * "detail".
         */
        fun newInstance(bundle: Bundle? = null): ECPerfAppletFragment {
            val fragment = ECPerfAppletFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Each of the six cell references is assigned by one build* method and written later by
     * initData, so each stays null until the layout exists.
     */
    private var appletStartCostTime: ECPerfItemView? = null
    private var appletZipFileSize: ECPerfItemView? = null
    private var appletDownCostTime: ECPerfItemView? = null
    private var appletWhiteScreenCostTime: ECPerfItemView? = null
    private var appletFinishLoadCostTime: ECPerfItemView? = null
    private var appletAssetsCount: ECPerfItemView? = null

    override fun initView() {
        initToolbar()
        layoutSubViews();
    }

    override fun initData() {
        val bundle = arguments?.getString("detail")
        // detailEntity stays null when the argument is absent or empty, and the appid lookup below
        // dereferences it with !!.
        var detailEntity: ECAppletDetailEntity? = null
        bundle?.let {
            if (it.isNotEmpty()) {
                detailEntity = Gson().fromJson(it, ECAppletDetailEntity::class.java)
            }
        }
        // runBlocking waits for the launched child to finish, so every cell is written on the
        // calling thread before initData returns.
        runBlocking {
            launch {
                val appId = detailEntity!!.appid!!
                // The stored "perf_filesize" value is a string and is parsed as a byte count, as
                // composeZipFileSize's B/KB/MB/GB ladder shows.
                val repository = ECDbRepository.from(appId)
                val perfData = ECPerfHelper.sharedInstance.getPerf(appId)
                val perfFilesize = repository.query("perf_filesize")
                // The size cell changes only when a stored value exists; a missing or empty entry
                // leaves its text untouched.
                if (!perfFilesize.isNullOrEmpty()) {
                    // Every compose* result is "number,unit", and the parts before and after the
                    // last comma feed the two setters.
                    val results = composeZipFileSize(perfFilesize!!.toLong())
                    appletZipFileSize?.numStr = results.substringBeforeLast(",")
                    appletZipFileSize?.unitStr = results.substringAfterLast(",")
                }
                // composeCostTime formats with %.0f, so the number has no decimal separator and
                // split(",") yields exactly two parts. For example, 1234 gives "1234,ms", which
                // splits into ["1234","ms"].
                val downCost = composeCostTime(perfData!!.downCostTime);
                val downCostParts = downCost!!.split(",");
                appletDownCostTime?.numStr = downCostParts[0]
                appletDownCostTime?.unitStr = downCostParts[1]

                val finishLoadCost = composeCostTime(perfData!!.minpDOMLoadedCostTime);
                val finishLoadCostParts = finishLoadCost!!.split(",");
                appletFinishLoadCostTime?.numStr = finishLoadCostParts[0]
                appletFinishLoadCostTime?.unitStr = finishLoadCostParts[1]

                val whiteScreenCost = composeCostTime(perfData!!.minpWhiteScreenCostTime);
                val whiteScreenCostParts = whiteScreenCost!!.split(",");
                appletWhiteScreenCostTime?.numStr = whiteScreenCostParts[0]
                appletWhiteScreenCostTime?.unitStr = whiteScreenCostParts[1]

                // The launch figure is not read from storage but computed as DOM-loaded time plus
                // white-screen time, then written back into perfData. For example, 300 + 150 = 450
                // gives "450,ms".
                perfData.minpLoadedCostTime =
                    perfData!!.minpDOMLoadedCostTime + perfData!!.minpWhiteScreenCostTime;
                val startCost = composeCostTime(perfData!!.minpLoadedCostTime);
                val startCostParts = startCost!!.split(",");
                appletStartCostTime?.numStr = startCostParts[0]
                appletStartCostTime?.unitStr = startCostParts[1]

                // The file count is shown as a raw integer with a fixed unit string, with no
                // scaling.
                appletAssetsCount?.numStr = "" + perfData!!.minpFilesCount
                appletAssetsCount?.unitStr = 
                    "个"
                
            }
        }
    }

    /**
     * Picks the largest unit that the value strictly exceeds, so exactly 1024 stays "1024.00,B"
     * while 1536 gives "1.50,KB" and 3145728 gives "3.00,MB". String.format uses the default
     * locale, so the number may itself contain a comma. The 1024 * 1024 * 1024 product is an Int
     * that fits in 32 bits and is widened to Long for the comparison.
     */
    fun composeZipFileSize(value: Long): String {
        var resultStr = "";
        if (value > 1024 * 1024 * 1024) {
            resultStr = String.format("%.2f,GB", (value / (1024 * 1024 * 1024.0f)));
        } else if (value > 1024 * 1024) {
            resultStr = String.format("%.2f,MB", (value / (1024 * 1024.0f)));
        } else if (value > 1024) {
            resultStr = String.format("%.2f,KB", (value / (1024.0f)))
        } else {
            resultStr = String.format("%.2f,B", value / 1.0f);
        }
        return resultStr;
    }

    /**
     * The Long is converted to Float before formatting. Values above 16777216 ms may therefore
     * print as the nearest representable float rather than the exact count.
     */
    fun composeCostTime(value: Long): String {
        return String.format("%.0f,ms", value / 1.0f);
    }

    override fun providePageSettings(): FragmentSettingsBean {
        // These flags go to the base fragment's page setup.
        return FragmentSettingsBean(
            ignoreStatusBarHeight = true, ignoreLogin = true
        )
    }

    /**
     * Nothing is observed here; all figures are loaded once in initData.
     */
    override fun observeData() {

    }

    /**
     * A vertical container with 20dp padding on all sides fills rootBinding.flContainer. The three
     * row builders then append rows in call order: size and download, launch and white screen,
     * then page finish and asset count.
     */
    private fun layoutSubViews() {
        val padding: Int = DensityUtil.dp2px(20F)
        val flContainer: BaseFrameLayout = rootBinding.flContainer
        val linearContainer = LinearLayout(context)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        linearContainer.orientation = LinearLayout.VERTICAL;
        linearContainer.setPadding(padding, padding, padding, padding);
        flContainer.addView(linearContainer, params)
        buildLinePackageSizeAndDownloadCost(linearContainer);
        buildLineLaunchCostAndWhiteScreenCost(linearContainer);
        buildLinePageFinishCostAndAssetsNumber(linearContainer);
    }

    /**
     * Each row is a horizontal LinearLayout with weightSum 2 holding two cells of width 0 and
     * weight 1, so each cell takes half the width. The left cell's 10dp right margin and the right
     * cell's 10dp left margin leave a 20dp gap between them. This first row uses plain
     * ViewGroup.LayoutParams and so has no top margin.
     */
    fun buildLinePackageSizeAndDownloadCost(rootView: ViewGroup) {
        val linearContainer = LinearLayout(context);
        linearContainer.orientation = LinearLayout.HORIZONTAL;
        linearContainer.weightSum = 2F;
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        linearContainer.layoutParams = params;
        rootView!!.addView(linearContainer);

        val itemParams = LinearLayout.LayoutParams(
            0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F
        );
        itemParams.rightMargin = DensityUtil.dp2px(10F);
        // context!! requires the fragment to be attached while the layout is built.
        val packageSize = ECPerfItemView(context!!);
        packageSize!!.layoutParams = itemParams;
        linearContainer!!.addView(packageSize);
        val tip1 = EpointUtil.getApplication()
            .getString(R.string.ec_perfshow_packagesize);
        packageSize!!.tipStr = tip1
        // Keeping this reference is what lets initData fill in the package size later.
        appletZipFileSize = packageSize;

        val itemParams2 = LinearLayout.LayoutParams(
            0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F
        );
        itemParams2.leftMargin = DensityUtil.dp2px(10F);
        val downloadCost = ECPerfItemView(context!!);
        downloadCost!!.layoutParams = itemParams2;
        linearContainer!!.addView(downloadCost);
        val tip2 = EpointUtil.getApplication()
            .getString(R.string.ec_perfshow_downloadcost);
        downloadCost!!.tipStr = tip2
        appletDownCostTime = downloadCost;
    }

    /**
     * Same two-cell pattern as the first row. LinearLayout.LayoutParams are used here so the 20dp
     * top margin is honoured by the vertical parent.
     */
    fun buildLineLaunchCostAndWhiteScreenCost(rootView: ViewGroup) {
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.topMargin = DensityUtil.dp2px(20F);

        val linearContainer = LinearLayout(context);
        linearContainer.orientation = LinearLayout.HORIZONTAL;
        linearContainer.weightSum = 2F;
        linearContainer.layoutParams = params;
        rootView!!.addView(linearContainer);


        val launchCostParams = LinearLayout.LayoutParams(
            0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F
        );
        launchCostParams.rightMargin = DensityUtil.dp2px(10F);
        val launchCost = ECPerfItemView(context!!);
        launchCost!!.layoutParams = launchCostParams;
        linearContainer!!.addView(launchCost);
        val tip1 = EpointUtil.getApplication()
            .getString(R.string.ec_perfshow_launchcost);
        launchCost!!.tipStr = tip1
        // The launch cell receives the computed sum from initData, not a stored figure.
        appletStartCostTime = launchCost;

        val whiteScreenCostParams = LinearLayout.LayoutParams(
            0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F
        );
        whiteScreenCostParams.leftMargin = DensityUtil.dp2px(10F);
        val whiteScreenCost = ECPerfItemView(context!!);
        whiteScreenCost!!.layoutParams = whiteScreenCostParams;
        linearContainer!!.addView(whiteScreenCost);
        val tip2 = EpointUtil.getApplication()
            .getString(R.string.ec_perfshow_whitescreencost);
        whiteScreenCost!!.tipStr = tip2
        appletWhiteScreenCostTime = whiteScreenCost;
    }


    /**
     * Same layout as the second row. The right cell shows a count rather than a time or size.
     */
    fun buildLinePageFinishCostAndAssetsNumber(rootView: ViewGroup) {
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.topMargin = DensityUtil.dp2px(20F);

        val linearContainer = LinearLayout(context);
        linearContainer.orientation = LinearLayout.HORIZONTAL;
        linearContainer.weightSum = 2F;
        linearContainer.layoutParams = params;
        rootView!!.addView(linearContainer);


        val pageFinishCostParams = LinearLayout.LayoutParams(
            0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F
        );
        pageFinishCostParams.rightMargin = DensityUtil.dp2px(10F);
        val pageFinishCost = ECPerfItemView(context!!);
        pageFinishCost!!.layoutParams = pageFinishCostParams;
        linearContainer!!.addView(pageFinishCost);
        val tip1 = EpointUtil.getApplication()
            .getString(R.string.ec_perfshow_pagefinishcost);
        pageFinishCost!!.tipStr = tip1
        appletFinishLoadCostTime = pageFinishCost;

        val assetsCountParams = LinearLayout.LayoutParams(
            0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F
        );
        assetsCountParams.leftMargin = DensityUtil.dp2px(10F);
        val assetsCount = ECPerfItemView(context!!);
        assetsCount!!.layoutParams = assetsCountParams;
        linearContainer!!.addView(assetsCount);
        val tip2 = EpointUtil.getApplication()
            .getString(R.string.ec_perfshow_assetsnumber);
        assetsCount!!.tipStr = tip2
        appletAssetsCount = assetsCount;
    }

    /**
     * Sets a white toolbar without a divider, a localized title and a left ECPrimeAuxiliaryView.
     * The left view's tap handler calls popBack.
     */
    private fun initToolbar() {
        toolbarHelper.setBackgroundColor(Color.WHITE);
        toolbarHelper.enableDivider(false)
        toolbarHelper.setTitle(getString(R.string.ec_perf_information))
        val leftView = ECPrimeAuxiliaryView(
            context,
            false,
            true,
            true
        )
        leftView.setOnLeftListener {
            this.popBack()
        }
        toolbarHelper.addLeftView(leftView, R.id.toolbar_left_a)
    }

    /**
     * Acts only when the host activity is an ECWebActivity; under any other host, the back tap
     * does nothing.
     */
    private fun popBack() {
        val target = activity
        if (target is ECWebActivity) {
            target.pop()
        }
    }
}
