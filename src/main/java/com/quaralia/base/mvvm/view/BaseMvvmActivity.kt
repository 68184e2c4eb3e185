/*
 * Wraps ViewModel creation so that each view model obtained through generateViewModel is tied to
 * the activity's root views. The view-state stream drives multiStateView. The refresh-state stream
 * ends the refresh layout's animation with success or failure.
 */
package com.quaralia.base.mvvm.view

import androidx.lifecycle.ViewModelProvider
import com.quaralia.base.mvvm.viewmodel.BaseViewModel
import com.quaralia.base.mvvm.viewstate.RefreshState

/**
 * # BaseMvvmActivity
 *
 * 对于ViewModel进行包装以及自定义视图状态接管的基类。
 */
abstract class BaseMvvmActivity : BaseControlActivity() {
  /**
   * ViewMode生成方法
   */
  protected fun <T : BaseViewModel> generateViewModel(
    initializer: () -> Class<T>
  ): Lazy<T> = lazy {
    // Scoped to this activity; the observers are attached only once, on the first read of the lazy
    // value.
    val viewModel = ViewModelProvider(this).get(initializer.invoke())
    innerObserveViewState(viewModel)
    return@lazy viewModel
  }

  /**
   * 监听视图状态改变
   */
  private fun innerObserveViewState(viewModel: BaseViewModel){
    viewModel.viewStateLiveData.observe(this) {
      rootBinding.multiStateView.setCurrentViewState(it)
    }
    viewModel.refreshStateLiveData.observe(this) {
      // Only SUCCESS and FAILED finish the refresh; every other state is ignored.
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
