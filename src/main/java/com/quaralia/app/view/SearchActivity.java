/*
 * Runs the global search page on top of CommonSearchActivity. initView builds the layout, binds
 * the inherited history view, result list and footer, reads the TAG extra into searchType and an
 * optional preset keyword, creates the presenter, draws the history tags, starts the presenter and
 * registers with EventBus. The presenter then drives the screen through setPromptVisible,
 * setResultTitle, showCanSearchModule and showSearchResult. A search typed in the navigation bar
 * goes through onNbSearch to presenter.startSearch, and onResume runs it again whenever the box
 * holds text. Tapping a module opens a per-type search through goSearch. EventBus messages are
 * forwarded to the presenter until onDestroy unregisters.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.SearchAdapter;
import com.quaralia.app.adapter.SearchModuleAdapter;
import com.quaralia.app.bean.ModuleBean;
import com.quaralia.app.databinding.WplSearchActivityBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.impl.ISearch;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.control.NbControl_Search;
import com.quaralia.ui.component.search.CommonSearchActivity;
import com.quaralia.ui.component.search.SearchRecordView;
import com.quaralia.ui.util.ViewUtilKt;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.ui.widget.recyclerview.RvItemClick;
import com.quaralia.workplatform.service.provider.IWplDelegatorServiceProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全局搜索页
 */

public class SearchActivity extends CommonSearchActivity implements ISearch.IView {

    /**
     * Intent extra for a preset keyword; initView reads the same literal "search_keyword", and
     * goSearch always passes it empty.
     */
    public static final String SEARCH_KEYWORD = "search_keyword";

    protected WplSearchActivityBinding binding;

    protected SearchModuleAdapter moduleAdapter;
    protected SearchAdapter searchAdapter;
    protected ISearch.IPresenter presenter;
    private NbControl_Search nbControl;

    //搜索类型
    protected int searchType = 0;

    public SearchModuleAdapter getModuleAdapter() {
        return moduleAdapter;
    }

    public SearchAdapter getSearchAdapter() {
        return searchAdapter;
    }

    public ISearch.IPresenter getPresenter() {
        return presenter;
    }

    public NbControl_Search getNbControl() {
        return nbControl;
    }

    public int getSearchType() {
        return searchType;
    }

    @Override
    public void initView() {
        binding = WplSearchActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());

        // searchRecordView, rvResult and footer are not declared in this class, so they are
        // superclass fields; they are filled here from the inflated layout.
        searchRecordView = (SearchRecordView) findViewById(R.id.srv);

        // This activity is the record listener, so history taps, including the tags built in
        // getTextView, come back to its onSearchRecord.
        searchRecordView.setSearchRecordListener(this);

        rvResult = (RecyclerView) findViewById(R.id.rv_result);
        footer = findViewById(R.id.footer);
        // The navigation bar is cast to NbControl_Search because its etKeyWord box is read here,
        // in onResume and for the hint.
        nbControl = (NbControl_Search) pageControl.getNbBar();
        getNbViewHolder().nbRightTvs[0].setTextColor(ContextCompat.getColor(getContext(), R.color.message_tag_blue_text));
        binding.rvModule.setHasFixedSize(true);
        binding.rvModule.setNestedScrollingEnabled(false);
        rvResult.setHasFixedSize(true);
        rvResult.setNestedScrollingEnabled(false);
        // Clears the fullscreen window flag so the page lays out with the system status bar.
        pageControl.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        searchRecordView.tvTitle.setTextSize(14);

        ViewUtilKt.setViewDpMargin(searchRecordView.tvTitle, 0, Gravity.START);
        // Must run after the title view is bound, because the button is added to that title's
        // parent.
        addClearHistoryView();

