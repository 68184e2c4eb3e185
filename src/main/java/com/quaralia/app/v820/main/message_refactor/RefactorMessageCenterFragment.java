package com.quaralia.app.v820.main.message_refactor;

import androidx.fragment.app.Fragment;

import com.quaralia.app.R;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.app.v820.main.MainTitleTabFragment;
import com.quaralia.app.v820.main.message_refactor.notice.RefactorMessageNoticeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The message tab (route /fragment/separateMessage): centre messages and IM messages, each on a
 * page of its own.
 */
public class RefactorMessageCenterFragment extends MainTitleTabFragment {

    @Override
    public List<TabsBean> onInitTabs() {
        List<TabsBean> tabPageList = new ArrayList<>();
        TabsBean notice = new TabsBean();
        notice.type = "0";
        notice.name = getString(R.string.msg_notice_title);
        notice.android = "/fragment/refactor_msg_notice";
        tabPageList.add(notice);

        TabsBean im = new TabsBean();
        im.type = "0";
        im.name = getString(R.string.msg_im_title);
        im.android = "/fragment/refactor_msg_im";
        tabPageList.add(im);
        return tabPageList;
    }

    /**
     * Reloads the centre messages (a pull on the IM page refreshes both pages).
     */
    public void refreshNoticeData() {
        if (pagerAdapter == null) {
            return;
        }
        for (Fragment fragment : getSubFragments()) {
            if (fragment instanceof RefactorMessageNoticeFragment) {
                ((RefactorMessageNoticeFragment) fragment).updateMessageList();
            }
        }
    }
}
