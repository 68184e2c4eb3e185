/*
 * Shows the files currently selected in the shared FileChoose2Presenter instance, reusing the
 * local chooser layout, with a clear action in the nav bar. The selection is copied once at
 * creation, so later changes to it are not shown. Clearing empties both the shared selection and
 * this copy.
 */
package com.quaralia.ui.component.filechoose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.filechoose.adapter.FileChooseAppAdapter;
import com.quaralia.ui.component.filechoose.presenter.FileChoose2Presenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选文件展示
 */
public class FileChoosedActivity extends FrmBaseActivity {

    private RecyclerView rv;
    private FileChooseAppAdapter adapter;
    /**
     * The snapshot of the shared selection that the adapter displays.
     */
    private List<File> selectedlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.frm_filechoose_local_fragment);
        initView();
    }

    private void initView() {
        setTitle(R.string.file_selected_title);
        // Right button 0 is the clear action handled in onNbRight.
        getNbViewHolder().nbRightTvs[0].setVisibility(View.VISIBLE);
        getNbViewHolder().nbRightTvs[0].setText(R.string.file_clear);

        rv = (RecyclerView) findViewById(R.id.choose_file_rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        selectedlist.clear();
        selectedlist.addAll(FileChoose2Presenter.getInstance().getSelectedList());
        adapter = new FileChooseAppAdapter(getContext(), selectedlist);
        rv.setAdapter(adapter);
    }

    @Override
    public void onNbRight(View v, int index) {
        super.onNbRight(v, index);
        if (index == 0) {
            FileChoose2Presenter.getInstance().clear();
            selectedlist.clear();
            adapter.notifyDataSetChanged();
            // After clearing, the list is empty, so the empty-state notice replaces it.
            pageControl.getStatusPage().showStatus(R.mipmap.img_person_none_bg, pageControl.getContext().getString(R.string.file_choose_empty));
        }
    }

    /**
     * Starts this screen from any activity with no extras; the data comes from the shared
     * presenter instance.
     */
    public static void goFileChoosedActivity(Activity activity) {
        activity.startActivity(new Intent(activity, FileChoosedActivity.class));

    }
}
