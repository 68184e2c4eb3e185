/*
 * Provides a screen where the user views, edits and switches the server environment (name, URL and
 * app key), either by typing, by scanning codes, or by picking from a recommended list or from
 * their own saved list. onCreate runs bindView to inflate the layout and wire clicks, then
 * initView builds and starts the presenter and loads both lists from local config. Save validates
 * the three fields and passes the URL and key to presenter.clickSave. The IChangeEnv.IView
 * callbacks fill the fields or report success or failure. On success the entry may be added to the
 * saved list, and the current name is cached.
 */
package com.quaralia.app.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import com.quaralia.app.R
import com.quaralia.app.bean.PlatformBean
import com.quaralia.app.databinding.WplChangeEnvironmentActivityBinding
import com.quaralia.app.factory.F
import com.quaralia.app.impl.IChangeEnv
import com.quaralia.app.v820.util.CacheUtil
import com.quaralia.app.v820.util.isNotNullOrEmpty
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.core.util.common.ToastUtil
import com.quaralia.scan.CaptureHelper
import com.quaralia.ui.baseactivity.FrmBaseActivity
import com.quaralia.ui.widget.dialog.DialogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIListPopup

open class ChangeEnvironmentActivity : FrmBaseActivity(), IChangeEnv.IView {
    var presenter: IChangeEnv.IPresenter? = null
    private var _binding: WplChangeEnvironmentActivityBinding? = null
    /**
     * Throws if read before bindView or after onDestroy, because it dereferences _binding with !!.
     */
    val binding get() = _binding!!

    //推荐环境
    var recommendData: MutableList<PlatformBean>? = null

