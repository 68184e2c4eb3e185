/*
 * Drives one home-screen module tab as the view half of a presenter pair. onActivityCreated
 * inflates the layout, creates the presenter through a factory, and wires pull-to-refresh, the
 * portal-switcher child fragment and the title click. It then calls presenter.start(), and the
 * IView callbacks below render the title, background, cards, quick start and status screens that
 * the presenter supplies. Every card is a child of one LinearLayout container: showCardView builds
 * each one from a CardDetailBean, tags it with that bean and spaces it using the current portal's
 * settings. updateCards reuses existing card views through an order map, and pageRecord restores
 * grid-card pages across rebuilds. onDestroyView detaches card listeners, destroys Weex instances
 * and releases the presenter.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.bean.BannerBean;
import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.PortalBean;
import com.quaralia.app.bean.PortalChildrenBean;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.databinding.WplModuleFragmentBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.impl.IMainModule;
import com.quaralia.app.v820.util.CacheUtil;
import com.quaralia.app.widget.card.BannerCardView;
import com.quaralia.app.widget.card.gridcard.AbsGridCardView;
import com.quaralia.app.widget.card.gridcard.GridCardView;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.ec.ECHelper;
import com.quaralia.ec.weex.ECWeexCardView;
import com.quaralia.ejs.api.StorageApi;
import com.quaralia.ejs.bean.EJSBean;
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
import com.quaralia.workplatform.helper.WplInnerCacheHelper;
import com.quaralia.workplatform.service.provider.IWplPageJumpServiceProvider;
import com.quaralia.workplatform.util.WplDelegatorUtil;
import com.quaralia.workplatform.util.WplOpenUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainModuleFragment extends BaseMainFragment implements IMainModule.IView {
    /**
     * Re-fetched from the nav bar on every setTitle call, so it is null until the first title is
     * set; showNoCardStatus checks for that.
     */
    protected TextView dtTitle;
    protected IMainModule.IPresenter presenter;
    /**
     * Read from the "tabguid" argument and stays null without arguments; it is part of every
     * per-user cache key here and is handed to the presenter, the switcher and the edit screen.
     */
    protected String tabGuid;

    /**
     * Resolved once when the fragment is constructed; onClickBanner uses it to gate banners that
     * need login.
     */
    private final IWplPageJumpServiceProvider iWplPageJumpServiceProvider = EpointServiceLoader.get(IWplPageJumpServiceProvider.class);
    /**
     * Created lazily by showTabNoDataStatus, so it stays null until a module is first reported
     * missing; showPortalDatas restores the content only when it exists.
     */
    protected FrameLayout flTabNoDataStatus;
    protected ChangePortalFragment portalFragment;
    /**
     * Maps a card rowguid to the last grid page the user selected, so a rebuilt grid card with the
     * same rowguid reopens on that page; entries are only added or overwritten, never removed
     * here.
     */
    protected Map<String, Integer> pageRecord = new HashMap<>();
    /**
     * Starts empty, so a first setBackground call with an empty URL falls straight to the base
     * colour.
     */
    private String currentBackgroundUrl = "";
    /**
     * Used only by showInnerCache to turn cached JSON arrays into beans.
     */
    Gson gson = new Gson();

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

    /**
     * Returns the live map rather than a copy, so a caller's changes alter which page a grid card
     * restores.
     */
    public Map<String, Integer> getPageRecord() {
        return pageRecord;
    }

    public static MainModuleFragment newInstance() {
        // The cast assumes the router's target for this route is this class or a subclass;
        // anything else throws ClassCastException.
        return (MainModuleFragment) PageRouter.getsInstance()
                .build("/fragment/mainmodule")
                .navigation();
    }

    /**
     * Created in onActivityCreated, not onCreateView, so every member that touches binding assumes
     * that callback has already run.
     */
    protected WplModuleFragmentBinding binding;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order below matters: tabGuid must be read before initPresenter because the presenter
        // receives it, and initView must run before presenter.start because it hands the presenter
        // to the switcher and builds the views that the callbacks use.
        super.onActivityCreated(savedInstanceState);
        // The check keeps a re-run of this callback from registering twice, which EventBus rejects
        // with an exception; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Inflated without a parent; setLayout passes the root to the base class.
        binding = WplModuleFragmentBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        if (getArguments() != null) {
            tabGuid = getArguments().getString("tabguid");
        }

        presenter = initPresenter();
        initView();
        presenter.start();
    }

    public IMainModule.IPresenter initPresenter() {
        // The factory builds the presenter by the name "MainModulePresenter" with the page
        // control, this view and the tab guid. Subclasses may override to supply another, but the
        // result must implement IPresenter or the cast fails.
        return (IMainModule.IPresenter) F.presenter.newInstance("MainModulePresenter", pageControl, this, tabGuid);
    }

    @Override
    public void initView() {
        super.initView();
        setNbLeftShowHeader();
        pageControl.getNbBar().getViewHolder().nbRoot.setBackgroundColor(Color.TRANSPARENT);
        // Cache keys join a prefix, the tab guid and the user's loginid, so each user and tab
        // keeps its own title; an empty cached title falls back to the app name.
        String protalTitle = CacheUtil.readCache("showing_protaltitle_" + tabGuid + EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
        if (TextUtils.isEmpty(protalTitle)) {
            setTitle(R.string.app_name);
        } else {
            setTitle(protalTitle);
        }
        String protalBackground = CacheUtil.readCache("showing_protalbackground_" + tabGuid + EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
        setBackground(protalBackground);

        addTitleRightIcon();

        // Pull-to-refresh reloads the quick-start data and the cards of whichever portal is
        // current at that moment.
        binding.customRefreshLayout.setOnRefreshListener(refreshLayout -> {
            this.presenter.refreshAppQuickStart();
            presenter.getCards(presenter.getCurrentProtalGuid());
        });
        binding.qbtnEditCard.setOnClickListener(view -> goEditCardActivity());

        // The switcher starts hidden. Its show/hide listener turns the arrow icon to 180 degrees
        // while it is open and back to 0 when it closes.
        portalFragment = new ChangePortalFragment();
        portalFragment.setPresenter(presenter);
        portalFragment.setShowViewChangeListener(show -> getNbViewHolder().nbLeftIv2.setRotation(show ? 180 : 0));
        getChildFragmentManager().beginTransaction().add(R.id.rl_protal_change_container, portalFragment).commit();
        portalFragment.setShowView(false);
        portalFragment.setTabGuid(tabGuid);
        showDrawParent();
        // The edit-card bar stays hidden until the presenter asks for it through showCardSortView.
        showCardSortView(false);
    }

    public void addTitleRightIcon() {
        // The title text and the arrow icon share one listener. An open switcher is simply closed;
        // otherwise the presenter decides how to open it via clickPortalChange.
        INbControl.ViewHolder viewHolder = getNbViewHolder();
        addTitleRightDownIcon(viewHolder.nbLeftTv2.getId());
        View.OnClickListener titleRightListener = view -> {
            if (portalFragment.getShowView()) {
                portalFragment.setShowView(false);
            } else {
                presenter.clickPortalChange(portalFragment);
            }
        };
        viewHolder.nbLeftTv2.setOnClickListener(titleRightListener);
        viewHolder.nbLeftIv2.setOnClickListener(titleRightListener);
    }

    @Override
    public void setTitle(String title) {
        // Always reads the current nav bar text view, so dtTitle follows whatever view the bar
        // holds now.
        dtTitle = pageControl.getNbBar().getViewHolder().nbLeftTv2;
        setFragmentBoldTitle(dtTitle, title);
    }

    @Override
    public void setBackground(String imgUrl) {
        // Three cases follow. If both the old and new URL are empty, the base colour is set. If
        // the URL is unchanged, nothing happens, which avoids reloading the image. Otherwise the
        // new URL is recorded, the old drawable is cleared and then replaced. Example: current ""
        // and new "a.png" load the image; a second call with "a.png" does nothing.
        if (TextUtils.isEmpty(currentBackgroundUrl) && TextUtils.isEmpty(imgUrl)) {
            pageControl.getRootView().setBackgroundResource(R.color.base_bg);
            return;
        }
        if (!TextUtils.equals(currentBackgroundUrl, imgUrl)) {
            currentBackgroundUrl = imgUrl;
            pageControl.getRootView().setBackground(null);
            // A non-empty background replaced by an empty URL falls back to the base colour
            // instead of staying blank.
            if (TextUtils.isEmpty(imgUrl)) {
                pageControl.getRootView().setBackgroundResource(R.color.base_bg);
            } else {
                // The image loads through the delegator, with the base colour as its default, onto
                // the page root view.
                WplDelegatorUtil.INSTANCE.getImageDelegator().loadImageBgWithDefault(getActivity(), imgUrl, R.color.base_bg, pageControl.getRootView());
            }
        }
    }

    /**
     * 如果当前的门户被删除, 那么则切换默认门户
     */
    @Override
    public void currentProtalDeleted() {
        // The switcher is closed first, and the portal is fetched again only after the user
        // confirms the dialog.
        portalFragment.setShowView(false);
        DialogUtil.showConfirmDialog(getActivity(), getString(R.string.prompt), getString(R.string.module_portal_deleted), false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 获取形象门户，标题和卡片以及快捷服务
                presenter.obtainPortal(true);
            }
        });
    }

    /**
     * 获取上次浏览的portal
     */
    @Override
    @Deprecated
    public void obtainPortalCard() {
        // Kept for older callers and behaves like a non-switch request.
        obtainPortalCard(false);
    }

    @Override
    public void obtainPortalCard(boolean isSwitch) {
        // Uses the same key pattern as the cached title and background, with the prefix
        // showing_protalguid_, so the switcher restores the last portal this user viewed on this
        // tab.
        portalFragment.showLastPortal("showing_protalguid_" + tabGuid + EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"), isSwitch);
    }

    public void setTitle(int titleRes) {
        setTitle(getResources().getString(titleRes));
    }

    /**
     * 跳转到编辑卡片界面
     */
    public void goEditCardActivity() {
        // Request code 3 is the one onActivityResult answers with refreshCardIfChange.
        EditCardActivity.goForResult(this, presenter.getCurrentProtalGuid(), tabGuid, 3);
    }

    @Override
    public void showCardSortView(boolean show) {
        // The bar shows only when show is true and a user is logged in. For example, show=true
        // while logged out still gives GONE.
        binding.llEditCard.setVisibility((!show || !EpointServiceLoader.get(ICommonInfoProvider.class).isLogin()) ? View.GONE : View.VISIBLE);
    }

    /**
     * 刷新card
     *
     * @param orderArr        集合变为有序，防止点击卡片时顺序紊乱
     * @param cardDetailList
     * @param isChangePortals
     */
    @Override
    public void updateCards(SparseIntArray orderArr, List<CardDetailBean> cardDetailList, boolean isChangePortals) {
        // orderArr maps each new position to the card's old position. SparseIntArray.get returns 0
        // for a missing key, and a negative or out-of-range value builds a fresh card. Example,
        // same portal: old A,B,C with {0:2, 1:0} re-adds C at 0 and A at 1, leaving B unclaimed in
        // the snapshot.
        int cardCount = binding.llCardContainer.getChildCount();
        View children[] = new View[cardCount];
        // 记录现有card，不切换门户时先移除
        for (int i = cardCount - 1; i >= 0; i--) {
            View child = binding.llCardContainer.getChildAt(i);
            if (!isChangePortals) {
                binding.llCardContainer.removeViewAt(i);
            }
            children[i] = child;
        }
        // 重新添加
        for (int count = 0; count < cardDetailList.size(); count++) {
            // orderArr 记录的 key 是现有的顺序，value 是前一次的位置
            int index = orderArr.get(count);
            CardDetailBean detailBean = cardDetailList.get(count);
            // The slot is nulled once a view is claimed so it cannot be reused or destroyed later.
            // Margins are recomputed because a card moved to or from position 0 gets a different
            // top margin.
            if (index >= 0 && index < cardCount && children[index] instanceof CardView) {
                View cardView = children[index];
                if (!isChangePortals) {
                    binding.llCardContainer.addView(cardView, count);
                    children[index] = null;
                    setCardMargin((CardView) cardView, detailBean, count == 0);
                    continue;
                }
                //切换门户
                if (cardView instanceof WebCardView && ((WebCardView) cardView).refreshData()) {
                    children[index] = null;
                    setCardMargin((CardView) cardView, detailBean, count == 0);
                    continue;
                }
            } else if (index >= 0 && index < cardCount && children[index] instanceof ECWeexCardView) {
                ECWeexCardView weexCardView = (ECWeexCardView) children[index];
                if (!isChangePortals) {
                    binding.llCardContainer.addView(weexCardView, count);
                    children[index] = null;
                    weexCardView.setLayoutParams(getWeexParam(detailBean, count == 0));
                } else {
                    weexCardView.callEvent("OnPullRefresh", null);
                    children[index] = null;
                    weexCardView.setLayoutParams(getWeexParam(detailBean, count == 0));
                }
                continue;
            }
            // On a portal change the view still sitting at this position is removed, and a Weex
            // view is destroyed, before the new card is inserted at the same index. This keeps one
            // view per position, but only while count is below the current child count.
            if (isChangePortals && count < binding.llCardContainer.getChildCount()) {
                View child = binding.llCardContainer.getChildAt(count);
                if (child instanceof ECWeexCardView) {
                    ((ECWeexCardView) child).destroyWeexInstance();
                }
                binding.llCardContainer.removeViewAt(count);
            }

            // Builds a new view at position count, with the first-card top margin only at position
            // 0.
            showCardView(detailBean, count == 0, count);
        }
        // With the same portal, Weex views that no position claimed are already detached, so their
        // instances are destroyed here.
        if (!isChangePortals) {
            for (View child : children) {
                if (child instanceof ECWeexCardView) {
                    ((ECWeexCardView) child).destroyWeexInstance();
                }
            }
        }
        // Releases the snapshot. In the unchanged-portal case, cards left unclaimed here were
        // already detached above, so Weex ones are destroyed and all are dropped.
        Arrays.fill(children, null);
    }

    /**
     * card显示
     *
     * @param cardDetailList
     */
    @Override
    public void showCards(List<CardDetailBean> cardDetailList) {
        // A full rebuild with no reuse: every child is removed and each bean gets a new view in
        // list order.
        binding.llCardContainer.removeAllViews();
        for (int count = 0; count < cardDetailList.size(); count++) {
            CardDetailBean detailBean = cardDetailList.get(count);
            showCardView(detailBean, count == 0, count);
        }
    }

    /**
     * 没有card的状态
     *
     * @param isNull
     */
    @Override
    public void showNoCardStatus(boolean isNull) {
        // When true, the cards are cleared, the title click and pull-to-refresh are re-enabled,
        // loading stops, the edit bar hides, and the status fragment with status 2 fills
        // fl_status. replace() keeps repeated calls from stacking fragments. When false, the
        // container is only hidden.
        if (isNull) {
            binding.llCardContainer.removeAllViews();
            if (null != dtTitle) {
                dtTitle.setClickable(true);
            }
            binding.customRefreshLayout.setEnableRefresh(true);
            hideLoading();
            showCardSortView(false);
            Fragment status = (Fragment) PageRouter.getsInstance().build("/fragment/mainstatus")
                    .withInt("status", 2).navigation();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_status, status);
            binding.flStatus.setVisibility(View.VISIBLE);
            transaction.commit();
        } else {
            binding.flStatus.setVisibility(View.GONE);
        }
    }

    /**
     * 根据配置动态显示card
     *
     * @param cardDetailBean
     * @param isFirstView
     * @param index
     */
    public void showCardView(CardDetailBean cardDetailBean, boolean isFirstView, int index) {
        // Mini H5 cards that ECHelper reports as Weex get their own view type and skip all
        // CardView setup below. Non-Weex mini H5 cards continue on to getWebCard.
        if (cardDetailBean.isMiniH5Card() && ECHelper.INSTANCE.isWeex(cardDetailBean.getMinih5())) {
            addECWeexCard(cardDetailBean, isFirstView, index);
            return;
        }
        CardView cardView;
        List<BannerBean> bannerBeanList = cardDetailBean.getBannerlist();
        List<ApplicationBean> applicationBeanList = cardDetailBean.getApplicationlist();
        if (applicationBeanList != null) {
            for (ApplicationBean applicationBean : applicationBeanList) {
                // Each app is stamped with its card's rowguid so onClickGridItem can pass the card
                // guid along when it opens the app.
                applicationBean.setCardGuid(cardDetailBean.getRowguid());
            }
        }

        // A banner card with a null or empty banner list is not built as a banner. It falls
        // through to the later branches and ends as a plain CardView unless it also matches a web
        // type.
        if (cardDetailBean.isBannerCard() && null != bannerBeanList && bannerBeanList.size() > 0) {
            //查看数据中是否有需要登录的url
            for (BannerBean bean : bannerBeanList) {
                // A banner needlogin of "2" takes the card-level isclickneedlogin value, so
                // onClickBanner, which checks for "1", sees the card's setting.
                if (TextUtils.equals(bean.getNeedlogin(), "2")) {
                    bean.setNeedlogin(String.valueOf(cardDetailBean.getIsclickneedlogin()));
                }
            }
            cardView = getBannerCard(bannerBeanList);
            int bannerInterval = cardDetailBean.getBannerduring();
            SimpleImageBanner simpleImageBanner = ((BannerCardView) cardView).getImageBanner();
            // An interval of zero or less leaves the banner's own delay and period untouched.
            if (bannerInterval > 0) {
                simpleImageBanner.setDelay(bannerInterval);
                simpleImageBanner.setPeriod(bannerInterval);
            }
            simpleImageBanner.startScroll();
            cardView.getHeaderViewHolder().setVisibility(View.GONE);
        } else if (cardDetailBean.isApplicationCard()) {
            cardView = getGridCard(applicationBeanList);
        } else {
            if (cardDetailBean.isNormalWebCard() || cardDetailBean.isFoldableWebCard() ||
                    cardDetailBean.isCustomWebCard() || cardDetailBean.isMiniH5Card()) {
                cardView = getWebCard(cardDetailBean);
            } else {
                cardView = new CardView(getContext());
            }
        }

        cardView.setHeadLeft1Icon(cardDetailBean.getLefticon());
        cardView.setHeadBtnLeft2Text(cardDetailBean.getLefttitle());
        cardView.setHeadRight1Icon(cardDetailBean.getRighticon());
        cardView.setHeadBtnRight2Text(cardDetailBean.getRighttitle());
        
        //设置card左侧title的颜色值，大小
        QMUIRoundButton left2 = cardView.getHeaderViewHolder().qbtnLeft2;
        // Color.parseColor throws IllegalArgumentException on an unknown colour string; catching
        // it keeps the button's existing colour.
        try {
            if(!TextUtils.isEmpty(cardDetailBean.getLefttitlecolor())){
                left2.setTextColor(Color.parseColor(cardDetailBean.getLefttitlecolor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 12 sp is passed as the fallback size when the configured title size does not parse.
        left2.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtil.parse2int(cardDetailBean.getLefttitlesize(),12));

        //设置card右侧header的颜色值，大小
        QMUIRoundButton right2 = cardView.getHeaderViewHolder().qbtnRight2;
        try {
            if(!TextUtils.isEmpty(cardDetailBean.getRighttitlecolor())){
                right2.setTextColor(Color.parseColor(cardDetailBean.getRighttitlecolor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        right2.setTextSize(TypedValue.COMPLEX_UNIT_SP,StringUtil.parse2int(cardDetailBean.getRighttitlesize(),12)) ;

        // Sets the card content height to the bean's default height in pixels.
        cardView.setCardContentHeight(cardDetailBean.getDefaultHeightPxValue());

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // index must not exceed the current child count or ViewGroup.addView throws, so callers
        // build cards in ascending position order.
        binding.llCardContainer.addView(cardView, index, params);
        setCardMargin(cardView, cardDetailBean, isFirstView);
        cardView.setCardRadius(cardDetailBean.getRadius_2());
        cardView.setCardBackgroundColor(cardDetailBean.getBackgroundColor());

        //卡片右btn的点击事件
        cardView.setOnClickRightBtnListener(view -> {
            onClickCardRightBtn(cardDetailBean);
        });
        //卡片右侧图标的点击事件
        cardView.setOnClickRightIvListener(view -> {
            onClickCardRightBtn(cardDetailBean);
        });
        //注册py5 占位符替换方法
        registerPlatformParamsTemplateFun(cardDetailBean);

        // Paging is restored only after showGrid, and the listener from
        // listenAndUpdateGridCardPagePosition then records later page changes.
        if (cardView instanceof GridCardView) {
            ((GridCardView) cardView).showGrid();
            listenAndUpdateGridCardPagePosition((GridCardView) cardView, cardDetailBean);
        }

        // The bean tag is how onResume and updateApplicationCards later find application cards and
        // match them by rowguid.
        cardView.setTag(R.id.card_view_details, cardDetailBean);
    }

    // 同步或重置 grid 卡片翻页位置，并记录翻页后的位置
    public void listenAndUpdateGridCardPagePosition(GridCardView gridCardView, final CardDetailBean cardDetailBean) {
        // A missing record starts at page 0, and a record past the last page clamps to the last
        // page. Example: record 3 with pageCount 2 opens page 1.
        final String rowguid = cardDetailBean.getRowguid();
        Integer record = pageRecord.get(rowguid);
        if (record == null) {
            record = 0;
        }
        int pageCount = gridCardView.getPageCount();
        if (record < pageCount) {
            gridCardView.setCurrentPage(record);
        } else {
            gridCardView.setCurrentPage(pageCount - 1);
        }
        // Every page selection is stored under the rowguid, so a grid rebuilt for the same card
        // reopens there.
        gridCardView.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                super.onPageSelected(i);
                pageRecord.put(rowguid, i);
            }
        });
    }

    /**
     * 设置margin
     *
     * @param cardView
     * @param cardDetailBean
     * @param isFirst
     */
    public void setCardMargin(CardView cardView, CardDetailBean cardDetailBean, boolean isFirst) {
        // cardSpace is split evenly between top and bottom, so adjacent cards are cardSpace apart.
        // Example: 20 gives 10 and 10, while an odd 15 gives 7 and 7 through integer division. The
        // first card's top margin uses firstCardTop instead, and without a current portal both
        // vertical margins are 0.
        PortalChildrenBean portalChildrenBean = presenter.getCurrentPortal();
        int topMargin = 0;
        int bottomMargin = 0;
        if (null != portalChildrenBean) {
            topMargin = portalChildrenBean.getCardSpace() / 2;
            bottomMargin = portalChildrenBean.getCardSpace() / 2;
            if (isFirst) {
                topMargin = portalChildrenBean.getFirstCardTop();
            }
        }
        // Horizontal margins always come from the card itself, not the portal.
        cardView.setCardMargin(cardDetailBean.getMarginLeft(), topMargin, cardDetailBean.getMarginRight(), bottomMargin);
    }

    public void addECWeexCard(CardDetailBean bean, boolean isFirstView, int index) {
        // requireContext throws IllegalStateException when the fragment is not attached.
        ECWeexCardView weexCardView = new ECWeexCardView(requireContext(), this);
        weexCardView.setBackgroundColor(bean.getBackgroundColor());
        weexCardView.launch(bean.getMinih5());
        weexCardView.setCornerRadius(bean.getRadius_2());
        // Inserted at index, so the same position rule as showCardView applies.
        binding.llCardContainer.addView(weexCardView, index, getWeexParam(bean, isFirstView));
    }

    /**
     * Applies the same vertical margin rule as setCardMargin, written as LinearLayout params
     * because a Weex view is not a CardView. Width fills the parent and height is fixed at the
     * card's default height, so a change to either rule must be mirrored in the other.
     */
    public LinearLayout.LayoutParams getWeexParam(CardDetailBean bean, boolean isFirstView) {
        int topMargin = 0;
        int bottomMargin = 0;
        PortalChildrenBean portalChildrenBean = presenter.getCurrentPortal();
        if (null != portalChildrenBean) {
            topMargin = portalChildrenBean.getCardSpace() / 2;
            bottomMargin = portalChildrenBean.getCardSpace() / 2;
            if (isFirstView) {
                topMargin = portalChildrenBean.getFirstCardTop();
            }
        }
        int height = bean.getDefaultHeightPxValue();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        params.setMargins(bean.getMarginLeft(), topMargin, bean.getMarginRight(), bottomMargin);
        return params;
    }

    public BannerCardView getBannerCard(List<BannerBean> bannerBeanList) {
        BannerCardView bannerCardView = new BannerCardView(getContext(), 5, 2);
        bannerCardView.setData(bannerBeanList);
        bannerCardView.getImageBanner().setTitleShow(false);
        bannerCardView.getImageBanner().setIndicatorSelectColor(Color.WHITE);
        if (getContext() != null) {
            // The unselected indicator colour is set only while a context exists; otherwise the
            // banner keeps its own default.
            bannerCardView.getImageBanner().setIndicatorUnselectColor(ContextCompat.getColor(getContext(), R.color.grey_dde1e7));
        }
        // Banner taps go to onClickBanner, which applies the clicktype and login rules.
        bannerCardView.setOnBannerItemClick(new BannerCardView.OnBannerItemClick() {
            @Override
            public void onItemClick(BannerBean bannerBean) {
                onClickBanner(bannerBean);
            }
        });
        return bannerCardView;
    }

    public AbsGridCardView getGridCard(List<ApplicationBean> applicationBeanList) {
        GridCardView gridCardView = new GridCardView(getContext());
        gridCardView.setAppBeans(applicationBeanList);
        int gridCnt = 4;
        // Four columns, with at most two lines passed to the grid.
        gridCardView.setSpanCount(gridCnt);
        gridCardView.setMaxLineCount(2);
        gridCardView.setOnClickGridItem(this::onClickGridItem);
        return gridCardView;
    }

    public WebCardView getWebCard(final CardDetailBean cardDetailBean) {
        WebCardView webCardView;
        int defaultHeightPxValue = cardDetailBean.getDefaultHeightPxValue();
        int maxHeightPxValue = cardDetailBean.getMaxHeightPxValue();
        // The header height is converted from dp to px and subtracted. Example: a 600 px default
        // with a 44 dp header at density 3 (132 px) leaves 468 px of content.
        int defaultContentHeightPxValue = defaultHeightPxValue - DensityUtil.dip2px(pageControl.getContext(), CardView.getHeaderHeight());
        int contentHeightPxValue = defaultHeightPxValue;
        EJSBean ejsBean = new EJSBean();
        ejsBean.pageUrl = cardDetailBean.getContenturl();
        // Foldable and normal web cards show a header, so their content gets the reduced height.
        // Custom and mini H5 cards hide the header and keep the full default height.
        if (cardDetailBean.isFoldableWebCard()) {
            webCardView = new ExpandableWebCardView(getContext(), defaultHeightPxValue, maxHeightPxValue);
            contentHeightPxValue = defaultContentHeightPxValue;
        } else {
            if (cardDetailBean.isCustomWebCard()) {
                webCardView = new WebCardView(getContext());
                webCardView.getHeaderViewHolder().setVisibility(View.GONE);
            } else if (cardDetailBean.isMiniH5Card()) {
                webCardView = new WebCardView(getContext());
                webCardView.getHeaderViewHolder().setVisibility(View.GONE);
                // Mini H5 cards load their minih5 address instead of contenturl, with pageStyle
                // -1.
                ejsBean.pageUrl = cardDetailBean.getMinih5();
                ejsBean.pageStyle = -1;
            } else {
                webCardView = new WebCardView(getContext());
                contentHeightPxValue = defaultContentHeightPxValue;
            }
        }
        ejsBean.customUserAgent = "primordial";
        // Mini H5 content goes through addEpth5EJSContent; every other web type uses
        // addEJSContent. Both are hosted by the child fragment manager.
        if (cardDetailBean.isMiniH5Card()) {
            webCardView.addEpth5EJSContent(getChildFragmentManager(), ejsBean, contentHeightPxValue);
        } else {
            webCardView.addEJSContent(getChildFragmentManager(), ejsBean, contentHeightPxValue);
        }

        // The card name is stored under the big-card title tag id on the web card view.
        webCardView.setTag(R.id.card_view_big_card_title_txt, cardDetailBean.getCardname());
        return webCardView;
    }

    // 注册 py5 占位符替换方法，这样可以注册替换占位符方法
    public void registerPlatformParamsTemplateFun(final CardDetailBean cardDetailBean) {
        // Only mini H5 cards register a function, keyed by cardguid. The portal guid is read from
        // the presenter each time the function runs, so it follows portal switches. Example:
        // "a={{portalguid}}" with portal "p1" becomes "a=p1". Null or empty text is returned
        // unchanged.
        List<String> supportApps = new ArrayList<>();
        // 如果是 mini h5 卡片就按照 guid 注册
        if (cardDetailBean.isMiniH5Card()) {
            supportApps.add(cardDetailBean.getCardguid());
        }
        if (!supportApps.isEmpty()) {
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
            for (String cardGuid : supportApps) {
                // A card registered again under the same guid passes a new function; onDestroyView
                // releases all of them.
                StorageApi.registerEpth5PlatformParamTemplateFun(cardGuid, fun);
            }
        }
    }

    /**
     * 点击图片轮播切换后的动作
     *
     * @param bannerBean
     */
    public void onClickBanner(BannerBean bannerBean) {
        // A clicktype of "-1" marks a banner with no action.
        if (TextUtils.equals(bannerBean.getClicktype(),"-1")){
            return;
        }
        if (TextUtils.equals(bannerBean.getNeedlogin(), "1")) { //如果需要登录，就走登录之后跳转的逻辑跳转
            // For banners that need login, the entrance opens only when loginFilter returns false.
            if (!iWplPageJumpServiceProvider.loginFilter(this)) {
                WplOpenUtil.INSTANCE.openEntrance(this, bannerBean);
            }
        } else { //如果不需要登录，就是正常打开。
            WplOpenUtil.INSTANCE.openEntrance(this, bannerBean);
        }

    }

    /**
     * 如果有跳转到应用的情况
     *
     * @param applicationBean
     */
    public void onClickGridItem(ApplicationBean applicationBean) {
        // A detached fragment has no context, so the tap is ignored.
        if (getContext() == null) {
            return;
        }

        // Passes the tab, the current portal and the owning card's guid stamped in showCardView,
        // along with the app itself.
        WplOpenUtil.INSTANCE.openEntrance(this,applicationBean, null, tabGuid, presenter.getCurrentProtalGuid(),applicationBean.getCardGuid());
    }

    /**
     * 如果有跳转到应用的情况
     *
     * @param cardDetailBean
     */
    public void onClickCardRightBtn(CardDetailBean cardDetailBean) {
        if (getContext() == null) {
            return;
        }

        // Opens the card's right-corner entrance, with the extra isportalcard=1 and the card's
        // rowguid.
        CardDetailBean.RightCornerEntrance custombean = cardDetailBean.getRightCornerEntrance();
        Map<String, Object> extras = new HashMap<>();
        extras.put("isportalcard", 1);

        WplOpenUtil.INSTANCE.openEntrance(this, custombean, extras, tabGuid, presenter.getCurrentProtalGuid(),cardDetailBean.getRowguid());
    }

    /**
     * 快速操作区域的数据进行展示
     *
     * @param quickBeans
     */
    @Override
    public void showAppQuickStart(List<QuickBean> quickBeans) {

        // A null list is ignored and leaves the current quick-start area as it is.
        if (null == quickBeans) {
            return;
        }

        showQuickStart(quickBeans);
    }

    /**
     * 获取数据成功之后进行关闭显示cardview的进度条
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        // Ending loading also ends any pull-to-refresh in progress.
        stopSwipeRefresh();
    }

    /**
     * 关闭下拉刷新
     */
    @Override
    public void stopSwipeRefresh() {
        // Re-enables refresh after finishing it.
        if (null != binding.customRefreshLayout) {
            binding.customRefreshLayout.finishRefresh();
            binding.customRefreshLayout.setEnableRefresh(true);
        }

    }

    /**
     * 模块存在
     */
    @Override
    public void showPortalDatas() {

        // Only undoes showTabNoDataStatus if that container was ever created; then the switcher
        // refreshes its portal list.
        if (null != flTabNoDataStatus) {
            flTabNoDataStatus.setVisibility(View.GONE);
            pageControl.getContentRoot().setVisibility(View.VISIBLE);
            pageControl.getNbBar().show();
        }
        if (portalFragment != null) {
            portalFragment.updatePortalData();
        }

    }

    /**
     * 模块在服务器端已经不存在
     */
    @Override
    public void showTabNoDataStatus() {

        // The first call adds a full-size frame beside the content root, in its parent, and hosts
        // the status fragment with status 3. If that parent is not a ViewGroup, nothing is created
        // and nothing is shown. Later calls only toggle visibility.
        if (null == flTabNoDataStatus) {
            ViewParent root = pageControl.getContentRoot().getParent();
            if (root instanceof ViewGroup) {
                ViewGroup container = (ViewGroup) root;
                flTabNoDataStatus = new FrmFrameLayout(container.getContext());
                flTabNoDataStatus.setId(R.id.fl_tab_no_data_status);
                container.addView(flTabNoDataStatus, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                Fragment status = (Fragment) PageRouter.getsInstance().build("/fragment/mainstatus")
                        .withInt("status", 3).navigation();

                ((MainStatusFragment) status).setReloadListener(v -> {
                    showLoading();
                    presenter.getPortal("1", false, null, false);
                    presenter.refreshAppQuickStart();
                    // 重新加载模块加载。
                });
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.fl_tab_no_data_status, status);
                transaction.commit();
            }
        }
        if (null != flTabNoDataStatus) {
            flTabNoDataStatus.setVisibility(View.VISIBLE);
            pageControl.getContentRoot().setVisibility(View.GONE);
            pageControl.getNbBar().hide();
        }
    }

    @Override
    public void showInnerCache() {
        // Falls back to locally cached JSON. With no portal cache the no-data status is shown. The
        // title comes from the first child of the first root portal; a portal with no children
        // stops before cards, and a missing card cache leaves only the title.
        JsonArray jsonArray = WplInnerCacheHelper.INSTANCE.getPortalCache();
        if (jsonArray == null) {
            showTabNoDataStatus();
            return;
        }
        List<PortalBean> rootPortal = gson.fromJson(jsonArray.toString(), new TypeToken<List<PortalBean>>() {
        }.getType());
        if (rootPortal.get(0).children.isEmpty()) {
            return;
        }
        setTitle(rootPortal.get(0).children.get(0).portalname);

        JsonArray cardJsonArray = WplInnerCacheHelper.INSTANCE.getCardCache();
        if (cardJsonArray == null) return;
        List<CardDetailBean> cardDetailBeans = gson.fromJson(cardJsonArray.toString(), new TypeToken<List<CardDetailBean>>() {
        }.getType());
        showCards(cardDetailBeans);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Collects the beans of application cards by their tags and asks the presenter for fresh
        // data; the answer arrives through updateApplicationCards.
        int childCount = binding.llCardContainer.getChildCount();
        List<CardDetailBean> applicationCards = new ArrayList<>(childCount);
        for (int i = 0; i < childCount; i++) {
            View child = binding.llCardContainer.getChildAt(i);
            Object tag = child.getTag(R.id.card_view_details);
            if (tag instanceof CardDetailBean && ((CardDetailBean) tag).isApplicationCard()) {
                applicationCards.add((CardDetailBean) tag);
            }
        }
        presenter.refreshApplicationCards(applicationCards);
    }

    @Override
    public void updateApplicationCards(List<CardDetailBean> cardDetailBeans) {
        // Matches each tagged child to a new bean by rowguid. Only GridCardView children are
        // retagged, refilled and paged back to their recorded page; other views are left
        // untouched.
        int childCount = binding.llCardContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = binding.llCardContainer.getChildAt(i);
            Object tag = child.getTag(R.id.card_view_details);
            if (tag instanceof CardDetailBean) {
                CardDetailBean oldDetailBean = (CardDetailBean) tag;
                for (CardDetailBean cardDetailBean : cardDetailBeans) {
                    if (TextUtils.equals(oldDetailBean.getRowguid(), cardDetailBean.getRowguid())) {
                        if (child instanceof GridCardView) {
                            child.setTag(R.id.card_view_details, cardDetailBean);
                            ((GridCardView) child).refreshData(cardDetailBean.getApplicationlist());
                            listenAndUpdateGridCardPagePosition((GridCardView) child, cardDetailBean);
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onReceiveMsg(MessageEvent messageEvent) {
        super.onReceiveMsg(messageEvent);

        // Two event types post a quick-start update onto the view's queue, but only while the view
        // exists, so the update runs after the current event returns.
        if (16642 == messageEvent.type
                || 24577 == messageEvent.type) {
            final View view = getView();
            if (view != null) {
                view.post(() -> presenter.updateAppQuickStart());
            }
        } else if (36866 == messageEvent.type) {
            // 清空当前缓存的drawerItemadapter
            portalFragment.setMainDrawerItemAdapter(null);
            // A third event type drops the switcher's cached drawer adapter and restarts the
            // presenter from the beginning.
            presenter.start();
        }
    }

    /**
     * 返回到卡片刷新
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results act. Code 3 comes from goEditCardActivity and refreshes the
        // cards; code 0 does nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    break;
                case 3:
                    presenter.refreshCardIfChange();
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
        StorageApi.releaseEpth5PlatformParamTemplateFun();
        // Clears each card's click listeners, which point back at this fragment, and destroys Weex
        // instances before removing all views.
        int childCount = binding.llCardContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = binding.llCardContainer.getChildAt(i);
            if (child instanceof CardView) {
                CardView cardView = (CardView) child;
                cardView.setOnClickRightBtnListener(null);
                cardView.setOnClickRightIvListener(null);
                if (child instanceof BannerCardView) {
                    ((BannerCardView) child).setOnBannerItemClick(null);
                }
            }
            if (child instanceof ECWeexCardView) {
                ((ECWeexCardView) child).destroyWeexInstance();
            }
        }
        binding.llCardContainer.removeAllViews();
        if (null != pageControl) {
            // From here on pageControl is null, and the presenter is told to tear down.
            pageControl = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void showLoading() {
    }
}
