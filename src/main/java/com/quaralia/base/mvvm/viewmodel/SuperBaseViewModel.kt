/*
 * Makes a ViewModel an AutoDispose scope: a BehaviorSubject starts at CREATED and onCleared moves
 * it to CLEARED, so streams bound to this ViewModel are disposed when it is cleared. onCleared
 * also disposes compositeDisposable, the container subclasses can add their own subscriptions to.
 */
package com.quaralia.base.mvvm.viewmodel

import androidx.lifecycle.ViewModel

import com.uber.autodispose.lifecycle.CorrespondingEventsFunction
import com.uber.autodispose.lifecycle.LifecycleEndedException
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import com.uber.autodispose.lifecycle.LifecycleScopes

import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

/**
 * ViewModel超类
 * */
open class SuperBaseViewModel : ViewModel(), LifecycleScopeProvider<SuperBaseViewModel.ViewModelEvent> {

    companion object {
        private val CORRESPONDING_EVENTS = CorrespondingEventsFunction<ViewModelEvent> {
            // Streams bound while CREATED end at CLEARED, and binding after clearing reaches the
            // else branch and throws LifecycleEndedException.
            when (it) {
                ViewModelEvent.CREATED -> ViewModelEvent.CLEARED
                else -> throw LifecycleEndedException("Cannot bind to ViewModel lifecycle after onCleared.")
            }
        }
    }

    enum class ViewModelEvent {
        CREATED, CLEARED
    }

    protected val compositeDisposable = CompositeDisposable()

    private val lifecycleEvents: BehaviorSubject<ViewModelEvent> =
        BehaviorSubject.createDefault(ViewModelEvent.CREATED)

    override fun lifecycle(): Observable<ViewModelEvent> {
        return lifecycleEvents.hide()
    }

    override fun correspondingEvents(): CorrespondingEventsFunction<ViewModelEvent> {
        return CORRESPONDING_EVENTS
    }

    override fun peekLifecycle(): ViewModelEvent? {
        return lifecycleEvents.value
    }

    override fun onCleared() {
        //取消所有订阅
        compositeDisposable.dispose()
        // Emitting CLEARED is what ends the scope that requestScope resolves from lifecycle and
        // correspondingEvents.
        lifecycleEvents.onNext(ViewModelEvent.CLEARED)
        super.onCleared()
    }

    override fun requestScope(): CompletableSource {
        return LifecycleScopes.resolveScopeFromLifecycle(this)
    }
}
