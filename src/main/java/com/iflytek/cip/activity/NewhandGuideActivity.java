/*
 * Shows one step of a first-run guide overlay, chosen by the "flag" intent extra; the default 11
 * matches no case, so only the empty layout appears. Steps 0 and 1 each start a new instance of
 * this activity with the next flag and finish, so the guide runs 0, 1, 2 as separate activities,
 * and step 2's button sets the "appshowpop" preference and closes. Flag 4 instead shows a sector
 * menu: five icons animate outward along an arc whose radius getMetrics picks from screen width,
 * and onClick sends each icon to its screen. Overlay positions are raw pixel margins keyed on
 * screen height, and on one phone model the bottom margin is raised by the navigation bar height.
 * Flags 3 and 5 hit the default case.
 */
package com.iflytek.cip.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cip.R;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.base.BaseActivity;
import com.iflytek.cip.util.DensityUtil;
import com.iflytek.cip.util.NetUtil;
import com.iflytek.cip.util.PFUtils;
import com.iflytek.cip.util.SysCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途描述：新手指引
 */
public class NewhandGuideActivity extends BaseActivity {
    /**
     * Duration of each sector icon's combined move and fade animation.
     */
    private static final long ANIM_DURATION = 500L;
    private ViewStub stub1;
    private ViewStub stub2;
    private ViewStub stub3;

    /**
     * These values are sent as the "flag" extra to pick the step shown by the next instance.
     */
    private final int NEWHANDEL_FLAG_ONE = 0;
    private final int NEWHANDEL_FLAG_TWO = 1;
    private final int NEWHANDEL_FLAG_THREE = 2;

    private final int NEWHANDEL_FLAG_Four = 3;

    private ViewStub stub5;
    private final int NEWHANDEL_FLAG_FIVE = 4;

    private String telephone;

    private ViewStub stub6;
    private final int NEWHANDEL_FLAG_SIX = 5;

    // 0. 关于
    private ImageView iv_about;

    // 1. 帮助反馈
    private ImageView iv_share;

    // 2. AI语音
    private ImageView iv_aivoice;

    // 3. 扫一扫
    private ImageView iv_scan;

    // 4. 设置
    private ImageView iv_feedback;

    // 关闭按钮
    private ImageView iv_cancel;

    // 扫描二维码
    private static final int REQUEST_SCAN_CODE = 1009;
    /**
     * Holds the angle in degrees of the icon being placed; showSectorMenu overwrites it on every
     * loop pass.
     */
    private int angle = 0;
    /**
     * Arc radius in pixels, set by getMetrics before the switch runs.
     */
    private int radius = 0;
    /**
     * imageView的数组
     **/
    private List<ImageView> imageViews = new ArrayList<ImageView>();

