/*
 * Shows the file lists in four paged tabs and forwards every action to FileManagePresenter, which
 * calls back to render the lists, tab state, edit mode and the item menu. initView makes one
 * FileManagePagerView per tab and links tab taps, page swipes, search, select-all and delete.
 * currentAdapter picks the page from presenter.getPageIndex, so edit, select and delete act on the
 * tab the presenter considers current. A main-looper Handler keeps a running selected count from
 * messages the page adapters receive. Request code 1 results either return a chosen item or
 * trigger a refresh.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.quaralia.app.adapter.FileManageAdapter;
import com.quaralia.app.adapter.FileManagePagerView;
import com.quaralia.app.databinding.WplFilemanageActivityBinding;
import com.quaralia.app.impl.IFileManage;
import com.quaralia.app.presenter.FileManagePresenter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.ui.widget.recyclerview.RvItemClick;
import com.quaralia.ui.widget.viewpager.ViewPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的文件 (/activity/filemanage): the downloaded files in four tabs (documents, media, archives,
 * other), each a list that opens a file on a tap and offers open / send / delete on a long press;
 * the search bar opens the file search; the right button reverses the order. Started with
 * "isSelect" it hands the tapped file back instead.
 */
public class FileManageActivity extends FrmBaseActivity implements IFileManage.IView,
        RvItemClick.OnRvItemClickListener, RvItemClick.OnRvItemLongClickListener {
    protected WplFilemanageActivityBinding binding;
    protected IFileManage.IPresenter presenter;
    protected final List<FileManagePagerView> pages = new ArrayList<>();
    protected TextView[] tabs;
    /**
     * Reset to 0 by showEditState and then changed only by the handler below.
     */
    protected int selectedCount;
    protected final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        // arg1 is added as a delta, e.g. a count of 3 plus a message with arg1 2 shows 5;
        // returning true marks the message handled.
        selectedCount += msg.arg1;
        binding.tvSelectedcount.setText(String.valueOf(selectedCount));
        return true;
    });

    public static void go(Context context) {
        // With a null title, showTitle falls back to the default page title.
        go(context, null, null);
    }

    public static void go(Context context, String path, String title) {
        Intent intent = new Intent(context, FileManageActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("title", title);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start the page.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplFilemanageActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        initView();
        presenter = new FileManagePresenter(pageControl, this);
        presenter.start();
    }

    @Override
    public void initView() {
        getNbViewHolder().nbRightTvs[0].setText(R.string.file_sort_title);
        getNbViewHolder().nbRightTvs[0].setVisibility(View.VISIBLE);
        // This array order fixes the page index for each tab (0 documents, 1 media, 2 archives, 3
        // other), and showFileList's list order must follow it.
        tabs = new TextView[]{binding.tvWord, binding.tvMedia, binding.tvZip, binding.tvOther};
        List<ViewPagerAdapter.IPagerView> views = new ArrayList<>();
        for (int i = 0; i < tabs.length; i++) {
            FileManagePagerView page = new FileManagePagerView(pageControl);
            pages.add(page);
            views.add(page);
            // The loop index is copied into a local so each tab's lambda keeps its own index.
            int index = i;
            tabs[i].setOnClickListener(v -> binding.vp.setCurrentItem(index));
        }
        binding.vp.setAdapter(new ViewPagerAdapter(views));
        binding.vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes are reported to the presenter, which keeps its page index in step.
                presenter.changeTab(position);
            }
        });
        binding.flOrderList.setVisibility(View.GONE);
        binding.rlAction.setVisibility(View.GONE);
        binding.rlSearch.getRoot().setOnClickListener(v -> presenter.searchFile(true));
        // The field is not focusable, so a tap opens the search page instead of the keyboard.
        binding.rlSearch.etKeyWord.setFocusable(false);
        binding.rlSearch.etKeyWord.setOnClickListener(v -> presenter.searchFile(true));
        // Acts as a toggle: when everything is selected, a tap clears the selection.
        binding.tvSelect.setOnClickListener(v -> presenter.selectAll(!currentAdapter().getIsSelectAll()));
        // A copy of the selection is passed, so later changes in the adapter do not alter the list
        // being deleted.
        binding.btnDel.setOnClickListener(v -> presenter.deleteFiles(new ArrayList<>(currentAdapter().getSelectedList())));
    }

    protected FileManageAdapter currentAdapter() {
        return pages.get(presenter.getPageIndex()).getAdapter();
    }

    @Override
    public void onNbRight(View v, int index) {
        presenter.reverseList();
    }

    @Override
    public void showTitle(String title) {
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.file_manage_title) : title);
    }

    @Override
    public void showFileList(List<List<File>> files, int position) {
        // Stops at the shorter of the pages list and the files list; extra lists or pages are left
        // untouched.
        for (int i = 0; i < pages.size() && i < files.size(); i++) {
            FileManagePagerView page = pages.get(i);
            page.initAdapter(handler, files.get(i), this, this);
            if (files.get(i).isEmpty()) {
                page.getStatusControl().showStatus(R.mipmap.img_file_none_bg, getString(R.string.myfile_empty));
            } else {
                page.getStatusControl().hideStatus();
            }
        }
        // position must index into files, and the prompt shows that tab's file count.
        changeTabAnim(position, position, files.get(position).size());
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // A "more" tag marks the row's menu control, so tapping it opens the menu instead of the
        // file.
        if ("more".equals(view.getTag())) {
            presenter.clickMore(position);
        } else {
            presenter.clickFile(position);
        }
    }

    @Override
    public void onItemLongClick(RecyclerView.Adapter adapter, View view, int position) {
        presenter.longClickFile(position);
    }

    @Override
    public void showEditState() {
        selectedCount = 0;
        binding.tvSelectedcount.setText("0");
        binding.rlAction.setVisibility(View.VISIBLE);
        // Only the current tab's adapter enters edit mode.
        currentAdapter().setIsEdit(true);
    }

    @Override
    public void cancelEditState() {
        binding.rlAction.setVisibility(View.GONE);
        currentAdapter().setIsEdit(false);
    }

    @Override
    public void selectAll(boolean isSelect, int pageIndex) {
        pages.get(pageIndex).getAdapter().setAllSelected(isSelect);
    }

    @Override
    public void changeTabAnim(int before, int after, int all) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == after);
        }
        // Shifts the slider by its own width per tab, e.g. a width of 90 px at tab 2 moves it 180
        // px.
        binding.viewSlide.setTranslationX(after * binding.viewSlide.getWidth());
        binding.tvPrompt.setText(getString(R.string.file_count, all));
        // The pager is moved only when it is not already on the tab, as when the presenter changes
        // tab itself.
        if (binding.vp.getCurrentItem() != after) {
            binding.vp.setCurrentItem(after);
        }
    }

    @Override
    public void showPop(String filename, int position) {
        // Menu order send, delete, rename matches which 0, 1 and 2; any other index is handled as
        // rename.
        DialogUtil.showMenuDialog(this, filename, true, new String[]{getString(R.string.send),
                getString(R.string.delete), getString(R.string.myfile_rename)}, (dialog, which) -> {
            if (which == 0) {
                presenter.popShare(position);
            } else if (which == 1) {
                presenter.popDel(position);
            } else {
                presenter.clickRename(position);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1, an OK result with data returns the chosen resultData. Any other outcome,
        // such as a cancel or no data, reloads the lists; other request codes are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            presenter.returnSelected(data.getStringExtra("resultData"));
        } else if (requestCode == 1) {
            presenter.updateFiles();
        }
    }
}
