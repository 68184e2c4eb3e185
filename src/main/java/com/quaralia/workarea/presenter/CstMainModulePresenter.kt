/*
 * Presenter for the home module that, on start, requests the area list, then the weather, then the
 * remind-message count, each through CstMainModuleModel. Weather uses the saved area key when one
 * is stored and a default area otherwise. Results go to the view, and failures become toasts built
 * from the control's context. onDestroy clears control, view and model, after which every request
 * returns without effect.
 */
package com.quaralia.workarea.presenter

import com.quaralia.core.util.LocalKVUtil
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.ui.baseactivity.control.IPageControl
import com.quaralia.workarea.R
import com.quaralia.workarea.bean.AreaBean
import com.quaralia.workarea.impl.ICstHome
import com.quaralia.workarea.model.CstMainModuleModel

class CstMainModulePresenter(control: IPageControl?, view: ICstHome.IView?, tabGuid: String?) : ICstHome.IPresenter {

    /**
     * Looked up once when the presenter is constructed. Its isLogin flag decides whether remind
     * messages are fetched at all.
     */
    val mCommonInfoProvider: ICommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider::class.java)

    var tabGuid: String? = ""
    var control: IPageControl? = null
    var model: ICstHome.IModel? = null
    var view: ICstHome.IView? = null

    init {
        this.tabGuid = tabGuid
        this.control = control
        this.view = view
        model = CstMainModuleModel()
    }

    override fun start() {
        requestAreaList()
        requestWeather()
        checkRemindMessage()
    }

    override fun checkRemindMessage() {
        // Logged-out users get a count of 0 shown without any request being made.
        if (mCommonInfoProvider.isLogin) {
            model?.checkRemindMessage {
                view?.refreshRemindMessage(it)
            }
        } else {
            view?.refreshRemindMessage(0)
        }
    }

    override fun onDestroy() {
        if (control != null) {
            control = null
        }
        if (view != null) {
            view = null
        }
        if (model != null) {
            model = null
        }
    }

    override fun requestAreaList() {
        // Only a non-200 code produces feedback here. The loaded list is read later through
        // getAreaList.
        model?.requestAreaList { code ->
            if (code != 200) control?.toast(control?.getContext()?.getString(R.string.cst_module_arealist_error))
        }
    }

    override fun requestWeather() {
        // An empty saved area value selects the default-area path instead of a weather query.
        if (LocalKVUtil.getConfigValue("ejs_WSSB_Area").isEmpty()) {
            model?.getDefaultArea { code, weather ->
                if (code == 200) {
                    // The weather value is assumed non-null whenever the code is 200.
                    view?.showDefaultArea(weather!!)
                } else {
                    control?.toast(control?.getContext()?.getString(R.string.cst_module_default_weather_error))
                }
            }
        } else {
            model?.getWeather { code, result ->
                when (code) {
                    200 -> view?.showWeather(result!!)
                    // Code 0 triggers a reset. Clearing the area key makes the recursive call take
                    // the default-area branch, so this retries at most once rather than looping.
                    0 -> {
                        // clear the saved area and request again with the default area
                        LocalKVUtil.setConfigValue("ejs_WSSB_Area", "")
                        LocalKVUtil.setConfigValue("ejs_WSSB_Area_Name", "")
                        requestWeather()
                    }
                    else -> {
                        control?.toast(control?.getContext()?.getString(R.string.cst_module_weather_error))
                    }
                }
            }
        }
    }

    /**
     * Returns null once onDestroy has cleared the model.
     */
    override fun getAreaList(): AreaBean? {
        return model?.getAreaList()
    }

}
