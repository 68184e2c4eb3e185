/*
 * Subclasses chain these operators onto RxJava Observables or coroutine Flows so that a request
 * publishes UI state into the public SingleLiveData fields a view can observe. bindViewState
 * reports loading, content, empty or error as ViewState, and bindRefresh reports refresh progress
 * as RefreshState unless bind is false. bindLoadingCount keeps one shared count of running
 * requests. The Observable versions react to each emitted item, while the Flow versions decide
 * only when the flow completes.
 */
package com.quaralia.base.mvvm.viewmodel

import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.base.mvvm.viewstate.RefreshState
import com.quaralia.base.mvvm.viewstate.ViewState

import io.reactivex.Observable

import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

open class BaseViewModel : SuperBaseViewModel() {

    val viewStateLiveData = SingleLiveData<ViewState>()

    val refreshStateLiveData = SingleLiveData<RefreshState>()

    val loadingCountLiveData = SingleLiveData<Int>()

    val errorLiveData = SingleLiveData<Exception>()

    /**
     * Every bindLoadingCount chain shares this running-request count, and it is touched only
     * inside blocks synchronized on this ViewModel so concurrent start and end callbacks cannot
     * lose updates.
     */
    private var currentLoadingCount = 0

    /**
     * 关联ViewState
     * */
    protected fun <T> Observable<T>.bindViewState(): Observable<T> {
        return doOnSubscribe {
            viewStateLiveData.postValue(ViewState.LOADING)
        }.doOnError {
            // doOnError only observes the failure, which still reaches the subscriber. Socket,
            // timeout and unknown-host errors become NETWORK_ERROR, so a SocketTimeoutException
            // shows NETWORK_ERROR while an IllegalStateException shows UNKNOWN_ERROR.
            viewStateLiveData.postValue(
                when (it) {
                    is SocketException,
                    is SocketTimeoutException,
                    is TimeoutException,
                    is UnknownHostException -> ViewState.NETWORK_ERROR
                    else -> ViewState.UNKNOWN_ERROR
                }
            )
        }.doOnNext {
            // Every emitted item sets the state again, and only a List can yield EMPTY: emitting
            // an empty list shows EMPTY, while any non-list value shows CONTENT.
            if (it is List<*>) {
                if (it.isEmpty()) {
                    viewStateLiveData.postValue(ViewState.EMPTY)
                } else {
                    viewStateLiveData.postValue(ViewState.CONTENT)
                }
            } else {
                viewStateLiveData.postValue(ViewState.CONTENT)
            }
        }
    }

    protected fun <T> Flow<T>.bindViewState(): Flow<T> {
        return onStart {
            viewStateLiveData.postValue(ViewState.LOADING)
        }.onCompletion {
            // A null cause means normal completion, so the flow shows CONTENT however many items
            // it emitted, even none, and this version never posts EMPTY.
            if (it == null) {
                viewStateLiveData.postValue(ViewState.CONTENT)
            } else {
                viewStateLiveData.postValue(
                    when (it) {
                        is SocketException,
                        is SocketTimeoutException,
                        is TimeoutException,
                        is UnknownHostException -> ViewState.NETWORK_ERROR
                        else -> ViewState.UNKNOWN_ERROR
                    }
                )
            }
        }
    }

    /**
     * 关联RefreshState
     * */
    protected fun <T> Observable<T>.bindRefresh(bind: Boolean = true): Observable<T> {
        return doOnSubscribe {
            if (bind) {
                refreshStateLiveData.postValue(RefreshState.REFRESHING)
            }
        }
            .doOnError {
                if (bind) {
                    refreshStateLiveData.postValue(RefreshState.FAILED)
                }
            }.doOnNext {
                // SUCCESS is posted per item, so an Observable that completes without emitting
                // leaves REFRESHING as the last state.
                if (bind) {
                    refreshStateLiveData.postValue(RefreshState.SUCCESS)
                }
            }
    }

    protected fun <T> Flow<T>.bindRefresh(bind: Boolean = true): Flow<T> {
        return onStart {
            if (bind) {
                refreshStateLiveData.postValue(RefreshState.REFRESHING)
            }
        }.onCompletion {
            if (it == null) {
                if (bind) {
                    refreshStateLiveData.postValue(RefreshState.SUCCESS)
                }
            } else {
                if (bind) {
                    refreshStateLiveData.postValue(RefreshState.FAILED)
                }
            }
        }
    }

    /**
     * 关联LoadingCount
     * */
    protected fun <T> Observable<T>.bindLoadingCount(): Observable<T> {
        return doOnSubscribe {
            // doFinally runs once on completion, error or disposal, so each subscription is
            // decremented exactly once; two overlapping requests post 1, 2, then 1, 0.
            synchronized(this@BaseViewModel) {
                currentLoadingCount++
                loadingCountLiveData.postValue(currentLoadingCount)
            }
        }
            .doFinally {
                synchronized(this@BaseViewModel) {
                    currentLoadingCount--
                    loadingCountLiveData.postValue(currentLoadingCount)
                }
            }
    }

    protected fun <T> Flow<T>.bindLoadingCount(): Flow<T> {
        return onStart {
            synchronized(this@BaseViewModel) {
                currentLoadingCount++
                loadingCountLiveData.postValue(currentLoadingCount)
            }
        }
            .onCompletion {
                // onCompletion also runs on failure and cancellation, keeping each increment
                // paired with one decrement.
                synchronized(this@BaseViewModel) {
                    currentLoadingCount--
                    loadingCountLiveData.postValue(currentLoadingCount)
                }
            }
    }
}
