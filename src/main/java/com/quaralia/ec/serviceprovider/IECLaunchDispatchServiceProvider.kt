package com.quaralia.ec.serviceprovider

import com.quaralia.ec.ecservice.base.IECServiceProvider

/**
 * description ：提供小程序初始化数据获取逻辑
 */
interface IECLaunchDispatchServiceProvider : IECServiceProvider
