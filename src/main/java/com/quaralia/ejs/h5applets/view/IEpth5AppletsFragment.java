/*
 * Fragment contract for applet pages, joining the EJS and Epth5 fragment interfaces with applet
 * loader control and menu access.
 */
package com.quaralia.ejs.h5applets.view;

import com.quaralia.ejs.epth5.view.IEpth5Fragment;
import com.quaralia.ejs.h5applets.control.Epth5AppletsLoaderControl;
import com.quaralia.ejs.view.IEJSFragment;

public interface IEpth5AppletsFragment extends IEJSFragment, IEpth5Fragment {

    Epth5AppletsLoaderControl getEpth5Control();

     boolean isNotEpth5IndexPage();

    void updateEpth5Menu();
}
