/*
 * Shows one organisation unit's sub-units and people in a list, under a tappable breadcrumb trail
 * of the units opened so far. Tapping a sub-unit, tapping an earlier crumb, or pressing back first
 * edits mHeaderList. It then points the presenter at the new unit and calls getDepartment. The
 * result comes back through updateDepartment, which refills oulist and userlist in place, redraws
 * the breadcrumb and copies it into useHeaderList. The adapter is built on mBean, which is given
 * those same two lists, so notifyDataSetChanged is what makes a refill appear.
 */
package com.quaralia.app.v820.main.contact.organizational;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplDepartmentNextActivityBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.util.OpenModuleUtil;
import com.quaralia.app.v820.main.contact.bean.OrganizationBean;
import com.quaralia.app.v820.main.contact.bean.OuClickBean;
import com.quaralia.app.v820.util.WaterMarkUtil;
import com.quaralia.core.util.common.RegularUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.NonFullStatusControl;
import com.quaralia.ui.component.search.CommonSearchActivity;
import com.quaralia.ui.widget.NbImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NextDepartmentActivity extends FrmBaseActivity implements INextDepartment.IView {

    protected INextDepartment.IPresenter presenter;

    protected WplDepartmentNextActivityBinding binding;

    public INextDepartment.IPresenter getPresenter() {
        return presenter;
    }


    protected OpenModuleUtil openModuleUtil;

    public OpenModuleUtil getOpenModuleUtil() {
        return openModuleUtil;
    }

    private String ouGuid;

    public String getOuGuid() {
        return ouGuid;
    }

    private String dimensionGuid;

    public String getDimensionGuid() {
        return dimensionGuid;
    }

    /**
     * Breadcrumb trail, root first, whose last entry is the unit on screen; initView replaces this
     * initial list with the "mClickList" extra.
     */
    private ArrayList<OuClickBean> mHeaderList = new ArrayList<>();

    public ArrayList<OuClickBean> getmHeaderList() {
        return mHeaderList;
    }

    private NextDepartmenAdapter mAdapter;

    public NextDepartmenAdapter getmAdapter() {
        return mAdapter;
    }

    /**
     * Crumb count at or below which the back key closes the screen instead of stepping up one
     * level.
     */
    public static final int NON_ALLOW_CLICK_HEAD_NUM = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplDepartmentNextActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        WaterMarkUtil.showWaterMark(pageControl);
        // Search button in right slot 0; "fromSearchPage" is true only when the context is a
        // CommonSearchActivity.
        addRightBtn(0, R.mipmap.nav_btn_search).setOnClickListener(view ->
                PageRouter.getsInstance().build("/activity/search")
                        .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                        .withBoolean("fromSearchPage", getContext() instanceof CommonSearchActivity)
                        .withInt("TAG", -1)
                        .navigation(getContext()));
        initView();
        initPresenter();
    }

    @Override
    public void initView() {
        // Lets the page swap between the status area (loading or empty) and the department list.
        pageControl.setStatusPage(new NonFullStatusControl(pageControl, binding.flStatus, binding.rvDepartment));
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.org_topou);
        }
        setTitle(title);
        final Intent intent = getIntent();

        ouGuid = intent.getStringExtra("ouGuid");
        dimensionGuid = intent.getStringExtra("dimensionguid");
        // A missing extra becomes "" so that ouGuid.isEmpty() in updateDepartment always has a
        // string to test.
        if (ouGuid == null) {
            ouGuid = "";
        }

        mHeaderList = intent.getParcelableArrayListExtra("mClickList");
        // A missing extra becomes an empty trail, so the header methods loop zero times instead of
        // failing.
        if (mHeaderList == null) {
            mHeaderList = new ArrayList<>();
        }

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(pageControl.getContext());
        // The adapter is made by name through the factory and bound to mBean, which already exists
        // here because field initialisers run before onCreate.
        mAdapter = (NextDepartmenAdapter) F.adapter.newInstance("NextDepartmenAdapter", pageControl.getContext(), mBean);
        binding.rvDepartment.setLayoutManager(linearLayoutManager);

        binding.tvOuNum.setVisibility(View.INVISIBLE);

        binding.rvDepartment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Shows the sub-unit count while the last fully visible row index is below
                // userlist.size() and there are sub-units, and hides it once the index reaches
                // that size; with 5 users and 3 units, index 4 shows it and index 5 hides it, and
                // -1 (no row fully visible) counts as below.
                int eVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                if (eVisiblePosition < userlist.size() && !oulist.isEmpty()) {
                    binding.tvOuNum.setVisibility(View.VISIBLE);
                } else if (eVisiblePosition >= userlist.size()) {
                    binding.tvOuNum.setVisibility(View.GONE);
                }
            }

        });




        // Attached once; updateDepartment clears and refills these list objects rather than
        // replacing them.
        mBean.setUserlist(userlist);
        mBean.setOulist(oulist);
        mAdapter.setItemOuClickListener((adapter, view, position) -> {
            try {
                // The bounds check skips positions outside the current sub-unit list, and any
                // exception hides the loading indicator so it does not stay up.
                if (position > -1 && position < mBean.getOulist().size()) {
                    pageControl.showLoading();
                    OuClickBean ouBean = new OuClickBean();
                    ouBean.setOuName(mBean.getOulist().get(position).getOuname());
                    ouBean.setOuGuid(mBean.getOulist().get(position).getOuguid());
                    // The new crumb is the current unit, so it starts unclickable; setHeaderStyle
                    // then re-enables all earlier crumbs.
                    ouBean.setEnableClick(false);
                    mHeaderList.add(ouBean);
                    setHeaderStyle();
                    // The crumb is pushed before the response arrives, and the target must be set
                    // before getDepartment because the model reads it when building the request.
                    presenter.setOuGuidAndDimensionGuid(mBean.getOulist().get(position).getOuguid(), dimensionGuid);
                    presenter.getDepartment();
                }
            } catch (Exception e) {
                pageControl.hideLoading();
            }

        });
        mAdapter.setItemPersonClickListener((adapter, view, position) -> {

            PageRouter.getsInstance().build("/activity/contactPeopleDetailActivity")
                    .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                    .withString("userguid", mBean.getUserlist().get(position).getUserguid())
                    .withString("dimensionguid", dimensionGuid)
                    .navigation(getContext());
        });

        binding.rvDepartment.setAdapter(mAdapter);
        openModuleUtil = OpenModuleUtil.getInstance();
    }


    /**
     * Must run after initView: it uses ouGuid and dimensionGuid read there, and its response calls
     * updateDepartment, which needs mAdapter.
     */
    public void initPresenter() {
        pageControl.showLoading();
        presenter = (INextDepartment.IPresenter) F.presenter.newInstance("NextDepartmentPresenter", pageControl, this);
        presenter.setOuGuidAndDimensionGuid(ouGuid, dimensionGuid);
        presenter.getDepartment();
    }

    public final OrganizationBean mBean = new OrganizationBean();
    public final List<OrganizationBean.UserlistBean> userlist = new ArrayList<>();
    public final List<OrganizationBean.OulistBean> oulist = new ArrayList<>();

    @Override
    public void updateDepartment(OrganizationBean department) {
        hideLoading();
        // The result counts as data only if at least one list is non-null and non-empty; otherwise
        // the empty status is shown and the current lists are left untouched.
        if (department != null && ((department.getOulist() != null && !department.getOulist().isEmpty()) || (department.getUserlist() != null && !department.getUserlist().isEmpty()))) {
            pageControl.getStatusPage().hideStatus();
            oulist.clear();
            userlist.clear();
            if (department.getUserlist() != null) {
                userlist.addAll(department.getUserlist());
            }

            if (department.getOulist() != null) {
                oulist.addAll(department.getOulist());
            }
            // Jumps back to the top after a refill when there are sub-units or a unit id was
            // supplied.
            if (!oulist.isEmpty() || !ouGuid.isEmpty()) {
                binding.rvDepartment.scrollToPosition(0);
            }


            if (!oulist.isEmpty()) {
                // Label such as "…（3）" for three sub-units, with full-width brackets.
                binding.tvOuNum.setText(getString(R.string.wpl_contact_subordinate_department) + "（" + oulist.size() + "）");
            } else {
                binding.tvOuNum.setVisibility(View.GONE);
            }

            mAdapter.notifyDataSetChanged();
        } else {
            pageControl.getStatusPage().showStatus(R.mipmap.load_icon_zwlxr, pageControl.getContext().getString(R.string.contact_department_empty));
        }
        // Both branches rebuild the breadcrumb and retake the snapshot, including the null result
        // passed on a failed load.
        updateHeaderData();
        updateUserHeaderBean();
    }

    public final LinkedList<OuClickBean> useHeaderList = new LinkedList<>();

    /**
     * Copies each crumb into a new OuClickBean, so later flag changes made by setHeaderStyle on
     * mHeaderList do not alter the snapshot.
     */
    public void updateUserHeaderBean() {
        useHeaderList.clear();
        for (OuClickBean bean : mHeaderList) {
            OuClickBean ouClickBean = new OuClickBean();
            ouClickBean.setEnableClick(bean.isEnableClick());
            ouClickBean.setDimensionguid(bean.getDimensionguid());
            ouClickBean.setOuGuid(bean.getOuGuid());
            ouClickBean.setOuName(bean.getOuName());
            useHeaderList.add(ouClickBean);
        }
    }

    @Override
    public void returnHeaderBean() {
        mHeaderList.clear();
        mHeaderList.addAll(useHeaderList);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // A trail of up to two crumbs closes the screen; longer trails go up one level, and
            // true is returned either way so the base class does not also handle back.
            if (mHeaderList != null && mHeaderList.size() <= NON_ALLOW_CLICK_HEAD_NUM) {
                finish();
            } else {
                pageControl.showLoading();
                // The target is read before the last crumb is removed: with [A, B, C], B is loaded
                // and C dropped, leaving [A, B].
                presenter.setOuGuidAndDimensionGuid(mHeaderList.get(mHeaderList.size() - 2).getOuGuid(), dimensionGuid);
                mHeaderList.remove(mHeaderList.size() - 1);
                setHeaderStyle();
                presenter.getDepartment();
            }

            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void setHeaderStyle() {
        // Every crumb becomes clickable except the last, so a one-entry trail has no clickable
        // crumb.
        for (int i = 0; i < mHeaderList.size(); i++) {
            mHeaderList.get(i).setEnableClick(true);
            if (i == mHeaderList.size() - 1) {
                mHeaderList.get(i).setEnableClick(false);
            }
        }
    }

    @Override
    protected void onDestroy() {

        // pageControl is cleared before super.onDestroy.
        if (pageControl != null) {
            pageControl = null;
        }

        if (presenter != null) {
            // The presenter drops its view and control here, so a response that arrives later is
            // ignored.
            presenter.onDestroy();
            presenter = null;
        }

        if (mAdapter != null) {
            mAdapter.onDestroy();
            mAdapter = null;
        }

        super.onDestroy();
    }


    /**
     * 显示顶部导航栏右部图片按钮
     */
    public NbImageView addRightBtn(final int idx, final int drawableId) {
        // idx indexes nbRightIvs, so it must be within that array's bounds.
        NbImageView imageView = getNbViewHolder().nbRightIvs[idx];
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(drawableId);

        return imageView;
    }





    /**
     * Rebuilds the breadcrumb row from mHeaderList: one centred, full-height TextView per crumb,
     * blue when clickable and grey otherwise, and the row is hidden when the trail is empty.
     */
    public void updateHeaderData() {
        binding.linContainHeader.removeAllViews();
        if (mHeaderList.size() <= 0) {
            binding.hrzScHeader.setVisibility(View.GONE);
        } else {
            binding.hrzScHeader.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < mHeaderList.size(); i++) {
            TextView tvHeader = new TextView(getContext());

            if (i == 0) {
                // The first crumb is forced unclickable, whatever setHeaderStyle set.
                mHeaderList.get(i).setEnableClick(false);
            }

            if (i != mHeaderList.size() - 1) {
                // Each crumb except the last gets a "  >  " separator, unless its name already
                // ends with ">".
                tvHeader.setText(mHeaderList.get(i).getOuName().endsWith(">") ? mHeaderList.get(i).getOuName() : mHeaderList.get(i).getOuName() + "  >  ");
            } else {
                tvHeader.setText(mHeaderList.get(i).getOuName());
            }


            if (mHeaderList.get(i).isEnableClick()) {
                tvHeader.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_2464E0));
            } else {
                tvHeader.setTextColor(ContextCompat.getColor(getContext(), R.color.black_8a8f99));
            }

            binding.linContainHeader.addView(tvHeader);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvHeader.getLayoutParams();
            lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;

            tvHeader.setLayoutParams(lp);
            tvHeader.setGravity(Gravity.CENTER);
            // The crumb's index is stored as an Integer tag and read back in the click handler.
            tvHeader.setTag(i);
            tvHeader.setOnClickListener(view -> {
                Object tagObj = view.getTag();
                // The tag must look numeric before the (int) cast unboxes it; the index must also
                // still be inside the trail and that crumb must be clickable.
                if (tagObj != null && RegularUtil.isNum(tagObj.toString())) {
                    int num = (int) tagObj;
                    if (num < mHeaderList.size() && mHeaderList.get(num).isEnableClick()) {
                        pageControl.showLoading();
                        //设置吧点击的设为上级
                        presenter.setOuGuidAndDimensionGuid(mHeaderList.get(num).getOuGuid(), dimensionGuid);
                        // Truncates everything after the tapped crumb: with [A, B, C, D], tapping
                        // B (index 1) loads B, removes subList(2, 4) = [C, D], leaves [A, B], and
                        // B, now last, becomes unclickable.
                        List<OuClickBean> subList = mHeaderList.subList(num + 1, mHeaderList.size());
                        mHeaderList.removeAll(subList);
                        setHeaderStyle();
                        presenter.getDepartment();
                    }
                }
            });
        }
        // Posted so the scroll happens after the new views are laid out, keeping the newest crumb
        // in view.
        binding.hrzScHeader.post(() -> {
            binding.hrzScHeader.fullScroll(View.FOCUS_RIGHT);
        });
    }

}