    //定制
    var myselfData: MutableList<PlatformBean>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView, since initView and every later handler read binding.
        bindView()
        initView()
    }

    open fun bindView() {
        _binding = WplChangeEnvironmentActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnSave.setOnClickListener {
            saveEnv(it)
        }

        binding.tvReset.setOnClickListener {
            reSet(it)
        }


        binding.ivScan1.setOnClickListener {
            scan(it)
        }
        binding.ivScan2.setOnClickListener {
            scan(it)
        }

       binding.tvRecommendEnv.setOnClickListener {
           showRecommendPop(it)
       }

        binding.tvMyselfEnv.setOnClickListener {
            showMyselfPop(it)
        }

        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
    }

    override fun initView() {
        pageControl.nbBar.hide()
        // The presenter is looked up by name through the factory and gets pageControl and this
        // view. It is started before being stored in the field.
        val presenterInstance = F.presenter.newInstance(
            "ChangeEnvPresenter", *arrayOf(pageControl, this)
        ) as IChangeEnv.IPresenter?
        presenterInstance!!.start()
        this.presenter = presenterInstance

        // Both lists are loaded once per screen. Their buttons are made visible only when the list
        // has entries; otherwise they keep the layout's default visibility.
        recommendData = obtainRecommendData()
        myselfData = obtainMyselfData()

        if (!recommendData.isNullOrEmpty()) {
            binding.tvRecommendEnv.visibility = View.VISIBLE
        }
        if (!myselfData.isNullOrEmpty()) {
            binding.tvMyselfEnv.visibility = View.VISIBLE
        }
    }

    /**
     * 展示当前环境的url和appkey，appkey如果为空，需要进行判断
     */
    override fun showUrlKey(platformUrl: String?, appkey: String?) {
        // Uses the cached environment name, or the app name when none is stored.
        bindData(obtainAppEnvKey(), platformUrl, appkey)
    }

    /**
     * 展示切换后的环境的名称，url和appkey
     */
    override fun showUrlKey(name: String?, platformUrl: String?, appkey: String?) {
        bindData(name, platformUrl, appkey)
    }

    /**
     * 切换环境成功
     */
    override fun onChangeEnvSuccess() {
        // Reads the trimmed field values as they are when success arrives, so edits made after
        // saving are what get stored.
        val appEvnName = binding.etPlatformName.text.toString().trim()
        val platformUrl = binding.etPlatformUrl.text.toString().trim()
        val appKey = binding.etPlatformKey.text.toString().trim()

        // A name that matches a recommended entry is not copied into the custom list.
        if (allowSaveToMyselfEvn(appEvnName)) {
            saveToMyselfEnv(appEvnName, platformUrl, appKey)
        }
        // Writes under the same key that obtainAppEnvKey reads.
        CacheUtil.writeCache("current-env-app-name", appEvnName)

        hideLoading()
        ToastUtil.toastShort(getString(R.string.change_env_success))
        finish()
    }

    /**
     * 切换环境失败
     *
     * @param errorText 错误信息
     */
    override fun onChangeEnvFailure(errorText: String?) {
        hideLoading()
        // The dialog's first button finishes the screen. The second has no listener, so it only
        // closes the dialog and the user can try again.
        DialogUtil.showConfirmDialog(this,
            getString(R.string.prompt),
            if (TextUtils.isEmpty(errorText)) getString(R.string.change_env_failed) else errorText,
            true,
            getString(R.string.change_env_back_login),
            getString(R.string.change_env_rechange),
            { _, _ ->
                finish()
            }, null
        )
    }

    open fun bindData(
        name: String?, platformUrl: String?, platformKey: String?
    ) {
        // Null or empty values leave the existing field text unchanged, so a partial bean only
        // overwrites what it has.
        if (isNotNullOrEmpty(name)) {
            bindData(binding.etPlatformName, name!!)
        }
        if (isNotNullOrEmpty(platformUrl)) {
            bindData(binding.etPlatformUrl, platformUrl!!)
        }
        if (isNotNullOrEmpty(platformKey)) {
            bindData(binding.etPlatformKey, platformKey!!)
        }
        // Places the cursor at the end of the name text.
        binding.etPlatformName.setSelection(binding.etPlatformName.text.length)
    }

    /**
     * 展示弹窗
     */
    open fun showListPop(v: View, data: MutableList<String>) {
        var qmuiListPop: QMUIListPopup? = null
        val adapter = ArrayAdapter(context, R.layout.layout_simple_list, data)
        val listener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val beanList = if (v == binding.tvRecommendEnv) {
                recommendData
            } else {
                myselfData
            }
            // An out-of-range position yields an all-empty bean, which bindData skips entirely, so
            // the fields stay as they were.
            val platformBean = if (position >= 0 && position < beanList!!.size) {
                beanList[position]
            } else {
                PlatformBean("", "", "")
            }

            val (name, platformUrl, platformKey) = platformBean
            bindData(name, platformUrl, platformKey)
            // qmuiListPop is assigned only after show, but clicks arrive later, so it is set by
            // the time this runs.
            qmuiListPop?.dismiss()
        }
        // 0：弹出方向；4：动画样式；1：优先弹出方向
        val popup = QMUIListPopup(context, 0, adapter)
        // The popup is 250dp wide and 60% of screen height tall, e.g. 1200px on a 2000px screen.
        popup.create(
            QMUIDisplayHelper.dp2px(context, 250),
            (QMUIDisplayHelper.getScreenHeight(context) * 0.6f).toInt(),
            listener
        )

        popup.setAnimStyle(4)
        popup.setPreferredDirection(1)
        popup.show(v)
        popup.dimBehind(0.3f)
        qmuiListPop = popup
    }

    /**
     * Stops at the first empty value, so only one toast shows. The order is the order of the
     * array.
     */
    open fun allowGoOn(checkInfoArray: Array<Pair<String, String>>): Boolean {
        for (checkInfo in checkInfoArray) {
            if (!checkInputContentToast(checkInfo)) {
                return false
            }
        }
        return true
    }
    open fun checkInputContentToast(info: Pair<String, String>): Boolean {
        return if (isNotNullOrEmpty(info.first)) {
            true
        } else {
            ToastUtil.toastShort(info.second)
            false
        }
    }

    open fun allowSaveToMyselfEvn(envName: String): Boolean {
        // Example: recommended names A and B. "C" returns true and "A" returns false. An empty or
        // null recommended list always returns true.
        return recommendData.isNullOrEmpty() || recommendData!!.all { it.name != envName }
    }


    open fun saveToMyselfEnv(name: String, platformUrl: String, platformKey: String) {
        // Drops any entry with the same name and appends the new one, so re-saving a name moves it
        // to the end. If myselfData is null, nothing is written.
        myselfData = myselfData?.filter { it.name != name }?.toMutableList()?.also { finalData ->
            finalData.add(PlatformBean(name, platformUrl, platformKey))
            CacheUtil.writeCache("platform-environment-myself", Gson().toJson(finalData))
        }
    }

    open fun bindData(textView: TextView, value: String) {
        textView.text = value
    }

    //region 构造数据
    /**
     * 获取当前环境的名称，为空时使用应用名称
     */
    open fun obtainAppEnvKey():String{
        val appName = LocalKVUtil.getConfigValue("current-env-app-name")
        return if(TextUtils.isEmpty(appName)){
            getString(R.string.app_name)
        }else{
            appName
        }
    }

    /**
     * 获取推荐的环境
     */

    open fun obtainRecommendData():MutableList<PlatformBean>?{
        // A non-empty remote list is copied to the local key and parsed, and the return exits
        // here. A parse failure gives an empty list without falling back to the local copy.
        val remoteData = LocalKVUtil.getConfigValue("platform-environment-list")?.let{
            if(isNotNullOrEmpty(it)) it else null
        }?.let{
            CacheUtil.writeCache("platform-environment-local", it)
          return   try{obtainGsonContent(it)}catch (e:Exception){ mutableListOf() }
        }

        // Reached only when the remote value is null or empty. It falls back to the last copied
        // list, and then to an empty list.
        return remoteData ?: (LocalKVUtil.getConfigValue("platform-environment-local")?.let{
            if(isNotNullOrEmpty(it)) it else null
        }?.let{
            try{obtainGsonContent(it)}catch (e:Exception){ mutableListOf() }
        } ?: mutableListOf())
    }

    /**
     * 获取自定义的环境
     */

    open fun obtainMyselfData(): MutableList<PlatformBean> = LocalKVUtil.getConfigValue("platform-environment-myself").let {
        // Any exception while parsing gives an empty list, so this never returns null.
        try{obtainGsonContent(it)}catch (e:Exception){ mutableListOf() }
    }


    open fun obtainGsonContent(str:String) : MutableList<PlatformBean> {
        // Gson yields null for empty input, which is replaced by an empty list.
        return Gson().fromJson<MutableList<PlatformBean>>(
            str, object : TypeToken<MutableList<PlatformBean>?>() {}.type
        ) ?: mutableListOf()
    }

