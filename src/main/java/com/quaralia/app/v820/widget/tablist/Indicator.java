package com.quaralia.app.v820.widget.tablist;

/**
 * How a tab bar's indicator looks (TabStyle.indicatorBean). Sizes are in dp; a value of 0 means
 * the default of CustomTabLayout.initIndicator.
 */
public class Indicator {
    private int width;
    private int height;
    private int color;
    private int cornerRadius;
    private int style;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public int getColor() {
        return color;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getStyle() {
        return style;
    }
}
