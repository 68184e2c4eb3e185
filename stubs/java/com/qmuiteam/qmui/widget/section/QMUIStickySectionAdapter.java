/*
 * Stand-in for QMUI Android 1.x (com.qmuiteam:qmui, not served by the registry): only the members
 * this project calls, written from its callers.
 */
package com.qmuiteam.qmui.widget.section;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over sections: each section shows its header, then its items unless it is
 * folded. Taps and long taps go to the callback with the adapter position.
 */
public abstract class QMUIStickySectionAdapter<H extends QMUISection.Model<H>, T extends QMUISection.Model<T>,
        VH extends QMUIStickySectionAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final List<QMUISection<H, T>> sections = new ArrayList<>();
    /** One entry per row: {section index, item index or -1 for the header}. */
    private final List<int[]> rows = new ArrayList<>();
    private Callback<H, T> callback;

    public void setData(List<QMUISection<H, T>> data) {
        sections.clear();
        if (data != null) {
            sections.addAll(data);
        }
        diff();
    }

    public void setCallback(Callback<H, T> callback) {
        this.callback = callback;
    }

    /**
     * Rebuilds every row and refreshes the whole list, whereas QMUI diffs old and new sections
     * with cloneForDiff, isSameItem and isSameContent, which nothing here calls.
     */
    private void diff() {
        rows.clear();
        for (int s = 0; s < sections.size(); s++) {
            rows.add(new int[]{s, -1});
            QMUISection<H, T> section = sections.get(s);
            if (!section.isFold()) {
                for (int i = 0; i < section.getItemCount(); i++) {
                    rows.add(new int[]{s, i});
                }
            }
        }
        notifyDataSetChanged();
    }

    /** Folds or unfolds the section whose header stands at the position. */
    public void toggleFold(int position, boolean scrollToTop) {
        // scrollToTop is ignored, whereas QMUI can scroll the section's header to the top.
        QMUISection<H, T> section = getSection(position);
        if (section != null) {
            section.setFold(!section.isFold());
            diff();
        }
    }

    public QMUISection<H, T> getSection(int position) {
        return position >= 0 && position < rows.size() ? sections.get(rows.get(position)[0]) : null;
    }

    /** The item at the position, or null for a header. */
    public T getSectionItem(int position) {
        QMUISection<H, T> section = getSection(position);
        return section == null ? null : section.getItemAt(rows.get(position)[1]);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position)[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VH holder = viewType == TYPE_HEADER ? onCreateSectionHeaderViewHolder(parent) : onCreateSectionItemViewHolder(parent);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (callback != null && position != RecyclerView.NO_POSITION) {
                callback.onItemClick(holder, position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            return callback != null && position != RecyclerView.NO_POSITION && callback.onItemLongClick(holder, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        int[] row = rows.get(position);
        if (row[1] < 0) {
            onBindSectionHeader(holder, position, sections.get(row[0]));
        } else {
            onBindSectionItem(holder, position, sections.get(row[0]), row[1]);
        }
    }

    @NonNull
    protected abstract VH onCreateSectionHeaderViewHolder(@NonNull ViewGroup viewGroup);

    @NonNull
    protected abstract VH onCreateSectionItemViewHolder(@NonNull ViewGroup viewGroup);

    protected abstract void onBindSectionHeader(VH holder, int position, QMUISection<H, T> section);

    protected abstract void onBindSectionItem(VH holder, int position, QMUISection<H, T> section, int itemIndex);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public boolean isForStickyHeader = false;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface Callback<H extends QMUISection.Model<H>, T extends QMUISection.Model<T>> {
        /**
         * Nothing in this adapter calls loadMore, whereas QMUI calls it for a section that has
         * more items to load before or after.
         */
        void loadMore(QMUISection<H, T> section, boolean loadMoreBefore);

        void onItemClick(ViewHolder holder, int position);

        boolean onItemLongClick(ViewHolder holder, int position);
    }
}
