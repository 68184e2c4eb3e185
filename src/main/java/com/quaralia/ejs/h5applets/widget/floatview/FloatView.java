/*
 * Builds a floating ball whose logo combines every entry's icon into one bitmap, with left and
 * right list menus that share a single entry list. The base class asks for the logo and menu views
 * and reports drags, shrinks, opens and closes; this class swaps logo backgrounds and refreshes
 * the lists on those events. Row and close taps go to the IOnItemClicked listener. Tapping off the
 * list or pressing back returns to the ball and rebuilds the logo, and the view dismisses itself
 * once the list is empty.
 */
package com.quaralia.ejs.h5applets.widget.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.ejs.R;
import com.quaralia.ejs.h5applets.adapter.FloatListAdapter;
import com.quaralia.ejs.h5applets.bean.FloatBean;
import com.quaralia.ejs.h5applets.widget.KeyEventFixFrameLayout;
import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.othershe.combinebitmap.listener.OnProgressListener;

import java.util.List;

import kotlin.collections.CollectionsKt;

public class FloatView extends BaseFloatView {

    protected LogoViewHolder logoViewHolder;
    protected MenuViewHolder leftMenuViewHolder;
    protected MenuViewHolder rightMenuViewHolder;
    protected FloatListAdapter floatListLeftAdapter;
    protected FloatListAdapter floatListRightAdapter;
    /**
     * Held by reference, not copied, so changes the caller or listener makes show up on the next
     * adapter refresh or logo rebuild; both adapters and the logo read it.
     */
    protected List<FloatBean> floatBeanList;
    protected IOnItemClicked itemClickedListener;

    public FloatView(Context context, List<FloatBean> floatBeanList, IOnItemClicked itemClickedListener) {
        this(context, floatBeanList, 0, 500, itemClickedListener);
    }

    public FloatView(Context context, List<FloatBean> floatBeanList, int type, int delayTime, IOnItemClicked itemClickedListener) {
        super(context, type);
        this.floatBeanList = floatBeanList;
        this.itemClickedListener = itemClickedListener;
        // Both fields are assigned before initView, so any override it reaches already sees the
        // list and listener.
        initView(delayTime);
    }

    @Override
    public View getLogoView(LayoutInflater layoutInflater) {
        View itemView = layoutInflater.inflate(R.layout.widget_float_window_logo, null);
        logoViewHolder = new LogoViewHolder(itemView);
        // The holder must exist before updateBollLogo, because its completion callback writes into
        // ivLogo.
        updateBollLogo();
        return itemView;

    }

    @Override
    public View getLeftView(LayoutInflater layoutInflater, View.OnTouchListener onTouchListener) {
        floatListLeftAdapter = new FloatListAdapter.FloatListLeftAdapter(getContext(), floatBeanList);
        leftMenuViewHolder = getOpenViewHolder(layoutInflater, floatListLeftAdapter, Gravity.LEFT);
        return leftMenuViewHolder.itemView;

    }

    @Override
    public View getRightView(LayoutInflater layoutInflater, View.OnTouchListener onTouchListener) {
        floatListRightAdapter = new FloatListAdapter.FloatListRightAdapter(getContext(), floatBeanList);
        rightMenuViewHolder = getOpenViewHolder(layoutInflater, floatListRightAdapter, Gravity.RIGHT);
        return rightMenuViewHolder.itemView;

    }

