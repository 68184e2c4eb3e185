/*
 * Declares what an EJS web fragment offers its host: reading and setting its EJSBean, its
 * WebloaderControl and EJSWebView, page control and search bar, a progress bar, swipe-refresh
 * state, enable and colour, pull refresh, status-bar reservation, the EPTH5 right-hand navigation
 * view and menu, and a card view.
 */
package com.quaralia.ejs.view;

import android.widget.ProgressBar;

import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.control.WebloaderControl;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.ui.baseactivity.control.FrmSearchBar;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.widget.card.ICardView;
import com.quaralia.ui.widget.epth5.EPTH5NavRightView;

public interface IEJSFragment {

    void setEJSBean(EJSBean bean);

    EJSBean getEJSBean();

    WebloaderControl getWebloaderControl();

    IPageControl getPageControl();

    FrmSearchBar getSearchBar();

    void initNavigator();

    ProgressBar getProgressBar();

    void setSwipeRefreshing(boolean refreshing);

    void setSwipeRefreshEnable(boolean enable);

    void setSwipeRefreshColor(int color);

    boolean pullRefresh();

    EJSWebView getEjsWebView();

    void reserveStatusbar(boolean isReserve);

    EPTH5NavRightView getEpth5NavRightView();

    void loadEpth5Menu();

    ICardView getCardView();
}
