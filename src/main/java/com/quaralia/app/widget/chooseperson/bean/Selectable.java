package com.quaralia.app.widget.chooseperson.bean;

import java.io.Serializable;

/**
 * What the person chooser can tick: whether it is ticked and whether it may be.
 */
public class Selectable implements Serializable {
    public boolean selected;
    public boolean canSelect = true;

    public void copy(Selectable dest) {
        dest.selected = selected;
        dest.canSelect = canSelect;
    }
}
