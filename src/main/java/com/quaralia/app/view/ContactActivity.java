/*
 * Hosts the contact directory screen. Callers open it through the router with an integer type and
 * an optional organisation guid and name, and onCreate picks the title from that type. initView
 * then builds the nav bar home button, the search bar and the ContactFragment that shows the
 * organisation tree. An existing fragment in baseContent is reused, so only one is ever added.
 * Back presses go to the fragment first, and it can consume them by moving up one organisation
 * level.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.quaralia.app.R;
import com.quaralia.app.util.UIWidgetExtKt;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.FrmSearchBar;
import com.quaralia.ui.component.search.CommonSearchActivity;
import com.quaralia.ui.util.ViewUtilKt;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.workplatform.util.WplDelegatorUtil;

public class ContactActivity extends FrmBaseActivity {

    protected ContactFragment contactFragment;

    protected FrmSearchBar searchBar;

    public FrmSearchBar getSearchBar() {
        return searchBar;
    }

    public ContactFragment getContactFragment() {
        return contactFragment;
    }

    /**
     * Opens a given organisation with type fixed at 3, which matches no case in onCreate, so such
     * pages keep the default tab_contact title.
     */
    public static void go(Context context, String ouguid, String ouname) {
        PageRouter.getsInstance().build("/activity/contact")
                .withString("ouguid", ouguid)
                .withString("ouname", ouname)
                .withInt("type", 3).navigation(context);
    }

    /**
     * Opens the directory with only a type; with no ouguid extra the fragment gets no organisation
     * to start from.
     */
    public static void go(Context context, int from) {
        PageRouter.getsInstance().build("/activity/contact")
                .withInt("type", from).navigation(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title defaults to tab_contact; type 0 (also the result when the extra is missing) and
        // type 1 replace it, and any other value keeps it.
        int titleId = R.string.tab_contact;
        switch (getIntent().getIntExtra("type", 0)) {
            case 0:
                titleId = R.string.org_topou;
                break;
            case 1:
                titleId = R.string.choose_person_mydept;
                break;
        }
        setTitle(titleId);

        initView();
    }

    public void initView() {
        // The first right-hand nav bar icon becomes a home button that routes to the main activity
        // with a slide transition; its colour filter is cleared so the loaded image shows in its
        // own colours.
        NbImageView ivBtn = pageControl.getNbBar().getViewHolder().nbRightIvs[0];
        WplDelegatorUtil.INSTANCE.getImageDelegator().loadImageCenterCrop(this, R.mipmap.contacts_nav_btn_backhome, ivBtn);
        ivBtn.clearColorFilter();
        ivBtn.setOnClickListener(view -> PageRouter.getsInstance().build("/activity/mainActivity")
                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                .navigation(getActivity()));
        ivBtn.setVisibility(View.VISIBLE);

        pageControl.getNbBar().hideLine();


        searchBar = new FrmSearchBar(pageControl);
        // Inset the inner search box by 20 dp on both the start and the end side.
        LinearLayout llSearch = (LinearLayout) searchBar.rlSearch.findViewById(R.id.llSearch);
        ViewUtilKt.setViewDpMargin(llSearch, 20, Gravity.START);
        ViewUtilKt.setViewDpMargin(llSearch, 20, Gravity.END);


        UIWidgetExtKt.setAppSearchBarStyle(searchBar);
        UIWidgetExtKt.setColor(searchBar, ContextCompat.getColor(EpointUtil.getApplication(), R.color.main_fragment_grey_background), Color.WHITE);
        searchBar.etKeyWord.setHint(getString(R.string.search_contact_dept_hint));
        // Tapping the bar does not filter here; it opens the search page with an empty keyword and
        // TAG 0, and fromSearchPage is true only when this context is a CommonSearchActivity.
        searchBar.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageRouter.getsInstance().build("/activity/search")
                        .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                        .withString("search_keyword", "")
                        .withBoolean("fromSearchPage", getContext() instanceof CommonSearchActivity)
                        .withInt("TAG", 0).navigation(getActivity());
            }
        });
        findViewById(R.id.baseContent).setBackgroundResource(R.color.base_bg);
        //展示组织架构
        if (getSupportFragmentManager().findFragmentById(R.id.baseContent) instanceof ContactFragment) {
            contactFragment = (ContactFragment) getSupportFragmentManager().findFragmentById(R.id.baseContent);
        } else {
            contactFragment = ContactFragment.newInstance(getIntent().getIntExtra("type", 0)
                    , getIntent().getStringExtra("ouguid"), getIntent().getStringExtra("ouname"), true);
            getSupportFragmentManager().beginTransaction().add(R.id.baseContent, contactFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the fragment first; only when there is no fragment or it returns false does
        // the activity handle it normally.
        if (contactFragment == null || !contactFragment.onBackPressed())
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (searchBar != null) {
            searchBar = null;
        }

        if (pageControl != null) {
            pageControl = null;
        }
    }

}
