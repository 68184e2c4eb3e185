/*
 * Runs the app's main screen: a non-swipeable view pager of tab pages, an optional bottom tab bar,
 * a left drawer holding a personal-center fragment, and overlay containers for a status page and
 * an OAuth token page. onCreate inflates the binding, builds the presenter through the factory and
 * starts it, and the view callback showPageFragment builds or refreshes the pager and tab adapters
 * from a list of TabsBean. EventBus messages arrive on the main thread and clear cookies, reset
 * the pages, restore a tab that was held back for login, or re-register push; other event types go
 * to the presenter. A reset that arrives after onStop or onSaveInstanceState is not run at once:
 * it is remembered in reset and run on the next onResume, with enableReset tracking which case
 * applies.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.quaralia.app.adapter.MainPagerAdapter;
import com.quaralia.app.adapter.MainTabAdapter;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.app.databinding.WplMainActivityBinding;
import com.quaralia.app.databinding.WplMineFragmentBinding;
import com.quaralia.app.databinding.WplUsercenterFragmentBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.impl.IMain;
import com.quaralia.app.util.VersionUtil;
import com.quaralia.app.v820.main.usercenter.UserCenterFragment;
import com.quaralia.app.widget.card.BigCardView;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.ec.core.bridge.ECWebView;
import com.quaralia.ec.view.ECFragmentApiEventDelegator;
import com.quaralia.ec.view.ECWebFragment;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager;
import com.quaralia.ejs.view.EJSFragment;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.ui.widget.viewpager.EpointViewPager;
import com.quaralia.workplatform.delegators.IWplOpenAppletDelegator;
import com.quaralia.workplatform.helper.WplHelperCenterHelper;
import com.quaralia.workplatform.helper.WplMutualPullHelper;
import com.quaralia.workplatform.helper.WplNoticeHelper;
import com.quaralia.workplatform.service.provider.IWplDelegatorServiceProvider;
import com.quaralia.workplatform.service.provider.IWplPageJumpServiceProvider;
import com.quaralia.workplatform.service.provider.IWplPushServiceProvider;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页
 */
public class MainActivity extends FrmBaseActivity implements IMain.IView {
    /**
     * EXTRA参数
     */
    public static final String EXTRA_RESET_TAB = "resetTab";

    /**
     * Read in onCreate with a default of 0, and only the value 0 makes registerPush get true.
     */
    public static final String EXTRA_FROMLOGIN = "fromlogin";

    /**
     * 主页binding
     */
    public WplMainActivityBinding binding;

