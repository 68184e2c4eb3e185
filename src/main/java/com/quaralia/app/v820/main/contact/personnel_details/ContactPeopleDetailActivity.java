/*
 * Shows one contact's details in a two-tab pager of personal and work info, with call, chat,
 * share-card and star actions, plus a bottom popup for picking which groups the person belongs to.
 * onCreate builds the views and popup, then the presenter loads data and calls back into
 * updatePeopleData, updateGroupData, addStartUserSuccess and delStartUserSuccess. updatePeopleData
 * stores the person, seeds the group adapter with the person's current group guids, asks the
 * presenter for the group list and pushes the bean to both tab fragments. Background RxJava work
 * is kept in one CompositeDisposable that onDestroy disposes before the presenter and adapter are
 * released.
 */
package com.quaralia.app.v820.main.contact.personnel_details;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.quaralia.app.adapter.MainPagerAdapter;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.app.databinding.WplContactPeopleDetailActivityBinding;
import com.quaralia.app.databinding.WplPopGroupCollectLayoutBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.v820.main.contact.bean.ContactPeopleDetailBean;
import com.quaralia.app.v820.main.contact.personnel_details.job_information.PersonWorkDetailFragment;
import com.quaralia.app.v820.main.contact.personnel_details.personal_information.PersonalInfoFragment;
import com.quaralia.app.v820.util.ExtensionUtilKt;
import com.quaralia.app.v820.util.ImageUtilV8;
import com.quaralia.app.v820.util.ShowAndDissAnimUtil;
import com.quaralia.app.v820.widget.tablist.Indicator;
import com.quaralia.app.v820.widget.tablist.OnTabSelectListener;
import com.quaralia.app.v820.widget.tablist.TabStyle;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.DelegatorUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.ui.widget.SnackbarUtil;
import com.quaralia.ui.widget.popmenu.ActionSheet;
import com.quaralia.ui.widget.toast.SBToastUtil;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactPeopleDetailActivity extends FrmBaseActivity {

    /**
     * Route beans for the two pager tabs, rebuilt by initTab in the same order as titles.
     */
    public final ArrayList<TabsBean> tabsBeans = new ArrayList<>();
    public final String[] titles = new String[2];
    /**
     * Backing list handed to the group popup adapter at creation; notifyGroupData refills it in
     * place, so it must not be replaced.
     */
    public final List<Map<String, String>> groupData = new ArrayList<>();
    MainPagerAdapter pagerAdapter;
    ContactPeopleDetailPresenter presenter;
    private WplPopGroupCollectLayoutBinding binding;
    public PopupWindow popupWindow;
    TabStyle tabBean;
    private CompositeDisposable compositeDisposable;
    /**
     * Guid taken from the loaded bean and used when adding the person to groups; userguid below
     * comes from the launching intent and is used for star operations.
     */
    private String userGuidNet;
    private ContactPeopleDetailBean userData;
    private String userguid;
    /**
     * Starts false and becomes true on the first pager scroll state change, never reset; page
     * selections before that do not move the tab strip.
     */
    private boolean canScroll;
    public WplContactPeopleDetailActivityBinding detailBinding;
    ChoiceGroupPopAdapter mAdapter;
    /**
     * Group guids the person already belongs to, split from the bean's comma-joined string; null
     * until a bean with group data arrives.
     */
    List<String> myGroupGuid;
    /**
     * Reflects whether the person is starred; set from the bean in initLayout and flipped by the
     * add/delete success callbacks, and it picks which presenter call the star button makes.
     */
    boolean isStartUser = false;

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    public String getUserGuidNet() {
        return userGuidNet;
    }

    public MainPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public ContactPeopleDetailBean getUserData() {
        return userData;
    }

    public List<String> getMyGroupGuid() {
        return myGroupGuid;
    }

    public boolean getIsStartUser() {
        return isStartUser;
    }

    public ContactPeopleDetailPresenter getPresenter() {
        return presenter;
    }

    public WplPopGroupCollectLayoutBinding getBinding() {
        return binding;
    }

    public boolean getCanScroll() {
        return canScroll;
    }

    public String getUserguid() {
        return userguid;
    }

    public TabStyle getTabBean() {
        return tabBean;
    }

    public ChoiceGroupPopAdapter getmAdapter() {
        return mAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView and initPopWindow must run before initPresenter, because starting the presenter
        // can lead to updatePeopleData, which uses the disposable container, the group adapter and
        // the detail binding.
        super.onCreate(savedInstanceState);
        detailBinding = WplContactPeopleDetailActivityBinding.inflate(LayoutInflater.from(this), null, false);
        setLayout(detailBinding.getRoot());
        initView();
        initPopWindow();
        initPresenter();
    }

    public void initPresenter() {
        // The presenter is created by name through the factory, with this activity as its view.
        presenter = (ContactPeopleDetailPresenter) F.presenter.newInstance("ContactPeopleDetailPresenter", pageControl, this);
        //开始获取数据
        presenter.start();
    }

    public void initPopWindow() {
        binding = WplPopGroupCollectLayoutBinding.inflate(LayoutInflater.from(this), null, false);

        popupWindow = generatePopupWindow(binding.getRoot());
        popupWindow.setOnDismissListener(() -> ShowAndDissAnimUtil.dismissPopBgAnim(detailBinding.linMask));

        // The popup's list has its own layout manager; its adapter shares groupData, so later
        // refills only need a notify.
        binding.rvPopList.setLayoutManager(new LinearLayoutManager(pageControl.getContext()));
        mAdapter = (ChoiceGroupPopAdapter) F.adapter.newInstance("ChoiceGroupPopAdapter", pageControl.getContext(), groupData);
        binding.rvPopList.setAdapter(mAdapter);

        binding.tvManager.setOnClickListener(v -> PageRouter.getsInstance().build("/activity/contactGroupManagementActivity")
                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).navigation(getContext()));

        // Submit closes the popup and joins the picked guids with a trailing comma, e.g. ["a","b"]
        // becomes "a,b,". If the adapter returns null, nothing is sent but the popup still closes.
        binding.tvSub.setOnClickListener(v -> {
            popupWindow.dismiss();
            List<String> newGroupGuids = mAdapter.getNewGroupGuids();
            if (newGroupGuids != null) {
                StringBuilder groupGuids = new StringBuilder();
                for (String str : newGroupGuids) {
                    groupGuids.append(str);
                    groupGuids.append(",");
                }
                presenter.addUserToGroup(groupGuids.toString(), userGuidNet);
            }
        });

        binding.tvCal.setOnClickListener(v -> popupWindow.dismiss());
        // Submit starts disabled until allowSubClick is called. This comes after its click
        // listener, because setting a listener makes the view clickable again.
        prohibitSubClick();
    }

    public void initView() {
        // EventBus throws if an object registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            // 注册EventBus
            EventBus.getDefault().register(this);
        }
        userguid = getIntent().getStringExtra("userguid");
        setTitle(getString(R.string.personal_detail));
        pageControl.getNbBar().hideLine();

        compositeDisposable = new CompositeDisposable();

        initTab();
    }

    public void initTab() {
        // Titles are filled before the tab beans so each bean's name and the tab style's title
        // list match.
        titles[0] = getString(R.string.user_title);
        titles[1] = getString(R.string.work_title);

        tabsBeans.clear();
        TabsBean tabsBean = new TabsBean();
        tabsBean.type = "0";
        tabsBean.android = "/fragment/personalInfoFragment";
        tabsBean.name = titles[0];
        tabsBeans.add(tabsBean);

        TabsBean workInfoBean = new TabsBean();
        workInfoBean.type = "0";
        workInfoBean.android = "/fragment/personWorkDetailFragment";
        workInfoBean.name = titles[1];
        tabsBeans.add(workInfoBean);

        // With the two beans built here, both checks pass; the first call hands in a null tabBean,
        // so initTabView builds the default style.
        if (tabsBeans.size() > 1 && tabsBeans.size() == titles.length) {
            initTabView(tabBean);
            initTabData();
        }
    }

    public void rightIconShare() {
        // Share goes to slot 0; a new listener replaces the old one each time initLayout runs. The
        // plugin call's result is ignored in both callbacks.
        addRightBtn(0, R.mipmap.nav_btn_transmit).setOnClickListener(v -> {
            if (userData != null) {
                // 发送名片
                Map<String, String> params = new HashMap<>(2);
                params.put("method", "sendcardmsg");
                // The IM plugin is sent the person's sequence id with the card-message method.
                params.put("sequenceid", userData.getSequenceid());
                PluginRouter.getInstance().route(this, IMAuthUtil.getInstance().getImPluginName(), "provider",
                        "serverOperation", params, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject jsonObject) {
                    }

                    @Override
                    public void onFailure(int i, String s, JsonObject jsonObject) {
                    }
                });
            }
        });
    }

    public void rightIconStar(int index, int resource) {
        // Star and unstar use the intent's userguid; the icon and isStartUser change only when the
        // presenter reports success.
        addRightBtn(index, resource).setOnClickListener(v -> {
            if (!isStartUser) {
                presenter.addStarUser(userguid);
            } else {
                presenter.delStarUser(userguid);
            }
        });
    }

    public void initTabView(TabStyle tabBean) {
        // A null style means build the default: 30-wide indicator, 17-size titles, 80-wide
        // slidable tabs, first tab selected. A passed style is used as is.
        if (tabBean == null) {
            this.tabBean = new TabStyle();

            // Copies titles into a mutable list so the style owns its own title list.
            ArrayList<String> tabList = new ArrayList<>(Arrays.asList(titles));
            this.tabBean.setTitleList(tabList);

            Indicator indicatorBean = new Indicator();
            indicatorBean.setWidth(30);
            this.tabBean.setIndicatorBean(indicatorBean);
            //标题居中类型
            this.tabBean.setTitleStyle(0);
            //标题字体大小
            this.tabBean.setTitleSize(17);
            //选中标题字体大小
            this.tabBean.setSelecttitleSize(17);
            //每个标题的宽度
            this.tabBean.setTabWidth(80);
            //是否可以滑动
            this.tabBean.setSlide(true);
            //第一个默认选中
            this.tabBean.setSelectTab(0);
            //选中的和未选中的标题颜色
            this.tabBean.setSelectTitleColor(ContextCompat.getColor(getContext(), R.color.black_2e3033));
            this.tabBean.setUnSelectTitleColor(ContextCompat.getColor(getContext(), R.color.gray_8a8f99));
        } else {
            this.tabBean = tabBean;
        }
        detailBinding.tabCustom.setTabData(this.tabBean);
        detailBinding.tabCustom.setCurrentTab(this.tabBean.getSelectTab());
    }

    public void initTabData() {
        // Keeps every page but the visible one alive; with two tabs the limit is 1, so both
        // fragments stay in memory.
        detailBinding.vpFragment.setOffscreenPageLimit(tabBean.getTitleList().size() - 1);
        initPagerAdapter(tabsBeans, tabBean.getSelectTab());
        // Tab clicks move the pager without animation; the reverse link, pager to tab, is guarded
        // by canScroll in onPageSelected.
        detailBinding.tabCustom.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                detailBinding.vpFragment.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        detailBinding.vpFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The tab strip follows the pager only when the style is slidable and a scroll
                // state change has already happened.
                if (tabBean.isSlide()) {
                    if (canScroll) {
                        detailBinding.tabCustom.setCurrentTab(position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                canScroll = true;
            }
        });
    }


    public void initPagerAdapter(List<TabsBean> tabList, int selectedIndex) {
        // Out-of-range indexes fall back to the first page, e.g. 5 or -1 with two tabs both become
        // 0.
        if (selectedIndex < 0 || selectedIndex > tabList.size() - 1) {
            selectedIndex = 0;
        }

        // The adapter is built by factory name from the support fragment manager and the route
        // beans.
        pagerAdapter = (MainPagerAdapter) F.adapter.newInstance("MainPagerAdapter", getSupportFragmentManager(), tabList);
        detailBinding.vpFragment.setAdapter(pagerAdapter);
        detailBinding.vpFragment.setCurrentItem(selectedIndex, false);
    }

    public void setStartUserPosition(int resource) {
        // Uses the same test as initLayout: when IM is authorised and the person has a sequence
        // id, slot 0 holds the share icon, so the star sits in slot 1.
        if (IMAuthUtil.getInstance().isIMAuth() && userData != null && !TextUtils.isEmpty(userData.getSequenceid())) {
            addRightBtn(1, resource);
        } else {
            addRightBtn(0, resource);
        }
    }

    public NbImageView addRightBtn(int index, int resource) {
        // Reuses the existing nav-bar image view, so a listener set earlier in rightIconStar stays
        // attached when only the icon changes.
        NbImageView nbImageView = getNbViewHolder().nbRightIvs[index];
        nbImageView.setVisibility(View.VISIBLE);
        nbImageView.setImageResource(resource);
        return nbImageView;
    }

    public void setDateToFragment() {
        if (pagerAdapter != null) {
            // Each fragment gets the bean at its ON_START. A lifecycle already past STARTED
            // replays ON_START to a newly added observer, so started fragments get it at once. The
            // observer removes itself, so one call delivers the bean once.
            List<Fragment> fragmentList = pagerAdapter.getFragments();
            if (fragmentList != null) {
                for (Fragment fragment : fragmentList) {
                    if (fragment instanceof PersonalInfoFragment) {
                        PersonalInfoFragment fragment1 = (PersonalInfoFragment) fragment;
                        fragment1.getLifecycle().addObserver(new LifecycleObserver() {
                            @OnLifecycleEvent(Lifecycle.Event.ON_START)
                            public void onStarted() {
                                // Reads the userData field when the event fires, not when the
                                // observer was added.
                                fragment1.setBean(userData);
                                fragment1.getLifecycle().removeObserver(this);
                            }
                        });
                    }
                    if (fragment instanceof PersonWorkDetailFragment) {
                        PersonWorkDetailFragment fragment1 = (PersonWorkDetailFragment) fragment;
                        fragment1.getLifecycle().addObserver(new LifecycleObserver() {
                            @OnLifecycleEvent(Lifecycle.Event.ON_START)
                            public void onStarted() {
                                fragment1.setBean(userData);
                                fragment1.getLifecycle().removeObserver(this);
                            }
                        });
                    }
                }
            }
        }
    }

    public void prohibitSubClick() {
        // binding is null until initPopWindow runs, so calls made before then do nothing.
        if (binding != null) {
            binding.tvSub.setClickable(false);
            binding.tvSub.setBackgroundResource(R.drawable.wpl_shape_rectangle_gray);
        }
    }

    public void allowSubClick() {
        if (binding != null) {
            binding.tvSub.setClickable(true);
            binding.tvSub.setBackgroundResource(R.drawable.wpl_shape_rectangle_blue);
        }
    }

    public void updatePeopleData(ContactPeopleDetailBean bean) {
        // The field is stored even when bean is null, and setDateToFragment still runs at the end,
        // so the fragments then receive null.
        userData = bean;
        if (bean != null && detailBinding != null) {
            userGuidNet = userData.getUserguid();
            ContactPeopleDetailBean.GroupList grouplist = userData.getGrouplist();
            // No subscribeOn is set, so the map step runs on the calling thread. The adapter gets
            // the person's guids before obtainGroup is requested, so the group list can be marked
            // against them.
            Disposable disposable = Observable
                    .just(1)
                    .map(integer -> {
                        if (grouplist != null) {
                            String groupguids = grouplist.getGroupguids();
                            if (groupguids != null) {
                                // For example, "g1,g2" becomes [g1, g2]; Arrays.asList returns a
                                // fixed-size list backed by the split array.
                                myGroupGuid = Arrays.asList(groupguids.split(","));
                                mAdapter.setGroupGuids(myGroupGuid);
                                mAdapter.setNewGroupGuids(myGroupGuid);
                            }
                        }
                        return "";
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> presenter.obtainGroup(), Throwable::printStackTrace);
            compositeDisposable.add(disposable);
            //更新用户UI
            initLayout();
        }
        setDateToFragment();
    }

    public void updateGroupData(List<Map<String, String>> groupData) {
        // Marks each group map on an io thread, then hands the list to notifyGroupData on the main
        // thread. The maps passed in are changed in place.
        Disposable disposable = Observable
                .just(1)
                .map(integer -> {
                    if (groupData != null) {
                        for (Map<String, String> map : groupData) {
                            String groupguid = map.get("groupguid");
                            // Every map is reset to "0" first, so only current matches end as "1".
                            map.put("isSelected", "0");
                            List<String> newGroupGuids = mAdapter.getNewGroupGuids();
                            // Unsaved picks in the adapter win. Only when there are none are the
                            // person's stored groups used, e.g. no picks and myGroupGuid [a] mark
                            // group a as "1".
                            if (newGroupGuids == null || newGroupGuids.size() <= 0) {
                                if (myGroupGuid != null) {
                                    for (String str : myGroupGuid) {
                                        if (TextUtils.equals(groupguid, str)) {
                                            map.put("isSelected", "1");
                                        }
                                    }
                                }
                            } else {
                                for (String str : newGroupGuids) {
                                    if (TextUtils.equals(groupguid, str)) {
                                        map.put("isSelected", "1");
                                    }
                                }
                            }
                        }
                    }
                    return "";
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> notifyGroupData(groupData), Throwable::printStackTrace);
        compositeDisposable.add(disposable);
    }

    public void notifyGroupData(List<Map<String, String>> list) {
        // Clears and refills rather than reassigning, because the adapter holds this same list
        // instance.
        groupData.clear();
        groupData.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    public void addStartUserSuccess() {
        // Sets the flag before updating the icon, so the star button's next click calls delete.
        isStartUser = true;
        //更新右侧按钮
        setStartUserPosition(R.mipmap.all_btn_collect);
        //显示snackbar
        new SnackbarUtil.CustomSnackbarbuilder()
                .setGravity(Gravity.BOTTOM)
                .setDuration(5000)
                .setActionText(getString(R.string.contact_select_group))
                .setClickActionListener(v -> {
                    // The snackbar action opens the group popup at the bottom of the root layout
                    // and fades the mask in; the popup's dismiss listener fades it out again.
                    popupWindow.showAtLocation(detailBinding.clParent, Gravity.BOTTOM, 0, 0);
                    ShowAndDissAnimUtil.showPopBgAnim(detailBinding.linMask);
                })
                .setContentColor(ContextCompat.getColor(getContext(), R.color.white))
                .setIcon(R.mipmap.snackbar_icon_succeed)
                .showIcon(true)
                .setContent(getString(R.string.contact_add_star_user_success))
                .build(pageControl)
                .show();
    }

    public void delStartUserSuccess() {
        // Clears the flag so the next star click calls add again.
        isStartUser = false;
        //更新右侧按钮
        setStartUserPosition(R.mipmap.all_btn_cancelcollection);
        //显示吐司
        new SBToastUtil.ToastSnackbarbuilder()
                .setGravity(Gravity.CENTER)
                .setIcon(R.drawable.icon_right)
                .setDuration(1000)
                .setContent(getString(R.string.contact_del_star_user_success))
                .build(pageControl)
                .show();
    }

    public void initLayout() {
        // Chat is offered only when the person has a sequence id and an IM plugin name is
        // configured; otherwise the button is hidden.
        if (TextUtils.isEmpty(userData.getSequenceid()) || TextUtils.isEmpty(IMAuthUtil.getInstance().getImPluginName())) {
            detailBinding.ivMessage.setVisibility(View.GONE);
        } else {
            //聊天
            detailBinding.ivMessage.setVisibility(View.VISIBLE);
            // The plugin name is read again at click time instead of being captured from the check
            // above.
            detailBinding.ivMessage.setOnClickListener(v -> {
                String imPluginName = IMAuthUtil.getInstance().getImPluginName();
                Map<String, String> params = new HashMap<>(4);
                params.put("method", "goChatting");
                params.put("sequenceid", userData.getSequenceid());
                params.put("name", userData.getDisplayname());
                params.put("usertype", "1");
                PluginRouter.getInstance().route(getContext(), imPluginName, "provider",
                        "openNewPage", params, new SimpleCallBack<JsonObject>() {

                            @Override
                            public void onResponse(JsonObject jsonObject) {

                            }

                            @Override
                            public void onFailure(int i, String s, JsonObject jsonObject) {
                                // Only failures are shown, as a toast carrying the plugin's
                                // message.
                                toast(s);
                            }
                        });
            });
        }

        pageControl.showLoading();

        // 如果右侧聊天按钮不显示，电话按钮跟在左侧
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) detailBinding.ivCall.getLayoutParams();
        // The call button's left margin is 16dp only when the chat button is visible, so it does
        // not leave a gap where chat would be.
        if (detailBinding.ivMessage.getVisibility() == View.GONE) {
            linearParams.leftMargin = 0;
        } else {
            linearParams.leftMargin = ExtensionUtilKt.getDpToPx(16f);
        }
        //电话
        detailBinding.ivCall.setVisibility(View.VISIBLE);

        // Collects the mobile, office and home numbers in that order, skipping empty ones and any
        // containing an asterisk. Two or more open a picker, one is dialled directly, none shows a
        // toast. For example, a mobile number, an empty office line and a home number with an
        // asterisk dial the mobile at once.
        detailBinding.ivCall.setOnClickListener(v -> {
            ActionSheet action = new ActionSheet(getActivity());
            List<String> phoneList = new ArrayList<>();
            String mobile = userData.getMobile();
            String tel = userData.getTelephoneoffice();
            String home = userData.getTelephonehome();
            if (!TextUtils.isEmpty(mobile) && !mobile.contains("*")) {
                phoneList.add(mobile);
            }

            if (!TextUtils.isEmpty(tel) && !tel.contains("*")) {
                phoneList.add(tel);
            }

            if (!TextUtils.isEmpty(home) && !home.contains("*")) {
                phoneList.add(home);
            }

            String[] strings1 = phoneList.toArray(new String[0]);
            if (strings1.length > 1) {
                action.setPrompt(getString(R.string.contact_select_num));
                action.addItems(strings1);
                action.setItemClickListener((position1, itemView) -> DelegatorUtil.INSTANCE.getDeviceFun().callPhone(getContext(), strings1[position1]));
                action.show();
            } else if (strings1.length == 1) {
                DelegatorUtil.INSTANCE.getDeviceFun().callPhone(getContext(), strings1[0]);
            } else {
                toast(getString(R.string.contact_no_select_num));
            }
        });

        //邮件
        detailBinding.ivEmail.setVisibility(View.GONE);
        //视频会议

        detailBinding.ivVideo.setVisibility(View.GONE);
        //设置性别
        if (!TextUtils.equals(userData.getSex(), "男")) {
            // Any sex value other than the literal compared here, null included, switches to the
            // girl tag; otherwise the layout's default image stays.
            detailBinding.ivSex.setImageResource(R.mipmap.img_girl_tag);
        }
        detailBinding.ivSex.setVisibility(View.VISIBLE);

        //设置当前所在部门

        List<ContactPeopleDetailBean.WorkInfo> workinfos = userData.getWorkinfos();
        String ouname = "";
        // Only the first work entry's unit name is shown.
        if (workinfos != null && workinfos.size() > 0) {
            ouname = workinfos.get(0).getOuname();
        }
        String title = userData.getTitle();

        //姓名
        detailBinding.tvName.setText(userData.getDisplayname());

        detailBinding.ivOuArrow.setVisibility(View.GONE);
        // The subtitle is "unit-title" when both exist, e.g. "Sales" and "Lead" give "Sales-Lead";
        // otherwise whichever one is present, or the title (possibly empty) when there is no unit.
        if (TextUtils.isEmpty(ouname)) {
            detailBinding.tvCurOu.setText(title);
            if (TextUtils.isEmpty(title)) {
                detailBinding.ivOuArrow.setVisibility(View.GONE);
            }
        } else {
            if (TextUtils.isEmpty(title)) {
                detailBinding.tvCurOu.setText(ouname);
            } else {
                detailBinding.tvCurOu.setText(ouname + "-" + title);
            }
        }
        //加载头像
        loadHead(userData);
        //右侧按钮
        isStartUser = TextUtils.equals(userData.getIsstaruser(), "1");
        // Same slot rule as setStartUserPosition: share takes slot 0 and star slot 1 when IM is
        // usable, otherwise star takes slot 0 alone.
        if (IMAuthUtil.getInstance().isIMAuth() && userData != null && !TextUtils.isEmpty(userData.getSequenceid())) {
            rightIconShare();
            if (isStartUser) {
                rightIconStar(1, R.mipmap.all_btn_collect);
            } else {
                rightIconStar(1, R.mipmap.all_btn_cancelcollection);
            }
        } else {
            if (isStartUser) {
                rightIconStar(0, R.mipmap.all_btn_collect);
            } else {
                rightIconStar(0, R.mipmap.all_btn_cancelcollection);
            }
        }
    }

    public void loadHead(ContactPeopleDetailBean bean) {
        String name = bean.getDisplayname();
        ICommonInfoProvider iCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
        // The raw photo URL goes through the common info provider before loading; name, background
        // color and photo-exists flag are passed too, for when no photo is shown.
        String uri = iCommonInfoProvider.convertHeadUrl(bean.getPhotourl());
        detailBinding.rlPic.setEnableAnim(false);
        // Animation is turned off on the avatar view before the image is loaded.
        ImageUtilV8.loadHeadImageUseUrl(detailBinding.rlPic, name, bean.getSrc(), bean.getBackgroundcolor(), uri, bean.getPhotoexist());
    }

    /**
     * 接收消息事件
     *
     * @param messageEvent 消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent messageEvent) {
        int msgType = messageEvent.type;
        // Only events of type 3132 reload the page, by restarting the presenter.
        if (msgType == 3132) {
            if (presenter != null) {
                presenter.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes pending Rx work first, so no queued callback reaches the presenter or adapter
        // released below.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        if (pageControl != null) {
            pageControl = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }

        if (mAdapter != null) {
            mAdapter.onDestroy();
            mAdapter = null;
        }
        // Closes the popup so it does not outlive the activity window.
        dismissPopupWindow(popupWindow);
        // 注销EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public PopupWindow generatePopupWindow(View contentView) {
        // Full width, content height; the transparent background and focusable flag let the window
        // take input on its own.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);

        // The content view must be focusable in touch mode to receive key events; the menu key
        // then closes a showing popup and consumes the event.
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_MENU && popupWindow.isShowing()) {
                dismissPopupWindow(popupWindow);
                return true;
            }
            return false;
        });
        return popupWindow;
    }

    public void dismissPopupWindow(PopupWindow popupWindow) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
