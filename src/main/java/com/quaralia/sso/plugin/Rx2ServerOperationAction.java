/*
 * Reuses every server operation of ServerOperationAction but routes them through the Rx2SsoModel
 * singleton.
 */
package com.quaralia.sso.plugin;

import com.quaralia.sso.model.Rx2SsoModel;
import com.quaralia.sso.model.SsoModel;

public class Rx2ServerOperationAction extends ServerOperationAction{
    @Override
    protected SsoModel getSsoModel() {
        return Rx2SsoModel.getInstance();
    }
}
