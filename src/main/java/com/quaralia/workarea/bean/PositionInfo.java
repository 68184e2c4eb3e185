/*
 * Pair of public, mutable left and top integer offsets.
 */
package com.quaralia.workarea.bean;

public class PositionInfo {

    public int left;
    public int top;

    public PositionInfo(int left, int top) {
        this.left = left;
        this.top = top;
    }

}
