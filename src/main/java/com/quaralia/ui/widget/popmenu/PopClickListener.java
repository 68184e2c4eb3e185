package com.quaralia.ui.widget.popmenu;

/**
 * 弹出菜单点击, index of the item chosen
 */
public interface PopClickListener {
    void onClick(int index);
}