    /**
     * “个人中心”view
     */
    private Fragment mineFragment;
    /**
     * 首页View适配器
     */
    protected MainPagerAdapter pagerAdapter;
    /**
     * tab适配器
     */
    protected MainTabAdapter tabAdapter;
    /**
     * 小程序代理
     */
    private final IWplOpenAppletDelegator appletProvider = EpointServiceLoader.get(IWplDelegatorServiceProvider.class).providerAppletDelegator();
    /**
     * 通用信息提供者
     */
    private final ICommonInfoProvider mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);

    /**
     * 页面跳转提供者
     */
    private final IWplPageJumpServiceProvider iWplPageJumpServiceProvider = EpointServiceLoader.get(IWplPageJumpServiceProvider.class);

    /**
     * 主页Presenter
     */
    protected IMain.IPresenter mainPresenter;

    /**
     * Gives other components the tab pager itself, whose swiping initView turns off.
     */
    public EpointViewPager getPagerContainer() {
        return binding.vp;
    }

    /**
     * 获得tab适配器
     */
    public MainTabAdapter getTabAdapter() {
        // Null until initTabAdapter runs, and that happens only when showPageFragment gets more
        // than one tab.
        return tabAdapter;
    }
    /**
     * 是否显示
     */
    protected boolean isShow = true;
    /**
     * 选择索引
     */
    public int selectIndex = -1;
    /**
     * 侧滑宽度
     */
    protected double widthRate = 0.8;
    /**
     * 状态栏字符颜色
     */
    private int lastStatusBarFont = -1;
    /**
     * 订阅
     */
    private Disposable disposable = null;
    /**
     * 是否重置
     */
    private boolean reset=false;
    /**
     * 是否允许立即重置
     */
    private boolean enableReset=true;
    /**
     * 侧滑关闭监听是否已添加
     */
    private boolean drawerListenerAdded = false;

    public boolean getIsShow() {
        return isShow;
    }

    /**
     * The drawer's share of the screen width, used by initView for the drawer width and passed on
     * to the user-center fragment.
     */
    public double getWidthRate() {
        return widthRate;
    }

    public IMain.IPresenter getMainPresenter() {
        return mainPresenter;
    }

    public BigCardView getBcv() {
        return binding.cardViewBigCardContainerRoot;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The binding must be inflated before initView, because initView and every later method
        // reach views through binding.
        super.onCreate(savedInstanceState);
        pageControl.setExitAnimEnable(false);
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        binding = WplMainActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        //移除窗口背景
        getWindow().setBackgroundDrawable(null);
        initView();
        //同步任务Id
        mCommonInfoProvider.setTaskId(getTaskId());
        // The presenter is created by name through the factory and cast, so the factory must
        // return an IMain.IPresenter. Its page list is cleared before start so it does not begin
        // from an old list.
        mainPresenter = (IMain.IPresenter) F.presenter.newInstance("MainPresenter", this, pageControl, this);
        mainPresenter.setPageList(null);
        mainPresenter.start();
        // Runs after the presenter starts and shows the token page only when the common info
        // provider asks for it.
        oauthMobileTokenAuthoirzed();

        //初始化推送
        EpointServiceLoader.get(IWplPushServiceProvider.class).registerPush(this, getIntent().getIntExtra(EXTRA_FROMLOGIN, 0) == 0);

        WplHelperCenterHelper.INSTANCE.start(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resets may run at once again from here, because onStop and onSaveInstanceState turned
        // this off.
        enableReset=true;
        //检查登录状态
        mainPresenter.checkLoginId();
        //小程序服务初始化
        appletProvider.createECAliveGroupService();
        appletProvider.openAppletIntention(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        enableReset=true;
        // When the mutual-pull helper opens a page, hot start and pending push messages are
        // skipped for this resume. Otherwise a logged-out user just gets the drawer closed.
        if (!WplMutualPullHelper.INSTANCE.openPage(this)) {
            if (mCommonInfoProvider.isLogin()) {
                mainPresenter.appHotStart();
                EpointServiceLoader.get(IWplPushServiceProvider.class).openPushMsg(this);
            } else {
                closeDrawer();
            }
        }
        // A tab held back for login is dropped if the user comes back still logged out, so a later
        // post-login event does not jump to it.
        if (selectIndex != -1 && !mCommonInfoProvider.isLogin()) {
            selectIndex = -1;
            mainPresenter.setSelectTabGuid("");
        }
        // Runs a reset that onReceiveMsg deferred while the activity was stopped or its state had
        // been saved.
        if (reset){
            reset=false;
            resetPage();
        }
        // -1 means no tab has set a colour yet. Otherwise 0 gives light status-bar icons and any
        // other value gives dark ones.
        if (lastStatusBarFont!=-1){
            pageControl.setStatusBarFontIconDark(lastStatusBarFont!=0);
        }
        appletProvider.initFloating(this);
    }

    @Override
    public void initView() {
        pageControl.getNbBar().hide();
        // With swiping off, pages change only through setCurrentItem calls from tab clicks and
        // events.
        binding.vp.setCanSlide(false);
        binding.vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Asks a web page for a new layout when its tab is selected, because its web view
                // may have been laid out while hidden.
                Fragment fragment = pagerAdapter.getItem(position);
                if (fragment instanceof ECWebFragment) {
                    ECWebView ecWebView = ((ECWebFragment) fragment).wvContainer;
                    if (ecWebView != null) {
                        ecWebView.requestLayout();
                    }
                }
                // The status-bar colour is kept in lastStatusBarFont so onResume and the
                // drawer-close listener can restore it.
                if (tabAdapter != null) {
                    tabAdapter.setSelection(position);
                    TabsBean tabsBean=mainPresenter.getMainPage(position);
                    if (tabsBean!=null){
                        lastStatusBarFont=tabsBean.bartxtcolor;
                        pageControl.setStatusBarFontIconDark(tabsBean.bartxtcolor!=0);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The drawer gets a fixed share of the screen width: for example, a width of 1080 px at a
        // rate of 0.8 gives 864 px.
        int width = DeviceUtil.getPhoneWidth(MainActivity.this);
        ViewGroup.LayoutParams lp = binding.flLeftDrawerContainer.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        lp.width = (int) (width * widthRate);
        binding.flLeftDrawerContainer.setLayoutParams(lp);
        binding.dlContainer.setScrimColor(ContextCompat.getColor(this, R.color.white_drawer_bg));
        // Locked closed, so an edge swipe does not open the drawer. openDrawer still opens it from
        // code.
        binding.dlContainer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void showPageFragment(List<TabsBean> pageList, int defaultIndex) {
        // An offscreen limit of size minus 1 keeps every tab page alive: 4 tabs give a limit of 3.
        if (pageList != null && pageList.size() > 0) {
            binding.vp.setOffscreenPageLimit(pageList.size() - 1);
            initPagerAdapter(pageList, defaultIndex);
            // A single page gets no tab adapter, so tabAdapter stays null and setTips and
            // onPageSelected skip their tab work.
            if (pageList.size() > 1) {
                initTabAdapter(pageList, defaultIndex);
            }
        } else {
            // With no pages, a router-built status fragment (status 1) is shown in the overlay
            // container instead. The router result must be a Fragment.
            Fragment fragment = (Fragment) PageRouter.getsInstance()
                    .build("/fragment/mainstatus")
                    .withInt("status", 1).navigation();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fl_status, fragment);
            findViewById(R.id.fl_status).setVisibility(View.VISIBLE);
            ft.commit();
        }
    }

    /**
     * Creates the drawer fragment only while mineFragment is null. Once it exists, later calls
     * only resume it again if it is a web fragment.
     */
    public void initDrawerFragment(final double widthRate) {
        if (mineFragment==null) {
            // The page-jump provider may supply its own sidebar fragment in place of the routed
            // user-center page.
            if (iWplPageJumpServiceProvider.interceptGetMainSidebarFragment()) {
                mineFragment = iWplPageJumpServiceProvider.getMainSidebarFragment();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fl_left_drawer_container, mineFragment).commit();
            } else {
                Object fragment = PageRouter.getsInstance().build("/fragment/usercenter")
                        .withDouble("width_rate", widthRate)
                        .withBoolean("show_logout", true)
                        .withBoolean("is_drawer", true)
                        .navigation();
                // Only these two fragment types are added. Any other router result leaves
                // mineFragment null, so the next openDrawer tries again.
                if (fragment instanceof UserCenterFragment || fragment instanceof MainMineFragment) {
                    mineFragment = (Fragment) fragment;
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.fl_left_drawer_container, mineFragment).commit();
                } else {
                    mineFragment = null;
                }
            }

            // Fragment creation can be retried, but the close listener is added only once.
            if (drawerListenerAdded) {
                return;
            }
            drawerListenerAdded = true;
            binding.dlContainer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    // On close, an organisation list left open in either kind of drawer fragment
                    // is collapsed, so the drawer opens clean next time.
                    if (mineFragment instanceof MainMineFragment) {
                        MainMineFragment tempFragment = (MainMineFragment) mineFragment;
                        WplMineFragmentBinding tempBinding = tempFragment.getBinding();
                        if (tempBinding != null && tempBinding.flOuList.getVisibility() == View.VISIBLE) {
                            tempFragment.toggleOuList();
                        }
                    } else if (mineFragment instanceof UserCenterFragment) {
                        UserCenterFragment tempFragment = (UserCenterFragment) mineFragment;
                        WplUsercenterFragmentBinding tempBinding = tempFragment.getBinding();
                        if (tempBinding != null && tempBinding.flOuList.getVisibility() == View.VISIBLE) {
                            tempFragment.toggleOuList();
                        }
                    }
                    // Restores the status-bar icons of the current tab after the drawer covered
                    // them.
                    pageControl.setStatusBarFontIconDark(lastStatusBarFont!=0);
                }
            });
        }else if(mineFragment instanceof ECWebFragment){
             // Resumes an existing web-based drawer fragment so its page can refresh when the
             // drawer reopens.
             mineFragment.onResume();
        }
    }

    public void initPagerAdapter(List<TabsBean> tabs, int defaultIndex) {
        int tempIndex = defaultIndex;
        // An out-of-range index falls back to the first page. For example, 5 with three tabs gives
        // 0, and so does -1.
        if (defaultIndex < 0 || defaultIndex > tabs.size() - 1) {
            tempIndex = 0;
        }
        // The pager adapter is created once and updated in place after that, so resets reuse the
        // same adapter and fragment manager.
        if (pagerAdapter == null) {
            pagerAdapter = (MainPagerAdapter) F.adapter.newInstance("MainPagerAdapter", getSupportFragmentManager(), tabs);
            binding.vp.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.updateFragment(tabs);
        }
        binding.vp.setCurrentItem(tempIndex, false);
    }

    public void initTabAdapter(final List<TabsBean> tabs, int defaultIndex) {
        binding.llBottom.setVisibility(View.VISIBLE);
        // A new tab adapter is made each call, while resetPage first removes the old tab views.
        tabAdapter = (MainTabAdapter) F.adapter.newInstance("MainTabAdapter", getContext());
        tabAdapter.initColor(tabs);
        // Each tab click first posts event 36867 with the tab's android and minih5 values.
        tabAdapter.addBottomTab(binding.llBottom, tabs, index -> {
            TabsBean data = tabs.get(index);
            MessageEvent event = new MessageEvent(36867);
            Map<String, Object> map = new HashMap<>();
            map.put("android", data.android);
            map.put("minih5", data.minih5);
            event.data = map;
            EventBus.getDefault().post(event);
            // If the tab needs login and loginFilter returns true, the page does not switch. The
            // index and tab guid are kept, and the 36866 branch of onReceiveMsg later selects that
            // index.
            if (data.isclickneedlogin == 1 && iWplPageJumpServiceProvider.loginFilter(this)) {
                selectIndex = index;
                mainPresenter.setSelectTabGuid(data.tabguid);
            } else {
                binding.vp.setCurrentItem(index, false);
            }
        });
        // Uses the same clamping as initPagerAdapter, so the tab highlight matches the page shown.
        int tempIndex = (defaultIndex < 0 || defaultIndex > tabs.size() - 1) ? 0 : defaultIndex;
        tabAdapter.setSelection(tempIndex);
        TabsBean tabsBean=mainPresenter.getMainPage(tempIndex);
        if (tabsBean!=null){
            lastStatusBarFont=tabsBean.bartxtcolor;
            pageControl.setStatusBarFontIconDark(tabsBean.bartxtcolor!=0);
        }
    }

    @Override
    public void openDrawer() {
        // Makes sure the drawer fragment exists and its container is visible before the drawer
        // slides open.
        initDrawerFragment(widthRate);
        binding.flLeftDrawerContainer.setVisibility(View.VISIBLE);
        binding.dlContainer.openDrawer(Gravity.START);
    }

    @Override
    public boolean isOpen() {
        return binding.dlContainer.isDrawerOpen(Gravity.START);
    }

    @Override
    public void closeDrawer() {
        binding.dlContainer.closeDrawer(Gravity.START);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(final MessageEvent event) {
        // Event 3134 clears all WebView cookies, flushes them to storage, and then rebuilds the
        // pages at once.
        if (3134 == event.type) {
            //清除cookie
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
            resetPage();
        } else if (36865 == event.type) {
            // A reset while stopped or after state was saved is deferred to onResume, because
            // fragment transactions and view rebuilds are avoided then.
            if (enableReset) {
                reset=false;
                resetPage();
            }else {
                reset=true;
            }
        } else if (36866 == event.type) {
            // Selects the tab kept back by the login check, then clears the index so it is used
            // only once.
            if (selectIndex != -1) {
                binding.vp.setCurrentItem(selectIndex, false);
                selectIndex = -1;
            }
            //强制登陆，拦截
            if (pagerAdapter != null && pagerAdapter.getPageList() != null && binding.vp.getCurrentItem() < pagerAdapter.getPageList().size() && pagerAdapter.getPageList().get(binding.vp.getCurrentItem()).isclickneedlogin == 1 && !(mCommonInfoProvider.isLogin())) {
                binding.vp.setCurrentItem(mainPresenter.getMainModel().getDefaultIndex(), false);
            }
            // Fires the onRefresh API event on every web page in the pager, and then resumes a
            // web-based drawer fragment.
            if (pagerAdapter!=null && pagerAdapter.getFragments()!=null && !pagerAdapter.getFragments().isEmpty()){
                for (Fragment fragment:pagerAdapter.getFragments()){
                    if (fragment instanceof ECWebFragment){
                        ECFragmentApiEventDelegator delegator=((ECWebFragment) fragment).getApiEventDelegator();
                        if (delegator!=null) {
                            delegator.callEvent("onRefresh",null);
                        }
                    }
                }
            }
            if (mineFragment != null && mineFragment instanceof ECWebFragment) {
                mineFragment.onResume();
            }
        } else if (36880 == event.type || 36881 == event.type) {
            WplNoticeHelper.INSTANCE.getNotice();
            EpointServiceLoader.get(IWplPushServiceProvider.class).registerPush(this, 36880 == event.type);
        } else {
            // Any other event type is handled by the presenter.
            mainPresenter.onReceiveMsg(event);
        }
    }

    @Override
    public void setTips(Fragment fragment, int tips) {
        if (tabAdapter != null) {
            // The page's position in the pager maps to its tab. A fragment not in the pager list
            // gives -1.
            List<Fragment> fragments = pagerAdapter.getFragments();
            tabAdapter.setTips(fragments.indexOf(fragment), tips);
        }
    }

    @Override
    public boolean enableSlidClose() {
        return false;
    }

    @Override
    public void goModifyPwd(final String tips, final boolean mayDismiss) {
        // When dismissal is not allowed, the dialog cannot be cancelled and has no cancel button.
        final boolean isForce = !mayDismiss;
        String cancelText = null;
        if (!isForce) {
            cancelText = getString(R.string.cancel);
        }
        final Intent intent = getIntent();
        // A flag in the activity's intent stops a second password dialog from stacking on top of a
        // shown one. Both the confirm and the cancel button clear it.
        boolean showing = intent.getBooleanExtra("showing_check_paw_key", false);
        if (!showing) {
            intent.putExtra("showing_check_paw_key", true);
            DialogUtil.showConfirmDialog(pageControl.getContext(), getString(R.string.prompt), tips, !isForce, getString(R.string.confirm), cancelText, (dialog, which) -> {
                intent.putExtra("showing_check_paw_key", false);
                // The V8 user center opens the set-password page; in forced mode going back is
                // turned off. Other versions open the change-password page with the force flag.
                if (VersionUtil.mbFrameVersionUserCenterIsV8()) {
                    if (!isForce) {
                        PageRouter.getsInstance().build("/activity/setPasswordActivity")
                                .withTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom)
                                .navigation(pageControl.getContext());
                    } else {
                        PageRouter.getsInstance().build("/activity/setPasswordActivity")
                                .withTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom)
                                .withBoolean("isAllowGoBack", false)
                                .navigation(pageControl.getContext());
                    }
                } else {
                    PageRouter.getsInstance().build("/activity/changepwd")
                            .withBoolean("is_force_modify_pwd", isForce)
                            .navigation(MainActivity.this);
                }
            }, (dialog, which) -> intent.putExtra("showing_check_paw_key", false));
        }
    }

    /**
     * OAuth token授权页面
     */
    public void oauthMobileTokenAuthoirzed() {
        // The token page is shown only when the authorize mode is exactly "token" and its URL is
        // not empty. It is laid over the main content in the SSO container.
        if (TextUtils.equals("token", mCommonInfoProvider.getOauthMobileAuthorize()) &&
                !TextUtils.isEmpty(mCommonInfoProvider.getOauthMobileAuthorizeUrl())) {
            EJSBean ejsBean = new EJSBean();
            ejsBean.pageUrl = mCommonInfoProvider.getOauthMobileAuthorizeUrl();
            EJSFragment fragment = EJSFragment.newInstance(ejsBean);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fl_sso, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the drawer, then hides an open big card, and only then goes to the
        // home screen. The activity is not finished.
        if (isOpen()) {
            closeDrawer();
        } else if (binding.cardViewBigCardContainerRoot!=null && binding.cardViewBigCardContainerRoot.getShowing()) {
            binding.cardViewBigCardContainerRoot.hide();
        } else {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the main activity as gone for the common info provider before its parts are
        // released.
        mCommonInfoProvider.setMainActivityAlive(false);
        if (binding.cardViewBigCardContainerRoot!=null) {
            binding.cardViewBigCardContainerRoot.destroy();
        }
        if (mainPresenter != null) {
            mainPresenter.onDestroy();
        }
        // Adapter, page control and subscription are released and nulled so nothing is left
        // holding them after destroy.
        if (pagerAdapter != null) {
            pagerAdapter.onDestroy();
            pagerAdapter = null;
        }
        if (pageControl != null) {
            pageControl.onDestroy();
            pageControl = null;
        }
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // Unregistered last, so no event arrives on the presenter or adapter after they have been
        // released.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on only to EJS and EC web fragments, which can receive results for
        // requests they started.
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof EJSFragment || fragment instanceof ECWebFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // From here until the next onStart or onResume, reset events are deferred.
        enableReset=false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops the saved fragment and view state, so a recreated activity
        // builds its pages again rather than restoring them.
        outState.clear();
        enableReset=false;
    }

    /**
     * 重置页面
     */
    private void resetPage(){
        // Marks the intent with the reset-tab extra and closes all applets before the tab bar and
        // pager are emptied. Then the presenter's list is cleared and it is asked to show the
        // pages again, which rebuilds them through the same adapters.
        getIntent().putExtra(EXTRA_RESET_TAB, 1);
        // 关闭所有小程序
        Epth5AppletsPageManager.killAllApplets();
        // tab
        LinearLayout tabLl = binding.llBottom.findViewById(R.id.ll_tab);
        if (tabLl != null) {
            tabLl.removeAllViews();
        }
        // vp
        binding.vp.removeAllViews();
        mainPresenter.setPageList(null);
        mainPresenter.showPageFragment();
        // 个人中心
        if (mineFragment != null && mineFragment instanceof ECWebFragment) {
            mineFragment.onResume();
        }
    }
}
