/*
 * Lists files in a RecyclerView, showing name, last-modified time, size and a type icon. In edit
 * mode, row taps toggle a multi-selection instead of being passed on. Click handlers are attached
 * once per holder in onCreateViewHolder and read the holder's adapter position when tapped.
 * onBindViewHolder only fills in content and picks the check or more icon from isEdit and
 * selectedList. selectedList and isSelectAll are the shared selection state, changed by goOpen,
 * setIsEdit, setSelected and setAllSelected. Those paths report through showSelectCount, which
 * posts a Handler message with what 0 and the passed number in arg1.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.core.util.common.DateUtil;
import com.quaralia.core.util.io.FileUtil;
import com.quaralia.ui.widget.recyclerview.RvItemClick;
import com.quaralia.workplatform.util.WplDelegatorUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileManageAdapter extends RecyclerView.Adapter<FileManageAdapter.MsgViewHolder> {

    private final Context context;
    private final List<File> dataList;
    /**
     * Holds File objects taken from dataList; contains and remove rely on File.equals, which
     * compares abstract pathnames.
     */
    private final List<File> selectedList = new ArrayList<>();
    private RvItemClick.OnRvItemClickListener listener;
    private RvItemClick.OnRvItemLongClickListener longClickListener;
    private RvItemClick.OnRvItemClickListener moreListener;
    private boolean isEdit = false;
    /**
     * Set true when taps select as many files as dataList holds, and false on any single
     * deselection.
     */
    private boolean isSelectAll = false;
    /**
     * May be null, in which case showSelectCount sends nothing.
     */
    private final Handler handler;

    public Context getContext() {
        return context;
    }

    public List<File> getDataList() {
        return dataList;
    }

    public RvItemClick.OnRvItemClickListener getListener() {
        return listener;
    }

    public RvItemClick.OnRvItemLongClickListener getLongClickListener() {
        return longClickListener;
    }

    public RvItemClick.OnRvItemClickListener getMoreListener() {
        return moreListener;
    }

    public FileManageAdapter(Context mContext, Handler handler, List<File> datas) {
        this.context = mContext;
        this.dataList = datas;
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }


    public void setMoreListener(RvItemClick.OnRvItemClickListener moreListener) {
        this.moreListener = moreListener;
    }

    @Override
    public MsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_filemanage_adapter, parent, false);
        MsgViewHolder holder = new MsgViewHolder(view);
        // Attached once per holder rather than on each bind; the position is read at tap time, so
        // it follows the row after moves.
        final ImageView ivMore = holder.ivMore;
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreListener != null) {
                    // The more icon and row taps can share one listener, so this tag lets the
                    // receiver tell a tap on the icon apart by the view's tag.
                    ivMore.setTag("more");
                    moreListener.onItemClick(FileManageAdapter.this, ivMore, holder.getAdapterPosition());
                }
            }
        });
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goOpen(v, holder);
            }
        });
        return holder;
    }

    public void goOpen(View v, FileManageAdapter.MsgViewHolder holder) {
        // Read when the tap happens, not when the row was bound.
        int p = holder.getAdapterPosition();
        // A holder that is no longer bound to an adapter position has no row to open.
        if (p == RecyclerView.NO_POSITION) {
            return;
        }
        // In edit mode a tap toggles the file in selectedList and reports a delta of -1 or +1. For
        // example, with 3 files and 2 selected, tapping the third adds it; the size reaches 3,
        // which equals 3, so isSelectAll becomes true and the handler gets 1.
        if (isEdit) {
            if (selectedList.contains(dataList.get(p))) {
                // Only this holder's check icon is changed directly, so no rebind of the list is
                // needed for a single toggle.
                holder.ivCheck.setImageResource(R.mipmap.img_unchecked_btn);
                selectedList.remove(dataList.get(p));
                isSelectAll = false;
                showSelectCount(-1);
            } else {
                holder.ivCheck.setImageResource(R.mipmap.img_checked_btn);
                selectedList.add(dataList.get(p));
                if (selectedList.size() == dataList.size()) {
                    isSelectAll = true;
                }
                showSelectCount(1);
            }
        } else {
            // Outside edit mode the tap is forwarded with the row's current adapter position.
            if (listener != null) {
                listener.onItemClick(FileManageAdapter.this, v, p);
            }
        }
    }

    @Override
    public void onBindViewHolder(MsgViewHolder holder, final int position) {
        // The position at bind time is stored on the row root so it can be read back from that
        // view.
        holder.rlRoot.setTag(position);
        File file = dataList.get(position);
        holder.tvTitle.setText(file.getName());
        String fileDate = DateUtil.convertDate(new Date(file.lastModified()), DateUtil.DateFormat_24);
        // Produces text such as the formatted date, three spaces, a bar, three spaces, then the
        // size string from FileUtil.
        holder.tvContent.setText(fileDate + "   |   " + FileUtil.formetFileSize(file.length()));
        int resource = FileUtil.getImgByFileNameV8(file.getName());

        // A result of 0 falls back to the default document image.
        if (resource == 0) {
            resource = R.mipmap.document_default;
        }
        WplDelegatorUtil.INSTANCE.getImageDelegator().loadImage(context, resource,
                holder.ivHead, null, null);
        // Visibility and check state are set on every bind so recycled rows match the current mode
        // and selection.
        if (isEdit) {
            holder.ivMore.setVisibility(View.GONE);
            holder.ivCheck.setVisibility(View.VISIBLE);
            if (selectedList.contains(file)) {
                holder.ivCheck.setImageResource(R.mipmap.img_checked_btn);
            } else {
                holder.ivCheck.setImageResource(R.mipmap.img_unchecked_btn);
            }
        } else {
            holder.ivMore.setVisibility(View.VISIBLE);
            holder.ivCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setItemclickListener(RvItemClick.OnRvItemClickListener listener) {
        this.listener = listener;
    }

    public void setItemLongclickListener(RvItemClick.OnRvItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * Switching modes in either direction clears the selection, rebinds every row so the icons
     * change, and reports 0.
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        selectedList.clear();
        isSelectAll = false;
        notifyDataSetChanged();
        showSelectCount(0);
    }

    public boolean getIsEdit() {
        return isEdit;
    }

    public boolean getIsSelectAll() {
        return isSelectAll;
    }

    /**
     * Adds without checking for an existing entry, so a repeated position leaves the same file in
     * the list twice. isSelectAll is not updated here, and the handler receives 0.
     */
    public void setSelected(int position) {
        File entity = dataList.get(position);
        selectedList.add(entity);
        notifyDataSetChanged();
        showSelectCount(0);
    }

    /**
     * Does nothing when the requested state equals the stored flag. Otherwise the flag is updated
     * first, so outside edit mode only the flag changes and the list is cleared. In edit mode,
     * with 5 files and 2 selected, selecting all clears the list, adds all 5 and reports 5 - 2 =
     * 3. Deselecting all when 5 are selected reports -5.
     */
    public void setAllSelected(boolean selectAll) {
        if (isSelectAll == selectAll) {
            return;
        }
        isSelectAll = selectAll;
        if (isEdit) {
            // The flag has already changed, but the list is already in the requested state, so
            // nothing is rebound or reported.
            if (selectAll && selectedList.size() == getItemCount()) {
                return;
            }

            if (!selectAll && selectedList.size() == 0) {
                return;
            }

            int oldSelectedItemCount = selectedList.size();

            selectedList.clear();
            if (selectAll) {
                selectedList.addAll(dataList);
            }
            notifyDataSetChanged();
            showSelectCount(selectedList.size() - oldSelectedItemCount);
        } else {
            selectedList.clear();
        }
    }

    public List<File> getSelectedList() {
        return selectedList;
    }

    /**
     * addCount is the change in the number of selected files: 1, -1, a bulk difference, or 0 after
     * a reset or setSelected.
     */
    public void showSelectCount(int addCount) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.arg1 = addCount;
            handler.sendMessage(msg);
        }
    }

    static class MsgViewHolder extends RecyclerView.ViewHolder {
        LinearLayout line;
        LinearLayout lastline;
        RelativeLayout rlRoot;
        ImageView ivHead, ivCheck;
        TextView tvTitle, tvContent;
        ImageView ivMore;

        MsgViewHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.ll_line);
            lastline = itemView.findViewById(R.id.ll_lastline);
            rlRoot = itemView.findViewById(R.id.rl_root);
            ivHead = itemView.findViewById(R.id.iv_head);
            ivCheck = itemView.findViewById(R.id.iv_check);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivMore = itemView.findViewById(R.id.iv_more);
        }
    }
}
