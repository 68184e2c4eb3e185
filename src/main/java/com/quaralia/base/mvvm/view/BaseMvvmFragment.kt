/*
 * Wraps ViewModel creation for fragments: on first read, each view model is wired so its
 * view-state stream drives multiStateView and its refresh-state stream finishes the refresh
 * layout.
 */
package com.quaralia.base.mvvm.view

import androidx.lifecycle.ViewModelProvider
import com.quaralia.base.mvvm.viewmodel.BaseViewModel
import com.quaralia.base.mvvm.viewstate.RefreshState

abstract class BaseMvvmFragment : BaseControlFragment() {
  
  /**
   * ViewMode生成方法
   */
  protected fun <T : BaseViewModel> generateViewModel(
    initializer: () -> Class<T>
  ): Lazy<T> = lazy {
    // Scoped to the fragment itself, not to its view lifecycle, and created only on the first read
    // of the lazy value.
    val viewModel = ViewModelProvider(this).get(initializer.invoke())
    val baseViewModel = viewModel as T
    innerObserveViewState(baseViewModel)
    return@lazy viewModel
  }

  /**
   * 监听视图状态改变
   */
  protected open fun innerObserveViewState(viewModel: BaseViewModel){
    viewModel.viewStateLiveData.observe(this) {
      rootBinding.multiStateView.setCurrentViewState(it)
    }
    viewModel.refreshStateLiveData.observe(this) {
      when (it) {
        RefreshState.SUCCESS -> {
          // 刷新成功！
          rootBinding.srlRefresh.finishRefresh(true)
        }
        RefreshState.FAILED -> {
          // 刷新失败！
          rootBinding.srlRefresh.finishRefresh(false)
        }
        else -> {}
      }
    }
  }
}
