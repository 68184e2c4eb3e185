package com.quaralia.ec.ecservice.base

/**
 * 服务提供者顶级接口
 * java调用方式：
 *      IECJSApiService eCJSApiService = ECServiceLoader.getNullable(IECJSApiService.class)
 *
 */
interface IECServiceProvider
