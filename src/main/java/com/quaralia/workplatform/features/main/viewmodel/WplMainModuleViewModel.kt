package com.quaralia.workplatform.features.main.viewmodel

import com.quaralia.base.mvvm.viewmodel.BaseViewModel

/**
 * 工作区域/首页组件（碎片）viewmodel
 *
 */
open class WplMainModuleViewModel : BaseViewModel() {
}
