/*
 * Receives menu item clicks with the clicked view, row position and menu index.
 */
package com.quaralia.app.v820.main.message.swiperecyclerview;

import android.view.View;

/**
 * 菜单项点击处理
 */
public interface OnMenuItemClickListener {

    void onClick(View view, int position, int menuPosition);
}
