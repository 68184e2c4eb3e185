/*
 * Collects a module name and a bridge class, writes each given ApiEnableConfig into the
 * JSApiEnable lists, then registers the class with JSBridge. add builds the instance, and register
 * must run afterwards. doRegister does this for BigCardEjsApi with no configs. EjsApiExpander also
 * calls configApi directly. Each of configApi's four checks adds the method name to a per-module
 * set in its own list.
 */
package com.quaralia.app.jsapi

import com.quaralia.ejs.jsbridge.IBridgeImpl
import com.quaralia.ejs.jsbridge.JSApiEnable
import com.quaralia.ejs.jsbridge.JSBridge

class EjsApiRegister {

    var moduleName: String? = null
    var bridgeImpl: Class<out IBridgeImpl>? = null

    /**
     * 注册js请求入口
     */
    @JvmOverloads
    fun register(apiEnableConfigList: List<ApiEnableConfig> = emptyList()) {
        // 校验 注册实现
        if (moduleName.isNullOrEmpty() || bridgeImpl == null) {
            // Nothing is configured or registered when the name is null or empty or no class is
            // set; this check is also what makes moduleName!! below non-null.
            return
        }

        // 配置权限
        apiEnableConfigList.forEach {
            configApi(moduleName!!, it)
        }


        // 注册 js请求入口
        JSBridge.register(moduleName, bridgeImpl)
    }

    companion object {

        @JvmStatic
        fun add(moduleName: String, iBridgeImpl: Class<out IBridgeImpl>): EjsApiRegister {
            return EjsApiRegister().apply {
                this.moduleName = moduleName
                bridgeImpl = iBridgeImpl
            }
        }

        @JvmStatic
        fun doRegister() {
            // Called with no config list, so BigCardEjsApi gets no JSApiEnable entries here.
            add(
                BigCardEjsApi.RegisterName,
                BigCardEjsApi::class.java
            ).register()

        }

        /**
         * 对指定方法进行配置
         */
        @JvmStatic
        @JvmOverloads
        fun configApi(
            moduleName: String,
            apiEnableConfig: ApiEnableConfig = ApiEnableConfig()
        ) {
            // 暴露权限
            if (!apiEnableConfig.needAuth) {
                // Creates the module's set on first use, otherwise adds to the existing one; the
                // other three blocks follow the same pattern. For example, methodName scan with
                // needAuth false and cardAvailable false puts scan into PUBLIC_EXPOSED_API and
                // CARD_UNABLE_LIST for the module and into no other list.
                JSApiEnable.PUBLIC_EXPOSED_API.let {
                    var exposedOfModuleName = it[moduleName]
                    if (exposedOfModuleName == null) {
                        exposedOfModuleName = mutableSetOf(apiEnableConfig.methodName)
                    } else {
                        exposedOfModuleName.add(apiEnableConfig.methodName)
                    }
                    it[moduleName] = exposedOfModuleName
                }
            }

            // 系统权限
            if (apiEnableConfig.isSysApi) {
                // Unlike the other three checks, this one adds the name when the flag is true.
                JSApiEnable.SYSTEM_LEVEL_LIST.let {
                    var systemLevelOfModuleName = it[moduleName]
                    if (systemLevelOfModuleName == null) {
                        systemLevelOfModuleName = mutableSetOf(apiEnableConfig.methodName)
                    } else {
                        systemLevelOfModuleName.add(apiEnableConfig.methodName)
                    }
                    it[moduleName] = systemLevelOfModuleName
                }
            }

            // 移动端不可用
            if (!apiEnableConfig.epth5Available) {
                JSApiEnable.EPTH5_UNABLE_LIST.let {
                    var epth5UnableOfModuleName = it[moduleName]
                    if (epth5UnableOfModuleName == null) {
                        epth5UnableOfModuleName = mutableSetOf(apiEnableConfig.methodName)
                    } else {
                        epth5UnableOfModuleName.add(apiEnableConfig.methodName)
                    }
                    it[moduleName] = epth5UnableOfModuleName
                }
            }
            // 大卡片不可用
            if (!apiEnableConfig.cardAvailable) {
                JSApiEnable.CARD_UNABLE_LIST.let {
                    var cardUnableOfModuleName = it[moduleName]
                    if (cardUnableOfModuleName == null) {
                        cardUnableOfModuleName = mutableSetOf(apiEnableConfig.methodName)
                    } else {
                        cardUnableOfModuleName.add(apiEnableConfig.methodName)
                    }
                    it[moduleName] = cardUnableOfModuleName
                }
            }
        }
    }

    /**
     * The defaults leave a method non-public, not system-level and usable in h5 and cards, so a
     * default config changes no list.
     */
    class ApiEnableConfig {
        var methodName: String = "*"                // * 代表全部 可以指定某个方法设置
        var needAuth: Boolean = true                // 是否需要权限
        var isSysApi: Boolean = false               // 是否是系统级别API
        var epth5Available: Boolean = true          // h5是否可用
        var cardAvailable: Boolean = true           // 原生卡片是否可用
    }
}
