/*
 * Declares the chooser view, which is told when the entry at a position changes its checked state.
 */
package com.quaralia.ui.component.filechoose.impl;

import com.quaralia.ui.baseactivity.control.IBaseView;

/**
 * 附件选择器
 */
public interface IFileChoose2 {

    /**
     * 视图层接口
     */
    interface IView extends IBaseView {

        void changeSelected(int pos, String data, Boolean isChecked);
    }
}
