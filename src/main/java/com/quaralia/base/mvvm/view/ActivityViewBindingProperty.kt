/*
 * Builds an activity's view binding on the first property read and caches it while the lifecycle
 * is not destroyed. Each cache fill registers an observer that drops the cached binding after
 * ON_DESTROY by posting clear to the main thread. Reads after destruction get a fresh binding from
 * viewBinder each time, and it is never cached.
 */
package com.quaralia.base.mvvm.view

import android.os.Handler
import android.os.Looper

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewbinding.ViewBinding

import com.quaralia.platform.log.LogCreator
import com.quaralia.platform.log.sGlobalTag

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

import timber.log.Timber

/**
 * 针对Activity的
 */
@Suppress("unused")
class ActivityViewBindingProperty<in A : FragmentActivity, out V : ViewBinding>(viewBinder: (A) -> V) : ReadOnlyProperty<A, V> {

    private val viewBinder: (A) -> V = viewBinder

    private var viewBinding: V? = null

    override fun getValue(thisRef: A, property: KProperty<*>): V {
        // A cached binding short-circuits here, so viewBinder runs only once per cached lifetime.
        viewBinding?.let { return it }

        val lifecycle = thisRef.lifecycle
        // The binder runs before the state check, so a destroyed activity still receives a usable
        // binding.
        val viewBinding = viewBinder(thisRef)
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            Timber.tag(sGlobalTag).w(LogCreator.create("Access to viewBinding after Lifecycle is destroyed or hasn't created yet. The instance of viewBinding will not be cached."))
        } else {
            // Observers are added only on this caching path, one per cache fill.
            lifecycle.addObserver(ClearOnDestroyLifecycleObserver())
            this.viewBinding = viewBinding
        }
        return viewBinding
    }

    fun clear() {
        viewBinding = null
    }

    private inner class ClearOnDestroyLifecycleObserver : LifecycleObserver {
        private val mainHandler = Handler(Looper.getMainLooper())

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy(owner: LifecycleOwner) {
            // Self-removal makes the observer react to a single destroy event.
            owner.lifecycle.removeObserver(this)

            // Clear references on the main thread
            mainHandler.post {
                clear()
            }
        }
    }
}
