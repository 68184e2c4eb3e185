/*
 * Shows a swipeable pager of guide images with a row of dot indicators, where the dot of the
 * current page is drawn wider than the rest. On the last page it fades in a button; tapping that
 * button shows a loading state and hands control to the presenter. onCreate has to run in a fixed
 * order: views are looked up first, then the picture ids are set, then the pager and dots are
 * built from both. The presenter is created last, so button clicks rely on onCreate having
 * finished. Warnings from the presenter appear in a dialog that closes the screen.
 */
package com.quaralia.app.v820.openbox.guide;

import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.quaralia.app.factory.F;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.util.QMUIViewHelper;

@Deprecated
public class GuideActivity extends FrmBaseActivity implements IGuide.IView, ViewPager.OnPageChangeListener {

    ViewPager vp;

    LinearLayout llPoint;

    QMUIButton btExperience;

    /**
     * Drawable ids of the guide pages, set by initData. The dot count, the pager adapter and the
     * last-page check in onPageSelected all come from this array.
     */
    private int[] pics;

    public ViewPager getVp() {
        return vp;
    }

    public LinearLayout getLlPoint() {
        return llPoint;
    }

    public QMUIButton getBtExperience() {
        return btExperience;
    }

    public int[] getPics() {
        return pics;
    }

    IGuide.IPresenter presenter;

    public IGuide.IPresenter getPresenter() {
        return presenter;
    }

