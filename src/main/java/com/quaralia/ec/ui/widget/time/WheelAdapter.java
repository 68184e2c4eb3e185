package com.quaralia.ec.ui.widget.time;

/**
 * Adapter接口
 */
public interface WheelAdapter<T> {
    /**
     * 获取列表总数
     */
    int getItemsCount();

    /**
     * 根据索引获取Item
     */
    T getItem(int index);

    /**
     * 根据数据内容获取索引
     */
    int indexOf(T o);
}
