/*
 * Gives each picker item the text shown for it in the wheel.
 */
package com.quaralia.ec.ui.widget.time;

public interface IPickerViewData {
    
    public String getPickerViewText();
}
