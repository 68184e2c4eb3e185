/*
 * Shows a file picker screen that asks for storage access first and then builds either one page
 * (app files) or two pages (phone storage and app files) in a pager that cannot be swiped, with a
 * title-bar menu to switch pages. Selection state lives in the shared FileChoose2Presenter
 * singleton. The activity hands it the multi and fromEjs extras on creation, updates the bottom
 * bar from its changeSelected callbacks, and leaves submit and the image list to it. Page switches
 * and resumes post a TYPE_FILE_PAGE_SHOW MessageEvent that names the visible fragment. The static
 * goFileChooseActivity overloads open the screen for a result, mostly through PageRouter.
 */
package com.quaralia.ui.component.filechoose;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.device.PermissionUtil;
import com.quaralia.core.util.io.FileUtil;
import com.quaralia.core.util.permission.PermissionRequestUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.filechoose.adapter.FileChoose2PagerAdapter;
import com.quaralia.ui.component.filechoose.impl.IFileChoose2;
import com.quaralia.ui.component.filechoose.presenter.FileChoose2Presenter;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.NbTextView;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.ui.widget.popmenu.FrmFullWidthMenu;
import com.quaralia.ui.widget.popmenu.PopClickListener;
import com.quaralia.ui.widget.previewimage.PreviewImage;
import com.quaralia.ui.widget.viewpager.EpointViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FileChoose2Activity extends FrmBaseActivity implements IFileChoose2.IView, View.OnClickListener, PopClickListener {

    public FileChoose2PagerAdapter pagerAdapter;

    /**
     * Filled only in initView, in pager order; when two pages exist, index 0 is the phone page and
     * index 1 the app page, matching titles and imgs.
     */
    public List<Fragment> subFragments = new ArrayList<>();

    public static final String MULTI = "multi";

    public static final String FROM_EJS = "fromEjs";

    protected NbTextView ntvView;

    protected LinearLayout llSelected;

    protected TextView tvSelected;

    protected DrawableText dtSubmit;

    /**
     * Event type posted on EventBus whenever a page becomes visible; the event data map holds the
     * fragment under the key "fragment".
     */
    public static int TYPE_FILE_PAGE_SHOW = 16385;

    /**
     * Set once initView has run; onBackPressed and onResume check it because pagerContainer and
     * subFragments stay empty until the permission callback arrives.
     */
    protected boolean isInit = false;

    /**
     * Created only when full storage access is present, so it stays null on the single-page screen
     * and onNbTitle checks for that.
     */
    protected FrmFullWidthMenu topMenu;

    protected String[] titles;

    protected Object[] imgs;


    protected EpointViewPager pagerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.frm_localfilechoose_activity);
        // The presenter is initialised with this view before the multi and fromEjs extras from the
        // launching intent are stored in it.
        FileChoose2Presenter.getInstance().init(this);
        int multi = getIntent().getIntExtra(MULTI, 0);
        FileChoose2Presenter.getInstance().setMulti(multi);
        boolean fromEjs = getIntent().getBooleanExtra(FROM_EJS, false);
        FileChoose2Presenter.getInstance().setFromEjs(fromEjs);
        // On Android 11 and later, all-files access is requested and initView runs whether or not
        // it was granted; initView then checks the real access to decide which pages to build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PermissionRequestUtil.INSTANCE.startRequestAllFilePermissions(getSupportFragmentManager(), granted -> {
                initView();
                return null;
            });
        } else {
            // On older versions, a refusal shows a dialog: one choice opens the file settings and
            // finishes this screen, the other carries on with initView, which then shows only the
            // app page.
            PermissionRequestUtil.INSTANCE.startRequestPermissions(getSupportFragmentManager(),
                    PermissionUtil.PERMISSION_STORAGE, granted -> {
                        if (granted) {
                            initView();
                        } else {
                            DialogUtil.remindGoSetting(getContext(), getString(R.string.permission_storage), (dialog, which) -> {
                                PermissionUtil.goFileSetting(getActivity());
                                finish();
                            }, (dialog, which) -> initView()
                            );
                        }
                        return null;
                    });
        }
    }

    @Override
    public void initView() {
        pageControl.getNbBar().hideLine();
        isInit = true;
        //适配安卓13之后的文件权限问题
        boolean isFileAllGranted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            isFileAllGranted = Environment.isExternalStorageManager();
        }else{
            isFileAllGranted = PermissionUtil.checkPermissionAllGranted(getContext(), PermissionUtil.PERMISSION_STORAGE);
        }
        // Starting page: 0 when only the app page exists, 1 (the app page) in the two-page case.
        int selectIndex = 0;
        if (!isFileAllGranted) {//无存储权限,只进入应用界面
            setTitle(getString(R.string.file_app));
            subFragments.add(FileChooseAppFragment.newInstance());
        } else {//手机和应用
            titles = new String[]{getString(R.string.file_phone), getString(R.string.file_app)};
            imgs = new Object[]{R.mipmap.img_file_local_icon, R.mipmap.img_file_app_icon};
            setTitle(titles[1] + "  ");
            pageControl.getNbBar().setTitleClickable(true, R.mipmap.img_arrow_black_down);
            subFragments.add(FileChooseLocalFragment.newInstance());
            subFragments.add(FileChooseAppFragment.newInstance());
            selectIndex = 1;
            topMenu = new FrmFullWidthMenu(getContext(), pageControl.getNbBar().getRootView(), titles, imgs, 1, this);
        }
        pageControl.getNbBar().hideNbBack();
        // The first right-hand bar text becomes a Cancel button; onNbRight finishes the screen
        // when position 0 is tapped.
        pageControl.getNbBar().getViewHolder().nbRightTvs[0].setVisibility(View.VISIBLE);
        pageControl.getNbBar().getViewHolder().nbRightTvs[0].setText(R.string.cancel);

        ntvView = (NbTextView) findViewById(R.id.ntv_view);
        llSelected = (LinearLayout) findViewById(R.id.ll_choosefile);
        tvSelected = (TextView) findViewById(R.id.tv_choosefile);
        dtSubmit = (DrawableText) findViewById(R.id.choose_file_confirm_dt);

        pagerContainer = findViewById(R.id.file_vp);
        // Swiping is turned off, so in the two-page case the title menu is the only way to switch
        // pages.
        pagerContainer.setCanSlide(false);
        // The limit is the page count minus one, so every page is kept alive: two pages give 1, a
        // single page gives 0.
        pagerContainer.setOffscreenPageLimit(subFragments.size() - 1);
        pagerAdapter = new FileChoose2PagerAdapter(getSupportFragmentManager(), subFragments);
        pagerContainer.setAdapter(pagerAdapter);
        // The jump to the starting page is not animated.
        pagerContainer.setCurrentItem(selectIndex, false);

        ntvView.setOnClickListener(this);
        dtSubmit.setOnClickListener(this);
        llSelected.setOnClickListener(this);
    }

    @Override
    public void onNbTitle(View v) {
        super.onNbTitle(v);
        if (topMenu != null) {
            topMenu.show();
        }
    }

    @Override
    public void onNbRight(View v, int position) {
        super.onNbRight(v, position);
        if (position == 0) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Before initView, f is null and the default back handling runs. When the phone page is
        // showing and the bar's back view is visible, the press goes to that fragment as a click
        // on that view instead of closing the screen.
        Fragment f = isInit ? subFragments.get(pagerContainer.getCurrentItem()) : null;
        if (f instanceof FileChooseLocalFragment && getNbViewHolder().nbBack.getVisibility() == View.VISIBLE) {
            ((FileChooseLocalFragment) f).onClick(getNbViewHolder().nbBack);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void changeSelected(int count, String size, Boolean showImages) {
        // With items selected, submit is enabled and turns blue, and the summary row shows the
        // file_selected text. For example, count 3 is wrapped in a font tag coloured #3c80e6 and
        // formatted together with the size string, then rendered through Html.fromHtml.
        if (count > 0) {
            dtSubmit.setEnabled(true);
            dtSubmit.setBackgroundResource(R.drawable.frm_btn_blue_bg);
            llSelected.setVisibility(View.VISIBLE);
            tvSelected.setText(Html.fromHtml(String.format(getString(R.string.file_selected), "<font color='#3c80e6' size='30'>" + count + "</font>", size)));
        } else {
            dtSubmit.setEnabled(false);
            dtSubmit.setBackgroundResource(R.drawable.frm_btn_grey_bg);
            llSelected.setVisibility(View.GONE);
        }
        // The image preview button is shown only when the caller reports images among the
        // selection.
        if (showImages) {
            ntvView.setVisibility(View.VISIBLE);
        } else {
            ntvView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity against the three fields that initView attached this
        // listener to.
        if (v == dtSubmit) {
            FileChoose2Presenter.getInstance().submit(getActivity());
        } else if (v == llSelected) {
            // Tapping the summary row opens the screen listing the chosen files.
            FileChoosedActivity.goFileChoosedActivity(this);
        } else if (v == ntvView) {
            PreviewImage.builder().setPhotos(FileChoose2Presenter.getInstance().getImgList()).start(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each return to the screen, once it is set up, the presenter's onCheckedChanged runs
        // again and the current page is announced, as the menu does in onClick(int).
        if (isInit) {
            FileChoose2Presenter.getInstance().onCheckedChanged();
            MessageEvent event = new MessageEvent(TYPE_FILE_PAGE_SHOW);
            Map map = new HashMap<>();
            map.put("fragment", subFragments.get(pagerContainer.getCurrentItem()));
            event.data = map;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 顶部菜单点击事件监听
     */
    @Override
    public void onClick(int arg) {
        // The menu position indexes titles and subFragments alike, because both were built in the
        // same order; a position past titles is ignored. The menu exists only when titles is set.
        if (arg < titles.length) {
            setTitle(titles[arg] + "  ");
            topMenu.setSelect(arg);
            pagerContainer.setCurrentItem(arg, false);
            MessageEvent event = new MessageEvent(TYPE_FILE_PAGE_SHOW);
            Map map = new HashMap<>();
            map.put("fragment", subFragments.get(arg));
            event.data = map;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 文件选择界面
     */
    public static void goFileChooseActivity(Object obj, int requestCode) {
        // Dispatches on the runtime type to the framework or AndroidX fragment overload; any other
        // object starts nothing.
        if (obj instanceof android.app.Fragment) {
            goFileChooseActivity((android.app.Fragment) obj, requestCode);
        } else if (obj instanceof Fragment) {
            goFileChooseActivity((Fragment) obj, requestCode);
        }
    }

    /**
     * 文件选择界面
     */
    public static void goFileChooseActivity(Fragment fragment, int requestCode) {
        // No extras are added, so onCreate falls back to multi 0 and fromEjs false.
        PageRouter.getsInstance().build("/activity/fileChoose2Activity")
                .navigation(fragment, requestCode);
    }


    /**
     * 文件选择界面,  multi控制单选多选
     */
    public static void goFileChooseActivity(Fragment fragment, int multi, boolean fromEjs, int requestCode) {
        // Any value other than 1 becomes 0, so 2 or -1 are sent as 0.
        if (multi != 1) {
            multi = 0;
        }
        PageRouter.getsInstance().build("/activity/fileChoose2Activity")
                .withInt(MULTI, (multi))
                .withBoolean(FROM_EJS, fromEjs)
                .navigation(fragment, requestCode);
    }

    /**
     * 选择多个文件
     */
    public static void goFileChooseActivity(Activity mActivity, int requestCode) {
        // This Activity overload always sends multi 1 and fromEjs true.
        goFileChooseActivity(mActivity, 1, true, requestCode);
    }

    /**
     * 文件选择界面,  优先使用系统文件选择器
     */
    public static void goFileChooseActivity(android.app.Fragment fragment, int requestCode) {
        // The system pick-file intent from FileUtil is tried first. The in-app screen opens only
        // when no activity can handle that intent, and either way the result returns with the same
        // requestCode.
        try {
            fragment.startActivityForResult(FileUtil.getPickFileIntent(fragment.getActivity()), requestCode);
        } catch (android.content.ActivityNotFoundException ex) {
            PageRouter.getsInstance().build("/activity/fileChoose2Activity")
                    .navigation(fragment, requestCode);
        }
    }

    /**
     * 文件选择界面,  multi控制单选多选
     */
    public static void goFileChooseActivity(android.app.Fragment fragment, int multi, boolean fromEjs, int requestCode) {
        // Same normalisation as the AndroidX overload: only 1 passes through, and everything else
        // is sent as 0.
        if (multi != 1) {
            multi = 0;
        }
        PageRouter.getsInstance().build("/activity/fileChoose2Activity")
                .withInt(MULTI, (multi))
                .withBoolean(FROM_EJS, fromEjs)
                .navigation(fragment, requestCode);
    }

    /**
     * 文件选择界面,  multi控制单选多选
     */
    public static void goFileChooseActivity(Activity mActivity, int multi, boolean fromEjs, int requestCode) {
        // The Activity variant normalises multi the same way and navigates from the activity
        // itself for the result.
        if (multi != 1) {
            multi = 0;
        }
        PageRouter.getsInstance().build("/activity/fileChoose2Activity")
                .withInt(MULTI, multi)
                .withBoolean(FROM_EJS, fromEjs)
                .navigation(mActivity, requestCode);
    }
}
