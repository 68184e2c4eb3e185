package com.quaralia.ec

/**
 * 用于扩展小程序
 */
interface IECExtensionApplet {

    /**
     * 注册传递给小程序Template的参数方法
     */
    var registerTemplateParamsFun: ((String) -> String)?
}
