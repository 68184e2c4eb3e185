/*
 * Records one written character for the whiteboard: its strokes plus the column and row that
 * SignPath.drawSmall multiplies by the cell size to place it. The stroke list is kept as passed,
 * not copied. The color is 0, fully transparent, until setColor is called.
 */
package com.quaralia.epointhandwrite.bean;

import com.quaralia.epointhandwrite.view.SignPath;

import java.util.List;

/**
 * 白板上的一个字：笔画、所在列（hPosition）、所在行（vPosition）和颜色
 */
public class TextBean {
    private List<SignPath> paths;
    private int hPosition;
    private int vPosition;
    private int color;

    public TextBean(List<SignPath> paths, int hPosition, int vPosition) {
        this.paths = paths;
        this.hPosition = hPosition;
        this.vPosition = vPosition;
    }

    public List<SignPath> getPaths() {
        return paths;
    }

    public int gethPosition() {
        return hPosition;
    }

    public int getvPosition() {
        return vPosition;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
