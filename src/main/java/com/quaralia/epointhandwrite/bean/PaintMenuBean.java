/*
 * Holds one menu title, fixed at construction, and whether that item is shown selected, which
 * starts as false.
 */
package com.quaralia.epointhandwrite.bean;

/**
 * 底部画笔菜单项
 */
public class PaintMenuBean {
    private String title;
    private boolean selected;

    public PaintMenuBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
