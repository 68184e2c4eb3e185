/*
 * Runs a search screen whose navigation bar holds the keyword field and whose body switches
 * between a local search-history panel and a result list. The caller builds the start intent with
 * the static getIntent, which sets the history type and the speech flag that initData reads. A bar
 * search shows the results and hides the history, and clearing the bar brings the history back.
 * Tapping a history entry comes back through onSearchRecord, which writes the entry into the bar's
 * keyword field.
 */
package com.quaralia.ui.component.search;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.NbControl_Search;

/**
 * 简单搜索Activity(带有语音控件和搜索记录的搜索界面)
 * <p>
 * {@link SearchRecordView}只是显示搜索记录视图
 */

public class CommonSearchActivity extends FrmBaseActivity implements SearchRecordView.SearchRecordListener {

    public static final String SEARCH_SHOW_SPEECH = "showSpeech";
    public static final String SEARCH_TYPE        = "searchType";
    public RecyclerView        rvResult;
    public SearchRecordView    searchRecordView;
    public String              keyword;
    public View                footer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Written into the intent before super.onCreate, so the extra is already there while the
        // base class sets up the page.
        getIntent().putExtra("pageStyle", 2);
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    public void initView() {
        setLayout(R.layout.frm_common_search_activity);
        searchRecordView = findViewById(R.id.srv);
        searchRecordView.setSearchRecordListener(this);
        rvResult = findViewById(R.id.rv_result);
        footer = findViewById(R.id.footer);
    }

    public void initData() {
        // A missing extra gives null, and SearchRecordView then neither loads nor draws any
        // records.
        String type = getIntent().getStringExtra(SEARCH_TYPE);
        if (searchRecordView != null) {//todo 所有提供搜索记录功能的activity必须传递searchType，否则无数据
            searchRecordView.setSearchType(type);
            searchRecordView.updateRecordList();
        }
        // Speech starts only when the extra is exactly "1", which getIntent writes for speechMode
        // true, and the bar is the search bar type that owns the voice button.
        if (TextUtils.equals("1", getIntent().getStringExtra(SEARCH_SHOW_SPEECH))
                && pageControl.getNbBar() instanceof NbControl_Search) {
            ((NbControl_Search) pageControl.getNbBar()).ivVoice.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // View.callOnClick exists only from API 15, so on older devices the delayed
                    // task does nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        ((NbControl_Search) pageControl.getNbBar()).ivVoice.callOnClick();
                    }
                }
            }, 200);// 200ms后启动语音输入

        }
    }

    @Override
    public void onNbSearch(String s) {
        super.onNbSearch(s);
        // Kept so subclasses can read the current query after the base class has handled the
        // search.
        this.keyword = s;
        rvResult.setVisibility(View.VISIBLE);
        if (searchRecordView != null) {
            searchRecordView.setVisibility(View.GONE);
        }
    }

    /**
     * 点击搜索记录时回调，填入关键字并立即搜索
     */
    @Override
    public void onSearchRecord(String s) {
        this.keyword = s;
        if (pageControl.getNbBar() instanceof NbControl_Search) {
            NbControl_Search nbBar = (NbControl_Search) pageControl.getNbBar();
            // Immediate-search mode is set before the text is written, so the bar is already in
            // that mode when the field changes.
            nbBar.setImmediateSearch();
            nbBar.etKeyWord.setText(keyword);
            // Puts the cursor after the last character; keyword is never null here because the
            // record view passes trimmed TextView text.
            nbBar.etKeyWord.setSelection(keyword.length());

        }
    }

    @Override
    public void onNbSearchClear() {
        super.onNbSearchClear();
        // Reset to empty rather than null, so later reads of keyword need no null check.
        keyword = "";
        rvResult.setVisibility(View.GONE);
        if (searchRecordView != null) {
            // Rebuilds the panel from the in-memory list, which hides the panel when that list is
            // empty.
            searchRecordView.showRecordView();
        }
        pageControl.getStatusPage().hideStatus();

    }

    /**
     * 获取Intent去启动本Activity
     *
     * @param searchType 开启SearchRecordView搜索记录功能的类型，不需要就传 ""
     * @param speechMode 是否开启语音搜索，false-关闭，true-开启
     *
     * @return Intent
     */
    public static Intent getIntent(String searchType, boolean speechMode) {
        // The intent carries only extras and no target class, so the caller must set the component
        // before starting it.
        Intent intent = new Intent();
        intent.putExtra(SEARCH_TYPE, searchType);
        intent.putExtra(SEARCH_SHOW_SPEECH, speechMode ? "1" : "0");
        return intent;
    }
}
