package com.quaralia.ui.widget.doodle;

/**
 * Kinds of shape that can be drawn, one per constant.
 */
public enum GRAPH_TYPE {

    /**
     * 矩形
     */
    RECT,
    /**
     * 椭圆
     */
    OVAL,
    /**
     * 箭头
     */
    ARROW,
    /**
     * 线条 实线
     */
    LINE,
    /**
     * 线条 空心
     */
    DIRECT_LINE,
}
