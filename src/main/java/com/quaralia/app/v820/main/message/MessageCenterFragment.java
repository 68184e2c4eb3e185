/*
 * Hosts the map-based message tab with two pages, notices and IM conversations, and acts as the
 * view of a MainMessagePresenter built in onViewCreated, which the pages then read through
 * getPresenter. Each view call from the presenter is routed to the page it concerns. Notice lists
 * go to the notice page; IM lists, login state and photo calls go to the IM page; and single-item
 * updates or removals go to both. A page is found by scanning the sub-fragments for one of the
 * right type that has a view, so a call made while a page is not yet created or already torn down
 * is dropped. onDestroy releases the presenter.
 */
package com.quaralia.app.v820.main.message;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quaralia.app.R;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.app.impl.IMainMessage;
import com.quaralia.app.presenter.MainMessagePresenter;
import com.quaralia.app.v820.main.MainTitleTabFragment;
import com.quaralia.app.v820.main.message.im.IMMessageFragment;
import com.quaralia.app.v820.main.message.notice.NoticeMessageFragment;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The map-based message tab: notice messages and IM conversations on two pages, which take their
 * presenter from here. The presenter's calls on the view go to the page that shows them.
 */
public class MessageCenterFragment extends MainTitleTabFragment implements IMainMessage.IView {
    protected IMainMessage.IPresenter presenter;

    public IMainMessage.IPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The pages read the presenter in their own onViewCreated, after this one.
        presenter = new MainMessagePresenter(pageControl, this);
        // The presenter is set before super so the pages can read it; start runs only once super
        // has returned.
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public List<TabsBean> onInitTabs() {
        // Two tabs in fixed order, notice first and IM second; this order decides which index of
        // refreshTip's badge array each tab gets.
        List<TabsBean> tabPageList = new ArrayList<>();
        TabsBean notice = new TabsBean();
        notice.type = "0";
        notice.name = getString(R.string.msg_notice_title);
        notice.android = "/fragment/msg_notice";
        tabPageList.add(notice);

        TabsBean im = new TabsBean();
        im.type = "0";
        im.name = getString(R.string.msg_im_title);
        im.android = "/fragment/msg_im";
        tabPageList.add(im);
        return tabPageList;
    }

    protected IMMessageFragment imPage() {
        if (pagerAdapter != null) {
            for (Fragment fragment : getSubFragments()) {
                // Only a page with a view counts, so a page whose view is gone is skipped and null
                // comes back; every caller checks for null.
                if (fragment instanceof IMMessageFragment && fragment.getView() != null) {
                    return (IMMessageFragment) fragment;
                }
            }
        }
        return null;
    }

    protected NoticeMessageFragment noticePage() {
        if (pagerAdapter != null) {
            for (Fragment fragment : getSubFragments()) {
                if (fragment instanceof NoticeMessageFragment && fragment.getView() != null) {
                    return (NoticeMessageFragment) fragment;
                }
            }
        }
        return null;
    }

    @Override
    public void initView() {
    }

    @Override
    public void refreshTip(int tips) {
        // One badge entry per tab, in onInitTabs order: for tips 3 the array is {"", "3"}, with
        // the count going to the second (IM) tab.
        setNoticeRedCricle(new String[]{"", String.valueOf(tips)});
    }

    @Override
    public void refreshItems(List<Map<String, Object>> result) {
        IMMessageFragment page = imPage();
        if (page != null) {
            page.refreshItems((List) result);
        }
    }

    @Override
    public void stopSwipeRefresh() {
    }

    @Override
    public void refreshTopItems(List<Map<String, Object>> tipMsgList) {
        NoticeMessageFragment page = noticePage();
        if (page != null) {
            page.refreshItems((List) tipMsgList);
        }
    }

    @Override
    public void refreshListItem(Map<String, Object> item) {
        // Both pages get the item, each one that currently has a view.
        IMMessageFragment im = imPage();
        if (im != null) {
            im.refreshListItem((Map) item);
        }
        NoticeMessageFragment notice = noticePage();
        if (notice != null) {
            notice.refreshListItem((Map) item);
        }
    }

    @Override
    public void refreshTopItem(Map<String, Object> item, boolean isTop) {
        // isTop is not passed on; a pin change is handled as a plain item refresh.
        refreshListItem(item);
    }

    @Override
    public void removeListItem(Map<String, Object> item) {
        IMMessageFragment im = imPage();
        if (im != null) {
            im.removeListItem((Map) item);
        }
        NoticeMessageFragment notice = noticePage();
        if (notice != null) {
            notice.removeListItem((Map) item);
        }
    }

    @Override
    public void updateIMHeadPhoto() {
        IMMessageFragment page = imPage();
        if (page != null) {
            page.updateIMHeadPhoto();
        }
    }

    @Override
    public void showIMLoginState() {
        IMMessageFragment page = imPage();
        if (page != null) {
            page.showIMLoginState();
        }
    }

    @Override
    public void showIMErrorState() {
        IMMessageFragment page = imPage();
        if (page != null) {
            page.showIMErrorState();
        }
    }

    @Override
    public void loginError() {
        IMMessageFragment page = imPage();
        if (page != null) {
            page.loginError();
        }
    }

    @Override
    public void loginSuccess() {
        IMMessageFragment page = imPage();
        if (page != null) {
            page.loginSuccess();
        }
    }

    @Override
    public void dealPCStatus(JsonObject result) {
        IMMessageFragment page = imPage();
        if (page != null) {
            page.dealPCStatus(result);
        }
    }

    @Override
    public void showAppQuickStart(List<QuickBean> quickBeans) {
    }

    @Override
    public void onDestroy() {
        // The presenter is released before super tears the fragment down.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
