/*
 * Holds one process-wide instance of each third-party delegator, which init() fills from the
 * provider that ECServiceLoader returns. Every getter returns the stored value unchanged. When
 * that value is null, the getter first logs an error through Timber, so callers must still
 * null-check. Until init() runs, each delegator reads as null and logs this error on every access.
 */
package com.quaralia.ec.delegators

import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.R
import com.quaralia.ec.ecservice.ECServiceLoader
import com.quaralia.platform.log.EpointLogger
import com.quaralia.platform.log.LogCreator
import timber.log.Timber

/**
 * 第三方代理类绑定器。
 */
object ECThirdLibDelegatorRegister {
    //音频
    var audioDelegator: IECAudioDelegator? = null
        get() = checkNull(field)

    //加载图片
    var imageDelegator: IECImageEngineDelegator? = null
        get() = checkNull(field)

    //位置
    var locationDelegator: IECLocationDelegator? = null
        get() = checkNull(field)

    //扫描
    var scanDelegator: IECScanDelegator? = null
        get() = checkNull(field)

    //语音
    var speechDelegator: IECSpeechDelegator? = null
        get() = checkNull(field)

    //WebSocket
    var webSocketDelegator: IECWebSocketDelegator? = null
        get() = checkNull(field)

    /**
     * Each call queries the provider again and overwrites all six fields.
     */
    fun init() {
        // If no provider is found, the safe calls set every delegator to null.
        ECServiceLoader.getNullable(IECThirdLibDelegatorServiceProvider::class.java).run {
            scanDelegator = this?.provideScanDelegator()
            imageDelegator = this?.provideImageEngineDelegator()
            audioDelegator = this?.provideAudioDelegator()
            locationDelegator = this?.provideLocationDelegator()
            webSocketDelegator = this?.provideWebSocketDelegator()
            speechDelegator = this?.provideSpeechDelegator()
        }
    }

    /**
     * 验证第三方代理类是否存在。
     */
    private fun <T> checkNull(delegator: T): T {
        // This only logs; the caller still receives the same null value.
        if (null == delegator) {
            EpointUtil.getApplication().getString(R.string.ec_error_bind_delegator).let {
                Timber.tag("EC_ThirdLibDelegator").e(
                    EpointLogger.create(it)
                )
            }
        }
        return delegator
    }
}
