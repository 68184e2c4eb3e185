package com.quaralia.ui.widget.doodle;

/**
 * Current interaction state; NONE means touches draw nothing.
 */
public enum MODE {

    /**
     * 无绘制
     */
    NONE,
    /**
     * 绘制图形
     */
    GRAPH_MODE,
    /**
     * 涂鸦模式
     */
    DOODLE_MODE,
    /**
     * 马赛克模式
     */
    MOSAIC_MODE,
    /**
     * 拖动图片
     */
    DRAG,

    ZOOM,
    /**
     * 双指拖动开始 (临时)
     */
    DRAG_START,
    /**
     * 双指拖动结束 (临时)
     */
    DRAG_END,

}
