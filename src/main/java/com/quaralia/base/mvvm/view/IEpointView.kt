/*
 * Declares setup hooks for initializing data and views and for observing data and view state.
 */
package com.quaralia.base.mvvm.view

interface IEpointView {
  /**
   * 初始化方法
   */
  fun initData()
  
  /**
   * 初始化方法
   */
  fun initView()
  
  /**
   * 数据观察
   */
  fun observeData()
  
  /**
   * 数据观察
   */
  fun observeViewState()
}
