package com.quaralia.ejs.service

import android.content.Intent
import com.quaralia.platform.service.providers.base.IProvider

/**
 * 获取web Loader 回调
 */
interface IEjsWebLoaderServiceProvider : IProvider {


    /**
     * des weblayer  onActivityResult 回调
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

}
