/*
 * Shows a list of other ways to proceed, chosen by the "ways" intent extra (default 1), and lets
 * the user leave with result 101 from the nav bar exit icon or btnOut. initData reads ways and
 * loginid from the intent and the admin name and phone from LocalKVUtil config before initView
 * builds the list. Each entry becomes an OtherLoginWayTipItemView in llOtherWaysContainer. A
 * "phone" marker entry is drawn as the admin name plus a coloured "+86" number, with a call icon
 * when a number exists. Results 100 and 101 under 1001 are forwarded to the caller and close this
 * screen.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplLoginWaysTipActivityBinding;
import com.quaralia.app.widget.view.OtherLoginWayTipItemView;
import com.quaralia.core.util.DelegatorUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class LoginWaysTipActivity extends FrmBaseActivity {

    protected WplLoginWaysTipActivityBinding binding;

    protected int ways = 1;
    protected String loginId = "";
    protected String admin = "", adminphone = "";

    public int getWays() {
        return ways;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getAdmin() {
        return admin;
    }

    public String getAdminphone() {
        return adminphone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplLoginWaysTipActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        overridePendingTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left);

        initData();
        initView();
        setOnViewClickListeners();
    }

    public void initData() {
        if (pageControl.getActivity().getIntent() != null) {
            ways = pageControl.getActivity().getIntent().getIntExtra("ways", 1);
            loginId = pageControl.getActivity().getIntent().getStringExtra("loginid");
            admin = LocalKVUtil.INSTANCE.getConfigValue("admin");
            adminphone = LocalKVUtil.INSTANCE.getConfigValue("adminphone");
        }
    }

    public void initView() {
        pageControl.getNbBar().hideLine();
        pageControl.getNbBar().getViewHolder().nbLeftIv2.setVisibility(View.VISIBLE);
        pageControl.getNbBar().getViewHolder().nbLeftIv2.setImageResource(R.mipmap.img_exit_nav_btn);
        pageControl.getNbBar().getViewHolder().nbLeftIv2.setOnClickListener(view -> {
            setResult(101);
            finish();
        });
        // Text entries take their icon by list position. Every branch adds at most three entries,
        // so index i stays within this array.
        int[] iconResList = new int[]{
                R.mipmap.login_ways_tip_icon_one,
                R.mipmap.login_ways_tips_icon_two,
                R.mipmap.login_ways_tips_icon_three
        };
        List<Object> waysContent = new ArrayList<>();
        if (ways == 3) {

            binding.tvTipTitle.setText(getString(R.string.phone_unbind));

            // 0.检查号码是否正确
            waysContent.add(getString(R.string.check_phone));
            // 1.帐号验证登录
            waysContent.add(getString(R.string.change_other_login_way));

        } else if (ways == 4) {
            binding.tvTipTitle.setText(getString(R.string.choose_deal_ways));
            //1.线下变更密码
            waysContent.add(getString(R.string.change_pwd_by_admin));
            //2.联系一件处理人进行处理
            if (!TextUtils.isEmpty(admin) || !TextUtils.isEmpty(adminphone)) {
                // "phone" is a marker, not display text; the loop below detects it by comparison
                // and renders the admin contact in its place.
                waysContent.add("phone");
            }
        } else if (ways == 5) {
            binding.tvTipTitle.setText(getString(R.string.choose_deal_ways_findpwd));
            //1.线下变更密码
            waysContent.add(getString(R.string.change_pwd_by_admin));
            //2.联系一件处理人进行处理
            if (!TextUtils.isEmpty(admin) || !TextUtils.isEmpty(adminphone)) {
                // The contact entry appears if either the admin name or the phone is non-empty, so
                // it can show a name with no number.
                waysContent.add("phone");
            }
        } else if (ways == 2) {
            //无法人脸识别
            binding.tvTipTitle.setText(R.string.login_no_face_tip);
            // 1.帐号验证登录
            waysContent.add(getString(R.string.change_other_login_way));
            // 2.还是无法登录时，咨询一件管理员
            waysContent.add(getString(R.string.retry_after_edit_personal_info));
        } else {
            // 0.帐号验证登录
            waysContent.add(getString(R.string.change_other_login_way));
            // 1.还是无法登录时，咨询一件管理员，在重新获取个人信息重试
            waysContent.add(getString(R.string.retry_after_edit_personal_info));
            // 2.线下变更密码
            waysContent.add(getString(R.string.change_pwd_by_admin));
        }
        for (int i = 0; i < waysContent.size(); i++) {
            OtherLoginWayTipItemView itemView = new OtherLoginWayTipItemView(this);

            Object o = waysContent.get(i);

            // Every entry is a String, so this cast holds; only the marker takes the contact
            // branch.
            if (TextUtils.equals((CharSequence) o, "phone")) {
                //电话号码处理
                Spanned text = Html.fromHtml(admin + " <font color='#2463E0'>+86 " + adminphone + "</font>");
                itemView.setTipText(text);
                itemView.hideBtnIcon();
                // The call icon is added only when a number exists; tapping it passes adminphone
                // to the device helper's callPhone.
                if (!TextUtils.isEmpty(adminphone)) {
                    itemView.setRightIconRes(R.mipmap.search_btn_phone);
                    itemView.setRightIconClick(v -> DelegatorUtil.INSTANCE.getDeviceFun().callPhone(pageControl.getContext(), adminphone));
                }
            } else {
                itemView.setTipText((String) o);
                // The icon follows the entry's position, e.g. the second entry gets the second
                // icon.
                itemView.setIconRes(iconResList[i]);
            }

            binding.llOtherWaysContainer.addView(itemView);
        }
    }

    public void setOnViewClickListeners() {
        binding.btnOut.setOnClickListener(view -> {
            setResult(101);
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Under 1001, result 100 is forwarded with its data and 101 without. Both close this
        // screen, and any other code leaves it open.
        if (requestCode == 1001) {
            if (resultCode == 100) {
                //登录信息已配置
                setResult(resultCode, data);
                finish();
            } else if (resultCode == 101) {
                //退出登录
                setResult(resultCode);
                finish();
            }
        }
    }
}
