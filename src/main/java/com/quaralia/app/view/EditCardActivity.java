/*
 * Lets the user move cards between a shown and a not-shown list for one portal tab and save the
 * result. goForResult routes here with portal and tab guids. onCreate hands them to
 * EditCardPresenter, prepares the two RecyclerViews and starts the presenter, which supplies both
 * lists through showOrderCards. Both adapters use the presenter's click listener, and the
 * presenter refreshes them through notifyDataSetChanged. A successful save calls saveSuccess,
 * which returns RESULT_OK to the caller.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.app.R;
import com.quaralia.app.adapter.EditCardManagerAdapter;
import com.quaralia.app.bean.ICardBean;
import com.quaralia.app.databinding.WplEditCardActivityBinding;
import com.quaralia.app.impl.IEditCard;
import com.quaralia.app.presenter.EditCardPresenter;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import java.util.List;

/**
 * 卡片管理 (/activity/editcard): the cards shown on a portal's home and the ones that are not; a
 * tap moves a card to the other list, the right button saves the order and returns RESULT_OK.
 */
public class EditCardActivity extends FrmBaseActivity implements IEditCard.IView {
    protected WplEditCardActivityBinding binding;
    protected IEditCard.IPresenter presenter;
    protected EditCardManagerAdapter favAdapter;
    protected EditCardManagerAdapter otherAdapter;

    public static void goForResult(Fragment fragment, String portalGuid, String tabGuid, int requestCode) {
        // The fragment and request code are passed to navigation so the result comes back for that
        // request.
        PageRouter.getsInstance().build("/activity/editcard").withString("portalguid", portalGuid)
                .withString("tabguid", tabGuid).navigation(fragment, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplEditCardActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        presenter = new EditCardPresenter(pageControl, this, getIntent().getStringExtra("portalguid"),
                getIntent().getStringExtra("tabguid"));
        initView();
        presenter.start();
    }

    public void initView() {
        setTitle(getString(R.string.wpl_edit_card));
        // Only the first right slot is used, so onNbRight ignores its index.
        getNbViewHolder().nbRightTvs[0].setText(R.string.wpl_save);
        getNbViewHolder().nbRightTvs[0].setVisibility(View.VISIBLE);
        binding.rvFav.setLayoutManager(new LinearLayoutManager(this));
        binding.rvOther.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onNbRight(View v, int index) {
        presenter.saveData();
    }

    @Override
    public void showOrderCards(List<ICardBean> addCards, List<ICardBean> notAddCards) {
        // Adapters are rebuilt on every call; the boolean separates the shown list from the
        // not-shown list.
        favAdapter = new EditCardManagerAdapter(this, addCards, true);
        otherAdapter = new EditCardManagerAdapter(this, notAddCards, false);
        // Both lists share one listener, so the presenter decides what a tap in either list does.
        favAdapter.setItemclickListener(presenter.getItemClickListener());
        otherAdapter.setItemclickListener(presenter.getItemClickListener());
        binding.rvFav.setAdapter(favAdapter);
        binding.rvOther.setAdapter(otherAdapter);
    }

    @Override
    public void notifyDataSetChanged() {
        // Both lists are refreshed because moving a card changes both of them at once.
        favAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
    }

    @Override
    public void saveSuccess() {
        // The result is set before finish so the caller sees RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
