/*
 * Drives a portal home tab that mixes fixed sections (a top banner, two scrolling notice bars,
 * four shortcut tiles, a recommended-services grid and a theme grid) with portal cards supplied by
 * a presenter built through a factory. onActivityCreated inflates the binding, builds the views
 * and only then starts the presenter, which calls back into IView methods such as showCards,
 * updateCards and setBackground. The fixed sections fetch their own data through XYApiCall and
 * render it inside the network callbacks. The two notice lists are also cached in LocalKVUtil, so
 * they show before the network answers. A tapped service goes through a login check, then a
 * real-name status request, and only then opens its URL with user parameters appended for that one
 * open. onDestroyView releases listeners, Weex instances and the presenter and clears pageControl,
 * which late callbacks check before touching the page.
 */
package com.quaralia.workarea.project.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.bean.BannerBean;
import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.PortalBean;
import com.quaralia.app.bean.PortalChildrenBean;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.factory.F;
import com.quaralia.app.impl.IMainModule;
import com.quaralia.app.util.OpenModuleUtil;
import com.quaralia.app.v820.util.CacheUtil;
import com.quaralia.app.view.BaseMainFragment;
import com.quaralia.app.view.ChangePortalFragment;
import com.quaralia.app.view.EditCardActivity;
import com.quaralia.app.view.MainStatusFragment;
import com.quaralia.app.widget.card.BannerCardView;
import com.quaralia.app.widget.card.gridcard.AbsGridCardView;
import com.quaralia.app.widget.card.gridcard.GridCardView;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.CommonInfo;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.ec.ECHelper;
import com.quaralia.ec.ui.widget.dialog.factory.ECDialog;
import com.quaralia.ec.weex.ECWeexCardView;
import com.quaralia.ejs.api.StorageApi;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.view.cardview.ExpandableWebCardView;
import com.quaralia.ejs.view.cardview.WebCardView;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.control.INbControl;
import com.quaralia.ui.widget.FrmFrameLayout;
import com.quaralia.ui.widget.banner.widget.banner.SimpleImageBanner;
import com.quaralia.ui.widget.card.CardView;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.workarea.R;
import com.quaralia.workarea.databinding.WplSqmoduleFragmentBinding;
import com.quaralia.workarea.project.restapi.XYApiCall;
import com.quaralia.workarea.utils.CommUtils;
import com.quaralia.workarea.utils.MyAESUtil;
import com.quaralia.workplatform.helper.WplInnerCacheHelper;
import com.quaralia.workplatform.service.provider.IWplPageJumpServiceProvider;
import com.quaralia.workplatform.util.WplDelegatorUtil;
import com.quaralia.workplatform.util.WplOpenUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class SQMainModuleFragment extends BaseMainFragment implements IMainModule.IView {

    /**
     * Shared by all instances. Click handlers use it for the login state and the user's display
     * name and mobile; other methods look the provider up again through EpointServiceLoader each
     * time.
     */
    private static final ICommonInfoProvider sCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
    private final IWplPageJumpServiceProvider iWplPageJumpServiceProvider = EpointServiceLoader.get(IWplPageJumpServiceProvider.class);
    protected IMainModule.IPresenter presenter;
    protected String tabGuid;
    protected TextView dtTitle;
    protected FrameLayout flTabNoDataStatus;
    protected ChangePortalFragment portalFragment;
    protected WplSqmoduleFragmentBinding binding;
    /**
     * Last selected grid page for each card rowguid. A rebuilt or refreshed grid card reopens on
     * that page. This class only adds or overwrites entries.
     */
    protected Map<String, Integer> pageRecord = new HashMap<>();

    public IMainModule.IPresenter getPresenter() {
        return presenter;
    }

    public String getTabGuid() {
        return tabGuid;
    }

    public FrameLayout getFlTabNoDataStatus() {
        return flTabNoDataStatus;
    }

    public TextView getDtTitle() {
        return dtTitle;
    }

    public ChangePortalFragment getPortalFragment() {
        return portalFragment;
    }

    public Map<String, Integer> getPageRecord() {
        return pageRecord;
    }

    /**
     * The cast assumes the route resolves to this class or a subclass; any other fragment type
     * makes it throw ClassCastException.
     */
    public static SQMainModuleFragment newInstance() {
        return (SQMainModuleFragment) PageRouter.getsInstance().build("/fragment/mainmodule/new").navigation();
    }

    /**
     * Order matters here. The binding must exist before setLayout and initView use it, tabGuid
     * must be read before initPresenter passes it to the factory, and initView must finish before
     * presenter.start, whose callbacks touch binding views and portalFragment. The isRegistered
     * guard stops EventBus from throwing when the same instance registers a second time.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        binding = WplSqmoduleFragmentBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        if (getArguments() != null) {
            tabGuid = getArguments().getString("tabguid");
        }
        presenter = initPresenter();
        initView();
        presenter.start();
    }

    /**
     * The presenter is created by name through the F.presenter factory and receives pageControl,
     * this view and the tab guid. The cast fails if the factory returns another type.
     */
    public IMainModule.IPresenter initPresenter() {
        return (IMainModule.IPresenter) F.presenter.newInstance("MainModulePresenter", pageControl, this, tabGuid);
    }

    /**
     * Sets up the nav bar, pull-to-refresh, the portal switcher and the fixed sections. It shows
     * cached notices at once and then starts the network loads for every fixed section.
     */
    @Override
    public void initView() {
        super.initView();
        setNbLeftShowHeader();
        pageControl.getNbBar().getViewHolder().nbRoot.setBackgroundColor(Color.TRANSPARENT);
        // The title cache key is "showing_protaltitle_" + tabGuid + loginid. For tab "T1" and
        // login "u9" the key is "showing_protaltitle_T1u9". An empty cached value falls back to
        // the app name.
        String protalTitle = CacheUtil.readCache("showing_protaltitle_" + tabGuid + EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
        if (TextUtils.isEmpty(protalTitle)) {
            setTitle(R.string.app_name);
        } else {
            setTitle(protalTitle);
        }
        setBackground(CacheUtil.readCache("showing_protalbackground_" + tabGuid + EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid")));
        addTitleRightIcon();
        // Pull-to-refresh reloads the quick start, the cards of the current portal, the banner,
        // the service shortcuts and the theme grid. The two notice bars are not fetched again
        // here.
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refreshAppQuickStart();
                presenter.getCards(presenter.getCurrentProtalGuid());
                addBannerCard();
                getFirstServiceManage();
                getTaskKindsByThemes();
            }
        });
        binding.qbtnEditCard.setOnClickListener(view -> goEditCardActivity());

        // The portal switcher is a child fragment inside rl_protal_change_container and shares
        // this presenter. It reports its shown state, so the nav-bar arrow turns to 180 degrees
        // while it is open and back to 0 when it closes.
        portalFragment = new ChangePortalFragment();
        portalFragment.setPresenter(presenter);
        portalFragment.setShowViewChangeListener(shown -> getNbViewHolder().nbLeftIv2.setRotation(shown ? 180 : 0));
        getChildFragmentManager().beginTransaction().add(R.id.rl_protal_change_container, portalFragment).commit();
        portalFragment.setShowView(false);
        portalFragment.setTabGuid(tabGuid);
        showDrawParent();
        showCardSortView(false);
        // Renders the last saved notice responses first, so the bars are filled before
        // getInfoReleaseList answers. Malformed JSON or a missing "infoList" throws, which is only
        // logged, and the bars then wait for the network result.
        try {
            String infoList003 = LocalKVUtil.INSTANCE.getConfigValue("infoList003");
            String infoList004 = LocalKVUtil.INSTANCE.getConfigValue("infoList004");
            JsonParser parser = new JsonParser();
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(infoList003)) {
                JsonObject jsonObject = parser.parse(infoList003).getAsJsonObject();
                JsonArray infoList = jsonObject.get("infoList").getAsJsonArray();
                List<Map<String, String>> infoListResult = gson.fromJson(infoList, new TypeToken<List<Map<String, String>>>() {
                }.getType());
                set003(infoListResult);
            }
            if (!TextUtils.isEmpty(infoList004)) {
                JsonObject jsonObject = parser.parse(infoList004).getAsJsonObject();
                JsonArray infoList = jsonObject.get("infoList").getAsJsonArray();
                List<Map<String, String>> infoListResult = gson.fromJson(infoList, new TypeToken<List<Map<String, String>>>() {
                }.getType());
                set004(infoListResult);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // These callbacks replace the cached lists on screen and save the new raw responses for
        // the next start.
        getInfoReleaseList("003");
        getInfoReleaseList("004");
        addBannerCard();
        getFirstServiceManage();
        getTaskKindsByThemes();
        // Header visibility is first set from the area code. The area-name block below then sets
        // it again, so the area-name result is the one that remains. An empty config value counts
        // as a match and shows the header.
        if (TextUtils.equals("411400", LocalKVUtil.INSTANCE.getConfigValue("ejs_areacode")) || TextUtils.equals("", LocalKVUtil.INSTANCE.getConfigValue("ejs_areacode"))) {
            binding.llHeaderTitle.setVisibility(View.VISIBLE);
        } else {
            binding.llHeaderTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(LocalKVUtil.INSTANCE.getConfigValue("ejs_areaname"))) {
            binding.topbar.tvEare.setText(LocalKVUtil.INSTANCE.getConfigValue("ejs_areaname"));
        }
        // When the header shows, the banner is pulled up by 130 dp so it overlaps the header;
        // otherwise it is pulled up by 100 dp. dp2px converts these values to pixels for the
        // current screen density.
        if (TextUtils.equals("商丘市", LocalKVUtil.INSTANCE.getConfigValue("ejs_areaname")) || TextUtils.equals("", LocalKVUtil.INSTANCE.getConfigValue("ejs_areaname"))) {
            binding.llHeaderTitle.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.llBanner.getLayoutParams();
            layoutParams.setMargins(0, DensityUtil.dp2px(-130), 0, 0);
            binding.llBanner.setLayoutParams(layoutParams);
        } else {
            binding.llHeaderTitle.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.llBanner.getLayoutParams();
            layoutParams.setMargins(0, DensityUtil.dp2px(-100), 0, 0);
            binding.llBanner.setLayoutParams(layoutParams);
        }
    }

    /**
     * Applies a newly chosen area name with the same header and margin rule as initView, then
     * reloads the same sections as pull-to-refresh. An empty string keeps the old label and shows
     * the header. Null also keeps the label but hides the header, because TextUtils.equals treats
     * null and "" as different.
     */
    public void refresh(String areaname) {
        if (!TextUtils.isEmpty(areaname)) {
            binding.topbar.tvEare.setText(areaname);
        }
        if (TextUtils.equals("商丘市", areaname) || TextUtils.equals("", areaname)) {
            binding.llHeaderTitle.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.llBanner.getLayoutParams();
            layoutParams.setMargins(0, DensityUtil.dp2px(-130), 0, 0);
            binding.llBanner.setLayoutParams(layoutParams);
        } else {
            binding.llHeaderTitle.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.llBanner.getLayoutParams();
            layoutParams.setMargins(0, DensityUtil.dp2px(-100), 0, 0);
            binding.llBanner.setLayoutParams(layoutParams);
        }
        presenter.refreshAppQuickStart();
        presenter.getCards(presenter.getCurrentProtalGuid());
        addBannerCard();
        getFirstServiceManage();
        getTaskKindsByThemes();
    }

    /**
     * Page memory for the recommended-services grid. It is kept apart from pageRecord and keyed by
     * a fixed string, since this card has no card rowguid.
     */
    protected Map<String, Integer> pageRecordRecommendedService = new HashMap<>();

    //推荐服务
    private void addRecommendedService(List<ApplicationBean> recommendedServicelist) {
        // Replaces the previous grid each time the service list arrives. The default left icon is
        // made INVISIBLE, so it still takes its space, and the custom icon view qiv_left_111 shows
        // in its place. Taps reach onClickGridItem through getGridCard, which means a real-name
        // check with type "2".
        binding.llRecommendedService.removeAllViews();
        CardView cardView = getGridCard(recommendedServicelist);
        cardView.getHeaderViewHolder().qivLeft1.setVisibility(View.INVISIBLE);
        ImageView confirmIv = cardView.getHeaderViewHolder().rlRoot.findViewById(R.id.qiv_left_111);
        confirmIv.setVisibility(View.VISIBLE);
        confirmIv.setImageResource(R.mipmap.img_tjfw_header);
        cardView.setHeadBtnLeft2Text("推荐服务");
        cardView.getHeaderViewHolder().qbtnLeft2.setTextSize(17);
        cardView.getHeaderViewHolder().qbtnLeft2.setTextColor(getResources().getColor(R.color.xy_topbar_color));
        cardView.getHeaderViewHolder().qbtnLeft2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        cardView.getHeaderViewHolder().qbtnRight2.setVisibility(View.GONE);
        cardView.getHeaderViewHolder().qivRight1.setVisibility(View.GONE);
        cardView.setCardContentHeight(DensityUtil.dp2px(250));
        cardView.setCardMargin(0, 20, 0, 0);
        GridCardView gridCardView = (GridCardView) cardView;
        gridCardView.showGrid();
        String rowguid = "recommendedService";
        Integer pageIndex = pageRecordRecommendedService.get(rowguid);
        if (pageIndex == null) {
            pageIndex = 0;
        }
        // Restores the saved page and clamps it to the last page when the grid now has fewer
        // pages. A saved page 3 with 2 pages opens page 1; with nothing saved, page 0 opens.
        int pageCount = gridCardView.getPageCount();
        if (pageIndex < pageCount) {
            gridCardView.setCurrentPage(pageIndex);
        } else {
            gridCardView.setCurrentPage(pageCount - 1);
        }
        // Each page change is stored, so the next rebuild of this card opens on the same page.
        gridCardView.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                pageRecordRecommendedService.put(rowguid, position);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        binding.llRecommendedService.addView(cardView, params);
    }

    //banner
    private void addBannerCard() {
        // Removes the previous banner view and builds a new BannersCardView from pageControl's
        // activity. Every call (start, pull-to-refresh, area refresh) therefore reloads the banner
        // data.
        binding.llBanner.removeAllViews();
        BannersCardView bannerCard = new BannersCardView(pageControl.getActivity());
        bannerCard.initView();
        bannerCard.refreshData();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        binding.llBanner.addView(bannerCard, params);
    }


    //按栏目编号获取信息列表，003和004分别显示在两个滚动栏中
    public void getInfoReleaseList(String columnnumber) {
        // Fetches the notices for one column. "003" feeds the vtvTt bar; every other value feeds
        // vtvGg and is cached under "infoList004". The raw response JSON is cached so initView can
        // show it on the next start. A null response, a response without "infoList" and a failure
        // all leave the bar unchanged.
        Call<ResponseBody> Call = XYApiCall.getInfoReleaseList(columnnumber);
        new SimpleRequest(Call, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                if (object != null && object.has("infoList")) {
                    Gson gson = new Gson();
                    JsonArray cardInfo = object.get("infoList").getAsJsonArray();
                    List<Map<String, String>> infoList = gson.fromJson(cardInfo, new TypeToken<List<Map<String, String>>>() {
                    }.getType());
                    if (TextUtils.equals("003", columnnumber)) {
                        LocalKVUtil.INSTANCE.setConfigValue("infoList003", object.toString());
                        set003(infoList);
                    } else {
                        LocalKVUtil.INSTANCE.setConfigValue("infoList004", object.toString());
                        set004(infoList);
                    }


                }
            }

            @Override
            public void onFailure(int errorCode, String errorDesc, JsonObject failureResult) {
            }
        }).setAutoRefreshToken(false).call();
    }

    /**
     * Parallel lists: entry i of a title list and entry i of its ID list come from the same
     * notice. The click handlers depend on this index match.
     */
    ArrayList<String> list003 = new ArrayList<>();
    ArrayList<String> list004 = new ArrayList<>();
    ArrayList<String> list003ID = new ArrayList<>();
    ArrayList<String> list004ID = new ArrayList<>();

    /**
     * Clears and refills both lists from each map's "infoTitle" and "infoGuid" (a missing key adds
     * null), then hands the titles to the scrolling bar and starts scrolling. Each title stays for
     * 3000 ms and the change animates over 300 ms.
     */
    public void set003(List<Map<String, String>> infoList) {
        list003.clear();
        list003ID.clear();
        for (int i = 0; i < infoList.size(); i++) {
            list003.add(infoList.get(i).get("infoTitle"));
            list003ID.add(infoList.get(i).get("infoGuid"));
        }
        binding.vtvTt.setTextList(list003);
        //设置字体大小
        binding.vtvTt.setText(14, 0, getResources().getColor(com.quaralia.workarea.R.color.text_lightgrey));
        //设置停留时长间隔
        binding.vtvTt.setTextStillTime(3000);
        //设置进入和退出的时间间隔
        binding.vtvTt.setAnimTime(300);
        binding.vtvTt.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // Opens the configured notice base URL with the tapped notice's guid appended. A
                // base ending in "id=" with guid "G7" opens "...id=G7". Nothing opens when no base
                // URL is configured.
                if (!TextUtils.isEmpty(LocalKVUtil.INSTANCE.getConfigValue("ejs_tzgginfourl"))) {
                    WplOpenUtil.INSTANCE.openUrl((LifecycleOwner) pageControl.getActivity(), LocalKVUtil.INSTANCE.getConfigValue("ejs_tzgginfourl") + list003ID.get(i));
                }
            }
        });
        binding.vtvTt.startAutoScroll();
    }

    /**
     * Fills the second bar the same way set003 fills the first. A tap opens ejs_tzgginfourl
     * followed by the guid at the tapped index.
     */
    public void set004(List<Map<String, String>> infoList) {
        list004.clear();
        list004ID.clear();
        for (int i = 0; i < infoList.size(); i++) {
            list004.add(infoList.get(i).get("infoTitle"));
            list004ID.add(infoList.get(i).get("infoGuid"));
        }
        binding.vtvGg.setTextList(list004);
        //设置字体大小
        binding.vtvGg.setText(14, 0, getResources().getColor(com.quaralia.workarea.R.color.text_lightgrey));
        //设置停留时长间隔
        binding.vtvGg.setTextStillTime(3000);
        //设置进入和退出的时间间隔
        binding.vtvGg.setAnimTime(300);
        binding.vtvGg.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                WplOpenUtil.INSTANCE.openUrl((LifecycleOwner) pageControl.getActivity(), LocalKVUtil.INSTANCE.getConfigValue("ejs_tzgginfourl") + list004ID.get(i));
            }
        });
        binding.vtvGg.startAutoScroll();
    }

    //推荐服务及4个快捷入口
    public void getFirstServiceManage() {
        // One response feeds both the recommended grid and the four shortcut tiles. Any exception
        // while processing it, such as a missing "list", ends the callback without a message, and
        // whatever was already updated stays.
        Call<ResponseBody> Call = XYApiCall.getFirstServiceManage();
        new SimpleRequest(Call, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                try {
                    Gson gson = new Gson();
                    JsonArray list = object.get("list").getAsJsonArray();
                    List<Map<String, String>> infoList = gson.fromJson(list, new TypeToken<List<Map<String, String>>>() {
                    }.getType());
                    List<ApplicationBean> recommendedServicelist = new ArrayList();
                    List<ApplicationBean> applicationSearchBeanList = new ArrayList<>();
                    for (int i = 0; i < infoList.size(); i++) {
                        String istop = infoList.get(i).get("istop");
                        String recommendorsearch = infoList.get(i).get("recommendorsearch");//1推荐服务 0快捷入口
                        // Items whose istop is "0" are skipped; any other value, including a
                        // missing one, is kept. A kept item goes to the recommended grid when
                        // recommendorsearch is "1", to the shortcuts when it is "0", and nowhere
                        // for any other value.
                        if (!TextUtils.equals("0", istop)) {
                            ApplicationBean applicationBean = new ApplicationBean();
                            applicationBean.setApplicationname(infoList.get(i).get("servicename"));
                            applicationBean.setApplicationguid(infoList.get(i).get("rowguid"));
                            // A non-empty picstaticurl is used; otherwise picdownurl is the image.
                            if (TextUtils.isEmpty(infoList.get(i).get("picstaticurl"))) {
                                applicationBean.setImgurl(infoList.get(i).get("picdownurl"));
                            } else {
                                applicationBean.setImgurl(infoList.get(i).get("picstaticurl"));
                            }

                            // rowguid serves as both the guid and the appkey, and serviceurl fills
                            // both H5 fields, so later code can read either one.
                            applicationBean.setAppkey(infoList.get(i).get("rowguid"));
                            applicationBean.setApplicationtype("0");
                            applicationBean.setH5(infoList.get(i).get("serviceurl"));
                            applicationBean.setH5url(infoList.get(i).get("serviceurl"));
                            if (TextUtils.equals("1", recommendorsearch)) {
                                recommendedServicelist.add(applicationBean);
                            } else if (TextUtils.equals("0", recommendorsearch)) {
                                applicationSearchBeanList.add(applicationBean);
                            }
                        }
                    }
                    // The recommended grid is rebuilt even when its list is empty.
                    addRecommendedService(recommendedServicelist);
                    //快捷入口
                    binding.shortcuts.llFasttabOne.setVisibility(View.INVISIBLE);
                    binding.shortcuts.llFasttabTwo.setVisibility(View.INVISIBLE);
                    binding.shortcuts.llFasttabThree.setVisibility(View.INVISIBLE);
                    binding.shortcuts.llFasttabFour.setVisibility(View.INVISIBLE);
                    // All four tiles were set INVISIBLE just above, so unused tiles stay hidden
                    // but keep their places. Two shortcut items show tiles one and two only; items
                    // after the fourth are ignored.
                    for (int i = 0; i < applicationSearchBeanList.size(); i++) {
                        if (i == 0) {
                            binding.shortcuts.llFasttabOne.setVisibility(View.VISIBLE);
                            Glide.with(pageControl.getActivity()).load(applicationSearchBeanList.get(0).getImageUrl()).into(binding.shortcuts.ivFasttabOne);
                            binding.shortcuts.tvFasttabOne.setText(applicationSearchBeanList.get(0).getApplicationname());
                            // Each listener reads a fixed index from the list captured in this
                            // callback, so a tile keeps pointing at the item from the response
                            // that built it.
                            binding.shortcuts.llFasttabOne.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shortCutGo(applicationSearchBeanList.get(0));
                                }
                            });
                        }
                        if (i == 1) {
                            binding.shortcuts.llFasttabTwo.setVisibility(View.VISIBLE);
                            Glide.with(pageControl.getActivity()).load(applicationSearchBeanList.get(i).getImageUrl()).into(binding.shortcuts.ivFasttabTwo);
                            binding.shortcuts.tvFasttabTwo.setText(applicationSearchBeanList.get(i).getApplicationname());
                            binding.shortcuts.llFasttabTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shortCutGo(applicationSearchBeanList.get(1));
                                }
                            });
                        }
                        if (i == 2) {
                            binding.shortcuts.llFasttabThree.setVisibility(View.VISIBLE);
                            Glide.with(pageControl.getActivity()).load(applicationSearchBeanList.get(i).getImageUrl()).into(binding.shortcuts.ivFasttabThree);
                            binding.shortcuts.tvFasttabThree.setText(applicationSearchBeanList.get(i).getApplicationname());
                            binding.shortcuts.llFasttabThree.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shortCutGo(applicationSearchBeanList.get(2));
                                }
                            });
                        }
                        if (i == 3) {
                            binding.shortcuts.llFasttabFour.setVisibility(View.VISIBLE);
                            Glide.with(pageControl.getActivity()).load(applicationSearchBeanList.get(i).getImageUrl()).into(binding.shortcuts.ivFasttabFour);
                            binding.shortcuts.tvFasttabFour.setText(applicationSearchBeanList.get(i).getApplicationname());
                            binding.shortcuts.llFasttabFour.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shortCutGo(applicationSearchBeanList.get(3));
                                }
                            });
                        }
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int errorCode, String errorDesc, JsonObject failureResult) {
            }
        }).setAutoRefreshToken(false).call();
    }

    /**
     * Keyed by object identity rather than equals, so each ApplicationBean instance keeps its own
     * original URL even when two beans compare equal.
     */
    private final Map<ApplicationBean, String> baseH5urls = new IdentityHashMap<>();

    /**
     * Stores the bean's H5 URL only on the first call and returns that stored value afterwards,
     * even after setH5url has appended parameters. shortCutGo therefore rebuilds from the same
     * start on every tap: the first tap stores "s?a=1" and the bean becomes "s?a=1&username=...",
     * yet a second tap still builds from "s?a=1".
     */
    private String baseH5url(ApplicationBean bean) {
        if (!baseH5urls.containsKey(bean)) {
            baseH5urls.put(bean, bean.getH5url());
        }
        return baseH5urls.get(bean);
    }

    /**
     * The shortcut named "网上预约" first fetches the user's role and adds encrypted identity fields;
     * every other shortcut goes straight to getrealnamestatus with type "2". Both paths show the
     * login dialog when the user is not logged in. The second path does nothing when the fragment
     * is detached.
     */
    public void shortCutGo(ApplicationBean applicationBean) {
        if (TextUtils.equals("网上预约", applicationBean.getApplicationname())) {
            if (sCommonInfoProvider.isLogin()) {
                Call<ResponseBody> Call = XYApiCall.checkUserRoleType();
                new SimpleRequest(Call, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject object) {
                        try {
                            // companyid comes from the role response. idnum is the personal number
                            // that getAccountInfo last stored under "AccountInfo_idnum_new".
                            String companyid = object.get("companyid").getAsString();
                            String idnum = MyAESUtil.encryptAES(LocalKVUtil.INSTANCE.getConfigValue("AccountInfo_idnum_new"));
                            String username = MyAESUtil.encryptAES(sCommonInfoProvider.getUserInfo().optString("displayname"));
                            String mobile = MyAESUtil.encryptAES(sCommonInfoProvider.getUserInfo().optString("mobile"));
                            // Name, mobile and identity number are AES-encrypted by MyAESUtil
                            // before being appended, and the same encrypted identity number is
                            // sent as both idnum and userId.
                            applicationBean.setH5url(baseH5url(applicationBean) + "&username=" + username + "&mobile=" + mobile + "&idnum=" + idnum + "&userId=" + idnum);
                            // With no company, the flow continues at once. With a company, its
                            // name is fetched, encrypted and appended first. A failed company
                            // request stops the flow without a message.
                            if (TextUtils.isEmpty(companyid)) {
                                getrealnamestatus(applicationBean, "2");
                            } else {
                                Call<ResponseBody> Call = XYApiCall.getCompanyInfo(companyid);
                                new SimpleRequest(Call, new SimpleCallBack<JsonObject>() {
                                    @Override
                                    public void onResponse(JsonObject object) {
                                        try {
                                            String companyname = object.get("companyname").getAsString();
                                            if (!TextUtils.isEmpty(companyname)) {
                                                applicationBean.setH5url(applicationBean.getH5url() + "&companyname=" + MyAESUtil.encryptAES(companyname));
                                            }
                                            getrealnamestatus(applicationBean, "2");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int errorCode, String errorDesc, JsonObject failureResult) {
                                    }
                                }).setAutoRefreshToken(false).call();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorDesc, JsonObject failureResult) {
                    }
                }).setAutoRefreshToken(false).call();
            } else {
                // The right button of this dialog opens SQLogInActivity; the left button only
                // dismisses.
                showConfirmDialog(pageControl.getContext(), "温馨提示", "请先进行登录", false, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(pageControl.getContext(), SQLogInActivity.class);
                                startActivity(intent);
                            }
                        }
                );
            }
        } else {
            if (getContext() != null) {
                if (sCommonInfoProvider.isLogin()) {
                    getrealnamestatus(applicationBean, "2");
                } else {
                    showConfirmDialog(pageControl.getContext(), "温馨提示", "请先进行登录", false, "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(pageControl.getContext(), SQLogInActivity.class);
                                    startActivity(intent);
                                }
                            }
                    );
                }

            }
        }
    }

    //政务服务
    public void getTaskKindsByThemes() {
        // Looks for the dictionary group whose dictname equals the theme literal. Any parsing
        // error, such as a missing "typelist" or a null field, is logged and the grid stays as
        // before. If several groups match, each one rebuilds the grid and the last one wins.
        Call<ResponseBody> Call = XYApiCall.getTaskKindsByThemes();
        new SimpleRequest(Call, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                try {
                Gson gson = new Gson();
                JsonArray list = object.get("typelist").getAsJsonArray();
                List<Map<String, Object>> infoList = gson.fromJson(list.toString(), new TypeToken<List<Map<String, Object>>>() {
                }.getType());
                for (int i = 0; i < infoList.size(); i++) {
                    if (TextUtils.equals("按服务主题分类", infoList.get(i).get("dictname").toString())) {
                        List dictlist = (List) infoList.get(i).get("dictlist");
                        // At most 7 themes are taken, plus one "更多" entry, so the grid holds up to
                        // 8 items, equal to the 4 columns times 2 lines that getGridCardZWFW sets.
                        // Ten themes give 7 + 1 = 8 items; three give 4.
                        List<ApplicationBean> zwfwList = new ArrayList();
                        //最多添加7个服务主题
                        for (int j = 0; j < (dictlist.size() < 7 ? dictlist.size() : 7); j++) {
                            ApplicationBean applicationBean = new ApplicationBean();
                            applicationBean.setApplicationname(((Map<String, Object>) dictlist.get(j)).get("dictname").toString());
                            applicationBean.setApplicationguid(((Map<String, Object>) dictlist.get(j)).get("dictid").toString());
                            applicationBean.setImgurl(((Map<String, Object>) dictlist.get(j)).get("dictrul").toString());
                            applicationBean.setAppkey(((Map<String, Object>) dictlist.get(j)).get("dictid").toString());
                            applicationBean.setApplicationtype("0");
                            // A theme URL is the config base + dictid + "&usertype=". It is left
                            // ending in "=", so getrealnamestatus with type "1" can append the
                            // user-type code.
                            applicationBean.setH5(LocalKVUtil.INSTANCE.getConfigValue("ejs_dictlist_url") + ((Map<String, Object>) dictlist.get(j)).get("dictid") + "&usertype=");
                            applicationBean.setH5url(LocalKVUtil.INSTANCE.getConfigValue("ejs_dictlist_url") + ((Map<String, Object>) dictlist.get(j)).get("dictid") + "&usertype=");
                            zwfwList.add(applicationBean);
                        }
                        //添加更多按钮
                        ApplicationBean applicationBean = new ApplicationBean();
                        applicationBean.setApplicationname("更多");
                        // The more-entry has no server id, so it gets random guid and appkey
                        // values, which are new on every refresh.
                        applicationBean.setApplicationguid(UUID.randomUUID().toString());
                        applicationBean.setImgurl(LocalKVUtil.INSTANCE.getConfigValue("ejs_more_picurl"));
                        applicationBean.setAppkey(UUID.randomUUID().toString());
                        applicationBean.setApplicationtype("0");
                        String h5 = LocalKVUtil.INSTANCE.getConfigValue("ejs_zwfwmore_url");
                        applicationBean.setH5(h5);
                        applicationBean.setH5url(h5);
                        zwfwList.add(applicationBean);

                        addZWFW(zwfwList);
                    }
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorCode, String errorDesc, JsonObject failureResult) {
            }
        }).setAutoRefreshToken(false).call();
    }

    protected Map<String, Integer> pageRecordZWFW = new HashMap<>();
    //政务服务
    private void addZWFW(List<ApplicationBean> zwfwList) {
        // Uses the same header layout and page restore as addRecommendedService, with its own page
        // map. Taps go to onClickGridItemZWFW, which checks real-name status with type "1".
        binding.llZwfw.removeAllViews();
        CardView cardView = getGridCardZWFW(zwfwList);
        cardView.getHeaderViewHolder().qivLeft1.setVisibility(View.INVISIBLE);
        ImageView confirmIv = cardView.getHeaderViewHolder().rlRoot.findViewById(R.id.qiv_left_111);
        confirmIv.setVisibility(View.VISIBLE);
        confirmIv.setImageResource(R.mipmap.img_zwfw);
        cardView.setHeadBtnLeft2Text("政务服务");
        cardView.getHeaderViewHolder().qbtnLeft2.setTextSize(17);
        cardView.getHeaderViewHolder().qbtnLeft2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        cardView.getHeaderViewHolder().qbtnLeft2.setTextColor(getResources().getColor(R.color.xy_topbar_color));
        cardView.getHeaderViewHolder().qbtnRight2.setVisibility(View.GONE);
        cardView.getHeaderViewHolder().qivRight1.setVisibility(View.GONE);
        cardView.setCardContentHeight(DensityUtil.dp2px(250));
        cardView.setCardMargin(0, 20, 0, 0);
        GridCardView gridCardView = (GridCardView) cardView;
        gridCardView.showGrid();
        String rowguid = "zwfw";
        Integer pageIndex = pageRecordZWFW.get(rowguid);
        if (pageIndex == null) {
            pageIndex = 0;
        }
        int pageCount = gridCardView.getPageCount();
        if (pageIndex < pageCount) {
            gridCardView.setCurrentPage(pageIndex);
        } else {
            gridCardView.setCurrentPage(pageCount - 1);
        }
        gridCardView.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                pageRecordZWFW.put(rowguid, position);
            }
        });
        // 添加新的GridCardView
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        binding.llZwfw.addView(cardView, params);
    }

    /**
     * The title text and the arrow share one listener. When the switcher is open, a tap only
     * closes it; when it is closed, the presenter decides how to open it.
     */
    public void addTitleRightIcon() {
        INbControl.ViewHolder viewHolder = getNbViewHolder();
        addTitleRightDownIcon(viewHolder.nbLeftTv2.getId());
        View.OnClickListener portalChangeClickListener = v -> {
            if (portalFragment.getShowView()) {
                portalFragment.setShowView(false);
                return;
            }
            presenter.clickPortalChange(portalFragment);
        };
        viewHolder.nbLeftTv2.setOnClickListener(portalChangeClickListener);
        viewHolder.nbLeftIv2.setOnClickListener(portalChangeClickListener);
    }

    /**
     * Reads the nav-bar title view again on every call and keeps it in dtTitle, which
     * showNoCardStatus later makes clickable.
     */
    @Override
    public void setTitle(String text) {
        dtTitle = pageControl.getNbBar().getViewHolder().nbLeftTv2;
        setFragmentBoldTitle(dtTitle, text);
    }

    /**
     * Last background URL applied; an empty value means the base colour is showing.
     */
    private String currentBackgroundUrl = "";

    /**
     * If both the current and the new URL are empty, the base colour is applied again. If the new
     * URL equals the current one, nothing happens, so the same image is not reloaded. A change to
     * an empty URL clears the background and shows the base colour; a change to any other URL
     * clears it and loads the image with the base colour as fallback. Sequence "" → "a.png" →
     * "a.png" → "" loads a.png once and then returns to the base colour.
     */
    @Override
    public void setBackground(String portalpicurl) {
        if (TextUtils.isEmpty(currentBackgroundUrl) && TextUtils.isEmpty(portalpicurl)) {
            pageControl.getRootView().setBackgroundResource(R.color.base_bg);
            return;
        }
        if (!TextUtils.equals(currentBackgroundUrl, portalpicurl)) {
            currentBackgroundUrl = portalpicurl;
            pageControl.getRootView().setBackground(null);
            if (TextUtils.isEmpty(portalpicurl)) {
                pageControl.getRootView().setBackgroundResource(R.color.base_bg);
                return;
            }

            WplDelegatorUtil.INSTANCE.getImageDelegator().loadImageBgWithDefault(getActivity(), portalpicurl, R.color.base_bg, pageControl.getRootView());
        }
    }

    /**
     * Closes the switcher first. After the user confirms the dialog, it asks the presenter to
     * obtain a portal again with true.
     */
    @Override
    public void currentProtalDeleted() {
        portalFragment.setShowView(false);
        DialogUtil.showConfirmDialog(getActivity(), getString(R.string.prompt), getString(R.string.module_portal_deleted), false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.obtainPortal(true);
                    }
                });
    }

    @Override
    @Deprecated
    public void obtainPortalCard() {
        obtainPortalCard(false);
    }

    /**
     * The last-shown-portal key follows the same "prefix + tabGuid + loginid" pattern as the title
     * and background keys read in initView.
     */
    @Override
    public void obtainPortalCard(boolean isNet) {
        portalFragment.showLastPortal("showing_protalguid_" + tabGuid + EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"), isNet);
    }

    @Override
    public void showLoading() {
        // 不显示加载动画
    }

    public void setTitle(int resid) {
        setTitle(getResources().getString(resid));
    }

    /**
     * Request code 3 is matched in onActivityResult, which asks the presenter to refresh the cards
     * when the editor returns RESULT_OK.
     */
    public void goEditCardActivity() {
        EditCardActivity.goForResult(this, presenter.getCurrentProtalGuid(), tabGuid, 3);
    }

    /**
     * Reuses card views where it can. cardPositions maps each new list position to a former child
     * index. With dataComplete false, every child is detached first and cached CardViews or Weex
     * cards are put back at their new positions. With dataComplete true, children stay in place,
     * and only a WebCardView whose refreshData returns true or a Weex card (sent "OnPullRefresh")
     * is kept. Every other position gets a new view from showCardView.
     */
    @Override
    public void updateCards(SparseIntArray cardPositions, List<CardDetailBean> cardDetailBeans, boolean dataComplete) {
        int viewCount = binding.llCardContainer.getChildCount();
        // 取下已有卡片以便重用
        View[] viewCache = new View[viewCount];
        // Walking backwards keeps removeViewAt(i) from shifting children not yet visited, and
        // viewCache still records each child at its old index.
        for (int i = viewCount - 1; i >= 0; i--) {
            View child = binding.llCardContainer.getChildAt(i);
            if (!dataComplete) {
                binding.llCardContainer.removeViewAt(i);
            }
            viewCache[i] = child;
        }
        for (int position = 0; position < cardDetailBeans.size(); position++) {
            // SparseIntArray.get returns 0 for a missing key, so a position without an entry
            // refers to former index 0. The bounds check below only filters out negative or
            // too-large indices.
            int cardIndex = cardPositions.get(position);
            CardDetailBean cardDetailBean = cardDetailBeans.get(position);
            if (cardIndex >= 0 && cardIndex < viewCount) {
                View cacheView = viewCache[cardIndex];
                if (cacheView instanceof CardView) {
                    if (!dataComplete) {
                        binding.llCardContainer.addView(cacheView, position);
                        // Clearing the slot marks the cached view as used.
                        viewCache[cardIndex] = null;
                        setCardMargin((CardView) cacheView, cardDetailBean, position == 0);
                        continue;
                    } else if (cacheView instanceof WebCardView) {
                        WebCardView webCardView = (WebCardView) cacheView;
                        if (webCardView.refreshData()) {
                            viewCache[cardIndex] = null;
                            setCardMargin(webCardView, cardDetailBean, position == 0);
                            continue;
                        }
                    }
                } else if (cacheView instanceof ECWeexCardView) {
                    ECWeexCardView ecWeexCardView = (ECWeexCardView) cacheView;
                    if (dataComplete) {
                        ecWeexCardView.callEvent("OnPullRefresh", null);
                        viewCache[cardIndex] = null;
                        ecWeexCardView.setLayoutParams(getWeexParam(cardDetailBean, position == 0));
                        continue;
                    } else {
                        binding.llCardContainer.addView(cacheView, position);
                        viewCache[cardIndex] = null;
                        ecWeexCardView.setLayoutParams(getWeexParam(cardDetailBean, position == 0));
                        continue;
                    }
                }
            }
            // With dataComplete true, a grid card at position 2 is not kept above. The child now
            // at position 2 is removed (a Weex child has its instance destroyed first), and
            // showCardView inserts the new card at 2.
            if (dataComplete) {
                // 如果加入缓存中的卡片失败，则需要移除后使用新卡片
                if (position < binding.llCardContainer.getChildCount()) {
                    View falseView = binding.llCardContainer.getChildAt(position);
                    if (falseView instanceof ECWeexCardView) {
                        ((ECWeexCardView) falseView).destroyWeexInstance();
                    }
                    binding.llCardContainer.removeViewAt(position);
                }
            }
            showCardView(cardDetailBean, position == 0, position);
        }
        // Drops references to cached views that were not reused; with dataComplete false they are
        // already detached from the container.
        Arrays.fill(viewCache, null);
    }

    /**
     * Full rebuild: every old card is removed and each bean becomes a new view at its own
     * position.
     */
    @Override
    public void showCards(List<CardDetailBean> cardDetailBeans) {
        binding.llCardContainer.removeAllViews();
        for (int position = 0; position < cardDetailBeans.size(); position++) {
            showCardView(cardDetailBeans.get(position), position == 0, position);
        }
    }

    /**
     * With show true, it clears the cards, stops refresh and loading, and adds a status fragment
     * with status 2 into fl_status. A fragment is added on each such call. With show false, only
     * the status container is hidden.
     */
    @Override
    public void showNoCardStatus(boolean show) {
        if (show) {
            binding.llCardContainer.removeAllViews();
            if (dtTitle != null) {
                dtTitle.setClickable(true);
            }
            binding.swipeRefreshLayout.setRefreshing(false);
            hideLoading();
            showCardSortView(false);
            Fragment noCardStatusFragment = (Fragment) PageRouter.getsInstance().build("/fragment/mainstatus").withInt("status", 2).navigation();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fl_status, noCardStatusFragment);
            binding.flStatus.setVisibility(View.VISIBLE);
            fragmentTransaction.commit();
        } else {
            binding.flStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCardSortView(boolean show) {
    }


    /**
     * Picks the view type in a fixed order: a Weex mini card first, then a banner (only with a
     * non-empty list), then an application grid, then any web card kind, and otherwise a plain
     * CardView. The view is inserted at the given position, so the container index matches the
     * list position that updateCards relies on.
     */
    public void showCardView(CardDetailBean cardDetailBean, boolean isFirst, int position) {
        if (cardDetailBean.isMiniH5Card() && ECHelper.INSTANCE.isWeex(cardDetailBean.getMinih5())) {
            addECWeexCard(cardDetailBean, isFirst, position);
            return;
        }
        List<BannerBean> bannerlist = cardDetailBean.getBannerlist();
        List<ApplicationBean> applicationlist = cardDetailBean.getApplicationlist();
        CardView cardView;
        if (cardDetailBean.isBannerCard() && bannerlist != null && bannerlist.size() > 0) {
            for (BannerBean bannerBean : bannerlist) {
                // A banner needlogin of "2" is replaced by the card's isclickneedlogin value. A
                // card value of 1 thus makes onClickBanner require login for that banner.
                if (TextUtils.equals(bannerBean.getNeedlogin(), "2")) {
                    bannerBean.setNeedlogin("" + cardDetailBean.getIsclickneedlogin());
                }
            }
            cardView = getBannerCard(bannerlist);
            int bannerduring = cardDetailBean.getBannerduring();
            SimpleImageBanner<BannerBean> cbBannerImage = ((BannerCardView) cardView).getImageBanner();
            // A zero or negative duration keeps the banner's default timing.
            if (bannerduring > 0) {
                cbBannerImage.setDelay(bannerduring);
                cbBannerImage.setPeriod(bannerduring);
            }
            cbBannerImage.startScroll();
            cardView.getHeaderViewHolder().setVisibility(View.GONE);
        } else if (cardDetailBean.isApplicationCard()) {
            cardView = getGridCard(applicationlist);
        } else if (cardDetailBean.isNormalWebCard() || cardDetailBean.isFoldableWebCard() || cardDetailBean.isCustomWebCard() || cardDetailBean.isMiniH5Card()) {
            cardView = getWebCard(cardDetailBean);
        } else {
            cardView = new CardView(getContext());
        }
        cardView.setHeadLeft1Icon(cardDetailBean.getLefticon());
        cardView.setHeadBtnLeft2Text(cardDetailBean.getLefttitle());
        cardView.setHeadRight1Icon(cardDetailBean.getRighticon());
        cardView.setHeadBtnRight2Text(cardDetailBean.getRighttitle());
        QMUIRoundButton btnLeftTitle = cardView.getHeaderViewHolder().qbtnLeft2;
        // Color.parseColor throws on an invalid string; the exception is caught, so the default
        // colour remains.
        try {
            if (!TextUtils.isEmpty(cardDetailBean.getLefttitlecolor())) {
                btnLeftTitle.setTextColor(Color.parseColor(cardDetailBean.getLefttitlecolor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The size string is parsed with 12 as the fallback passed to parse2int, and the result is
        // applied in sp.
        btnLeftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtil.parse2int(cardDetailBean.getLefttitlesize(), 12));

        QMUIRoundButton btnRightTitle = cardView.getHeaderViewHolder().qbtnRight2;
        try {
            if (!TextUtils.isEmpty(cardDetailBean.getRighttitlecolor())) {
                btnRightTitle.setTextColor(Color.parseColor(cardDetailBean.getRighttitlecolor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        btnRightTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtil.parse2int(cardDetailBean.getRighttitlesize(), 12));
        cardView.setCardContentHeight(cardDetailBean.getDefaultHeightPxValue());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        binding.llCardContainer.addView(cardView, position, params);
        setCardMargin(cardView, cardDetailBean, isFirst);
        cardView.setCardRadius(cardDetailBean.getRadius_2());
        cardView.setCardBackgroundColor(cardDetailBean.getBackgroundColor());
        cardView.setOnClickRightBtnListener(v -> onClickCardRightBtn(cardDetailBean));
        cardView.setOnClickRightIvListener(v -> onClickCardRightBtn(cardDetailBean));
        registerPlatformParamsTemplateFun(cardDetailBean);
        if (cardView instanceof GridCardView) {
            GridCardView gridCardView = (GridCardView) cardView;
            gridCardView.showGrid();
            listenAndUpdateGridCardPagePosition(gridCardView, cardDetailBean);
        }

        // 不显示 推荐服务 和 政务服务卡片
        if (TextUtils.equals(cardDetailBean.getCardname(), "推荐服务card") || TextUtils.equals(cardDetailBean.getCardname(), "政务服务")) {
            // Cards with either of these names are still added at their position and only hidden,
            // which keeps container indices aligned with list positions.
            cardView.setVisibility(View.GONE);
        }
        // 加tag
        cardView.setTag(R.id.card_view_details, cardDetailBean);
    }

    /**
     * Restores the page saved for this card's rowguid, clamped to the last page, and records every
     * later page change under the same rowguid. Saved page 2 with a new page count of 2 opens page
     * 1.
     */
    public void listenAndUpdateGridCardPagePosition(GridCardView gridCardView, CardDetailBean
            cardDetailBean) {
        final String rowguid = cardDetailBean.getRowguid();
        Integer pageIndex = pageRecord.get(rowguid);
        if (pageIndex == null) {
            pageIndex = 0;
        }
        int pageCount = gridCardView.getPageCount();
        if (pageIndex < pageCount) {
            gridCardView.setCurrentPage(pageIndex);
        } else {
            gridCardView.setCurrentPage(pageCount - 1);
        }
        gridCardView.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                pageRecord.put(rowguid, position);
            }
        });
    }

    /**
     * Half of the portal's card spacing goes above and below each card, so two neighbours add up
     * to the full spacing, while the first card's top margin uses firstCardTop. cardSpace 20 gives
     * 10 and 10; cardSpace 15 gives 7 each through integer division. Without a current portal both
     * margins are 0. Left and right margins come from the card itself.
     */
    public void setCardMargin(CardView cardView, CardDetailBean cardDetailBean, boolean isFirst) {
        PortalChildrenBean protal = presenter.getCurrentPortal();
        int topMargin = 0;
        int bottomMargin = 0;
        if (protal != null) {
            topMargin = bottomMargin = protal.getCardSpace() / 2;
            if (isFirst) {
                topMargin = protal.getFirstCardTop();
            }
        }
        cardView.setCardMargin(cardDetailBean.getMarginLeft(), topMargin, cardDetailBean.getMarginRight(), bottomMargin);
    }

    /**
     * The Weex card is launched with the card's minih5 and inserted at the index with the layout
     * params from getWeexParam.
     */
    public void addECWeexCard(CardDetailBean cardDetailBean, boolean isFirst, int index) {
        ECWeexCardView ecWeexCardView = new ECWeexCardView(requireContext(), this);
        ecWeexCardView.setBackgroundColor(cardDetailBean.getBackgroundColor());
        ecWeexCardView.launch(cardDetailBean.getMinih5());
        ecWeexCardView.setCornerRadius(cardDetailBean.getRadius_2());
        binding.llCardContainer.addView(ecWeexCardView, index, getWeexParam(cardDetailBean, isFirst));
    }

    /**
     * Applies the same top and bottom margin rule as setCardMargin, with full width and the card's
     * default height in pixels.
     */
    public LinearLayout.LayoutParams getWeexParam(CardDetailBean cardDetailBean, boolean isFirst) {
        PortalChildrenBean protal = presenter.getCurrentPortal();
        int topMargin = 0;
        int bottomMargin = 0;
        if (protal != null) {
            topMargin = bottomMargin = protal.getCardSpace() / 2;
            if (isFirst) {
                topMargin = protal.getFirstCardTop();
            }
        }
        int cardHeight = cardDetailBean.getDefaultHeightPxValue();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cardHeight);
        params.setMargins(cardDetailBean.getMarginLeft(), topMargin, cardDetailBean.getMarginRight(), bottomMargin);
        return params;
    }

    /**
     * The banner hides its titles, draws the selected dot in white and the others in grey (only
     * when a context is available), and routes item clicks to onClickBanner.
     */
    public BannerCardView getBannerCard(List<BannerBean> bannerBeans) {
        BannerCardView bannerCardView = new BannerCardView(getContext(), 5, 2);
        bannerCardView.setData(bannerBeans);
        bannerCardView.getImageBanner().setTitleShow(false);//不显示标题
        bannerCardView.getImageBanner().setIndicatorSelectColor(Color.WHITE);
        if (getContext() != null) {
            bannerCardView.getImageBanner().setIndicatorUnselectColor(
                    ContextCompat.getColor(getContext(), R.color.grey_dde1e7));
        }
        bannerCardView.setOnBannerItemClick(new BannerCardView.OnBannerItemClick() {
            @Override
            public void onItemClick(BannerBean bannerBean) {
                onClickBanner(bannerBean);
            }
        });
        return bannerCardView;
    }

    /**
     * A 4-column grid with at most 2 lines whose taps call onClickGridItem, which leads to the
     * real-name check with type "2".
     */
    public AbsGridCardView getGridCard(List<ApplicationBean> applicationBeans) {
        GridCardView gridCardView = new GridCardView(getContext());
        gridCardView.setAppBeans(applicationBeans);
        gridCardView.setSpanCount(4);
        gridCardView.setMaxLineCount(2);
        gridCardView.setOnClickGridItem(this::onClickGridItem);
        return gridCardView;
    }

    /**
     * Same grid as getGridCard, except that taps call onClickGridItemZWFW, which checks real-name
     * status with type "1".
     */
    public AbsGridCardView getGridCardZWFW(List<ApplicationBean> applicationBeans) {
        GridCardView gridCardView = new GridCardView(getContext());
        gridCardView.setAppBeans(applicationBeans);
        gridCardView.setSpanCount(4);
        gridCardView.setMaxLineCount(2);
        gridCardView.setOnClickGridItem(this::onClickGridItemZWFW);
        return gridCardView;
    }

    /**
     * Chooses the card class and the content height. A custom card hides its header and keeps the
     * full height. A normal card keeps the header and gets the full height minus the header. A
     * mini card hides the header, loads minih5 with pageStyle -1 and keeps the full height. A
     * foldable card is an ExpandableWebCardView sized from the default and max heights, and its
     * content gets the height minus the header.
     */
    public WebCardView getWebCard(CardDetailBean cardDetailBean) {
        // With a default of 300 px and a header of 44 dip at density 3 (132 px), the content
        // height is 300 − 132 = 168 px.
        int cardHeight = cardDetailBean.getDefaultHeightPxValue();
        int maxHeight = cardDetailBean.getMaxHeightPxValue();
        // 去掉卡片头部高度
        int contentHeight = cardHeight - DensityUtil.dip2px(pageControl.getContext(), CardView.getHeaderHeight());
        EJSBean bean = new EJSBean();
        bean.pageUrl = cardDetailBean.getContenturl();
        WebCardView cardView;
        if (!cardDetailBean.isFoldableWebCard()) {
            if (cardDetailBean.isCustomWebCard()) {
                // 自定义ejs卡片
                cardView = new WebCardView(getContext());
                cardView.getHeaderViewHolder().setVisibility(View.GONE);
            } else if (!cardDetailBean.isMiniH5Card()) {
                cardView = new WebCardView(getContext());
                cardHeight = contentHeight;
            } else {
                cardView = new WebCardView(getContext());
                cardView.getHeaderViewHolder().setVisibility(View.GONE);
                bean.pageUrl = cardDetailBean.getMinih5();
                bean.pageStyle = -1;
            }
        } else {
            cardView = new ExpandableWebCardView(getContext(), cardHeight, maxHeight);
            cardHeight = contentHeight;
        }
        // Every web card uses the custom user agent "primordial", and mini cards load through the
        // Epth5 variant of the content call.
        bean.customUserAgent = "primordial";
        if (cardDetailBean.isMiniH5Card()) {
            cardView.addEpth5EJSContent(getChildFragmentManager(), bean, cardHeight);
        } else {
            cardView.addEJSContent(getChildFragmentManager(), bean, cardHeight);
        }
        cardView.setTag(R.id.card_view_big_card_title_txt, cardDetailBean.getCardname());
        return cardView;
    }

    /**
     * Collects every app id the card can open: the card guid for a mini card, the right-corner
     * EPH5 app id, and each application's EPH5 app id. One template function is then registered
     * for all of them. Ids whose EPH5 URI fails to parse are skipped, and with no ids nothing is
     * registered.
     */
    public void registerPlatformParamsTemplateFun(final CardDetailBean cardDetailBean) {
        List<String> appIds = new ArrayList<>();
        if (cardDetailBean.isMiniH5Card()) {
            appIds.add(cardDetailBean.getCardguid());
        }
        if (cardDetailBean.getRightCornerEntrance().hasEPH5Entrance()) {
            Epth5UriBean epth5Uri = Epth5UriBean.parse(cardDetailBean.getRightCornerEntrance().getEPH5Entrance());
            if (epth5Uri != null) {
                appIds.add(epth5Uri.getAppid());
            }
        }
        if (cardDetailBean.isApplicationCard()) {
            List<ApplicationBean> applicationBeans = cardDetailBean.getApplicationlist();
            if (applicationBeans != null) {
                for (ApplicationBean applicationBean : applicationBeans) {
                    if (applicationBean.hasEPH5Entrance()) {
                        Epth5UriBean epth5Uri = Epth5UriBean.parse(applicationBean.getEPH5Entrance());
                        if (epth5Uri != null) {
                            appIds.add(epth5Uri.getAppid());
                        }
                    }
                }
            }
        }
        if (!appIds.isEmpty()) {
            // Empty or null text comes back unchanged. "p={{portalguid}}&c={{portalcardguid}}"
            // with current portal "P1" and card rowguid "R2" becomes "p=P1&c=R2". The portal guid
            // is read when the text is expanded, so a later portal switch changes the result.
            StorageApi.Epth5PlatformParamTemplateFun fun = text -> {
                if (TextUtils.isEmpty(text)) {
                    return text;
                }
                if (text.contains("{{portalguid}}")) {
                    text = text.replace("{{portalguid}}", presenter.getCurrentProtalGuid());
                }
                if (text.contains("{{portalcardguid}}")) {
                    text = text.replace("{{portalcardguid}}", cardDetailBean.getRowguid());
                }
                return text;
            };
            for (String appId : appIds) {
                StorageApi.registerEpth5PlatformParamTemplateFun(appId, fun);
            }
        }
    }

    //banner点击
    public void onClickBanner(BannerBean bannerBean) {

        // Clicktype "-1" makes the banner inert. needlogin "1" opens the banner only when
        // loginFilter returns false; any other value opens it directly.
        if (TextUtils.equals(bannerBean.getClicktype(), "-1")) {
            return;
        }
        if (TextUtils.equals(bannerBean.getNeedlogin(), "1")) {//需要登录
            if (!iWplPageJumpServiceProvider.loginFilter(this)) {
                WplOpenUtil.INSTANCE.openEntrance(this, bannerBean);
            }
        } else {
            WplOpenUtil.INSTANCE.openEntrance(this, bannerBean);
        }
    }

    /**
     * Does nothing while detached. Logged-in users go through the real-name check with type "2";
     * others see the login dialog.
     */
    public void onClickGridItem(ApplicationBean applicationBean) {
        if (getContext() != null) {
            if (sCommonInfoProvider.isLogin()) {
                getrealnamestatus(applicationBean, "2");
            } else {
                showConfirmDialog(pageControl.getContext(), "温馨提示", "请先进行登录", false, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(pageControl.getContext(), SQLogInActivity.class);
                                startActivity(intent);
                            }
                        }
                );
            }
        }
    }

    /**
     * Same as onClickGridItem, except the real-name check uses type "1", so the user-type code is
     * added to theme URLs.
     */
    public void onClickGridItemZWFW(ApplicationBean applicationBean) {
        if (getContext() != null) {
            if (sCommonInfoProvider.isLogin()) {
                getrealnamestatus(applicationBean, "1");  //1政务服务 2应用操作
            } else {
                showConfirmDialog(pageControl.getContext(), "温馨提示", "请先进行登录", false, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(pageControl.getContext(), SQLogInActivity.class);
                                startActivity(intent);
                            }
                        }
                );
            }
        }
    }


    /**
     * Asks the server for the real-name status and acts on it. Status "1" or "3" opens the
     * service, "0" shows a pending toast, "2" or "4" offers certification, and any other value
     * does nothing. A failed request does nothing.
     */
    public void getrealnamestatus(ApplicationBean bean, String type) {
        Call<ResponseBody> Call = XYApiCall.getrealnamestatus();
        new SimpleRequest(Call, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                // onDestroyView sets pageControl to null, so a response that arrives after the
                // view is gone stops here.
                if (pageControl == null) {
                    return;
                }
                // A missing or unreadable status keeps "4" and is handled as not certified.
                String result = "4";
                try {
                    result = object.get("status").getAsString();
                } catch (Exception e) {

                }
                if (TextUtils.equals("1", result) || TextUtils.equals("3", result)) {//已认证
                    String idnum = LocalKVUtil.INSTANCE.getConfigValue("AccountInfo_idnum");
                    if (TextUtils.equals("1", type)) {
                        // For type "1", a URL ending in "=" gets "20" when the stored account type
                        // is the personal literal and "10" otherwise. "...&usertype=" becomes
                        // "...&usertype=20". The bean keeps this change, so later taps no longer
                        // end in "=" and add nothing.
                        String zwfwqd = LocalKVUtil.INSTANCE.getConfigValue("AccountInfo_type").equals("个人") ? "20" : "10";
                        if (bean.getH5url().endsWith("=")) {
                            bean.setH5url(bean.getH5url() + zwfwqd);
                        } else {
                            bean.setH5url(bean.getH5url());
                        }
                    } else {
                        // For every other type, the visit is reported, with the type string passed
                        // as the appkey argument.
                        addVisitAppModule(bean.getApplicationname(), bean.getApplicationguid(), type, idnum);
                    }
                    // Payment and wallet URL schemes are handed to the system with ACTION_VIEW and
                    // FLAG_ACTIVITY_NEW_TASK. When no app handles them, startActivity throws and
                    // the catch below runs.
                    if (bean.getH5url().startsWith("weixin://wap/pay?") || bean.getH5url().startsWith("upwrp://") || bean.getH5url().startsWith("alipays:") || bean.getH5url().startsWith("alipay")) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(bean.getH5url()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            String errstr = "应用未安装";
                            if (bean.getH5url().startsWith("weixin://wap/pay?")) {
                                errstr = getString(R.string.xj_noinstall_wechat);
                            } else if (bean.getH5url().startsWith("upwrp://")) {
                                errstr = getString(R.string.xj_noinstall_unionpay);
                            } else if (bean.getH5url().startsWith("alipays:") || bean.getH5url().startsWith("alipay")) {
                                errstr = getString(R.string.xj_noinstall_alipay);
                            }
                            // The app named "生活缴费" opens a WeChat mini program by configured id
                            // instead of showing the not-installed toast.
                            if (TextUtils.equals("生活缴费", bean.getApplicationname())) {
                                CommUtils.openWechatMiniprogram(pageControl.getActivity(), LocalKVUtil.INSTANCE.getConfigValue("wechat-shjf-id"), "", "0");
                            } else {
                                ToastUtil.toastShort(errstr);
                            }
                        }

                    } else {
                        // The URL is saved before name, id number and token are appended and is
                        // restored after opening, so repeated taps do not pile up parameters.
                        // "s/x" becomes "s/x?name=..." and "s/x?a=1" becomes "s/x?a=1&name=...".
                        // Each value is Uri-encoded, and the access token is sent as both token
                        // and code.
                        String h5url = bean.getH5url();
                        if (bean.getH5url().contains("?")) {
                            bean.setH5url(bean.getH5url() + "&name=" + Uri.encode(sCommonInfoProvider.getUserInfo().optString("displayname")) + "&idcard=" + Uri.encode(idnum) + "&token=" + Uri.encode(CommonInfo.getInstance().getToken().optString("access_token")) + "&code=" + Uri.encode(CommonInfo.getInstance().getToken().optString("access_token")));
                        } else {
                            bean.setH5url(bean.getH5url() + "?name=" + Uri.encode(sCommonInfoProvider.getUserInfo().optString("displayname")) + "&idcard=" + Uri.encode(idnum) + "&token=" + Uri.encode(CommonInfo.getInstance().getToken().optString("access_token")) + "&code=" + Uri.encode(CommonInfo.getInstance().getToken().optString("access_token")));
                        }
                        // The app named "企业签章" opens SQWebYzActivity without the URL that was just
                        // built.
                        if (TextUtils.equals("企业签章", bean.getApplicationname())) {
                            Intent intent = new Intent(getContext(), SQWebYzActivity.class);
                            startActivity(intent);
                        } else {
                            OpenModuleUtil.getInstance().openEntrance(this, pageControl.getContext(), bean);
                        }
                        bean.setH5url(h5url);
                    }
                } else if (TextUtils.equals("0", result)) {//审核中
                    ToastUtil.toastShort("实名信息审核中");
                } else if (TextUtils.equals("4", result) || TextUtils.equals("2", result)) {//未认证
                    showConfirmDialogRZ(pageControl.getContext(), "温馨提示", "请先完成认证", false, "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The certification URL is the personal or the legal-person
                                    // base from config plus the stored "AccountInfo_idnum";
                                    // showConfirmDialogRZ builds the same URL on its confirm
                                    // button.
                                    String userType = LocalKVUtil.INSTANCE.getConfigValue("AccountInfo_type");
                                    String idNum = LocalKVUtil.INSTANCE.getConfigValue("AccountInfo_idnum");
                                    String url;
                                    if (TextUtils.equals(userType, "个人")) {
                                        url = LocalKVUtil.INSTANCE.getConfigValue("ejs_grrzurl") + idNum;
                                    } else {
                                        url = LocalKVUtil.INSTANCE.getConfigValue("ejs_frrzurl") + idNum;
                                    }
                                    OpenModuleUtil.getInstance().openUrl(pageControl.getContext(), url);
                                }
                            }
                    );
                }
            }

            @Override
            public void onFailure(int errorCode, String errorDesc, JsonObject failureResult) {
            }
        }).setAutoRefreshToken(false).call();
    }

    // 点击卡片右侧文本或icon触发
    public void onClickCardRightBtn(CardDetailBean cardDetailBean) {
        // Does nothing while detached. The template function is registered again for an EPH5
        // entrance, so placeholders resolve for the page that opens. The open call passes
        // isportalcard = 1.
        Context context = getContext();
        if (context == null) {
            return;
        }
        CardDetailBean.RightCornerEntrance rightCornerEntrance = cardDetailBean.getRightCornerEntrance();
        if (rightCornerEntrance.hasEPH5Entrance()) {
            registerPlatformParamsTemplateFun(cardDetailBean);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("isportalcard", 1);
        OpenModuleUtil.getInstance().openEntrance(this, context, rightCornerEntrance, params);
    }

    /**
     * 展示常用功能
     */
    @Override
    public void showAppQuickStart(List<QuickBean> quickBeans) {
        // A null list is ignored, so the quick-start area keeps what it showed.
        if (quickBeans == null)
            return;
        showQuickStart(quickBeans);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        stopSwipeRefresh();
    }

    @Override
    public void stopSwipeRefresh() {
        // Also called from hideLoading, so any loading end also stops the pull-to-refresh spinner.
        if (binding.swipeRefreshLayout != null)
            binding.swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Hides the no-data overlay if it was ever created and lets the switcher reload its portal
     * list.
     */
    @Override
    public void showPortalDatas() {
        if (flTabNoDataStatus != null) {
            flTabNoDataStatus.setVisibility(View.GONE);
        }
        if (portalFragment != null) {
            portalFragment.updatePortalData();
        }
    }

    /**
     * Creates the no-data overlay once, as a sibling of the content root inside the content root's
     * parent. If that parent is not a ViewGroup, nothing is created and nothing is shown.
     */
    @Override
    public void showTabNoDataStatus() {
        if (flTabNoDataStatus == null) {
            // The overlay's id, fl_tab_no_data_status, is what the fragment transaction below uses
            // to place the status page.
            ViewParent viewParent = pageControl.getContentRoot().getParent();
            if (viewParent instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) viewParent;
                FrmFrameLayout emptyRoot = new FrmFrameLayout(parent.getContext());
                emptyRoot.setId(R.id.fl_tab_no_data_status);
                flTabNoDataStatus = emptyRoot;
                parent.addView(emptyRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                MainStatusFragment mainStatusFragment = (MainStatusFragment) PageRouter.getsInstance().build("/fragment/mainstatus").withInt("status", 3).navigation();
                // The reload button shows loading and asks the presenter for the portal with "1"
                // and for the quick start again.
                mainStatusFragment.setReloadListener(v -> {
                    showLoading();
                    presenter.getPortal("1", false, null, false);
                    presenter.refreshAppQuickStart();
                });
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.fl_tab_no_data_status, mainStatusFragment);
                fragmentTransaction.commit();
            }
        }
        // While the overlay shows, the content root and the nav bar are hidden; showPortalDatas
        // only hides the overlay again.
        if (flTabNoDataStatus != null) {
            flTabNoDataStatus.setVisibility(View.VISIBLE);
            pageControl.getContentRoot().setVisibility(View.GONE);
            pageControl.getNbBar().hide();
        }
    }

    /**
     * Gson shared by showInnerCache for both cache lists.
     */
    Gson gson = new Gson();

    /**
     * Shows offline data from WplInnerCacheHelper. The title comes from the first child of the
     * first cached portal. Cards are shown only when a card cache exists and that first portal has
     * children. With no portal cache, the no-data overlay appears instead.
     */
    @Override
    public void showInnerCache() {
        JsonArray portalCache = WplInnerCacheHelper.INSTANCE.getPortalCache();
        if (portalCache != null) {
            List<PortalBean> portalListCache = gson.fromJson(portalCache.toString(), new TypeToken<List<PortalBean>>() {
            }.getType());
            if (!portalListCache.get(0).children.isEmpty()) {
                setTitle(portalListCache.get(0).children.get(0).portalname);
                JsonArray cardCache = WplInnerCacheHelper.INSTANCE.getCardCache();
                if (cardCache != null) {
                    List<CardDetailBean> cardListCache = gson.fromJson(cardCache.toString(), new TypeToken<List<CardDetailBean>>() {
                    }.getType());
                    showCards(cardListCache);
                }
            }
        } else {
            showTabNoDataStatus();
        }
    }

    /**
     * Collects the beans of visible application cards from their view tags and asks the presenter
     * to refresh them. A logged-in user also has the account info fetched again, and the visit is
     * recorded either with or without login.
     */
    @Override
    public void onResume() {
        super.onResume();
        List<CardDetailBean> applicationCardDetails = new ArrayList<>();
        int viewCount = binding.llCardContainer.getChildCount();
        for (int i = 0; i < viewCount; i++) {
            View cacheView = binding.llCardContainer.getChildAt(i);
            Object tag = cacheView.getTag(R.id.card_view_details);
            if (tag instanceof CardDetailBean) {
                CardDetailBean cardDetailBean = (CardDetailBean) tag;
                if (cardDetailBean.isApplicationCard()) {
                    applicationCardDetails.add(cardDetailBean);
                }
            }
        }

        presenter.refreshApplicationCards(applicationCardDetails);

        if (sCommonInfoProvider.isLogin()) {
            getAccountInfo();
            CommUtils.recordVisit();
        } else {
            CommUtils.recordVisitnologin();
        }
    }

    //已登录获取 实名用户类型
    public void getAccountInfo() {
        // Stores the account type and identity numbers that getrealnamestatus, shortCutGo and the
        // certification dialog later read. A missing "type" throws before anything is stored, so
        // earlier values stay.
        Call<ResponseBody> Call = XYApiCall.getAccountInfo();
        new SimpleRequest(Call, new SimpleCallBack<JsonObject>() {

            @Override
            public void onResponse(JsonObject object) {
                try {
                    String zzlx = object.get("type").getAsString();
                    String idnum = object.has("idnum") ? object.get("idnum").getAsString() : "";
                    LocalKVUtil.INSTANCE.setConfigValue("AccountInfo_idnum_new", idnum);
                    String zzlxnum = object.has("companyidnumber") ? object.get("companyidnumber").getAsString() : "";
                    LocalKVUtil.INSTANCE.setConfigValue("AccountInfo_type", zzlx);
                    // "AccountInfo_idnum" holds the personal id number for the personal type and
                    // the company id number otherwise, while "AccountInfo_idnum_new" always holds
                    // the personal one. Absent fields are stored as empty strings.
                    if (TextUtils.equals("个人", zzlx)) {
                        LocalKVUtil.INSTANCE.setConfigValue("AccountInfo_idnum", idnum);
                    } else {
                        LocalKVUtil.INSTANCE.setConfigValue("AccountInfo_idnum", zzlxnum);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int errorCode, String errorDesc, JsonObject failureResult) {
            }
        }).setAutoRefreshToken(false).call();
    }

    /**
     * Matches each tagged card to a refreshed bean by rowguid. Only a GridCardView is updated: its
     * tag is replaced so the next onResume sends the new bean, its apps are reloaded, and its
     * saved page is restored.
     */
    @Override
    public void updateApplicationCards(List<CardDetailBean> cardDetailBeans) {
        int viewCount = binding.llCardContainer.getChildCount();
        for (int i = 0; i < viewCount; i++) {
            View cacheView = binding.llCardContainer.getChildAt(i);
            Object tag = cacheView.getTag(R.id.card_view_details);
            if (!(tag instanceof CardDetailBean)) {
                continue;
            }
            CardDetailBean cache = (CardDetailBean) tag;
            for (CardDetailBean refreshBean : cardDetailBeans) {
                if (TextUtils.equals(cache.getRowguid(), refreshBean.getRowguid())) {
                    if (cacheView instanceof GridCardView) {
                        cacheView.setTag(R.id.card_view_details, refreshBean);
                        GridCardView gridCardView = (GridCardView) cacheView;
                        gridCardView.refreshData(refreshBean.getApplicationlist());
                        listenAndUpdateGridCardPagePosition(gridCardView, refreshBean);
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread. Two of the listed event types post a quick-start update to the root
     * view, which runs later and only while a view exists. The third clears the drawer adapter and
     * starts the presenter again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onReceiveMsg(MessageEvent event) {
        super.onReceiveMsg(event);
        if (16642 == event.type || 24577 == event.type) {
            View rootView = getView();
            if (rootView != null) {
                rootView.post(() -> presenter.updateAppQuickStart());
            }
        } else if (36866 == event.type) {
            portalFragment.setMainDrawerItemAdapter(null);
            presenter.start();
        }
    }

    /**
     * Request code 0 is ignored; code 3 comes from goEditCardActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode != 0) {
            switch (requestCode) {
                case 3:
                    presenter.refreshCardIfChange();
                    break;
            }
        }
    }

    /**
     * Unregisters from EventBus and releases all template functions. For every card it detaches
     * the click listeners and destroys Weex instances before removing the views, then closes the
     * presenter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        StorageApi.releaseEpth5PlatformParamTemplateFun();
        int viewCount = binding.llCardContainer.getChildCount();
        for (int i = 0; i < viewCount; i++) {
            View cacheView = binding.llCardContainer.getChildAt(i);
            if (cacheView instanceof CardView) {
                CardView cardView = (CardView) cacheView;
                cardView.setOnClickRightBtnListener(null);
                cardView.setOnClickRightIvListener(null);
                if (cacheView instanceof BannerCardView) {
                    BannerCardView bannerCardView = (BannerCardView) cacheView;
                    bannerCardView.setOnBannerItemClick(null);
                }
            }
            if (cacheView instanceof ECWeexCardView) {
                ECWeexCardView ecWeexCardView = (ECWeexCardView) cacheView;
                ecWeexCardView.destroyWeexInstance();
            }
        }
        binding.llCardContainer.removeAllViews();
        // Late network callbacks check pageControl, so clearing it makes them stop instead of
        // touching a destroyed page.
        if (pageControl != null) {
            pageControl = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    //记录用户访问的应用模块
    public void addVisitAppModule(String modulename, String moduleid, String appkey, String idnum) {
        // Reports a visited module; both the success and the failure callbacks ignore the result.
        Call<ResponseBody> Call = XYApiCall.addVisitAppModule(modulename, moduleid, appkey, idnum);
        new SimpleRequest(Call, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
            }

            @Override
            public void onFailure(int errorCode, String errorDesc, JsonObject failureResult) {
            }
        }).setAutoRefreshToken(false).call();
    }

    /**
     * Builds the dialog on pageControl's context. The left button only dismisses, and the right
     * button (labelled by ok) opens SQLogInActivity and then dismisses.
     */
    public void showConfirmDialog(Context context, String title, String content, boolean cancelable, String ok, View.OnClickListener onclickListener) {
        new ECDialog(pageControl.getContext()).content(content).title(title).cancelable(cancelable)
                .left("取消", new Function1<ECDialog, Unit>() {
                    @Override
                    public Unit invoke(ECDialog dialog) {
                        dialog.dismiss();
                        return null;
                    }
                }).right(ok, new Function1<ECDialog, Unit>() {
                    @Override
                    public Unit invoke(ECDialog dialog) {
                        Intent intent = new Intent(pageControl.getContext(), SQLogInActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                        return null;
                    }
                }).show();
    }

    /**
     * Same dialog layout as showConfirmDialog, but the right button opens the personal or
     * legal-person certification URL chosen from the stored account type, with the stored identity
     * number appended.
     */
    public void showConfirmDialogRZ(Context context, String title, String content, boolean cancelable, String ok, View.OnClickListener onclickListener) {
        new ECDialog(pageControl.getContext()).content(content).title(title).cancelable(cancelable)
                .left("取消", new Function1<ECDialog, Unit>() {
                    @Override
                    public Unit invoke(ECDialog dialog) {
                        dialog.dismiss();
                        return null;
                    }
                }).right(ok, new Function1<ECDialog, Unit>() {
                    @Override
                    public Unit invoke(ECDialog dialog) {
                        String userType = LocalKVUtil.INSTANCE.getConfigValue("AccountInfo_type");
                        String idNum = LocalKVUtil.INSTANCE.getConfigValue("AccountInfo_idnum");
                        String url;
                        if (TextUtils.equals(userType, "个人")) {
                            url = LocalKVUtil.INSTANCE.getConfigValue("ejs_grrzurl") + idNum;
                        } else {
                            url = LocalKVUtil.INSTANCE.getConfigValue("ejs_frrzurl") + idNum;
                        }
                        OpenModuleUtil.getInstance().openUrl(pageControl.getContext(), url);
                        dialog.dismiss();
                        return null;
                    }
                }).show();
    }
}
