/*
 * Shows the user's contact groups in a list, with a search button and a button that opens group
 * management. onCreate builds the view and adapter. onResume keeps one presenter and asks it to
 * load groups again each time the page becomes visible, and the presenter calls back into
 * updateData. A row click opens the group's member page, passing the group id, name and isdefault
 * flag. onDestroy releases the page control, the presenter, the adapter and the list.
 */
package com.quaralia.app.v820.main.contact.group.my_group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplContactMyGroupActivityBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.v820.util.WaterMarkUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.NonFullStatusControl;
import com.quaralia.ui.component.search.CommonSearchActivity;
import com.quaralia.ui.widget.NbImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactMyGroupActivity extends FrmBaseActivity {
    /**
     * Filled in place by updateData and handed to the adapter factory when the adapter is created.
     */
    public ArrayList<Map<String, String>> dataList = new ArrayList<>();

    public ContactGroupAdapter getmAdapter() {
        return mAdapter;
    }

    private ContactGroupAdapter mAdapter;

    public ContactMyGroupPresenter getPresenter() {
        return presenter;
    }

    private ContactMyGroupPresenter presenter;

    protected WplContactMyGroupActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplContactMyGroupActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initPresenter reuses the existing presenter, so each resume only triggers a fresh load.
        presenter = initPresenter();
        // An empty string is sent as the type, because the presenter falls back to "public" only
        // for null.
        presenter.setType("");
        presenter.start();

    }

    public ContactMyGroupPresenter initPresenter() {
        return presenter == null ? new ContactMyGroupPresenter(pageControl, ContactMyGroupActivity.this) : presenter;
    }

    public void initView() {
        setTitle(getString(R.string.contact_my_group1));
        // Status messages go in flStatus and take the place of rvMyGroup, which updateData relies
        // on for its empty state.
        pageControl.setStatusPage(new NonFullStatusControl(pageControl, binding.flStatus, binding.rvMyGroup));
        WaterMarkUtil.showWaterMark(pageControl);
        addRightBtn();
        // The cast requires the factory to return a ContactGroupAdapter for this name; otherwise a
        // ClassCastException is thrown here.
        mAdapter = (ContactGroupAdapter) F.adapter.newInstance("ContactGroupAdapter", pageControl.getContext(), dataList);
        // The "groupguid" extra is what ContactMyGroupDisplayPresenter.start reads to choose the
        // group to load.
        mAdapter.setListening((position, map) -> {//查看详情
            PageRouter.getsInstance().build("/activity/contactMyGroupDisplayActivity")
                    .withString("groupguid", map.get("groupguid"))
                    .withString("title", map.get("groupname"))
                    .withString("isdefault",map.get("isdefault"))
                    .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                    .navigation(getContext());
        });
        binding.rvMyGroup.setLayoutManager(new LinearLayoutManager(pageControl.getContext()));
        binding.rvMyGroup.setAdapter(mAdapter);
    }

    public void addRightBtn() {
        NbImageView mNbV1 = addRightBtn(1, R.mipmap.nav_btn_search);
        mNbV1.setOnClickListener(v -> PageRouter.getsInstance().build("/activity/search").withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                .withBoolean("fromSearchPage", getContext() instanceof CommonSearchActivity)
                .withInt("TAG", -1)
                .navigation(getContext()));
        NbImageView mNbV2 = addRightBtn(0, R.mipmap.all_btn_settings);
        mNbV2.setOnClickListener(v -> PageRouter.getsInstance().build("/activity/contactGroupManagementActivity")
                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                .navigation(getContext()));
        pageControl.getNbBar().hideLine();
    }

    /**
     * btnIndex indexes nbRightIvs; this page uses slot 1 for search and slot 0 for settings.
     */
    public NbImageView addRightBtn(int btnIndex, int imgRes) {
        NbImageView mNbIv = getNbViewHolder().nbRightIvs[btnIndex];
        mNbIv.setVisibility(View.VISIBLE);
        mNbIv.setImageResource(imgRes);
        return mNbIv;
    }

    /**
     * A null or empty result shows the empty-group status and leaves dataList as it was. A
     * non-empty result hides the status and replaces the rows.
     */
    public void updateData(List<Map<String, String>> datas) {
        if (datas != null) {
            //数据更新到adapter里
            if (datas.size() > 0) {
                pageControl.getStatusPage().hideStatus();
                dataList.clear();
                dataList.addAll(datas);
                mAdapter.notifyDataSetChanged();
            } else {
                pageControl.getStatusPage().showStatus(R.mipmap.load_icon_zwlxr, getString(R.string.contact_group_empty));
            }
        } else {
            pageControl.getStatusPage().showStatus(R.mipmap.load_icon_zwlxr, getString(R.string.contact_group_empty));

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each reference is nulled after cleanup, and presenter.destroy clears its view, so
        // responses arriving later skip updateData.
        if (pageControl != null) {
            pageControl.onDestroy();
            pageControl = null;
        }
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        if (mAdapter != null) {
            mAdapter = null;
        }
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
    }
}
