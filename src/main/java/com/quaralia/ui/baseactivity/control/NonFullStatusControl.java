/*
 * Shows a status icon and message inside a given parent view instead of the whole page, switching
 * between it and the page content. showStatus makes the parent visible and hides baseContent, and
 * hideStatus does the reverse. The control starts hidden. baseContent may be null, in which case
 * only the parent's visibility changes.
 */
package com.quaralia.ui.baseactivity.control;

import android.view.View;
import android.view.ViewGroup;

/**
 * 局部的Status管理器
 * 
 */
public class NonFullStatusControl extends StatusControl
{
    private View parentView;

    private View baseContent;

    public NonFullStatusControl(IPageControl iPageControl, ViewGroup parentView, View baseContent)
    {
        super(iPageControl, parentView);
        this.parentView = parentView;
        this.baseContent = baseContent;
        // Starts hidden, so baseContent is visible until showStatus is called.
        hideStatus();
    }

    @Override
    public void showStatus(int imgRes, String info)
    {
        setStatusIcon(imgRes);
        setStatusInfo(info);
        parentView.setVisibility(View.VISIBLE);
        if (baseContent != null)
        {
            baseContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideStatus()
    {
        parentView.setVisibility(View.GONE);
        if (baseContent != null)
        {
            baseContent.setVisibility(View.VISIBLE);
        }
    }
}
