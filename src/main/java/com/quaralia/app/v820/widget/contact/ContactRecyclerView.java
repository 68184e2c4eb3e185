/*
 * Wraps a RecyclerView with a letter side bar, a large popup letter and a pinned section header
 * showing the letter of the top visible contact. Contact data comes in through initData, which
 * refreshes the pinned letter and rebuilds the side bar letters from the list. Scrolling updates
 * the pinned header and pushes it up as the next section reaches it. A touch on the side bar calls
 * setLetter, which scrolls to the first row with that letter. The layout manager is picked up on
 * the first scroll, and updateLetter and setLetter depend on it.
 */
package com.quaralia.app.v820.widget.contact;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.ContactData;
import com.quaralia.core.util.common.HanZiToPinYin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactRecyclerView extends FrameLayout implements SideBarView.LetterTouchListener {
    RecyclerView recycler_view;
    TextView tvLetterShow;
    SideBarView sideBarView;
    LinearLayout llTopTitle = null;
    TextView tvLetter = null;

    public TextView getTvLetter() {
        return tvLetter;
    }

    /**
     * Height of the pinned header, read on scroll state changes and before side bar jumps; zero
     * until then.
     */
    int mLetterHeight = 0;
    /**
     * Position of the first visible row as of the last updateLetter call, or -1 when there was no
     * layout manager yet.
     */
    int mCurrentPosition = 0;
    LinearLayoutManager mLayoutManager = null;

    public int getmLetterHeight() {
        return mLetterHeight;
    }

    public int getmCurrentPosition() {
        return mCurrentPosition;
    }

    public LinearLayoutManager getmLayoutManager() {
        return mLayoutManager;
    }

    private ContactData mData;

    public ContactData getmData() {
        return mData;
    }

    public SideBarView getSideBarView() {
        return sideBarView;
    }

    public RecyclerView getRecycler_view() {
        return recycler_view;
    }

    public TextView getTvLetterShow() {
        return tvLetterShow;
    }

    public LinearLayout getLlTopTitle() {
        return llTopTitle;
    }

    public void setLlTopTitle(LinearLayout llTopTitle) {
        this.llTopTitle = llTopTitle;
    }

    public ContactRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ContactRecyclerView(Context context, @Nullable ContactData data) {
        super(context);
        // Data is set before init so the side index is built from it. The other constructors leave
        // mData null, so their side bar stays empty until initData supplies data.
        initData(data);
        init(context);
    }

    public ContactRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContactRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wpl_contact_list_layout, this);
        recycler_view = findViewById(R.id.recycler_view);
        tvLetterShow = findViewById(R.id.tv_letter_show);
        //顶部字符
        llTopTitle = findViewById(R.id.ll_top_title);
        tvLetter = findViewById(R.id.tv_letter);
        sideBarView = (SideBarView) findViewById(R.id.view_sidebar);
        sideBarView.setLetterTouchListener(this);
        updateSideIndex();


        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Read here because the header only has a height after layout.
                mLetterHeight = llTopTitle.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 获取需要显示的View
                View suspendView = mLayoutManager.findViewByPosition(mCurrentPosition + 1);
                // Push effect: when the row below the top one shows its letter label and its top
                // is within the header height, the header moves up by the overlap. Example: header
                // 40 px and row top 25 give header Y -15; at a row top of 40 or more it stays at
                // 0.
                if (null != suspendView && suspendView.getTop() <= mLetterHeight && suspendView.findViewById(R.id.tv_letter).getVisibility() == VISIBLE) {
                    llTopTitle.setY(-(mLetterHeight - suspendView.getTop()));
                } else {
                    llTopTitle.setY(0);
                }

                // Once a different row is first visible, the header snaps back and takes that
                // row's letter.
                if (mCurrentPosition != mLayoutManager.findFirstVisibleItemPosition()) {
                    llTopTitle.setY(0);
                    updateLetter();
                }
            }
        });

    }


    public RecyclerView getRecycler() {
        return recycler_view;
    }


    @Override
    public void setLetterVisibility(int state) {
        tvLetterShow.setVisibility(state);
    }

    @Override
    public void setLetter(String letter) {
        // Empty letters are ignored, so the popup text keeps its last value.
        if (TextUtils.isEmpty(letter)) {
            return;
        }
        tvLetterShow.setText(letter);


        int position = getPositionForSection(letter.charAt(0));//获取该首字母出现的位置
        // The matching row is scrolled to the very top; when no row has the letter, only the popup
        // text changes.
        if (position != -1) {
            updateLetter();
            mLetterHeight = llTopTitle.getHeight();
            mLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    public void updateLetter() {
        // 获取列表中第一个item的下标
        mCurrentPosition = mLayoutManager != null ? mLayoutManager.findFirstVisibleItemPosition() : -1;
        // Keeps the index inside the list. With no data, an empty list or no layout manager, the
        // pinned letter keeps its old text.
        if (null != mData && mData.getList().size() > 0 && mCurrentPosition > -1 && mCurrentPosition < mData.getList().size()) {
            if (null != tvLetter) {
                String sortLetters = mData.getList().get(mCurrentPosition).getLetter();
                tvLetter.setText(sortLetters);
            }
        }
    }


    /**
     * 对列表的数据进行处理
     */
    public List<SortModel> sortData(List<String> names) {
        // Returns a new list: empty for null or empty input, otherwise one SortModel per name.
        List<SortModel> mSortList = new ArrayList<>();
        if (null != names && names.size() > 0) {
            for (int i = 0; i < names.size(); i++) {
                SortModel model = new SortModel();
                model.setName(names.get(i));

                // Takes the first character of the spelled initials and uppercases it; anything
                // outside A–Z, such as a digit, goes to the # group.
                String letter = HanZiToPinYin.cn2FirstSpell(names.get(i)).substring(0, 1).toUpperCase();
                String regex = "[A-Z]";
                boolean isLetter = letter.matches(regex);
                if (isLetter) {
                    model.setLetter(letter);
                } else {
                    //  非字母开头
                    model.setLetter("#");
                }
                mSortList.add(model);
            }
            // PinyinComparator puts # last. Collections.sort is stable, so names with the same
            // letter keep their input order.
            Collections.sort(mSortList, new PinyinComparator());
        }
        return mSortList;
    }


    public void initData(ContactData data) {
        // Null is accepted: updateLetter then does nothing and the side bar gets an empty index.
        mData = data;
        updateLetter();
        // sideBarView is still null when called from the data constructor, before init; init then
        // builds the index itself.
        if (null != sideBarView) {
            updateSideIndex();
            sideBarView.invalidate();
        }
    }

    private void updateSideIndex() {
        // Only adjacent repeats collapse, so the list must already be grouped by letter: A, A, B,
        // C gives A, B, C, but A, B, A gives A, B, A.
        List<String> stringList = new ArrayList<>();
        String firstLetter = "";
        if (null != mData) {
            for (ContactData.ListBean lb : mData.getList()) {
                if (!firstLetter.equals(lb.getLetter())) {
                    firstLetter = lb.getLetter();
                    stringList.add(firstLetter);
                }
            }
        }
        // 手动添加侧边字母索引
        String[] indexStr = stringList.toArray(new String[]{});
        sideBarView.setIndexStr(indexStr);
    }

    /**
     * 首字母第一次出现的位置
     */
    public int getPositionForSection(int letter) {

        if (null == mData || mData.getList().size() == 0) {
            return -1;
        }

        // Linear scan for the first item whose uppercased letter starts with the given char; for
        // example 'B' (66) matches an item lettered "b".
        int index = 0;
        for (ContactData.ListBean bean : mData.getList()) {
            String sortLetters = bean.getLetter().toUpperCase();
            char firstLetter = sortLetters.charAt(0);
            if (firstLetter == letter) {
                return index;
            }
            index++;
        }

        return -1;
    }


}
