/*
 * Shows the app's own files in five category tabs (all, word, media, zip, other), each a page of a
 * view pager that cannot be swiped. The presenter is started after the views are found and calls
 * back into showFileList with one file list per tab, and into changeTabAnim when a tab changes.
 * Tab clicks only pass the tab's index to the presenter. A check change on one page makes other
 * pages refresh their adapters. When the host posts a page-show event naming this instance, every
 * page is refreshed; the EventBus registration lasts from onActivityCreated to onDestroyView.
 */
package com.quaralia.ui.component.filechoose;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.baseactivity.control.NonFullStatusControl;
import com.quaralia.ui.component.filechoose.adapter.FileChooseAppAdapter;
import com.quaralia.ui.component.filechoose.adapter.FileChooseAppPagerView;
import com.quaralia.ui.component.filechoose.impl.IFileChooseApp;
import com.quaralia.ui.component.filechoose.presenter.FileChooseAppPresenter;
import com.quaralia.ui.widget.viewpager.EpointViewPager;
import com.quaralia.ui.widget.viewpager.ViewPagerAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * app内文件选择
 */
public class FileChooseAppFragment extends FrmBaseFragment implements IFileChooseApp.IView, View.OnClickListener, FileChooseAppAdapter.CheckBoxChangeListener {

    /**
     * Tab labels; the tags 0 to 4 set in initView are the page indexes sent to the presenter and
     * matched by the switch in changeTabAnim.
     */
    private TextView tvAll, tvWord, tvMedia, tvZip, tvOther;
    private EpointViewPager vp;
    private FileChooseAppPresenter presenter;
    private ViewPagerAdapter vpAdapter;
    /**
     * Built by the first showFileList call, one page per list in the same order; later calls look
     * pages up by that position, so they need at least as many entries as the new list count.
     */
    private List<ViewPagerAdapter.IPagerView> listViews;
    private View viewSlide;
    /**
     * Width of one tab, a fifth of the screen width, which is also how far the indicator moves per
     * tab step; a 1080 px screen gives 216.
     */
    private int slideX;

    public static FileChooseAppFragment newInstance() {
        Bundle args = new Bundle();
        args.putInt("pageStyle", -1);
        FileChooseAppFragment fragment = new FileChooseAppFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout must be set before initView, whose findViewById calls look up ids inside it.
        setLayout(R.layout.frm_filechoose_app_fragment);
        EventBus.getDefault().register(this);
        initView();
        // The presenter is created only after initView, since showFileList and changeTabAnim use
        // vp, viewSlide and the tab views.
        presenter = new FileChooseAppPresenter(pageControl, this);
        presenter.start();
    }

