/*
 * Wraps each lifecycle-bound observer so that it only receives values set after it registered, and
 * each such value only once. setValue raises a pending flag for every entry in mPendingMap, and
 * the wrapper clears that flag with compareAndSet before it forwards the value. mOwnerMap links
 * observers to their owners, so that removeObservers and the owner's ON_DESTROY event can drop
 * their entries.
 */
package com.quaralia.base.mvvm.event

import android.os.Looper
import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveData<T> : MutableLiveData<T>() {
    /**
     * Keyed by the caller's own observer, not by the wrapper handed to super. true means a value
     * arrived that has not been delivered yet.
     */
    private val mPendingMap = HashMap<Observer<in T>, AtomicBoolean>()
    private val mOwnerMap = HashMap<Observer<in T>, LifecycleOwner>()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // LiveData also ignores destroyed owners, so this skips the map entries and the lifecycle
        // hook that would never be cleaned up.
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            // ignore
            return
        }
        // Starts false, so the current value that LiveData replays when the observer first becomes
        // active is filtered out.
        mPendingMap[observer] = AtomicBoolean(false)
        mOwnerMap[observer] = owner
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                mPendingMap.remove(observer)
                mOwnerMap.remove(observer)
            }
        })

        // Only deliver values that were set after this observer was registered, once each
        super.observe(owner, Observer { t ->
            val atomicBoolean = mPendingMap[observer]
            // Example: two setValue calls while the owner is stopped set the flag to true twice.
            // On resume LiveData delivers only the latest value, the flag drops to false, and the
            // observer sees it once.
            if (atomicBoolean?.compareAndSet(true, false) == true) {
                observer.onChanged(t)
            }
        })
    }

    override fun observeForever(observer: Observer<in T>) {
        mPendingMap[observer] = AtomicBoolean(false)
        super.observeForever(observer)
    }

    override fun removeObserver(observer: Observer<in T>) {
        mPendingMap.remove(observer)
        super.removeObserver(observer)
    }

    override fun removeObservers(owner: LifecycleOwner) {
        mOwnerMap.filterValues { it == owner }.keys.forEach {
            mPendingMap.remove(it)
            mOwnerMap.remove(it)
        }
        super.removeObservers(owner)
    }

    @MainThread
    override fun setValue(value: T?) {
        // Flags are raised before super dispatches, because dispatch runs the wrappers right away
        // and they would otherwise find the flag still false.
        mPendingMap.values.forEach { it.set(true) }
        super.setValue(value)
    }

    /**
     * Sets the value directly on the main thread, posts it otherwise.
     */
    fun update(t: T) {
        // Picks the main-thread path by comparing loopers, so calls from any thread are accepted.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            setValue(t)
        } else {
            postValue(t)
        }
    }
}
