package com.quaralia.ui.baseactivity.control;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

/**
 * 页面控制: the frame of a page (nav bar, content, status page, watermark, loading) shared by
 * FrmBaseActivity and FrmBaseFragment.
 */
public interface IPageControl {

    Activity getActivity();

    Context getContext();

    /**
     * null for an activity page
     */
    Fragment getFragment();

    /**
     * null when the page has no nav bar (pageStyle other than 1 and 2)
     */
    INbControl getNbBar();

    void setNbBar(INbControl nbBar);

    INbControl.INbOnClick getNbOnClick();

    IErrorControl getStatusPage();

    void setStatusPage(IErrorControl statusPage);

    /**
     * 整个页面的根布局
     */
    View getRootView();

    /**
     * content area under the nav bar (RelativeLayout holding the content, watermark and status)
     */
    View getContentRoot();

    /**
     * the FrameLayout holding the page's own layout
     */
    View getBaseContent();

    <T extends View> T findViewById(int id);

    void initBaseView(LayoutInflater inflater, ViewGroup container);

    void setLayout(@LayoutRes int layout);

    void setLayout(View layout);

    void setTitle(String title);

    void toast(String msg);

    void toastInfo(String msg);

    void showLoading();

    void showLoading(String text);

    void showLoading(String text, Boolean isCancel);

    void hideLoading();

    void enableSlidClose(boolean enable);

    void setEnterAnimEnable(boolean enable);

    void setExitAnimEnable(boolean enable);

    int getStatusBarHeight();

    /**
     * whether the page is drawn under the status bar
     */
    boolean checkImmersive();

    void setStatusBarFontIconDark(boolean dark);

    /**
     * 状态栏透明,页面内容延伸到状态栏下
     */
    void setNavigationBarTransparent();

    void showWaterMark(String content);

    void hideWaterMark();

    void onResume();

    void onStop();

    void onDestroy();

    void finish();

    void startActivity();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
