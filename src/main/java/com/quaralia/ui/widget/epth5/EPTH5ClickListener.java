/*
 * Receives taps on the two buttons of this package's navigation views.
 */
package com.quaralia.ui.widget.epth5;

public interface EPTH5ClickListener {
    void onClickMore();

    void onClickClose();
}
