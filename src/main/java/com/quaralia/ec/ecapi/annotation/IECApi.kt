package com.quaralia.ec.ecapi.annotation

/**
 * 被标记该接口的类才会被ECApi生成器处理。
 * 该接口仅用在ECApi生成器中。
 */
interface IECApi
