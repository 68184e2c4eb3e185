/*
 * Contact center tab page that supplies two pages, routed to newContactFragment and
 * commonContactFragment, to the tab container, and puts a search button and a more button in its
 * title bar. After the base class has built the tabs, onViewCreated enables swiping, sets up the
 * header buttons and then builds the popup menu that the more button opens. The popup is kept in
 * popupHeaderWindow. It is created after the click listener that uses it, which works because the
 * listener only reads the field when tapped.
 */
package com.quaralia.app.v820.main.contact.address_book;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.quaralia.app.R;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.v820.main.MainTitleTabFragment;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.component.search.CommonSearchActivity;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;

import java.util.ArrayList;
import java.util.List;

public class ContactCenterFragment extends MainTitleTabFragment {

    QMUIPopup popupHeaderWindow;

    public QMUIPopup getPopupHeaderWindow() {
        return popupHeaderWindow;
    }

    /**
     * Built through the router by path rather than with new; the cast requires that path to
     * resolve to this class.
     */
    public static ContactCenterFragment newInstance() {
        return (ContactCenterFragment) PageRouter.getsInstance().build("/fragment/m820contact").navigation();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set directly so canScroll is already true before any page scroll happens.
        canScroll = true;
        initView();
        initHeaderPop();
    }

    @Override
    public List<TabsBean> onInitTabs() {
        // The order of this list is the tab order; index 0 is the tab initTabStyle selects first.
        List<TabsBean> tabPageList = new ArrayList<>();

        TabsBean tabsBean1 = new TabsBean();
        tabsBean1.type = "0";
        tabsBean1.name = getString(R.string.contact_name);
        tabsBean1.android = "/fragment/newContactFragment";

        tabPageList.add(tabsBean1);

        TabsBean tabsBean2 = new TabsBean();
        tabsBean2.type = "0";
        tabsBean2.name = getString(R.string.contact_usual);
        tabsBean2.android = "/fragment/commonContactFragment";
        tabPageList.add(tabsBean2);


        return tabPageList;
    }

    public void initView() {
        binding.vpFragment.setCanSlide(true);
        binding.imgHeader1.setImageResource(R.drawable.msg_btn_search);
        binding.imgHeader2.setImageResource(R.mipmap.nav_btn_more);

        binding.imgHeader1.setOnClickListener(v -> onSearchClick());
        binding.imgHeader2.setOnClickListener(v -> {
            // Shows the menu anchored to the more button, then dims the screen behind it by 0.3.
            popupHeaderWindow.show(binding.imgHeader2);

            popupHeaderWindow.dimBehind(0.3f);
        });
    }

    public void onSearchClick() {
        // fromSearchPage is true only when this fragment sits inside a CommonSearchActivity
        // itself.
        PageRouter.getsInstance().build("/activity/search")
                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                .withBoolean("fromSearchPage", getContext() instanceof CommonSearchActivity)
                .withInt("TAG", -1)
                .navigation();
    }

    public void initHeaderPop() {
        View headerPopView = View.inflate(pageControl.getContext(), R.layout.layout_contact_pop, null);

        LinearLayout lin_item1 = headerPopView.findViewById(R.id.lin_item1);
        LinearLayout lin_item2 = headerPopView.findViewById(R.id.lin_item2);
        LinearLayout lin_item3 = headerPopView.findViewById(R.id.lin_item3);
        LinearLayout lin_item4 = headerPopView.findViewById(R.id.lin_item4);
        View view_line3 = headerPopView.findViewById(R.id.line3);

        // Items 1, 2 and 4 and the third divider are forced visible, then item 2, which opens
        // group creation, is hidden again when IM authorization is missing.
        lin_item1.setVisibility(View.VISIBLE);
        lin_item2.setVisibility(View.VISIBLE);
        lin_item4.setVisibility(View.VISIBLE);
        view_line3.setVisibility(View.VISIBLE);
        if (!IMAuthUtil.getInstance().isIMAuth()) {
            lin_item2.setVisibility(View.GONE);
        }

        // Every item dismisses the popup before doing anything else; item 3 does nothing more.
        lin_item3.setOnClickListener(v -> {
            popupHeaderWindow.dismiss();
        });

        lin_item1.setOnClickListener(v -> {
            popupHeaderWindow.dismiss();
            PageRouter.getsInstance().build("/func/scan").withTarget(ContactCenterFragment.this).navigation();
        });

        lin_item2.setOnClickListener(v -> {
            popupHeaderWindow.dismiss();
            PageRouter.getsInstance().build("/func/createGroup").withTarget(ContactCenterFragment.this).navigation();
        });

        lin_item4.setOnClickListener(v -> {
            popupHeaderWindow.dismiss();
            PageRouter.getsInstance().build("/activity/contactGroupManagementActivity")
                    .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                    .navigation(getActivity());
        });


        // Created from the page control's context with the inflated menu as its content; when it
        // opens below the button it is shifted up by 10dp.
        popupHeaderWindow = new QMUIPopup(pageControl.getContext(), 1);
        //向下弹出时的纵向偏移
        popupHeaderWindow.setPositionOffsetYWhenBottom(QMUIDisplayHelper.dp2px(EpointUtil.getApplication(), -10));
        popupHeaderWindow.setContentView(headerPopView);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
