/*
 * Shows a person's contact details and group names, and lets the user call, copy or save them.
 * onActivityCreated inflates the layout, and initView wires click handlers, the action sheet and
 * the group adapter. setBean stores new data and calls update, which refills each row through
 * bindData and switches between the group list and the empty-group label. Tapping a row opens an
 * action sheet. The action chosen there calls the number, copies it, or starts a contact insert.
 */
package com.quaralia.app.v820.main.contact.personnel_details.personal_information;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplContactPeopleDetailActivityBinding;
import com.quaralia.app.databinding.WplPersonalInfoFragmentBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.v820.main.contact.bean.ContactPeopleDetailBean;
import com.quaralia.app.v820.main.contact.personnel_details.ContactPeopleDetailActivity;
import com.quaralia.app.v820.util.ShowAndDissAnimUtil;
import com.quaralia.app.v820.util.WaterMarkUtil;
import com.quaralia.core.util.DelegatorUtil;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.widget.popmenu.ActionSheet;

/**
 * 类描述：人员详细界面 基本信息
 *
 *
 */
public class PersonalInfoFragment extends FrmBaseFragment implements View.OnClickListener {
    /**
     * It starts as an empty bean so initView can bind before setBean supplies real data.
     */
    private ContactPeopleDetailBean bean = new ContactPeopleDetailBean();
    WplPersonalInfoFragmentBinding binding;
    ActionSheet sheet;
    private String[] menus;
    ContactPeopleDetailGroupAdapter adapter;
    /**
     * This starts empty, so the adapter starts with whatever that empty GroupList gives. update
     * replaces it with the bean's group list.
     */
    ContactPeopleDetailBean.GroupList grouplist = new ContactPeopleDetailBean.GroupList();

    public WplPersonalInfoFragmentBinding getBinding() {
        return binding;
    }

    public ActionSheet getSheet() {
        return sheet;
    }

    public String[] getMenus() {
        return menus;
    }

    public ContactPeopleDetailBean getBean() {
        return bean;
    }

    public ContactPeopleDetailGroupAdapter getAdapter() {
        return adapter;
    }

    public ContactPeopleDetailBean.GroupList getGrouplist() {
        return grouplist;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The binding exists only from this point on. update, and so setBean, reads it and must
        // run after this.
        binding = WplPersonalInfoFragmentBinding.inflate(LayoutInflater.from(getContext()), null, false);
        setLayout(binding.getRoot());
        initView();
    }

