/*
 * Builds a Material Snackbar that shows a custom layout inside a page's content root.
 * CustomSnackbarbuilder collects appearance settings through chained setters. Each build overload
 * passes the page's content root to build(RelativeLayout). That method adds a new
 * CoordinatorLayout host to the root, positions it by gravity, creates the Snackbar inside it and
 * fills the Snackbar's view with an inflated LayoutCustomSnackbarBinding. build does not show the
 * bar; the caller calls show() on the returned Snackbar.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.databinding.LayoutCustomSnackbarBinding;
import com.google.android.material.snackbar.Snackbar;

public class SnackbarUtil {

    /**
     * Constructor defaults apply until a setter replaces them. Each setter returns this so calls
     * can be chained, and one builder can build several Snackbars.
     */
    public static class CustomSnackbarbuilder {
        private int duration;//显示时长（默认2s）
        private int gravity;//显示位置，Gravity.CENTER，Gravity.TOP，Gravity.BOTTOM（默认）
        private int backgroundColor;//背景颜色
        private String contentText;//提示文字
        private int contentColor;//文字颜色
        private boolean showIcon;//是否显示icon
        private int iconRes;//icon资源
        private String iconUrl;//icon url 优先级比iconRes高
        private boolean showAction;//是否显示操作按钮
        private String action;//操作按钮文字
        private View.OnClickListener actionListener;//操作按钮事件监听

        /**
         * Reads the background color and the cancel label through EpointUtil.getApplication(), so
         * that application must be available when the builder is created. The defaults are 2000
         * ms, bottom position, white text, no icon and a visible action button.
         */
        public CustomSnackbarbuilder() {
            this.duration = 2000;
            this.gravity = Gravity.BOTTOM;
            this.backgroundColor = ContextCompat.getColor(EpointUtil.getApplication(), R.color.black_60transparent);
            this.contentColor = Color.WHITE;
            this.showIcon = false;
            this.showAction = true;
            this.action = EpointUtil.getApplication().getString(R.string.cancel);
        }

        /**
         * The value goes straight to Snackbar.make, so Snackbar's LENGTH_ constants work as well
         * as plain milliseconds such as the default 2000.
         */
        public CustomSnackbarbuilder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * build recognises only Gravity.TOP, CENTER and CENTER_VERTICAL. Any other value,
         * including combined flags such as TOP | START, places the bar at the bottom.
         */
        public CustomSnackbarbuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public CustomSnackbarbuilder showBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public CustomSnackbarbuilder setContent(String content) {
            this.contentText = content;
            return this;
        }

        public CustomSnackbarbuilder setContentColor(int contentColor) {
            this.contentColor = contentColor;
            return this;
        }

        public CustomSnackbarbuilder showIcon(boolean showIcon) {
            this.showIcon = showIcon;
            return this;
        }

        /**
         * Used only when no non-empty URL is set; 0 counts as no icon.
         */
        public CustomSnackbarbuilder setIcon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public CustomSnackbarbuilder setIcon(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public CustomSnackbarbuilder showAction(boolean showAction) {
            this.showAction = showAction;
            return this;
        }

        public CustomSnackbarbuilder setActionText(String action) {
            this.action = action;
            return this;
        }

        /**
         * Without a listener, build attaches no click handler, so the action button then neither
         * runs code nor dismisses the bar.
         */
        public CustomSnackbarbuilder setClickActionListener(View.OnClickListener actionListener) {
            this.actionListener = actionListener;
            return this;
        }

        // 重载build，支持不同来源的容器：如Activity、Fragment、IPageControl
        public Snackbar build(FrmBaseActivity activity) {
            // The page's content root must be a RelativeLayout, otherwise the cast throws
            // ClassCastException; the same holds for the other two overloads.
            return build((RelativeLayout) activity.pageControl.getContentRoot());
        }

        public Snackbar build(IPageControl pageControl) {
            return build((RelativeLayout) pageControl.getContentRoot());
        }

        public Snackbar build(FrmBaseFragment fragment) {
            return build((RelativeLayout) fragment.pageControl.getContentRoot());
        }

        // 构建Snackbar
        public Snackbar build(RelativeLayout contentRoot) {
            // Each call adds a new CoordinatorLayout to contentRoot. It is removed again once the
            // Snackbar is dismissed.
            Context context = contentRoot.getContext();

            // 新建CoordinatorLayout作为Snackbar的容器
            CoordinatorLayout coordinatorLayout = new CoordinatorLayout(context);
            // Full width. The height stays wrap-content except in the top case, which overrides it
            // below.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 顶部时作为高度，底部时作为下边距
            int i = DensityUtil.dip2px(context, 119.5f);
            // With TOP the host is a 119.5dp strip at the top of the root. With BOTTOM or any
            // unmatched value it wraps its content and sits 119.5dp above the root's bottom edge.
            // Centered gravity uses neither the height nor the margin.
            switch (gravity) {
                case Gravity.TOP:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    lp.height = i;
                    break;
                case Gravity.CENTER_VERTICAL:
                case Gravity.CENTER:
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    break;
                case Gravity.BOTTOM:
                default:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.bottomMargin = i;
                    break;
            }
            // Added as the root's last child, so it is drawn after the page's existing children.
            contentRoot.addView(coordinatorLayout, lp);

            // 新建Snackbar
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "", duration);
            snackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar transientBottomBar, int event) {
                    contentRoot.removeView(coordinatorLayout);
                }
            });
            // 获取Snackbar的view
            View snackbarView = snackbar.getView();
            if (gravity == Gravity.TOP) {
                // the bar fills the 119.5dp strip (it wrapped its row, and stood half over the page's title)
                snackbarView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // 设置view的背景色为透明
            snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            // If the Snackbar's view is not a FrameLayout, the custom layout is skipped and the
            // bar shows only its empty message on a transparent background.
            if (snackbarView instanceof FrameLayout) {
                // 加载布局
                LayoutCustomSnackbarBinding mBinding = LayoutCustomSnackbarBinding.inflate(LayoutInflater.from(context));
                // 设置背景色
                mBinding.getRoot().setBackgroundColor(backgroundColor);
                // 设置提示文字
                mBinding.tvContent.setText(contentText);
                mBinding.tvContent.setTextColor(contentColor);
                // 是否显示操作按钮
                mBinding.btnAction.setVisibility(showAction ? View.VISIBLE : View.GONE);
                // 操作按钮文字
                mBinding.btnAction.setText(action);
                // 操作按钮事件监听
                if (actionListener != null) {
                    // The wrapper reads the builder's actionListener field at click time and then
                    // dismisses the bar, which fires the onDismissed callback that removes the
                    // host.
                    mBinding.btnAction.setOnClickListener(v -> {
                        actionListener.onClick(v);
                        snackbar.dismiss();
                    });
                }
                // 是否显示icon
                if (showIcon) {
                    mBinding.ivIcon.setVisibility(View.VISIBLE);
                    // A non-empty URL takes precedence over iconRes. If neither is set, the icon
                    // stays hidden even though showIcon is true.
                    if (!TextUtils.isEmpty(iconUrl)) {
                        // 加载url方式
                        Glide.with(context).load(iconUrl).into(mBinding.ivIcon);
                    } else if (iconRes != 0) {
                        // 加载drawable方式
                        Glide.with(context).asBitmap().load(iconRes).into(mBinding.ivIcon);
                    } else {
                        mBinding.ivIcon.setVisibility(View.GONE);
                    }
                } else {
                    mBinding.ivIcon.setVisibility(View.GONE);
                }
                // 添加到Snackbar内部
                ((FrameLayout) snackbarView).addView(mBinding.getRoot(),
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Returned unshown; the host view stays in the root from this point until the Snackbar
            // is dismissed.
            return snackbar;
        }
    }


}
