/*
 * Shows the members of one contact group, named by the "groupguid" and "isdefault" intent extras,
 * and offers a header menu to add people, rename the group or delete it. onCreate builds the page,
 * the menu popup and the rename sheet, then creates the presenter and asks it for member data.
 * updateContactData swaps in a fresh list each time it is called and caches the data, which the
 * delete action and item clicks later read. Picking people opens a chooser with request code 1,
 * and onActivityResult turns the chosen users into one ";"-joined guid string for the presenter.
 * The getters expose the views and state to the presenter.
 */
package com.quaralia.app.v820.main.contact.group.my_common_contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplContactNewAddGroupLayoutBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.v820.main.contact.bean.ContactData;
import com.quaralia.app.v820.util.WaterMarkUtil;
import com.quaralia.app.v820.widget.CustomSheet;
import com.quaralia.app.v820.widget.contact.ContactRecyclerView;
import com.quaralia.app.v820.widget.contact.OA_ContactSortAdapter;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.NonFullStatusControl;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;

import java.util.List;
import java.util.Map;

public class ContactMyGroupDisplayActivity extends FrmBaseActivity {

    /**
     * Built in initHeaderPop after initView wires the "more" button to it; this works because the
     * button's listener reads the field only when clicked.
     */
    private QMUIPopup popupHeaderWindow;

    private ContactMyGroupDisplayPresenter presenter;

    private WplContactNewAddGroupLayoutBinding binding;

    private String groupGuid;
    /**
     * True only when the "isdefault" extra equals "1"; a default group's menu offers just "add
     * people".
     */
    private boolean isDefault;
    /**
     * Set in initView from the "title" extra and reused as the prefilled text when renaming.
     */
    public String title;
    private CustomSheet sheet;

    /**
     * Last data passed to updateContactData; read by the delete action and by list item clicks.
     */
    private ContactData data;

