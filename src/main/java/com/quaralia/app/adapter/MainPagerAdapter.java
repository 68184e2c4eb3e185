/*
 * Builds and serves one page fragment per bottom tab for a view pager. createFragment, run from
 * the constructor and from updateFragment, walks the tab list in order, picks a fragment by each
 * entry's type and falls back to a status page. updateFragment removes the old fragments from the
 * manager and rebuilds the list. Because getItemPosition always answers POSITION_NONE, the pager
 * then drops every current page. onDestroy releases everything and is meant as the last call.
 */
package com.quaralia.app.adapter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.quaralia.app.R;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.app.view.MainStatusFragment;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.workplatform.util.WplOpenUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    protected List<TabsBean> mainTabList;
    /**
     * Holds one fragment per entry in mainTabList, in the same order, so getItem(i) matches
     * getPageTitle(i).
     */
    protected List<Fragment> fragments;
    protected FragmentManager fm;

    public List<TabsBean> getMainTabList() {
        return mainTabList;
    }

    public FragmentManager getFm() {
        return fm;
    }

    public MainPagerAdapter(FragmentManager fm, List<TabsBean> mainTabList) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mainTabList = mainTabList;
        fragments = new ArrayList<>();
        this.fm = fm;

        createFragment();
    }

    public void updateFragment(List<TabsBean> mainTabList) {
        //取得最新的tab配置
        this.mainTabList = mainTabList;

        //清空已经添加的fragment
        if (fragments.size() > 0) {
            FragmentTransaction transaction = fm.beginTransaction();
            for (Fragment f : fragments) {
                transaction.remove(f);
            }
            transaction.commit();
            // Runs the removals now, so the old fragments leave the manager before the rebuilt
            // list reaches the pager.
            fm.executePendingTransactions();
        }
        // 清空已经添加的fragment列表
        fragments.clear();
        // 加载新的fragment列表
        createFragment();
        notifyDataSetChanged();
    }

    public void createFragment() {
        for (TabsBean bean : mainTabList) {
            Fragment f = null;
            if (TextUtils.equals(bean.type, "0")) {//android类型
                try {
                    // Type 0 routes to a native fragment path. A failed route or a failed cast of
                    // obj is caught and leaves f null for the fallback below.
                    f = (Fragment) PageRouter.getsInstance().build(bean.android).withString("tabguid", bean.tabguid).withSerializable("obj", (Serializable) bean.obj).navigation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(bean.type, "1")) {//h5地址
                f = WplOpenUtil.INSTANCE.getH5Fragment(bean.h5, bean.applicationguid != null ? bean.applicationguid : "");
            } else if (TextUtils.equals(bean.type, "2")) {//小程序
                f = WplOpenUtil.INSTANCE.getAppletFragment(bean.minih5, bean.tabguid);
            }

            // Covers unknown types and any branch that produced nothing, so each tab still gets a
            // status page in place of its content.
            if (f == null) {
                f = getStatusFragment(bean.tabguid);
            }

            fragments.add(f);
        }
    }

    @Override
    public Fragment getItem(int arg0) {
        return fragments.get(arg0);
    }

    public Fragment getStatusFragment(String tabguid) {
        // The status page is given status 3 as is. Its reload action only shows a routing-error
        // toast and does not retry the route.
        Fragment f = (Fragment) PageRouter.getsInstance().build("/fragment/mainstatus").withString("tabguid", tabguid).withInt("status", 3).navigation();
        if (f instanceof MainStatusFragment) {
            ((MainStatusFragment) f).setReloadListener(v -> ToastUtil.toastShort(f.getContext().getString(R.string.main_router_error)));
        }
        return f;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public int getCount() {
        return mainTabList.size();
    }

    public List<TabsBean> getPageList() {
        return mainTabList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mainTabList.get(position).name;
    }

    /**
     * The tab list cleared here is the caller's own list object, since the constructor and
     * updateFragment keep the reference they receive.
     */
    public void onDestroy() {
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        if (fm != null) {
            fm = null;
        }
        if (mainTabList != null) {
            mainTabList.clear();
            mainTabList = null;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
