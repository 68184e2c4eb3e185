/*
 * A read-only delegate that builds a fragment's view binding on first read and caches it for the
 * life of the fragment's view. If the view lifecycle is not destroyed, it stores the binding and
 * registers an observer that clears the cache after ON_DESTROY. Reads made while the lifecycle is
 * destroyed get a fresh, uncached binding each time.
 */
package com.quaralia.base.mvvm.view

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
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
 * ViewBinding属性代理，生命周期结束时自动清理引用
 */
class FragmentViewBindingProperty<F : Fragment, V : ViewBinding>(
  private val viewBinder: (F) -> V
) : ReadOnlyProperty<F, V> {

  private var viewBinding: V? = null

  override fun getValue(thisRef: F, property: KProperty<*>): V {
    // Once cached, the binder is not run again until clear resets the field.
    viewBinding?.let { return it }

    // viewLifecycleOwner throws IllegalStateException when the fragment has no view, so reads must
    // happen while a view exists.
    val lifecycle = thisRef.viewLifecycleOwner.lifecycle
    val viewBinding = viewBinder(thisRef)

    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
      Timber.tag(sGlobalTag).w(LogCreator.create("Access to viewBinding after Lifecycle is destroyed or hasn't created yet. The instance of viewBinding will not be cached."))
    } else {
      // A new observer is added only along with caching, so there is one observer for each cached
      // binding.
      lifecycle.addObserver(ClearOnDestroyLifecycleObserver())
      this.viewBinding = viewBinding
    }

    return viewBinding
  }

  private inner class ClearOnDestroyLifecycleObserver : LifecycleObserver {

    private val mainHandler = Handler(Looper.getMainLooper())

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
      // Unregisters itself so it does not stay attached to the destroyed lifecycle.
      owner.lifecycle.removeObserver(this)
      // Clearing is deferred to a later main-thread message, so reads during the rest of this
      // destroy dispatch still get the cached binding.
      mainHandler.post {
        clear()
      }
    }

  }

  /**
   * After this call, the next read runs the binder again.
   */
  fun clear(){
    viewBinding = null
  }
}
