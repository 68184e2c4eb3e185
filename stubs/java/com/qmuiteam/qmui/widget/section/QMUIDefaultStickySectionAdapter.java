/*
 * Stand-in for QMUI Android 1.x (com.qmuiteam:qmui, not served by the registry): only the members
 * this project calls, written from its callers.
 */
package com.qmuiteam.qmui.widget.section;

/**
 * The sticky-section adapter over plain view holders; binding does nothing until a subclass does.
 */
public abstract class QMUIDefaultStickySectionAdapter<H extends QMUISection.Model<H>, T extends QMUISection.Model<T>>
        extends QMUIStickySectionAdapter<H, T, QMUIStickySectionAdapter.ViewHolder> {

    @Override
    protected void onBindSectionHeader(ViewHolder holder, int position, QMUISection<H, T> section) {
    }

    @Override
    protected void onBindSectionItem(ViewHolder holder, int position, QMUISection<H, T> section, int itemIndex) {
    }
}
