/*
 * Contract for a card-like container with a title bar that can be shown or hidden, an action bar
 * and a tip. Content can be added either as a view at a position or as a fragment placed under a
 * resource id with a tag.
 */
package com.quaralia.ui.widget.card;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * 标题可隐藏
 */
public interface ICardView {

    void showTitleBar();

    void hideTitleBar();

    void setTitle(String titleStr, String colorStr);

    void setTitle(String titleStr, int dpTextSize);

    void addTitleBtn(String btnTitle, View.OnClickListener clickListener);

    void show();

    void hihe();

    void showActionBar();

    void hideActionBar();

    void showTip(String tip);

    void hideTip();

    ViewGroup getContentContainer();

    void addContent(View pItemView, int position);

    void addContent(AppCompatActivity parentActivity, Fragment targetFragment, int resId, String tag);


}
