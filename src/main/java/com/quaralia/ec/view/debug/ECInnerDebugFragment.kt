package com.quaralia.ec.view.debug

import android.os.Bundle

import com.quaralia.ec.view.ECWebFragment

/**
 * The web page of an applet opened in inner debug mode (pageUrl h5://<appId>.ecdebug:inner?...);
 * page.open keeps later pages of it in that mode.
 */
class ECInnerDebugFragment : ECWebFragment() {

    companion object {
        fun newInstance(bundle: Bundle? = null): ECInnerDebugFragment =
            ECInnerDebugFragment().apply { arguments = bundle }
    }
}
