/*
 * Shows the stored search history for one search type as tappable text chips that wrap into rows,
 * plus a clear-all icon. The type comes either from the XML attribute or from setSearchType; while
 * it is null, every load, add and delete call does nothing. recordList is loaded from SearchDbUtil
 * by updateRecordList and then kept in step with the database by addRecord and the delete methods.
 * Only showRecordView rebuilds the chips from that list, and tapping a chip sends its trimmed text
 * to the registered listener.
 */
package com.quaralia.ui.component.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaralia.core.db.SearchDbUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.ui.R;
import com.quaralia.ui.util.ViewUtilKt;

import java.util.List;

/**
 * 显示本地搜索记录列表
 * 包括标题文字、清空图标 、显示每个被搜索过的记录
 */
public class SearchRecordView extends LinearLayout {

    /**
     * Screen width in pixels, used as the row-wrapping limit in showRecordView.
     */
    public int deviceWidth;
    public TextView tvTitle;
    public ImageView ivClear;
    public LinearLayout recordContainer;
    public List<String> recordList;
    public String searchType;//需要存储记录的type
    public SearchRecordListener searchRecordListener;

    public SearchRecordView(Context context) {
        this(context, null);
    }

    public SearchRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated first so the child views exist before updateRecordList draws into
        // recordContainer.
        initView();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SearchRecordView);
        searchType = ta.getString(R.styleable.SearchRecordView_searchType);
        ta.recycle();
        deviceWidth = DeviceUtil.getPhoneWidth(getContext());
        updateRecordList();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.frm_search_record_view, this);
        tvTitle = findViewById(R.id.tv_title);
        ivClear = findViewById(R.id.iv_clear);
        recordContainer = findViewById(R.id.ll_container);
        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAllRecord();
            }
        });
    }

    /**
     * 设置搜索类型
     *
     * @param type 搜索类型
     */
    public void setSearchType(String type) {
        this.searchType = type;
    }

    public void setSearchRecordListener(SearchRecordListener searchRecordListener) {
        this.searchRecordListener = searchRecordListener;
    }

    public void updateRecordList() {
        if (searchType != null) {
            recordList = SearchDbUtil.getSearchRecordByType(searchType);
            showRecordView();
        }
    }

    public void addRecord(String s) {
        if (searchType != null) {
            // A record equal to the newest entry is skipped; otherwise any older copy is moved to
            // the front, so [b, a] plus "a" becomes [a, b]. The chips are not redrawn here.
            if (recordList.isEmpty() || !recordList.get(0).equals(s)) {
                SearchDbUtil.addSearchRecord(s, searchType);
                recordList.remove(s);
                recordList.add(0, s);
            }
        }
    }

    public void deleteAllRecord() {
        if (searchType != null) {
            long result = SearchDbUtil.deleteSearchRecordByType(searchType);
            // The in-memory list is cleared only when the database reports deleted rows, but the
            // panel is hidden either way.
            if (result > 0) {
                recordList.clear();
            }
            setVisibility(View.GONE);
        }
    }

    public void deleteRecord(String s) {
        if (searchType != null) {
            // The entry leaves memory only after the database confirms the deletion, and the chips
            // stay as they are until showRecordView runs.
            long result = SearchDbUtil.deleteSearchRecord(s, searchType);
            if (result > 0) {
                recordList.remove(s);
            }
        }
    }

    /**
     * 显示搜索记录view(自动换行)
     */
    public void showRecordView() {
        if (searchType != null) {
            if (recordList != null && !recordList.isEmpty()) {
                recordContainer.removeAllViews();
                // MeasureSpec.UNSPECIFIED used as a whole spec means no bound with size zero, so
                // each view reports its natural width.
                int unspecified = MeasureSpec.UNSPECIFIED;
                for (String text : recordList) {
                    LinearLayout childLayout = null;
                    // The last row is measured again on each pass so its width includes the chip
                    // added in the previous pass.
                    if (recordContainer.getChildCount() > 0) {
                        childLayout = (LinearLayout) recordContainer.getChildAt(recordContainer.getChildCount() - 1);
                        childLayout.measure(unspecified, unspecified);
                    }
                    TextView item = getTextView(text);
                    item.measure(unspecified, unspecified);
                    // A new row starts when the chip would push the row past the screen width
                    // minus 40 px. With a width of 1080, a row of 700 and a chip of 400 give 1100
                    // > 1040, so the chip wraps.
                    if (childLayout == null
                            || item.getMeasuredWidth() + childLayout.getMeasuredWidth() > deviceWidth - 40) {
                        childLayout = new LinearLayout(getContext());
                        childLayout.setOrientation(LinearLayout.HORIZONTAL);
                        childLayout.setLayoutParams(
                                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                        recordContainer.addView(childLayout);
                    }
                    // An empty record still gets a chip built and may open a new row, but the chip
                    // itself is never added.
                    if (!TextUtils.isEmpty(text)) {
                        childLayout.addView(item);
                    }
                }
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        }
    }

    public TextView getTextView(String t) {
        LayoutParams params =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int margin = DensityUtil.dp2px(12);
        // The side margins are in dp, while the 10 for the bottom margin is raw pixels.
        params.setMargins(margin, 0, margin, 10);

        TextView item = new TextView(getContext());
        item.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.search_record_item_click));
        item.setSingleLine();
        item.setEllipsize(TextUtils.TruncateAt.END);
        item.setText(t);
        item.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.search_record_item_textcolor));
        item.setTextSize(14);
        int paddingHorizon = DensityUtil.dp2px(17);
        int paddingVertical = DensityUtil.dp2px(10);
        item.setPadding(paddingHorizon, paddingVertical, paddingHorizon, paddingVertical);
        item.setLayoutParams(params);
        ViewUtilKt.setViewDpMargin(item,margin / 3, Gravity.START);
        item.setOnClickListener(v -> {
            // The text is read back from the tapped view and trimmed, so the listener never
            // receives null.
            String text = ((TextView) v).getText().toString().trim();
            if (searchRecordListener != null) {
                searchRecordListener.onSearchRecord(text);
            }
        });

        return item;
    }

    public interface SearchRecordListener {
        void onSearchRecord(String queryStr);
    }
}
