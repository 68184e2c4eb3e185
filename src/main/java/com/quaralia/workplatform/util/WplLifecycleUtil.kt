/*
 * Resolves the FragmentActivity behind a LifecycleOwner: a Fragment's host activity, the activity
 * itself, or, for an ECWeexCardView, the same check applied one level to its outer owner. Any
 * other owner, or a Fragment with no activity, gives null, and getContext then falls back to
 * EpointUtil.getApplication().
 */
package com.quaralia.workplatform.util

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.weex.ECWeexCardView

public object WplLifecycleUtil {

    public fun getActivity(lifecycleOwner: LifecycleOwner): FragmentActivity? {
        val activity: FragmentActivity? = when {
            lifecycleOwner is Fragment -> {
                lifecycleOwner.activity
            }
            lifecycleOwner is FragmentActivity -> {
                lifecycleOwner
            }
            lifecycleOwner is ECWeexCardView -> {
                val outerLifecycleOwner = lifecycleOwner.getOuterLifecycleOwner()
                when {
                    outerLifecycleOwner is Fragment -> {
                        outerLifecycleOwner.activity
                    }
                    outerLifecycleOwner is FragmentActivity -> {
                        outerLifecycleOwner
                    }
                    else -> null
                }
            }
            else -> null
        }
        return activity
    }

    /**
     * Never returns null, so callers can use it where an activity may be missing.
     */
    public fun getContext(lifecycleOwner: LifecycleOwner): Context {
        val context = getActivity(lifecycleOwner)
        return context ?: EpointUtil.getApplication()
    }

}