    /**
     * Builds one menu around the given adapter; left and right differ only in adapter class and
     * list gravity.
     */
    protected MenuViewHolder getOpenViewHolder(LayoutInflater layoutInflater, FloatListAdapter floatListAdapter, int gravity) {
        View itemView = layoutInflater.inflate(R.layout.float_window_list, null);
        MenuViewHolder holder = new MenuViewHolder(itemView);
        RecyclerView rv = holder.rv;
        // The entry is reported before the redraw, so a removal the listener makes is shown at
        // once; position indexes floatBeanList directly, so the adapter and list must keep the
        // same order.
        floatListAdapter.setCloseItemclickListener((baseQuickAdapter, view, position) -> {
            itemClickedListener.onClickItemClose(floatBeanList.get(position));
            baseQuickAdapter.notifyDataSetChanged();
        });
        floatListAdapter.setOpenItemclickListener((baseQuickAdapter, view, position) -> {
            itemClickedListener.onClickListItem(floatBeanList.get(position));
        });
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(floatListAdapter);
        ViewGroup.LayoutParams rvLayoutParams = rv.getLayoutParams();
        // Gravity is applied only when the list sits in a FrameLayout; otherwise the params are
        // set back unchanged.
        if (rvLayoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) rvLayoutParams).gravity = gravity;
        }
        rv.setLayoutParams(rvLayoutParams);
        // Tapping the menu background or the list, or pressing back, collapses the menu to the
        // ball.
        itemView.setOnClickListener((v) -> showBoll());
        rv.setOnClickListener(v -> showBoll());
        holder.flMenuRoot.setOnBackPressedListener(v -> showBoll());
        return holder;
    }


    @Override
    public int getMenuListHeight() {
        final float listItemHeight = mContext.getResources().getDimension(R.dimen.float_list_item_height);
        final float listItemMarginTop = mContext.getResources().getDimension(R.dimen.float_list_item_margin_top);
        final int size = floatBeanList.size();
        // List items plus the gaps between them: with an item height of 48, a margin of 8 and 3
        // entries, 48*3 + 8*2 = 160; with no entries the result is minus one margin.
        return (int) (listItemHeight * size + listItemMarginTop * (size - 1));
    }

    @Override
    public void setMenuTopMargin(int i) {
        // Both menu holders must already be built by getLeftView and getRightView, or this reads a
        // null holder.
        RecyclerView rv = leftMenuViewHolder.rv;
        ViewGroup.LayoutParams rvLayoutParams = rv.getLayoutParams();
        if (rvLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) rvLayoutParams).topMargin = i;
        }
        rv.setLayoutParams(rvLayoutParams);

        rv = rightMenuViewHolder.rv;
        rvLayoutParams = rv.getLayoutParams();
        if (rvLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) rvLayoutParams).topMargin = i;
        }
        rv.setLayoutParams(rvLayoutParams);
    }

    @Override
    public void resetLogoViewSize(int size, View boalView) {
        // Clears any animation, horizontal shift and scaling so the logo returns to its resting
        // look.
        boalView.clearAnimation();
        boalView.setTranslationX(0);
        boalView.setScaleX(1);
        boalView.setScaleY(1);
    }

    @Override
    public void showBoll() {
        super.showBoll();
        // The logo is rebuilt each time the ball shows, so closed entries disappear from it.
        updateBollLogo();
    }

    public void updateBollLogo() {
        if (floatBeanList.isEmpty()) {
            // With no entries left, the whole float is dismissed rather than showing an empty
            // logo.
            dismiss();
            return;
        }
        // Icons keep list order, which sets their place in the combined grid.
        List<String> collect = CollectionsKt.map(floatBeanList, FloatBean::getIcon);
        String[] iconUrls = new String[collect.size()];
        for (int i = 0; i < collect.size(); i++) {
            iconUrls[i] = collect.get(i);
        }
        // Combines the icons into one 200-size bitmap with a gap of 3 in WeChat-style group-avatar
        // layout; the result is set only in onComplete.
        CombineBitmap.init(mContext).setLayoutManager(new WechatLayoutManager())
                .setSize(200)
                .setGap(3)
                .setUrls(iconUrls)
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(Bitmap bitmap) {
                        logoViewHolder.ivLogo.setImageBitmap(bitmap);
                    }
                })
                .build();
    }

    @Override
    public void dragingLogoViewOffset(View boalView, boolean isLeft, boolean isRight, float offset) {
        // Any drag resets the plain logo background, whatever the direction or offset.
        boalView.setBackgroundResource(R.drawable.widget_float_button_logo_bg);
    }

    @Override
    public void shrinkLeftLogoView(View boalView) {
        // When the ball docks at an edge, it gets that edge's background.
        boalView.setBackgroundResource(R.drawable.float_window_logo_left_bg);

    }

    @Override
    public void shrinkRightLogoView(View boalView) {
        boalView.setBackgroundResource(R.drawable.float_window_log_right_bg);

    }

    @Override
    public void leftViewOpened(View boalView) {
        // The adapter exists only after getLeftView has run; the refresh picks up list changes
        // made while the menu was closed.
        if (floatListLeftAdapter != null) {
            floatListLeftAdapter.notifyDataSetChanged();
        }
        itemClickedListener.onMenuShow();
    }

    @Override
    public void rightViewOpened(View boalView) {
        if (floatListRightAdapter != null) {
            floatListRightAdapter.notifyDataSetChanged();
        }
        itemClickedListener.onMenuShow();
    }

    @Override
    public void leftOrRightViewClosed(View boalView) {
        itemClickedListener.onMenuClose();
    }

    @Override
    public void onDestroy() {
        // Dismisses only when shown as an application dialog and the context is an Activity; in
        // every other case nothing happens.
        if (isApplictionDialog()) {
            if (this.getContext() instanceof Activity) {
                dismiss();
            }
        }
    }

    /**
     * Holds one menu's root, its back-key-aware frame and its list, looked up once at inflation.
     */
    public static class MenuViewHolder {
        public View itemView;
        public KeyEventFixFrameLayout flMenuRoot;
        public RecyclerView rv;

        public MenuViewHolder(View itemView) {
            this.itemView = itemView;
            flMenuRoot = itemView.findViewById(R.id.fl_menu_root);
            rv = itemView.findViewById(R.id.rv);
        }
    }

    public static class LogoViewHolder {
        public View itemView;
        public FrameLayout flLogoRoot;
        public ImageView ivLogo;

        public LogoViewHolder(View itemView) {
            this.itemView = itemView;
            flLogoRoot = itemView.findViewById(R.id.fl_logo_root);
            ivLogo = itemView.findViewById(R.id.iv_logo);
        }
    }

    /**
     * Receives entry taps and closes from either menu, and menu open and close events.
     */
    public interface IOnItemClicked {
        void onClickItemClose(FloatBean bean);

        void onClickListItem(FloatBean floatBean);

        void onMenuShow();

        void onMenuClose();
    }

}
