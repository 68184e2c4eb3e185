/*
 * Acts as a factory for the work platform's lifecycle callback objects. Each method builds a new
 * instance of its callback class on every call and keeps no shared state. The class is open, so a
 * subclass can replace any single callback by overriding its method while keeping the rest.
 */
package com.quaralia.workplatform.service.impl

import com.quaralia.workplatform.features.notice.WplNoticeFloatingLifecycleCallbacks
import com.quaralia.workplatform.lifecyclecallbacks.WplAppStateLifecycleCallbacks
import com.quaralia.workplatform.lifecyclecallbacks.WplCompatibleDisplayCallbacks
import com.quaralia.workplatform.lifecyclecallbacks.WplGrayModeLifecycleCallbacks
import com.quaralia.workplatform.lifecyclecallbacks.WplLockCheckerLifecycleCallbacks
import com.quaralia.workplatform.lifecyclecallbacks.WplShotScreenLifecycleCallbacks
import com.quaralia.workplatform.service.provider.IWplLifecycleCallbacksServiceProvider

/**
 *<pre>
 * @desc: 工作平台 - 生命周期回调服务实现类
 *</pre>
 */
open class WplLifecycleCallbacksServiceImpl : IWplLifecycleCallbacksServiceProvider {
	/**
	 * 通知浮点服务生命周期回调对象
	 */
	override fun noticeFloatingLifecycleCallback(): WplNoticeFloatingLifecycleCallbacks {
		// A second call returns a different object, so a caller that must later unregister the
		// same callback has to keep the instance it received.
		return WplNoticeFloatingLifecycleCallbacks()
	}

	/**
	 * 灰度服务生命周期回调对象
	 */
	override fun grayModeLifecycleCallback(): WplGrayModeLifecycleCallbacks {
		return WplGrayModeLifecycleCallbacks()
	}

	/**
	 * 应用程序状态检查者
	 */
	override fun appStateLifecycleCallback(): WplAppStateLifecycleCallbacks {
		return WplAppStateLifecycleCallbacks()
	}

	/**
	 * 兼容显示回调
	 */
	override fun compatibleDisplayCallback(): WplCompatibleDisplayCallbacks {
		return WplCompatibleDisplayCallbacks()
	}

	/**
	 * 截屏服务生命周期回调
	 */
	override fun shotScreenLifecycleCallback(): WplShotScreenLifecycleCallbacks {
		return WplShotScreenLifecycleCallbacks()
	}

	/**
	 * 锁定检查服务生命周期回调
	 */
	override fun lockCheckerLifecycleCallback(): WplLockCheckerLifecycleCallbacks {
		return WplLockCheckerLifecycleCallbacks()
	}
}