    private CIPApplication application;
    private int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the window extend over the screen decorations, so the guide overlay can
        // cover the whole display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.newhandguide);
        // The matching exit animation is applied in finish().
        overridePendingTransition(R.anim.popupwindow_enter, 0);
        application = (CIPApplication) getApplicationContext();
        Intent it = getIntent();
        /** 取得屏幕尺寸 */
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics must run before the switch because the branches below read screenHeight and
        // the sector menu reads radius.
        getMetrics(dm);
        int flag = it.getIntExtra("flag", 11);
        switch (flag) {
            case NEWHANDEL_FLAG_ONE:
                stub1 = (ViewStub) findViewById(R.id.vs);
                // Flags 2 and 4 only call setVisibility(VISIBLE), which also inflates a ViewStub
                // that is not yet inflated.
                stub1.inflate();
                stub1.setVisibility(View.VISIBLE);
                ImageView iv1 = (ImageView) findViewById(R.id.home_novice_btn);
                iv1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 跳转至下一步指引
                        Intent it = new Intent(NewhandGuideActivity.this, NewhandGuideActivity.class);
                        it.putExtra("flag", NEWHANDEL_FLAG_TWO);
                        startActivity(it);
                        finish();
                    }
                });

                View imageView = findViewById(R.id.home_tab_line);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                        imageView.getLayoutParams());
                // Only when the navigation bar is showing on an OPPO R11s is the tab line pinned
                // to the bottom, lifted by the bar's height.
                if (DensityUtil.isNavigationBarShow(this)) {
                    if (isSpecPhone()) {
                        int height = DensityUtil.getNavigationBarHeight(this);
                        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params2.setMargins(0, 0, 0, height);
                        imageView.setLayoutParams(params2);
                    }
                }

                break;
            case NEWHANDEL_FLAG_TWO:
                stub2 = (ViewStub) findViewById(R.id.vs1);
                stub2.inflate();
                stub2.setVisibility(View.VISIBLE);
                ImageView iv2 = (ImageView) findViewById(R.id.more_novice_btn);
                iv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转至通知
                        Intent it = new Intent(NewhandGuideActivity.this, NewhandGuideActivity.class);
                        it.putExtra("flag", NEWHANDEL_FLAG_THREE);
                        startActivity(it);
                        finish();
                    }
                });
                noviceMore = (ImageView) findViewById(R.id.novice_more);
                View view = findViewById(R.id.novice_more_center);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(view.getLayoutParams());
                // Top margin of the highlight by screen height in pixels: 2340 gives 740, 1920
                // gives 720, and 1280 or less gives 500.
                if (screenHeight >= 2244) {
                    params.setMargins(0, 740, 0, 0);
                } else {
                    if (screenHeight > 1280) {
                        params.setMargins(0, 720, 0, 0);
                    } else if (screenHeight <= 1280) {
                        params.setMargins(0, 500, 0, 0);
                    }
                }
                view.setLayoutParams(params);
                break;

            case NEWHANDEL_FLAG_THREE:
                stub3 = (ViewStub) findViewById(R.id.vs2);
                stub3.setVisibility(View.VISIBLE);
                ImageView iv3 = (ImageView) findViewById(R.id.notice_novice_btn);
                iv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishing the last step records "appshowpop" as true.
                        PFUtils.putBooleanValue(NewhandGuideActivity.this, "appshowpop",
                                true);
                        NewhandGuideActivity.this.finish();
                    }
                });
                noviceDot = (ImageView) findViewById(R.id.novice_notice);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(noviceDot.getLayoutParams());
                // The notice dot sits 2 px from the left, and its top margin uses the same height
                // bands: 1210, 1190 or 800.
                int notice_left = 2;
                if (screenHeight >= 2244) {
                    params1.setMargins(notice_left, 1210, 0, 0);
                } else {
                    if (screenHeight > 1280) {
                        params1.setMargins(notice_left, 1190, 0, 0);
                    } else if (screenHeight <= 1280) {
                        params1.setMargins(notice_left, 800, 0, 0);
                    }

                }
                noviceDot.setLayoutParams(params1);
                break;

            case NEWHANDEL_FLAG_FIVE:
                stub5 = (ViewStub) findViewById(R.id.vsguide);
                stub5.setVisibility(View.VISIBLE);
                // The same model and navigation-bar check lifts the menu container above the bar.
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_main);
                FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(frameLayout.getLayoutParams());
                if (DensityUtil.isNavigationBarShow(this)) {
                    if (isSpecPhone()) {
                        int height = DensityUtil.getNavigationBarHeight(this);
                        params3.setMargins(0, 0, 0, height);
                        frameLayout.setLayoutParams(params3);
                    }
                }
                // assgetinit must fill the icon fields and imageViews first, because
                // showSectorMenu and showcontrol both use them.
                assgetinit();
                showSectorMenu();
                showcontrol();
                break;

            default:
                break;
        }
    }

    /**
     * Fills dm from the default display, stores screenHeight and picks radius by width band. For
     * example, 720 gives 300, 1080 gives 400, 1440 gives 500, and anything wider gives 600,
     * including 2160 and above.
     */
    private void getMetrics(DisplayMetrics dm) {

        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        if (screenWidth <= 480) {
            radius = 200;
        } else if (screenWidth > 480 && screenWidth <= 720) {
            radius = 300;
        } else if (screenWidth > 720 && screenWidth <= 1080) {
            radius = 400;
        } else if (screenWidth > 1080 && screenWidth <= 1440) {
            radius = 500;
        } else if (screenWidth > 1440 && screenWidth < 2160) {
            radius = 600;
        } else {
            radius = 600;
        }
    }

    private ImageView noviceMore;
    private ImageView noviceDot;

    /**
     * Matches the clicked view against the sector icons and iv_cancel. These fields are assigned
     * only by assgetinit, so this handler works only with the flag-4 layout.
     */
    public void onClick(View v) {
        if (v.getId() == iv_cancel.getId()) {
            // The cancel icon rotates back from 45 to 0 degrees while finish() starts the exit
            // transition at once.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(iv_cancel, "rotation", new float[]{45.0f, 0.0f});
            objectAnimator.setDuration(500);
            objectAnimator.start();
            finish();
        } else if (v.getId() == iv_feedback.getId()) {
            Intent intent = new Intent(this, SettingActivity.class);
            startActivity(intent);
            finish();

        } else if (v.getId() == iv_scan.getId()) {
            // Scan reports RESULT_OK to the caller and warns when there is no network, but it
            // finishes in either case.
            setResult(RESULT_OK);
            if (!NetUtil.isNetworkAvailable(this))// 判断是否联网
            {
                BaseToast.DefaultToast(this, "网络未连接,请先连接网络!", SysCode.TOAST_TIME);
            }
            finish();
        } else if (v.getId() == iv_aivoice.getId()) {

            Intent intelligent = new Intent(this, IntelligentSpeechActivity.class);
            startActivity(intelligent);
            finish();
        } else if (v.getId() == iv_share.getId()) {
            Intent intelligent = new Intent(this, HelpFeedbackActivity.class);
            startActivity(intelligent);
            finish();
        } else if (v.getId() == iv_about.getId()) {
            // Opens the bundled "about-us.html" page in the H5 viewer, with the title passed
            // alongside.
            Intent about = new Intent(NewhandGuideActivity.this, AboutForH5Activity.class);
            about.putExtra("linkUrl", "about-us.html");
            about.putExtra("title", "关于商丘便民网");
            startActivity(about);
            finish();

        }

    }

    /**
     * 显示调用方法
     */
    private static final double DEGREE = 30.0;

    /**
     * Spreads the icons evenly over 30 to 150 degrees. With five icons, perDegree = (180 - 60) / 4
     * = 30, so the angles are 30, 60, 90, 120 and 150. Each icon moves by (cos, -sin) times
     * radius, and y is negated because screen y grows downward; with radius 400 and angle 30 the
     * icon moves to about (346, -200).
     */
    private void showSectorMenu() {
        // Only the cancel icon rotates, from 30 to 90 degrees, and it is not moved outward.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(iv_cancel, "rotation", new float[]{30f, 90f});
        objectAnimator.setDuration(500);
        objectAnimator.start();

        for (int i = 0; i < imageViews.size(); i++) {
            PointF point = new PointF();
            int perDegree = (int) ((180 - DEGREE * 2) / (imageViews.size() - 1));
            if (i == 0) {
                angle = (int) (DEGREE);
            } else {
                angle = 0;
                angle = perDegree * i + (int) (DEGREE);

            }
            point.x = (float) Math.cos((angle * Math.PI) / 180) * radius;
            point.y = (float) -Math.sin((angle * Math.PI) / 180) * radius;
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(imageViews.get(i), "translationX", 0f, point.x);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(imageViews.get(i), "translationY", 0f, point.y);
            // While moving, each icon's alpha blinks 0, 0.5, 0, 0.5 and ends fully opaque at 1.
            ObjectAnimator alphaanimx = ObjectAnimator.ofFloat(imageViews.get(i), "alpha", 0f, 0.5f, 0f, 0.5f, 1f);
            ObjectAnimator alphaanimy = ObjectAnimator.ofFloat(imageViews.get(i), "alpha", 0f, 0.5f, 0f, 0.5f, 1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(ANIM_DURATION);
            // Move and fade play together over ANIM_DURATION, and every icon starts at the same
            // time.
            animatorSet.play(objectAnimatorX).with(objectAnimatorY).with(alphaanimx).with(alphaanimy);
            animatorSet.start();
        }
    }

    /**
     * All five sector icons become visible after their animations start.
     */
    private void showcontrol() {
        iv_about.setVisibility(View.VISIBLE);
        iv_feedback.setVisibility(View.VISIBLE);
        iv_scan.setVisibility(View.VISIBLE);
        iv_aivoice.setVisibility(View.VISIBLE);
        iv_share.setVisibility(View.VISIBLE);

    }

    private void assgetinit() {
        iv_about = findViewById(R.id.iv_aboutus);
        imageViews.add(iv_about);
        iv_share = findViewById(R.id.iv_share);
        imageViews.add(iv_share);
        iv_aivoice = findViewById(R.id.iv_aivoice);
        imageViews.add(iv_aivoice);
        iv_scan = findViewById(R.id.iv_scan);
        imageViews.add(iv_scan);
        iv_feedback = findViewById(R.id.iv_feedback);
        imageViews.add(iv_feedback);
        // iv_cancel stays out of imageViews, so it keeps its place and is only rotated.
        iv_cancel = findViewById(R.id.cancels);

    }

    @Override
    public void onBackPressed() {
        // A back press by a logged-in user records both "isshowback" and "appshowpop" as true; the
        // guide closes either way.
        if (application.isLogin()) {
            PFUtils.putBooleanValue(NewhandGuideActivity.this, "isshowback", true);
            PFUtils.putBooleanValue(NewhandGuideActivity.this, "appshowpop", true);
        }
        finish();
    }

    /**
     * 说明：是否是特定手机
     *
     * @return 是否是特定手机
     */
    private boolean isSpecPhone() {
        String model = Build.MODEL;
        // This is a substring match on the trimmed model name, so any model whose name contains
        // "OPPO R11s" also counts.
        return model.trim().contains("OPPO R11s");
    }

    @Override
    public void finish() {
        // Overriding finish applies the exit animation on every close path, from back press and
        // buttons alike.
        super.finish();
        overridePendingTransition(0, R.anim.popupwindow_exit);
    }
}