    public void initView() {
        pageControl.getNbBar().hide();
        WaterMarkUtil.showFrameLayoutWaterMark(binding.flWatermark);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // If there is no activity, sheet stays null and every later showActionSheet call does
            // nothing.
            sheet = new ActionSheet(activity);
        }
        binding.llPhone.setOnClickListener(this);
        binding.llPhone1.setOnClickListener(this);
        binding.llPhone2.setOnClickListener(this);
        binding.llEmail.setOnClickListener(this);
        binding.llPlate.setOnClickListener(this);
        binding.llPost.setOnClickListener(this);
        binding.llGroup.setOnClickListener(this);
        if (bean != null) {
            setBaseData();
            if (grouplist != null) {
                // The empty-group label is shown at first. update hides it only when group names
                // arrive.
                binding.tvNoGroup.setVisibility(View.VISIBLE);
                binding.rvGroupInfo.setLayoutManager(new LinearLayoutManager(getContext()));
                // The adapter is created by name through the factory with the current grouplist
                // field, not the bean's list.
                adapter = (ContactPeopleDetailGroupAdapter) F.adapter.newInstance("ContactPeopleDetailGroupAdapter", getContext(), grouplist);
                binding.rvGroupInfo.setAdapter(adapter);
            }
        }

    }

    /**
     * 绑定电话等基本信息回显
     */
    private void setBaseData() {
        // Each of these rows is filled from the bean. Only the three phone rows have remark text.
        // The other three pass an empty remark, so their remark stays hidden.
        bindData(binding.tvPhone, binding.tvPhoneRemark, binding.llPhone, binding.linePhone, bean.getMobile(), bean.getMobiletip());
        bindData(binding.tvPhone1, binding.tvPhone1Remark, binding.llPhone1, binding.linePhone1, bean.getTelephoneoffice(), bean.getTelephoneofficetip());
        bindData(binding.tvPhone2, binding.tvPhone2Remark, binding.llPhone2, binding.linePhone2, bean.getTelephonehome(), bean.getTelephonehometip());
        bindData(binding.tvEmail, binding.tvEmailRemark, binding.llEmail, binding.lineEmail, bean.getEmail(), "");
        bindData(binding.tvPlate, binding.tvPlateRemark, binding.llPlate, binding.linePlate, bean.getCarnum(), "");
        bindData(binding.tvPost, binding.tvPostRemark, binding.llPost, binding.linePost, bean.getPostalcode(), "");
    }

    /**
     * 绑定数据
     */
    public void bindData(TextView tvText, TextView tvPhone1Remark, LinearLayout llPhone, View linePhone, String text, String text1) {
        // An empty value only makes the row unclickable. The row is not hidden, so it keeps
        // whatever text and visibility it had before.
        if (TextUtils.isEmpty(text)) {
            llPhone.setClickable(false);
        } else {
            llPhone.setClickable(true);
            llPhone.setVisibility(View.VISIBLE);
            linePhone.setVisibility(View.VISIBLE);
            tvText.setText(text);
            // The remark is hidden first and then shown again only when there is remark text. A
            // later call with an empty remark therefore hides a remark left from earlier data.
            tvPhone1Remark.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(text1)) {
                tvPhone1Remark.setVisibility(View.VISIBLE);
                tvPhone1Remark.setText(text1);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Views are matched by identity against the binding. The three phone rows open the call
        // sheet, and the email, plate and post rows open the copy sheet.
        if (v == binding.llPhone) {
            if (bean != null) {
                phoneSheet(bean.getMobile());
            }
        } else if (v == binding.llPhone1) {
            if (bean != null) {
                phoneSheet(bean.getTelephoneoffice());
            }
        } else if (v == binding.llPhone2) {
            if (bean != null) {
                phoneSheet(bean.getTelephonehome());
            }
        } else if (v == binding.llEmail) {
            if (bean != null) {
                copyStr(bean.getEmail());
            }
        } else if (v == binding.llPlate) {
            if (bean != null) {
                copyStr(bean.getCarnum());
            }
        } else if (v == binding.llPost) {
            if (bean != null) {
                copyStr(bean.getPostalcode());
            }
        } else if (v == binding.llGroup) {
            FragmentActivity activity = getActivity();
            // The group row works only when the host is ContactPeopleDetailActivity. It then shows
            // that activity's popup at the bottom of its parent layout and animates its mask view.
            if (activity instanceof ContactPeopleDetailActivity) {
                ContactPeopleDetailActivity mActivity = (ContactPeopleDetailActivity) activity;
                WplContactPeopleDetailActivityBinding detailBinding = mActivity.detailBinding;
                if (detailBinding != null) {
                    mActivity.popupWindow.showAtLocation(detailBinding.clParent, Gravity.BOTTOM, 0, 0);
                    ShowAndDissAnimUtil.showPopBgAnim(detailBinding.linMask);

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // pageControl is cleared and the adapter's context is released before the base class
        // destroy runs.
        if (pageControl != null) {
            pageControl = null;
        }
        if (adapter != null) {
            adapter.onDestroy();
            adapter = null;
        }
        super.onDestroy();
    }

    /**
     * 电话操作
     *
     * @param phone
     */
    public void phoneSheet(String phone) {
        // A number containing an asterisk gets no menu at all, only the personal_phone toast.
        if (phone.contains("*")) {
            toast(getString(R.string.personal_phone));
            return;
        }
        menus = new String[]{
                getString(R.string.personal_call),
                getString(R.string.personal_copy),
                getString(R.string.personal_phone_keep)};
        // Menu indexes follow the order of the menus array: 0 calls the number, 1 copies it, and 2
        // saves a contact.
        showActionSheet(phone, menus, (index, view) -> {
            switch (index) {
                case 0:
                    // The call goes through the device delegate, using pageControl's context.
                    DelegatorUtil.INSTANCE.getDeviceFun().callPhone(pageControl.getContext(), phone);
                    break;
                case 1:
                    copyStr(phone);
                    break;
                case 2:
                    // keepContact always saves the bean's mobile number, whichever phone row
                    // opened the sheet.
                    keepContact();
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * 复制操作
     *
     * @param str
     */
    public void copyStr(String str) {
        // The sheet has a single copy entry, so only index 0 does anything.
        menus = new String[]{
                getString(R.string.personal_copy)};
        showActionSheet(str, menus, (index, view) -> {
            switch (index) {
                case 0:
                    if (copy(str)) {
                        toast(getString(R.string.personal_copy_success));
                    } else {
                        toast(getString(R.string.personal_copy_fail));
                    }
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * 弹窗
     *
     * @param message
     * @param menus
     * @param listener
     */
    public void showActionSheet(String message, String[] menus, ActionSheet.ItemClickListener listener) {
        // The message becomes the sheet's prompt, so the user sees the value being acted on above
        // the menu.
        if (sheet != null) {
            sheet.setPrompt(message);
            sheet.addItems(menus);
            sheet.setItemClickListener(listener);
            sheet.show();
        }

    }

    /**
     * 保存电话联系人
     */
    public void keepContact() {
        try {
            // An insert intent is built on the contacts provider's URI, and the display name and
            // mobile number are passed as extras.
            Uri uri = Uri.parse("content://com.android.contacts");
            Uri uri1 = Uri.withAppendedPath(uri, "contacts");
            Intent intent = new Intent(Intent.ACTION_INSERT, uri1);
            intent.setType("vnd.android.cursor.dir/person");
            intent.putExtra("name", bean.getDisplayname());
            intent.putExtra("phone", bean.getMobile());
            startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no app handling the intent, is printed and nothing else
            // happens.
            e.printStackTrace();
        }
    }

    /**
     * 复制到剪切板
     *
     * @param copyStr
     */
    public boolean copy(String copyStr) {
        try {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                //创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", copyStr);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
            }
            // The result is false only when an exception is thrown. With no activity, nothing is
            // copied and the result is still true.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 刷新ui
     */
    public void update() {
        setBaseData();
        // The list is shown only when the adapter exists and the bean's group names are non-empty.
        // For example "A,B" shows two rows, while a null group list or an empty string shows the
        // empty-group label.
        if (adapter != null && !TextUtils.isEmpty(bean.getGrouplist() == null ? "" : bean.getGrouplist().getGroupnames())) {
            binding.tvNoGroup.setVisibility(View.GONE);
            binding.rvGroupInfo.setVisibility(View.VISIBLE);
            // grouplist is updated too, so the field and the adapter both follow the latest bean.
            grouplist = bean.getGrouplist();
            adapter.setGroupName(grouplist);
            // A full refresh is needed because setGroupName replaces every entry in the list.
            adapter.notifyDataSetChanged();
        } else {
            binding.tvNoGroup.setVisibility(View.VISIBLE);
            binding.rvGroupInfo.setVisibility(View.GONE);
        }
    }

    public void setBean(ContactPeopleDetailBean bean) {
        // The new bean is stored before update reads it.
        this.bean = bean;
        update();
    }


}
