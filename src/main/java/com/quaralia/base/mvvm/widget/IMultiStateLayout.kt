/*
 * Lets a state layout change its description text; null is allowed.
 */
package com.quaralia.base.mvvm.widget

/**
 * 多态视图中可更新描述的状态布局
 */
interface IMultiStateLayout {
    fun updateDesc(desc: CharSequence?)
}
