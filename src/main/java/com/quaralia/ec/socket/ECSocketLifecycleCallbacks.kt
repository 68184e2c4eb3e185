/*
 * Adds a semi-transparent green button to the bottom-right corner of each resumed activity's
 * window while the socket manager reports a connection. Tapping the button opens a dialog whose
 * confirm action calls ECSocketManager.disconnect(). After that, the button's visibility follows
 * connectingLiveData for as long as the activity's lifecycle keeps the observer registered. Only
 * onActivityResumed does any work; the other callbacks are empty.
 */
package com.quaralia.ec.socket

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.R
import com.quaralia.ec.ui.widget.dialog.factory.ECDialog

/**
 * 只要通过socket进行了连接，页面右下角会出现一个小按钮用于
 * 断开socket
 * */
class ECSocketLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        // Only an explicit false skips this step. A null value, meaning nothing has been posted
        // yet, still adds the button, and the visibility step below then hides it.
        if (ECSocketManager.connectingLiveData.value == false) {
            return
        }

        // The id lookup stops a second button from being added each time the same activity
        // resumes.
        if (activity.window?.decorView?.findViewById<View>(R.id.ec_socket_debugging_view) == null) {
            val button = Button(activity).apply {
                text = activity.getString(R.string.ec_socket_debugging).orEmpty()
                setOnClickListener {
                    // The left action disconnects the socket; the right action only dismisses the
                    // dialog.
                    ECDialog(activity).title(activity.getString(R.string.ec_remind)).content(activity.getString(R.string.ec_close_socket_desc))
                        .left(activity.getString(R.string.ec_confirm)) { ECSocketManager.disconnect() }.right(activity.getString(R.string.ec_cancel)) { it.dismiss() }.show()
                }
                alpha = 0.7f
                setBackgroundColor(ContextCompat.getColor(activity, android.R.color.holo_green_dark))
                id = R.id.ec_socket_debugging_view
            }

            (activity.window?.decorView as FrameLayout?)?.addView(button, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.END or Gravity.BOTTOM
                // These margins are raw pixel values, not dp.
                bottomMargin = 300
                marginEnd = 30
            })

            // Sets the starting state directly, so an activity that is not a LifecycleOwner still
            // gets the right visibility; null counts as hidden.
            button.visibility = if (ECSocketManager.connectingLiveData.value == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Observing with the activity as owner ties the observer to its lifecycle, so LiveData
            // removes it when the activity is destroyed.
            if (activity is LifecycleOwner) {
                ECSocketManager.connectingLiveData.observe(activity) {
                    button.visibility = if (it) {
                        View.VISIBLE
                    } else View.GONE
                }
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }


}
