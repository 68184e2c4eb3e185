/*
 * Shows files and folders in a RecyclerView: folders show their entry count and an arrow, and
 * files show a type icon, date, size and a check mark. Selection lives in the FileChoose2Presenter
 * singleton rather than in the adapter. onBindViewHolder reads it to draw each check icon, and the
 * row click handler adds or removes files there. Clicking a file toggles its selection and reports
 * the change through CheckBoxChangeListener. Clicking a folder goes to the OnRvItemClickListener
 * instead, so navigating into it is left to the caller.
 */
package com.quaralia.ui.component.filechoose.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaralia.core.util.common.DateUtil;
import com.quaralia.core.util.io.FileUtil;
import com.quaralia.ui.R;
import com.quaralia.ui.component.filechoose.presenter.FileChoose2Presenter;
import com.quaralia.ui.widget.recyclerview.RvItemClick;

import java.io.File;
import java.util.Date;
import java.util.List;

public class FileChooseAppAdapter extends RecyclerView.Adapter<FileChooseAppAdapter.MsgViewHolder> {

    private Context context;

    /**
     * Positions from clicks index straight into this list, so the caller must notify the adapter
     * after changing it.
     */
    private List<File> dataList;
    private CheckBoxChangeListener checkBoxChangeListener;
    private RvItemClick.OnRvItemClickListener listener;

    public FileChooseAppAdapter(Context context, List<File> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public MsgViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.frm_filechoose_app_adapter, parent, false);
        final MsgViewHolder holder = new MsgViewHolder(itemView);
        // The listener is created once per holder, but the holder is rebound to other rows. It
        // therefore reads the current position from the tag that onBindViewHolder sets, not from a
        // captured value.
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                Boolean ischeck = false;
                // Folders are never selectable; only plain entries toggle selection.
                if (!dataList.get(pos).isDirectory()) {
                    if (FileChoose2Presenter.getInstance().isFileSelect(dataList.get(pos))) {
                        holder.ivCheck.setImageResource(R.mipmap.img_unchecked_btn);
                        FileChoose2Presenter.getInstance().remove(dataList.get(pos));
                        ischeck = false;
                    } else {
                        holder.ivCheck.setImageResource(R.mipmap.img_checked_btn);
                        ischeck = true;
                        // When getMulti() returns anything other than 1, the earlier selection is
                        // dropped before the new file is added, so only the clicked file stays
                        // selected.
                        if (FileChoose2Presenter.getInstance().getMulti() != 1) {
                            FileChoose2Presenter.getInstance().clear();
                            // Redraws all rows so the check icons of files just cleared from the
                            // presenter turn back to unchecked.
                            notifyDataSetChanged();
                        }
                        FileChoose2Presenter.getInstance().add(dataList.get(pos));
                    }
                    // Both listeners are optional; a null listener simply gets no callback.
                    if (checkBoxChangeListener != null) {
                        checkBoxChangeListener.onCheckedChanged(pos, ischeck);
                    }
                } else if (listener != null) {
                    listener.onItemClick(FileChooseAppAdapter.this, v, pos);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MsgViewHolder holder, int position) {
        // Stores the position for the click handler set up in onCreateViewHolder.
        holder.rlRoot.setTag(position);
        File file = dataList.get(position);
        int imgid = R.mipmap.img_folder;
        holder.tvTitle.setText(file.getName());
        if (file.isDirectory()) {
            imgid = R.mipmap.img_folder;
            holder.tvContent.setVisibility(View.GONE);
            holder.tvDirSize.setVisibility(View.VISIBLE);
            // listFiles() returns null for a folder that cannot be listed, which is shown as 0
            // entries.
            int size = file.listFiles() != null ? file.listFiles().length : 0;
            // The count is rendered through Html in a coloured font tag, followed by the suffix
            // text.
            holder.tvDirSize.setText(Html.fromHtml("<font color='#3c80e6' size='30'>" + size + "</font>项"));
            holder.ivCheck.setVisibility(View.INVISIBLE);
            holder.ivArrow.setVisibility(View.VISIBLE);
        } else {
            // A return of 0 means no icon matched the name, so the default document icon is used.
            imgid = FileUtil.getImgByFileNameV8(file.getName());
            if (imgid == 0) {
                imgid = R.mipmap.document_default;
            }
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent
                    .setText(DateUtil
                            .convertDate(new Date(file.lastModified()), DateUtil.DateFormat_24) + " | " + FileUtil
                            .formetFileSize(file.length()));
            holder.tvDirSize.setVisibility(View.GONE);
            holder.ivArrow.setVisibility(View.GONE);
            holder.ivCheck.setVisibility(View.VISIBLE);
            // The check icon is set on every bind, so a recycled row never keeps the state of the
            // file it showed before.
            if (FileChoose2Presenter.getInstance().isFileSelect(file)) {
                holder.ivCheck.setImageResource(R.mipmap.img_checked_btn);
            } else {
                holder.ivCheck.setImageResource(R.mipmap.img_unchecked_btn);
            }
        }
        Glide.with(context).load(imgid).into(holder.ivHead);
        // The last row swaps its normal divider for the closing one; every other row shows the
        // normal divider.
        if (position == getItemCount() - 1) {
            holder.line.setVisibility(View.GONE);
            holder.lastline.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
            holder.lastline.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up each child view once so binding does not search the layout again.
     */
    class MsgViewHolder extends RecyclerView.ViewHolder {

        LinearLayout line, lastline;
        RelativeLayout rlRoot;
        ImageView ivHead, ivCheck, ivArrow;
        TextView tvTitle, tvContent, tvDirSize;

        MsgViewHolder(View view) {
            super(view);
            line = (LinearLayout) view.findViewById(R.id.ll_line);
            lastline = (LinearLayout) view.findViewById(R.id.ll_lastline);
            rlRoot = (RelativeLayout) view.findViewById(R.id.rl_root);
            ivHead = (ImageView) view.findViewById(R.id.iv_head);
            ivCheck = (ImageView) view.findViewById(R.id.iv_check);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
            tvDirSize = (TextView) view.findViewById(R.id.tv_dir_size);
        }
    }

    public void setItemclickListener(RvItemClick.OnRvItemClickListener listener) {
        this.listener = listener;
    }

    public void setCheckBoxChangeListener(CheckBoxChangeListener checkBoxChangeListener) {
        this.checkBoxChangeListener = checkBoxChangeListener;
    }

    public interface CheckBoxChangeListener {

        void onCheckedChanged(int pos, boolean isCheck);
    }
}