    @Override
    public void initView() {
        tvAll = (TextView) findViewById(R.id.tv_all);
        tvWord = (TextView) findViewById(R.id.tv_word);
        tvMedia = (TextView) findViewById(R.id.tv_media);
        tvZip = (TextView) findViewById(R.id.tv_zip);
        tvOther = (TextView) findViewById(R.id.tv_other);
        viewSlide = findViewById(R.id.view_slide);
        vp = (EpointViewPager) findViewById(R.id.vp);
        slideX = DeviceUtil.getPhoneWidth(getContext()) / 5;
        // Makes the indicator exactly one tab wide so it lines up under a tab after moving by
        // whole multiples of slideX.
        viewSlide.setLayoutParams(new LinearLayout.LayoutParams(slideX, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Pages change only through changeTabAnim, so the indicator and tab colours cannot drift
        // from the visible page.
        vp.setCanSlide(false);
        tvAll.setTag(0);
        tvWord.setTag(1);
        tvMedia.setTag(2);
        tvZip.setTag(3);
        tvOther.setTag(4);
        tvAll.setOnClickListener(this);
        tvWord.setOnClickListener(this);
        tvMedia.setOnClickListener(this);
        tvZip.setOnClickListener(this);
        tvOther.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tvAll || v == tvWord || v == tvMedia || v == tvZip || v == tvOther) {
            // The tag is the Integer index set in initView.
            presenter.changeTab((Integer) v.getTag());
        }
    }

    @Override
    public void onCheckedChanged(int pos, boolean isChecked) {
        // pos and isChecked are not used; the current page decides what to refresh. A change on
        // page 0 refreshes pages 1 onward, and a change on any other page refreshes only page 0.
        if (presenter.getPageIndex() == 0) {
            for (int i = 1; i < listViews.size(); i++) {
                FileChooseAppPagerView temp = (FileChooseAppPagerView) listViews.get(i);
                temp.getAdapter().notifyDataSetChanged();
            }
        } else {
            FileChooseAppPagerView temp = (FileChooseAppPagerView) listViews.get(0);
            temp.getAdapter().notifyDataSetChanged();
        }
        // The presenter is told after the adapters have been notified.
        presenter.onCheckedChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent msg) {
        // Data is compared by reference to this instance, so page-show events meant for other
        // fragments on the same bus are ignored.
        if (FileChoose2Activity.TYPE_FILE_PAGE_SHOW == msg.type && msg.data != null && msg.data.get("fragment") == this) {
            ((FrmBaseActivity) getActivity()).pageControl.getNbBar().hideNbBack();
            if (vpAdapter != null) {
                List<ViewPagerAdapter.IPagerView> list = vpAdapter.getListView();
                ViewPagerAdapter.IPagerView pagerAdapter = null;
                FileChooseAppPagerView temp = null;
                // Refreshes every page, not just the current one, since selection may have changed
                // elsewhere while the page was hidden.
                for (int i = 0, a = list.size(); i < a; i++) {
                    pagerAdapter = list.get(i);
                    temp = (FileChooseAppPagerView) pagerAdapter;
                    temp.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void showFileList(List<List<File>> list, int currentIndex) {
        if (vpAdapter == null) {
            listViews = new ArrayList<>();
            FileChooseAppPagerView pagerAdapter = null;
            for (int i = 0; i < list.size(); i++) {
                pagerAdapter = new FileChooseAppPagerView(pageControl);
                pagerAdapter.initAdapter(list.get(i), this);
                listViews.add(pagerAdapter);
            }
            vpAdapter = new ViewPagerAdapter(listViews);
            // Keeps all pages alive off screen, e.g. five lists give a limit of 4, so every page's
            // adapter and status view stay usable for later notify and status calls.
            vp.setOffscreenPageLimit(list.size() - 1);
            vp.setAdapter(vpAdapter);
        } else {
            // Later calls keep the existing pages and only notify each page's adapter.
            FileChooseAppPagerView pagerAdapter = null;
            for (int i = 0; i < list.size(); i++) {
                pagerAdapter = (FileChooseAppPagerView) listViews.get(i);
                pagerAdapter.getAdapter().notifyDataSetChanged();
            }
        }
        // Runs on both paths, so each page's empty notice follows the latest list: shown when its
        // list is empty, hidden otherwise.
        for (int i = 0; i < list.size(); i++) {
            FileChooseAppPagerView pagerAdapter = (FileChooseAppPagerView) listViews.get(i);
            NonFullStatusControl statusControl = pagerAdapter.getStatusControl();
            if (list.get(i).isEmpty()) {
                statusControl.showStatus(R.mipmap.load_icon_zwsj, getString(R.string.myfile_empty));
            } else {
                statusControl.hideStatus();
            }
        }
    }

    @Override
    public void changeTabAnim(int lastIndex, int pageIndex, int animType) {
        // The move is relative, by slideX times the index difference; going from tab 1 to tab 4
        // with slideX 216 moves 648 px right, so lastIndex must match where the indicator really
        // is.
        ViewPropertyAnimator.animate(viewSlide).setDuration(200).translationXBy(slideX * (pageIndex - lastIndex));
        // Every tab is reset to gray first, then only the selected one is set to black.
        int gray = Color.parseColor("#8a8f99");
        int black = ContextCompat.getColor(EpointUtil.getApplication(), R.color.black_2e3033);
        tvAll.setTextColor(gray);
        tvWord.setTextColor(gray);
        tvMedia.setTextColor(gray);
        tvZip.setTextColor(gray);
        tvOther.setTextColor(gray);
        switch (pageIndex) {
            case 0:
                tvAll.setTextColor(black);
                break;
            case 1:
                tvWord.setTextColor(black);
                break;
            case 2:
                tvMedia.setTextColor(black);
                break;
            case 3:
                tvZip.setTextColor(black);
                break;
            case 4:
                tvOther.setTextColor(black);
                break;
        }
        // Jumps straight to the page with no scroll animation.
        vp.setCurrentItem(pageIndex, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }


}
