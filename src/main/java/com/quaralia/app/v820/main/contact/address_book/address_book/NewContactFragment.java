/*
 * Contact directory page with fixed entries for device chat, my groups and external contacts,
 * followed by one collapsible section per dimension listing its organizational units. When the
 * activity is created it inflates the layout, configures the entries, creates the presenter
 * through the factory and asks it for the dimension list; pull-to-refresh asks again. The list
 * arrives through updateOuList, which rebuilds every section, and stopRefresh ends the refresh
 * indicator. Expanding a section slides the sections below it down over 300 ms and blocks its
 * header until a delayed post on handler re-enables it. onDestroy drops that post and releases the
 * presenter.
 */
package com.quaralia.app.v820.main.contact.address_book.address_book;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplContactDimensionLayoutBinding;
import com.quaralia.app.databinding.WplNewContactFragmentBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.v820.main.contact.bean.DimensionBean;
import com.quaralia.app.v820.main.contact.bean.OuClickBean;
import com.quaralia.app.v820.util.ShowAndDissAnimUtil;
import com.quaralia.app.v820.util.WaterMarkUtil;
import com.quaralia.app.v820.widget.ViewMeasureUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class NewContactFragment extends FrmBaseFragment implements View.OnClickListener {

    protected WplNewContactFragmentBinding binding;
    //是否显示外部联系人功能
    public static final String SHOW_EXTERNAL = "1";
    private NewContactPresenter presenter;
    /**
     * Created lazily on the main looper by showOrganizationAnim and used only to re-enable section
     * headers after a delay.
     */
    public Handler handler;

    public NewContactPresenter getPresenter() {
        return presenter;
    }

    public static NewContactFragment newInstance() {
        return (NewContactFragment) PageRouter.getsInstance().build("/fragment/newContactFragment").navigation();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The binding is built here rather than in onCreateView and passed to setLayout; initView
        // must follow because it touches binding views.
        binding = WplNewContactFragmentBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        initView();
        // The presenter is created after initView. The refresh listener set there only
        // dereferences presenter when a refresh fires, so this order holds as long as no refresh
        // starts before this line.
        presenter = initPresenter();
        presenter.getDimensionList();
    }

    public NewContactPresenter initPresenter() {
        // The cast requires the factory to return a NewContactPresenter for this name; it receives
        // the page control and this fragment.
        return (NewContactPresenter) F.presenter.newInstance("NewContactPresenter", pageControl, this);
    }



    public void initView() {
        pageControl.getNbBar().hide();

        WaterMarkUtil.showWaterMark(pageControl);
        // contact_showoutcontact 为 1 时显示外部联系人
        if (SHOW_EXTERNAL.equals(getString(R.string.contact_showoutcontact))) {
            binding.clContactExternal.setVisibility(View.VISIBLE);
        }
        // The device chat and my-group entries are shown only with IM authorization; the external
        // entry keeps its layout default unless the flag string is "1".
        if (!IMAuthUtil.getInstance().isIMAuth()) {
            binding.clContactDevice.setVisibility(View.GONE);
            binding.clContactMyGroup.setVisibility(View.GONE);
        } else {
            binding.clContactDevice.setVisibility(View.VISIBLE);
            binding.clContactMyGroup.setVisibility(View.VISIBLE);
        }
        //初始化刷新控件
        binding.customRefreshLayout.setEnableRefresh(true);
        //设置刷新监听
        binding.customRefreshLayout.setOnRefreshListener(refreshLayout -> {
            presenter.getDimensionList();
        });
        binding.clContactMyGroup.setOnClickListener(this);
        binding.clContactDevice.setOnClickListener(this);
        binding.clContactExternal.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageControl != null) {
            pageControl = null;
        }

        if (handler != null) {
            // Drops any pending header re-enable post so it cannot run after the fragment is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (presenter != null) {
            // The presenter gets its own teardown before the reference is cleared.
            presenter.onDestroy();
            presenter = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; all three entries registered in initView route here.
        int i = view.getId();
        if (i == R.id.cl_contact_device) {
            presenter.goChatMyDevice();
        } else if (i == R.id.cl_contact_my_group) {
            presenter.goContactMyGroup();
        } else if (i == R.id.cl_contact_external) {
            // 外部联系人入口暂无处理
        }
    }

    public void updateOuList(List<DimensionBean> beans) {
        createDimensionView(beans);
    }

    public void stopRefresh() {
        if (binding.customRefreshLayout != null) {
            binding.customRefreshLayout.finishRefresh();
        }
    }

    /**
     * 绘制维度以及内部结构
     */
    public void createDimensionView(List<DimensionBean> beans) {
        Context context = getContext();
        if (binding.llDimension != null) {
            // Old sections are removed first, so repeated calls, e.g. after a refresh, replace the
            // sections rather than append to them.
            binding.llDimension.removeAllViews();
            int size = beans.size();
            for (int i = 0; i < size; i++) {
                DimensionBean bean = beans.get(i);
                WplContactDimensionLayoutBinding dimensionBinding = WplContactDimensionLayoutBinding.inflate(LayoutInflater.from(context), null, false);

                dimensionBinding.tvDimensionName.setText(bean.getTitle());
                // The arrow starts from the shrink icon and is turned 90 degrees right at once.
                // Each later toggle turns it by 90 degrees, left on expand and right on collapse,
                // always starting from the bitmap currently shown.
                dimensionBinding.ivDimension.setImageResource(R.mipmap.msg_btn_shrink);

                // 点击维度触发显示和隐藏逻辑
                rightRotateBitmap(dimensionBinding.ivDimension);
                // finalI is this section's index inside llDimension, since sections are added in
                // list order; the animations use it to find the sections below.
                int finalI = i;
                // The visibility of the unit list decides the toggle: GONE expands, anything else
                // collapses.
                dimensionBinding.linContactDimension.setOnClickListener(view -> {
                    //使用自定义动画
                    if (dimensionBinding.rvDimension.getVisibility() == View.GONE) {
                        showOrganizationAnim(dimensionBinding, finalI);
                        leftRotateBitmap(dimensionBinding.ivDimension);

                    } else {
                        hideOrganizationAnim(dimensionBinding.rvDimension, finalI);
                        rightRotateBitmap(dimensionBinding.ivDimension);
                    }
                });

                // The cast requires the factory to return a DimensionAdapter; it receives this
                // dimension's unit list.
                DimensionAdapter adapter = (DimensionAdapter) F.adapter.newInstance("DimensionAdapter", context, bean.getOulists());
                dimensionBinding.rvDimension.setLayoutManager(new LinearLayoutManager(pageControl.getContext()));
                dimensionBinding.rvDimension.setAdapter(adapter);
                dimensionBinding.rvDimension.setHasFixedSize(true);
                // Each tap builds a two-entry breadcrumb for the next page: first the dimension
                // itself with an empty OU guid, then the tapped unit, both marked not clickable.
                adapter.setItemClickListener((rvAdapter, view, position) -> {
                    ArrayList<OuClickBean> mClickList = new ArrayList<>();
                    OuClickBean topOuClickBean = new OuClickBean();
                    topOuClickBean.setEnableClick(false);
                    topOuClickBean.setOuName(bean.getTitle());
                    topOuClickBean.setOuGuid("");
                    topOuClickBean.setDimensionguid(bean.getDimensiongguid());
                    mClickList.add(topOuClickBean);
                    //点击
                    OuClickBean ouClickBean = new OuClickBean();
                    ouClickBean.setEnableClick(false);
                    DimensionBean.ouList ouItem = bean.getOulists().get(position);
                    // A null unit entry stops here, before any navigation.
                    if (ouItem == null) {
                        return;
                    }
                    ouClickBean.setOuName(ouItem.getOuname());
                    ouClickBean.setOuGuid(ouItem.getOuguid());
                    ouClickBean.setDimensionguid(bean.getDimensiongguid());
                    mClickList.add(ouClickBean);
                    // Besides the breadcrumb, the tapped unit's guid, its dimension guid and its
                    // name as the page title are passed as separate extras.
                    PageRouter.getsInstance().build("/activity/nextDepartmentActivity")
                            .withParcelableArrayList("mClickList", mClickList)
                            .withString("ouGuid", ouItem.getOuguid())
                            .withString("dimensionguid", bean.getDimensiongguid())
                            .withString("title", ouItem.getOuname())
                            .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                            .navigation(getContext());
                });
                binding.llDimension.addView(dimensionBinding.getRoot());
            }
        }
    }

    /**
     * 维度-组织机构显示
     *
     * @param finalI 维度所在位置
     */
    public void showOrganizationAnim(WplContactDimensionLayoutBinding vb, int finalI) {
        RecyclerView rvDimension = vb.rvDimension;
        // Any pending animation is cleared before the list becomes visible, so the new layout
        // animation starts fresh.
        rvDimension.clearAnimation();
        rvDimension.setVisibility(View.VISIBLE);

        //为了防止显影过程中vb.linContactDimension还在被点击，使用handler，延时状态
        vb.linContactDimension.setClickable(false);
        // Measured after the list is made VISIBLE; this height is how far the sections below are
        // shifted back before they slide down.
        int viewMeasuredHeight = ViewMeasureUtil.getViewMeasureHeight(rvDimension);
        Animation layoutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.wpl_fade_in);
        LayoutAnimationController controller = new LayoutAnimationController(layoutAnimation);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // Each row's fade-in starts 0.1 of the animation duration after the previous row's, in
        // adapter order.
        controller.setDelay(0.1f);
        rvDimension.setLayoutAnimation(controller);
        for (int i = finalI + 1; i < binding.llDimension.getChildCount(); i++) {
            View childView = binding.llDimension.getChildAt(i);
            if (childView == null) {
                continue;
            }
            childView.clearAnimation();
            // Example: with a 200px list, each later section starts 200px higher, where it sat
            // before the list opened, and moves to 0 over 300 ms.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(childView, "translationY", -viewMeasuredHeight, 0);
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.setDuration(300);
            objectAnimator.start();
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // The 300 ms delay matches the slide duration, so the header becomes clickable again once
        // the sections below have settled.
        handler.postDelayed(() -> {
            vb.linContactDimension.setClickable(true);
        }, 300);
    }

    /**
     * 隐藏组织机构
     *
     * @param finalI 维度所在位置
     */
    public void hideOrganizationAnim(RecyclerView recyclerView, int finalI) {
        // Collapsing has no animation: leftover animations on later sections are cleared, then the
        // list is hidden at once.
        for (int i = finalI + 1; i < binding.llDimension.getChildCount(); i++) {
            View childView = binding.llDimension.getChildAt(i);
            if (childView == null) {
                continue;
            }
            childView.clearAnimation();
        }
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * 维度图片右旋转90度
     */
    public void rightRotateBitmap(ImageView imageView) {
        // The cast requires a bitmap-backed drawable; after the first call the ImageView holds the
        // BitmapDrawable created by setImageBitmap, so later calls get one too.
        BitmapDrawable bmpDraw = (BitmapDrawable) imageView.getDrawable();
        Bitmap bmp = bmpDraw.getBitmap();
        Bitmap newBitmap = ShowAndDissAnimUtil.rotateBitmap(90, bmp);
        imageView.setImageBitmap(newBitmap);
    }

    /**
     * 维度图片左旋转90度
     */
    public void leftRotateBitmap(ImageView imageView) {
        // Same as rightRotateBitmap but by -90 degrees, so a right turn followed by a left one
        // returns the arrow to its earlier direction.
        BitmapDrawable bmpDraw = (BitmapDrawable) imageView.getDrawable();
        Bitmap bmp = bmpDraw.getBitmap();
        Bitmap newBitmap = ShowAndDissAnimUtil.rotateBitmap(-90, bmp);
        //将效果显示给imageview控件
        imageView.setImageBitmap(newBitmap);
    }

}
