package com.quaralia.workarea.impl

import com.quaralia.ui.baseactivity.control.IBasePresenter
import com.quaralia.workarea.bean.AreaBean
import com.quaralia.workarea.bean.WeatherBean

/**
 * Contract of the CST home page: weather bar, area list and the reminder dot.
 */
interface ICstHome {
    interface IView {
        fun refreshRemindMessage(count: Int)

        fun showWeather(bean: WeatherBean)

        fun showDefaultArea(weatherBean: WeatherBean)
    }

    interface IModel {
        /** Number of unread reminders; 0 on failure. */
        fun checkRemindMessage(callback: (Int) -> Unit)

        /** Loads the area tree; the code is 200 on success. */
        fun requestAreaList(callback: (Int) -> Unit)

        /** Default area with its weather; 200 with a bean on success. */
        fun getDefaultArea(callback: (Int, WeatherBean?) -> Unit)

        /** Weather of the saved area; 200 with a bean, 0 when the area has no weather. */
        fun getWeather(callback: (Int, WeatherBean?) -> Unit)

        fun getAreaList(): AreaBean?
    }

    interface IPresenter : IBasePresenter {
        fun checkRemindMessage()

        fun requestAreaList()

        fun requestWeather()

        fun getAreaList(): AreaBean?

        fun onDestroy()
    }
}
