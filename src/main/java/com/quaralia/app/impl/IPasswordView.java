/*
 * Declares a view that shows whether a phone and an email are bound to the account.
 */
package com.quaralia.app.impl;

import com.quaralia.ui.baseactivity.control.IBaseView;

public interface IPasswordView extends IBaseView {
    void displayBindInfo(boolean phoneBound, boolean emailBound);
}