    /**
     * Indicator sizes are in sp and are converted to pixels when used. The selected dot is 38 wide
     * and the other dots are 5 wide.
     */
    public final int PAGER_FOOTER_SELECTED_WIDTH = 38;
    public final int PAGER_FOOTER_WIDTH = 5; //设置底部指示器小圆点的宽度
    public final int PAGER_FOOTER_HEIGHT = 5; //设置底部指示器小圆点的高度
    public final int PAGER_FOOTER_MARGIN = 15; //设置底部指示器小圆点间的间隔距离


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_guide_activity);
        initView();
        initData();
        showGuidPic();
        // The presenter is created after the pager is set up, and only start is called here;
        // goLogin waits until the user taps the button.
        presenter = initPresenter();
        presenter.start();
    }

    public IGuide.IPresenter initPresenter() {
        return (IGuide.IPresenter) F.presenter.newInstance("GuidePresenter", this, pageControl);
    }

    public void initData() {
        pics = new int[]{R.mipmap.login_bg,
                R.mipmap.login_bg,
                R.mipmap.login_bg};
    }

    @Override
    public void initView() {
        pageControl.getNbBar().hide();
        pageControl.setExitAnimEnable(false);// 隐藏退出动画
        pageControl.setEnterAnimEnable(false); // 隐藏进入动画

        vp = findViewById(R.id.vp);
        btExperience = findViewById(R.id.qmbt_experience);
        // The click triggers goLogin, which needs the presenter that onCreate assigns after
        // initView returns.
        btExperience.setOnClickListener(this::goLogin);
        llPoint = findViewById(R.id.ll_point);
        vp.addOnPageChangeListener(this);
    }

    /**
     * 轮播图
     */
    private void showGuidPic() {
        // 添加pager指示器底部小圆点
        addPageFooter(pics.length, 0);
        if (pics != null && pics.length > 0) {
            // 初始化引导页内容适配器
            GuideAdapter adapter = (GuideAdapter) F.adapter.newInstance("GuideAdapter", pageControl.getContext(), pics);
            // Keeps every page except the current one alive off screen, so all pages stay created.
            // With 3 pictures the limit is 2.
            vp.setOffscreenPageLimit(pics.length - 1);
            vp.setAdapter(adapter);
        }
    }

    @Override
    public void showWarning(String message) {
        // Confirming the dialog closes this screen, so a failed startup check cannot be passed
        // over from here.
        DialogUtil.showConfirmDialog(this, getString(R.string.warn), message, false, (dialog, which) -> {
            finish();
        });
    }

    public void goLogin(View view) {
        // The loading state stays up until the presenter's finish hides it, whether navigation
        // succeeds or fails.
        pageControl.showLoading();
        presenter.goLogin();
    }

    /**
     * viewPager只有一页的时候小圆点不展示出来
     */
    public void addPageFooter(int size, int selectIndex) {
        // Clears any existing dots first, so calling this again rebuilds the row instead of adding
        // to it.
        llPoint.removeAllViews();
        // With 0 or 1 page no dots are drawn.
        if (size > 1) {
            int width = DensityUtil.sp2px(pageControl.getContext(), PAGER_FOOTER_WIDTH);
            int height = DensityUtil.sp2px(pageControl.getContext(), PAGER_FOOTER_HEIGHT);
            int margin = DensityUtil.sp2px(pageControl.getContext(), PAGER_FOOTER_MARGIN);
            for (int i = 0; i < size; i++) {
                LinearLayout llContent = new LinearLayout(getContext());
                // The width set here is replaced at once by changePageFooterWidth below. Only the
                // height and margin from these values are kept.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                // Only the gaps between dots get a margin. Example: 3 dots get a 15sp gap after
                // the first and the second dot, and none after the third.
                if (i != size - 1) {
                    layoutParams.setMargins(0, 0, margin, 0);
                }
                llContent.setLayoutParams(layoutParams);
                llContent.setBackgroundResource(R.drawable.openbox_ll_page_footer);
                if (i == selectIndex) {
                    changePageFooterWidth(llContent, PAGER_FOOTER_SELECTED_WIDTH);
                } else {
                    changePageFooterWidth(llContent, PAGER_FOOTER_WIDTH);
                }
                llPoint.addView(llContent);
            }
        }
    }

    /**
     * 改变指示器的宽度
     */
    public void changePageFooterWidth(LinearLayout linearLayout, int width) {
        int sp2px = DensityUtil.sp2px(pageControl.getContext(), width);
        // The cast requires that the view already has LinearLayout.LayoutParams, which
        // addPageFooter sets before calling this.
        LinearLayout.LayoutParams selVlayoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        selVlayoutParams.width = sp2px;
        linearLayout.setLayoutParams(selVlayoutParams);
    }

    /**
     * 设置状态栏全屏
     */
    public void setFullScreen(Window window) {
        // Nothing changes on screens without a top cutout.
        if (hasCutout(window)) {//检测是否为刘海屏
            WindowManager.LayoutParams lp = window.getAttributes();
            // Short-edges mode lets the window draw into the cutout area, and the two flags hide
            // the status bar and lay content out behind it.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
            int visibility = window.getDecorView().getSystemUiVisibility();
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            visibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(visibility);
        }
    }

    /**
     * 检测是否为刘海屏
     */
    public boolean hasCutout(Window window) {
        // The root insets are null while the decor view is not attached, and then this method
        // reports no cutout.
        WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
        if (windowInsets != null) {
            DisplayCutout cutout = windowInsets.getDisplayCutout();
            // A cutout counts only if it has bounding rectangles and reaches into the top edge. A
            // cutout only at the side or bottom returns false.
            if (null != cutout && null != cutout.getBoundingRects() && cutout.getBoundingRects().size() > 0 && cutout.getSafeInsetTop() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the presenter's subscriptions so their results no longer reach this finished
        // screen.
        presenter.destroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        //选中项的指示器加宽，其余恢复默认宽度
        for (int i = 0; i < llPoint.getChildCount(); i++) {
            LinearLayout llContent = (LinearLayout) llPoint.getChildAt(i);
            if (i == position) {
                changePageFooterWidth(llContent, PAGER_FOOTER_SELECTED_WIDTH);
            } else {
                changePageFooterWidth(llContent, PAGER_FOOTER_WIDTH);
            }
        }

        // Example with 3 pages: selecting page 2 fades the button in.
        if (position == pics.length - 1) {
            QMUIViewHelper.fadeIn(btExperience, 500, null, true);
        }
        if (pics.length > 1) {
            // Going back from the last page to page 1 fades the button out, but only if it is
            // visible. The length check limits this to guides with more than one page.
            if (position == pics.length - 2 && btExperience.getVisibility() == View.VISIBLE) {
                QMUIViewHelper.fadeOut(btExperience, 500, null, true);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