    /**
     * The list view now attached to the page, kept so the next update can remove it before adding
     * its replacement.
     */
    private ContactRecyclerView contactListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String groupguid = getIntent().getStringExtra("groupguid");
        // A missing or empty extra becomes "", so presenter calls made with groupGuid never get
        // null.
        groupGuid = TextUtils.isEmpty(groupguid) ? "" : groupguid;
        isDefault = TextUtils.equals(getIntent().getStringExtra("isdefault"), "1");
        // isDefault must already be set here because initHeaderPop uses it to choose visible menu
        // rows, and initView sets title, which the rename row later reads.
        initView();
        initHeaderPop();
        initCustomSheet();//创建常用联系人分组弹框
        presenter = initPresenter();
        presenter.start();
        presenter.getContactData();
    }

    public QMUIPopup getPopupHeaderWindow() {
        return popupHeaderWindow;
    }

    public ContactMyGroupDisplayPresenter getPresenter() {
        return presenter;
    }

    public CustomSheet getSheet() {
        return sheet;
    }

    public WplContactNewAddGroupLayoutBinding getBinding() {
        return binding;
    }

    public ContactData getData() {
        return data;
    }

    public String getGroupGuid() {
        return groupGuid;
    }

    public boolean getIsDefault() {
        return isDefault;
    }

    public ContactMyGroupDisplayPresenter initPresenter() {
        // The presenter comes from the factory by name and gets this page's pageControl and the
        // activity.
        return (ContactMyGroupDisplayPresenter) F.presenter.newInstance("ContactMyGroupDisplayPresenter", pageControl, this);
    }

    public void initCustomSheet() {
        // Inflated with no parent, because the root becomes the CustomSheet content below.
        binding = WplContactNewAddGroupLayoutBinding.inflate(LayoutInflater.from(getContext()), null, false);
        binding.tvTitle.setText(getString(R.string.contact_group_edit_group));
        binding.tvCancle.setOnClickListener(v -> {
            if (sheet != null) {
                sheet.dismiss();
            }
        });
        binding.tvSub.setOnClickListener(v -> {
            // The typed name is passed on as entered, and the sheet closes right after the request
            // is handed to the presenter, whatever the outcome.
            String newGroupName = binding.edtTeam.getText().toString();
            presenter.modifyMyGroupName(groupGuid, newGroupName);
            if (sheet != null) {
                sheet.dismiss();
            }
        });
        sheet = new CustomSheet(getActivity(), binding.getRoot());
    }

    /**
     * [右侧popwindow]
     */
    public void initHeaderPop() {
        View layout = View.inflate(pageControl.getContext(), R.layout.layout_contact_pop, null);
        LinearLayout linearLayoutItem1 = layout.findViewById(R.id.lin_item1);
        ImageView imageViewItem1 = layout.findViewById(R.id.iv_item1);
        TextView textViewItem1 = layout.findViewById(R.id.tv_item1);
        LinearLayout linearLayoutItem2 = layout.findViewById(R.id.lin_item2);
        ImageView imageViewItem2 = layout.findViewById(R.id.iv_item2);
        TextView textViewItem2 = layout.findViewById(R.id.tv_item2);
        LinearLayout linearLayoutItem3 = layout.findViewById(R.id.lin_item3);
        ImageView imageViewItem3 = layout.findViewById(R.id.iv_item3);
        TextView textViewItem3 = layout.findViewById(R.id.tv_item3);
        View lineView1 = layout.findViewById(R.id.line1);
        View lineView2 = layout.findViewById(R.id.line2);
        View lineView3 = layout.findViewById(R.id.line3);
        // Icons are hidden in all rows, so the menu shows text only.
        imageViewItem1.setVisibility(View.GONE);
        imageViewItem2.setVisibility(View.GONE);
        imageViewItem3.setVisibility(View.GONE);
        // A default group keeps only the "add people" row, and the divider after it is hidden
        // because nothing follows.
        if (isDefault) {
            linearLayoutItem1.setVisibility(View.VISIBLE);
            linearLayoutItem2.setVisibility(View.GONE);
            linearLayoutItem3.setVisibility(View.GONE);
            lineView1.setVisibility(View.GONE);
        } else {
            linearLayoutItem1.setVisibility(View.VISIBLE);
            linearLayoutItem2.setVisibility(View.VISIBLE);
            linearLayoutItem3.setVisibility(View.VISIBLE);
            lineView1.setVisibility(View.VISIBLE);
        }
        // The fourth row and the second and third dividers are hidden in both cases.
        layout.findViewById(R.id.lin_item4).setVisibility(View.GONE);
        lineView2.setVisibility(View.GONE);
        lineView3.setVisibility(View.GONE);
        textViewItem1.setText(getString(R.string.contact_group_add_people));
        textViewItem2.setText(getString(R.string.contact_group_modify_name));
        textViewItem3.setText(getString(R.string.contact_group_del));
        linearLayoutItem1.setOnClickListener(v -> {
            popupHeaderWindow.dismiss();
            //跳转选人界面
            ChoosePersonActivity.Builder.newInstance(this).go(1);
        });
        linearLayoutItem2.setOnClickListener(v -> {
            popupHeaderWindow.dismiss();
            // Prefills the field with the current title, or with the default group name when there
            // is no title.
            binding.edtTeam.setText(TextUtils.isEmpty(title) ? getString(R.string.contact_my_group1) : title,
                    TextView.BufferType.NORMAL);
            // A failure to show the sheet is only printed; the keyboard is still requested
            // afterwards.
            try {
                sheet.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Opens the soft keyboard on the name field after a delay of 100.
            QMUIKeyboardHelper.showKeyboard(binding.edtTeam, 100);
        });
        linearLayoutItem3.setOnClickListener(v -> {
            popupHeaderWindow.dismiss();
            // Asks for confirmation only when the cached data has members. With null or empty data
            // the group is deleted at once, and the dialog's cancel button does nothing.
            if (data != null) {
                if (data.getList() != null && !data.getList().isEmpty()) {
                    DialogUtil.showConfirmDialog(getContext(), getString(R.string.contact_group_del_hint), (dialog, which) -> {
                        presenter.delMyGroup(groupGuid);
                    }, (dialog, which) -> {
                    });
                } else {
                    presenter.delMyGroup(groupGuid);
                }
            } else {
                presenter.delMyGroup(groupGuid);
            }
        });
        popupHeaderWindow = new QMUIPopup(pageControl.getContext(), 1);
        // Vertical offset of -10 dp, converted to pixels for the current screen.
        popupHeaderWindow.setPositionOffsetYWhenBottom(QMUIDisplayHelper.dp2px(pageControl.getContext(), -10));
        popupHeaderWindow.setContentView(layout);
    }

    public void initView() {
        WaterMarkUtil.showWaterMark(pageControl);
        // A full-size child frame is added to the base content and handed to NonFullStatusControl,
        // so status views such as the empty hint are drawn inside it.
        FrameLayout contentView = (FrameLayout) pageControl.getBaseContent();
        FrameLayout nonFullView = new FrameLayout(this);
        nonFullView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        contentView.addView(nonFullView);
        pageControl.setStatusPage(new NonFullStatusControl(pageControl, nonFullView, null));

        title = getIntent().getStringExtra("title");
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.contact_my_group1) : title);
        // The search button at index 1 opens "/activity/search" with TAG -1.
        addRightBtn(1, R.mipmap.nav_btn_search).setOnClickListener(v1 -> PageRouter.getsInstance()
                .build("/activity/search")
                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                .withInt("TAG", -1)
                .navigation());
        // The "more" button at index 0 opens the header popup anchored to itself.
        NbImageView right = addRightBtn(0, R.mipmap.nav_btn_more);
        right.setOnClickListener(view1 -> popupHeaderWindow.show(right));
        pageControl.getNbBar().hideLine();
    }

    /**
     * index selects a slot of nbRightIvs, so it must lie within that array; the bar line is hidden
     * on every call.
     */
    public NbImageView addRightBtn(int index, int drawableResId) {
        pageControl.getNbBar().hideLine();
        NbImageView nbBtnRight = getNbViewHolder().nbRightIvs[index];
        nbBtnRight.setVisibility(View.VISIBLE);
        nbBtnRight.setImageResource(drawableResId);
        return nbBtnRight;
    }

    /**
     * Non-empty data hides the status view and builds a new list. Null data, a null list or an
     * empty list shows the empty status instead; the page is not cleared.
     */
    public void updateContactData(ContactData data) {
        this.data = data;
        if (data != null && data.getList() != null && data.getList().size() != 0) {
            pageControl.getStatusPage().hideStatus();
            if (pageControl != null) {
                View root = pageControl.getBaseContent();
                if (root instanceof FrameLayout) {
                    // A new list view is built on every call rather than updating the old adapter.
                    ContactRecyclerView contactRecyclerView = new ContactRecyclerView(this, this.data);
                    contactRecyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    contactRecyclerView.getLlTopTitle().setVisibility(View.GONE);
                    OA_ContactSortAdapter mAdapter = (OA_ContactSortAdapter) F.adapter.newInstance("OA_ContactSortAdapter", pageControl.getContext(), this.data == null ? new ContactData() : this.data);
                    contactRecyclerView.getRecycler().setLayoutManager(new LinearLayoutManager(pageControl.getContext()));
                    contactRecyclerView.getRecycler().setHasFixedSize(true);
                    contactRecyclerView.getRecycler().setAdapter(mAdapter);
                    // The click reads this.data when it happens and uses position as an index into
                    // its list, then opens the person's detail page with that entry's objectguid.
                    mAdapter.setClickItemListener(position -> {
                        if (this.data != null) {
                            List<ContactData.ListBean> newDatas = this.data.getList();
                            if (newDatas != null) {
                                ContactData.ListBean contactBean = newDatas.get(position);
                                if (contactBean != null) {
                                    PageRouter.getsInstance()
                                            .build("/activity/contactPeopleDetailActivity")
                                            .withString("userguid", contactBean.getObjectguid())
                                            .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                                            .navigation();
                                }
                            }
                        }

                    });
                    FrameLayout frameLayout = (FrameLayout) root;
                    // The previous list is removed first, so repeated updates don't stack lists
                    // inside the frame.
                    if (contactListView != null) {
                        frameLayout.removeView(contactListView);
                    }
                    contactListView = contactRecyclerView;
                    frameLayout.addView(contactRecyclerView);
                }
            }
        } else {
            pageControl.getStatusPage().showStatus(R.mipmap.load_icon_zwlxr, getString(R.string.contact_department_empty));
        }
    }

    /***
     * 选人界面返回数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the person chooser, request code 1, is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            List<Map<String, Object>> lsChooseObject = null;
            if (data != null) {
                try {
                    // "resultData" is parsed as a JSON array of maps; a parse error leaves the
                    // list null, which produces an empty guid string.
                    lsChooseObject =
                            new Gson().fromJson(data.getStringExtra("resultData"), new TypeToken<List<Map<String, String>>>() {
                            }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Joins each "userguid" with ";" and adds no separator after the last one: for users
            // a, b and c the result is "a;b;c", for one user it is "a", and for none it is "".
            StringBuilder objectGuids = new StringBuilder();
            if (lsChooseObject != null) {
                for (int i = 0; i < lsChooseObject.size(); i++) {
                    Map<String, Object> obj = lsChooseObject.get(i);
                    if (i == lsChooseObject.size() - 1) {
                        objectGuids.append((String) obj.get("userguid"));
                    } else {
                        objectGuids.append((String) obj.get("userguid")).append(";");
                    }
                }
            }
            // Sends the "groupguid" extra as read from the intent, along with the joined string,
            // even when that string is empty.
            presenter.addContactGroupData(getIntent().getStringExtra("groupguid"), objectGuids.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed and all references are cleared after super.onDestroy so the
        // page's objects can be collected.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }

        if (pageControl != null) {
            pageControl.onDestroy();
            pageControl = null;
        }

        if (popupHeaderWindow != null) {
            popupHeaderWindow = null;
        }

        if (sheet != null) {
            sheet = null;
        }

        if (data != null) {
            data = null;
        }
    }
}
