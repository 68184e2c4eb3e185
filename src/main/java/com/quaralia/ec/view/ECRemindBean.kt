/*
 * Record of one reminder state: its view, blink animator, icon id, name.
 */
package com.quaralia.ec.view

import android.animation.ObjectAnimator
import android.view.View

data class ECRemindBean(
    var remindView: View,
    var remindAnim: ObjectAnimator,
    var remindIcon: Int = -1,
    var remindDesc: String = ""

)
