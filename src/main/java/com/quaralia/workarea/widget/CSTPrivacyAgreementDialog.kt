/*
 * Sizes the privacy dialog to 90% of the screen height after the parent's setup; for example, 2000
 * pixels gives 1800.
 */
package com.quaralia.workarea.widget

import com.quaralia.core.util.EpointUtil
import com.quaralia.workplatform.widget.privacy.WplPrivacyAgreementDialog

open class CSTPrivacyAgreementDialog : WplPrivacyAgreementDialog() {

  override fun initParams() {
    super.initParams()
    height = EpointUtil.getApplication().resources.displayMetrics.heightPixels * 0.9f
  }
}