        Intent intent = getIntent();
        // With no TAG extra, searchType is -1; goSearch opens this page with TAG 0 or 6.
        searchType = intent.getIntExtra("TAG", -1);
        intent.putExtra("searchType", "-1");
        String kw = intent.getStringExtra("search_keyword");
        if (!TextUtils.isEmpty(kw)) {
            nbControl.etKeyWord.setText(kw);
        }
        // History is hidden when there are no records; initData repeats this check and also draws
        // the tags when records exist.
        if (searchRecordView.recordList == null || searchRecordView.recordList.isEmpty()) {
            searchRecordView.setVisibility(View.GONE);
        }
        // The order matters: the presenter must exist before start and before the hint is read
        // from it. EventBus is registered last, so onReceiveMsg, which calls the presenter, cannot
        // arrive before the presenter is built.
        initPresenter();
        initData();
        presenter.start();
        nbControl.etKeyWord.setHint(presenter.getSearchHintResId());
        EventBus.getDefault().register(this);
    }

    public void initPresenter() {
        presenter = (ISearch.IPresenter) F.presenter.newInstance("SearchPresenter", pageControl, this);
    }

    public void addClearHistoryView() {
        // The clear-history text is appended to the history title's parent, so it sits on the same
        // row after the title.
        ViewGroup layout = ((ViewGroup) searchRecordView.tvTitle.getParent());
        TextView tvReset = new TextView(this);
        tvReset.setTextSize(14);
        tvReset.setText(R.string.search_clear_history);
        tvReset.setTextColor(ContextCompat.getColor(this, R.color.text_grey));
        tvReset.setOnClickListener(v -> {
            // Deletes every record only after confirmation; the cancel listener does nothing.
            DialogUtil.showConfirmDialog(this, getString(R.string.prompt), getString(R.string.search_clear_all_data), true, (dialog, which) -> {
                //删除全部历史记录
                searchRecordView.deleteAllRecord();
            }, (dialog, which) -> {

            });
        });
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        // Margins are given in dp and converted to pixels.
        lp.leftMargin = DensityUtil.dp2px(5);
        lp.rightMargin = DensityUtil.dp2px(14);
        layout.addView(tvReset, lp);
    }

    @Override
    public void initData() {
        super.initData();

        // super.initData always runs first; the custom layout below is skipped while the history
        // view or its container or type is missing.
        if (searchRecordView == null || searchRecordView.recordContainer == null || searchRecordView.searchType == null) {
            return;
        }
        if ((searchRecordView.recordList == null || searchRecordView.recordList.isEmpty())) {//无历史记录
            searchRecordView.setVisibility(View.GONE);
        } else {
            searchRecordView.recordContainer.removeAllViews();
            // A spec of size 0 with UNSPECIFIED lets each view report its natural width, which the
            // wrapping test below uses.
            int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            for (String record : searchRecordView.recordList) {
                LinearLayout childLayout = null;
                // Records flow left to right into rows: the last row is measured, and a new row
                // starts when its width plus the tag's width exceeds deviceWidth − 40. For
                // example, with deviceWidth 1080, a row at 900 and a tag of 200, 1100 > 1040, so
                // the tag starts a new row.
                if (searchRecordView.recordContainer.getChildCount() > 0) {
                    childLayout = (LinearLayout) searchRecordView.recordContainer.getChildAt(searchRecordView.recordContainer.getChildCount() - 1);
                    childLayout.measure(width, width);
                }
                TextView tv = getTextView(record);
                tv.measure(width, width);
                if (childLayout == null || (childLayout.getMeasuredWidth() + tv.getMeasuredWidth() > searchRecordView.deviceWidth - 40)) {//创建一行

                    childLayout = new LinearLayout(getContext());
                    childLayout.setOrientation(LinearLayout.HORIZONTAL);
                    childLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    searchRecordView.recordContainer.addView(childLayout);
                }
                // An empty record adds no tag, although a new row may already have been created
                // for it.
                if (!TextUtils.isEmpty(record)) {
                    childLayout.addView(tv);
                }
            }
            searchRecordView.setVisibility(View.VISIBLE);
        }
    }

    public TextView getTextView(String str) {
        LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int leftPadding = DensityUtil.dip2px(getContext(), 12);
        // Horizontal margins of 12 dp are applied on both sides, with a bottom margin of 10;
        // setViewDpMargin below then adjusts the start margin using a third of that value.
        tvLayoutParams.setMargins(leftPadding, 0, leftPadding, 10);
        TextView textView = new TextView(getContext());
        textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.search_record_item_click));
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(str);
        textView.setTextColor(ContextCompat.getColorStateList(this, R.color.search_record_item_textcolor));
        textView.setTextSize(14);
        int horizontalPadding = DensityUtil.dip2px(getContext(), 17);
        int topPadding = DensityUtil.dip2px(getContext(), 10);
        textView.setPadding(horizontalPadding, topPadding, horizontalPadding, topPadding);
        textView.setLayoutParams(tvLayoutParams);
        ViewUtilKt.setViewDpMargin(textView, leftPadding / 3, Gravity.START);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag's trimmed text is sent to the history listener, which is this activity
                // as set in initView.
                TextView tv = (TextView) v;
                String str = tv.getText().toString().trim();
                if (searchRecordView.searchRecordListener != null) {
                    searchRecordView.searchRecordListener.onSearchRecord(str);
                }
            }
        });
        return textView;
    }

    @Override
    public void setResultTitle(String text) {
        // A null or empty title hides the whole title row.
        if (TextUtils.isEmpty(text)) {
            binding.llResultTitle.setVisibility(View.GONE);
        } else {
            binding.llResultTitle.setVisibility(View.VISIBLE);
            ((TextView) binding.llResultTitle.findViewById(R.id.tv_resultTitle)).setText(text);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent msg) {
        presenter.onReceiveMsg(msg);
    }

    @Override
    public void setPromptVisible(boolean isShow) {
        // The prompt and the results never show together. svResult is hidden in both branches and
        // is only shown by showSearchResult, while the footer shows whenever the prompt is hidden.
        if (isShow) {
            binding.llPrompt.setVisibility(View.VISIBLE);
            binding.svResult.setVisibility(View.GONE);
            footer.setVisibility(View.GONE);
        } else {
            binding.llPrompt.setVisibility(View.GONE);
            binding.svResult.setVisibility(View.GONE);
            footer.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onNbSearch(String keyword) {
        super.onNbSearch(keyword);

        // Clears any status page and the prompt before the presenter searches, so the results area
        // is not covered.
        pageControl.getStatusPage().hideStatus();
        setPromptVisible(false);
        presenter.startSearch(keyword);
    }

    @Override
    public void onNbSearchClear() {
        super.onNbSearchClear();
        // Clearing the box brings back the prompt and redraws the history, which picks up records
        // added by earlier searches.
        setPromptVisible(true);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the page with text in the box reruns that search to refresh the results.
        String key = nbControl.etKeyWord.getText().toString();
        if (!TextUtils.isEmpty(key)) {
            presenter.startSearch(key);
        }

    }

    @Override
    public void showCanSearchModule(List<ModuleBean> canSearchList) {
        // Only the first non-empty list builds the adapter, and its click listener reads positions
        // from that first list. Later calls only toggle the module section's visibility.
        if (canSearchList.isEmpty()) {
            binding.llModule.setVisibility(View.GONE);
        } else {
            binding.llModule.setVisibility(View.VISIBLE);
            if (moduleAdapter == null) {
                moduleAdapter = (SearchModuleAdapter) F.adapter.newInstance("SearchModuleAdapter", getContext(), canSearchList);
                moduleAdapter.setItemclickListener(new RvItemClick.OnRvItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                        //打开所选模块的搜索
                        goSearch(canSearchList.get(position).getType());
                    }
                });
                // Modules are laid out three per row.
                binding.rvModule.setLayoutManager(new GridLayoutManager(getContext(), 3));
                binding.rvModule.setAdapter(moduleAdapter);
            }
        }
    }

    @Override
    public void showSearchResult(List<Map<String, String>> list) {
        binding.svResult.setVisibility(View.VISIBLE);
        footer.setVisibility(View.GONE);
        // The adapter is built once from the first list. Later calls ignore the list argument and
        // only update the keyword and refresh, so the adapter shows whatever its first list
        // currently holds.
        if (searchAdapter == null) {
            searchAdapter = (SearchAdapter) F.adapter.newInstance("SearchAdapter", list);
            searchAdapter.setItemClickListener(new RvItemClick.OnRvItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                    // The adapter position packs section and row as section * 100 + row; position
                    // 203 gives section 2, row 3. keyword is the inherited current search text.
                    int section = position / 100;
                    int row = position % 100;
                    presenter.onItemClick(section, keyword, row);
                }
            });
            searchAdapter.setKeyword(keyword);
            rvResult.setLayoutManager(new LinearLayoutManager(getContext()));
            rvResult.setAdapter(searchAdapter);
        } else {
            searchAdapter.setKeyword(keyword);
            searchAdapter.notifyDataSetChanged();
            // New results start from the top instead of the old scroll position.
            rvResult.scrollToPosition(0);
        }
    }

    @Override
    public void notifyItemChanged(int position) {
        if (searchAdapter != null) {
            searchAdapter.notifyItemChanged(position);
        }
    }

    public void goSearch(int type) {
        // Types 0 and 6 reopen this page with that TAG and an empty keyword, type 2 opens the IM
        // plugin search with "1", type 3 with "2", and type 5 opens the app center list. Any other
        // type does nothing.
        switch (type) {
            case 0:
                // fromSearchPage is true here because this activity is a CommonSearchActivity.
                PageRouter.getsInstance().build("/activity/search").withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).withString(SEARCH_KEYWORD, "").withBoolean("fromSearchPage", getContext() instanceof CommonSearchActivity).withInt("TAG", 0).navigation(getActivity());
                break;
            case 3:
                openIMSearch("2");

                break;
            case 2:
                openIMSearch("1");

                break;
            case 5:
                EpointServiceLoader.get(IWplDelegatorServiceProvider.class).providerAppletDelegator().openAppCenterList(SearchActivity.this, "", true);
                break;
            case 6:
                PageRouter.getsInstance().build("/activity/search").withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).withString(SEARCH_KEYWORD, "").withBoolean("fromSearchPage", getContext() instanceof CommonSearchActivity).withInt("TAG", 6).navigation(getActivity());
                break;
        }
    }

    public void openIMSearch(String type) {
        // Capacity 2 matches the two entries put into the map.
        Map<String, String> map = new HashMap<>(2);
        map.put("method", "goSearch");
        map.put("type", type);
        // The IM plugin is routed by the name that IMAuthUtil returns, with "openNewPage" as the
        // action and the map as parameters.
        PluginRouter.getInstance().route(getContext(), IMAuthUtil.getInstance().getImPluginName(), "provider", "openNewPage", map, null);
    }

    @Override
    public void addSearchRecord(String keyword) {
        if (searchRecordView != null) {
            // The new keyword is stored in the history view; it is redrawn on the next initData.
            searchRecordView.addRecord(keyword);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, since initView may not have reached the registration
        // step before the page is destroyed.
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
