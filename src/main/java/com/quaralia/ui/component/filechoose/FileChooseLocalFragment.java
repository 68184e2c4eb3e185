/*
 * Lists the files of one local folder in a RecyclerView and lets the user check them.
 * FileChooseLocalPresenter owns the folder state: item clicks, the nav bar back button and
 * page-show events are all forwarded to it. It answers through showFileList or showError. The nav
 * bar back button is shown or hidden on each showFileList call from the flag the presenter passes.
 */
package com.quaralia.ui.component.filechoose;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.baseactivity.control.INbControl;
import com.quaralia.ui.component.filechoose.adapter.FileChooseAppAdapter;
import com.quaralia.ui.component.filechoose.impl.IFileChooseLocal;
import com.quaralia.ui.component.filechoose.presenter.FileChooseLocalPresenter;
import com.quaralia.ui.widget.recyclerview.RvItemClick;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 本地文件选择
 */
public class FileChooseLocalFragment extends FrmBaseFragment implements IFileChooseLocal.IView, FileChooseAppAdapter.CheckBoxChangeListener, View.OnClickListener, RvItemClick.OnRvItemClickListener {

    private RecyclerView rv;
    private FileChooseAppAdapter adapter;
    /**
     * The host's nav bar, left null when the host is not a FrmBaseActivity; every use checks for
     * null.
     */
    private INbControl nbbar;
    private FileChooseLocalPresenter presenter;

    public static FileChooseLocalFragment newInstance() {
        Bundle args = new Bundle();
        args.putInt("pageStyle", -1);
        FileChooseLocalFragment fragment = new FileChooseLocalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.frm_filechoose_local_fragment);
        EventBus.getDefault().register(this);
        initView();
        presenter = new FileChooseLocalPresenter(this);
        presenter.start();
    }

    @Override
    public void initView() {
        if (getActivity() instanceof FrmBaseActivity) {
            nbbar = ((FrmBaseActivity) getActivity()).pageControl.getNbBar();
            // Replaces the back button's click handling so back goes through the presenter's
            // backLogic.
            nbbar.getViewHolder().nbBack.setOnClickListener(this);
        }
        rv = (RecyclerView) findViewById(R.id.choose_file_rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onCheckedChanged(int pos, boolean isChecked) {
        // Which item changed is not passed on; the presenter is only told that a check changed.
        presenter.onCheckedChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the nav bar back button is handled here.
        if (nbbar != null && v == nbbar.getViewHolder().nbBack) {
            presenter.backLogic();
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View itemView, int position) {
        presenter.onItemClick(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent msg) {
        // Same rule as in the app fragment: only events whose data names this exact instance
        // trigger a refresh.
        if (FileChoose2Activity.TYPE_FILE_PAGE_SHOW == msg.type && msg.data != null && msg.data.get("fragment") == this) {
            presenter.onRefresh();
        }
    }


    @Override
    public void showFileList(List<File> list, Boolean showBack) {
        // The adapter is built from the first list only; later calls ignore the list argument and
        // only notify the existing adapter.
        if (adapter == null) {
            adapter = new FileChooseAppAdapter(getContext(), list);
            rv.setAdapter(adapter);
            adapter.setCheckBoxChangeListener(this);
            adapter.setItemclickListener(this);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (nbbar != null) {
            // showBack is a Boolean that is unboxed here, so the presenter must not pass null.
            if (showBack) {
                nbbar.showNbBack();
            } else {
                nbbar.hideNbBack();
            }
        }
    }

    @Override
    public void showError() {
        // Shows the empty-folder notice on the fragment's status view.
        getStatusItem().showStatus(R.mipmap.load_icon_zwsj,getString(R.string.myfile_empty));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