//endregion

    //region 界面点击事件
    open fun saveEnv(view: View) {
        val appEvnName = binding.etPlatformName.text.toString().trim()
        val platformUrl = binding.etPlatformUrl.text.toString().trim()
        val appKey = binding.etPlatformKey.text.toString().trim()
        if (allowGoOn(
                arrayOf(
                    Pair(appEvnName, getString(R.string.change_platform_name)),
                    Pair(platformUrl, getString(R.string.change_platform_url)),
                    Pair(appKey, getString(R.string.change_platform_appKey))
                )
            )
        ) {
            // Only the URL and key are sent. The name is read again from its field in
            // onChangeEnvSuccess.
            presenter?.clickSave(platformUrl, appKey)
        }
    }

    open fun reSet(view: View) {
        // The presenter's reset runs only after the user confirms.
        DialogUtil.showConfirmDialog(
            this@ChangeEnvironmentActivity,
            getString(R.string.prompt),
            getString(R.string.change_env_reset_tip),
            true
        ) { _, _ -> presenter?.clickReset() }
    }

    open fun scan(view: View) {
        // The first scan icon fills the URL field and the second fills the key field.
        CaptureHelper.startScan { scanResult ->
            when (view) {
                binding.ivScan1 -> {
                    binding.etPlatformUrl.setText(scanResult)
                }
                binding.ivScan2 -> {
                    binding.etPlatformKey.setText(scanResult)
                }

            }
        }
    }

    open fun showRecommendPop(view: View) {
        showListPop(view,obtainPopListData(recommendData))
    }

    open fun showMyselfPop(view: View) {
        showListPop(view,obtainPopListData(myselfData))
    }


    /**
     * Names keep list order, so a popup position maps back to the same index in the bean list.
     */
    open fun obtainPopListData(data:MutableList<PlatformBean>?): ArrayList<String> {
        val listData = arrayListOf<String>()
        if(!data.isNullOrEmpty()){
            data.forEach{listData.add(it.name)}
        }
        return listData
    }

    //endregion

    override fun onDestroy() {
        super.onDestroy()
        // Clears the binding so the destroyed view hierarchy is not held.
        _binding = null
    }
}
