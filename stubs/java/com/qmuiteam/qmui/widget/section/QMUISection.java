/*
 * Stand-in for QMUI Android 1.x (com.qmuiteam:qmui, not served by the registry): only the members
 * this project calls, written from its callers.
 */
package com.qmuiteam.qmui.widget.section;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of a sticky-section list: a header and its items, folded or not.
 */
public class QMUISection<H extends QMUISection.Model<H>, T extends QMUISection.Model<T>> {
    private final H header;
    private final List<T> items;
    private boolean fold;

    public QMUISection(H header, List<T> items, boolean isFold) {
        this.header = header;
        this.items = items == null ? new ArrayList<>() : items;
        this.fold = isFold;
    }

    public H getHeader() {
        return header;
    }

    public T getItemAt(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public int getItemCount() {
        return items.size();
    }

    public boolean isFold() {
        return fold;
    }

    public void setFold(boolean fold) {
        this.fold = fold;
    }

    public interface Model<T> {
        T cloneForDiff();

        boolean isSameItem(T other);

        boolean isSameContent(T other);
    }
}
