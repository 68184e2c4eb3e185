/*
 * Kept only as a subclass of WplPushTranslaterActivity, with nothing added.
 */
package com.quaralia.app.view

import com.quaralia.workplatform.features.mutualpull.WplPushTranslaterActivity

@Deprecated(message = "弃用，建议通过继承WplPushServiceImpl个性化dealPushMsg方法实现")
open class PushTranslaterActivity:WplPushTranslaterActivity()
