package com.quaralia.platform.service.providers.base

/**
 * @description Provider 的基础接口
 */
interface IProvider
