/*
 * Builds the system settings screen from its intent. It shows the app icon, name and version, a
 * list of setting rows and a logout button. The rows are SettingItemBean entries in items, shown
 * by MineModuleAdapter, and the clicked view's id picks the router page. The "part_time" extra
 * adds the login setting row, and "show_logout" shows the logout button. That button asks for
 * confirmation before quitting the login.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.app.R;
import com.quaralia.app.adapter.MineModuleAdapter;
import com.quaralia.app.bean.SettingItemBean;
import com.quaralia.app.databinding.WplSystemSettingActivityBinding;
import com.quaralia.core.util.common.RuntimeUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.ui.widget.dialog.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统设置 (/activity/systemsetting), opened from the user centre with "show_logout" and
 * "part_time": app icon, name and version, the other settings, the login setting for a user with
 * part-time posts, and the logout button.
 */
public class SystemSettingActivity extends FrmBaseActivity {
    protected WplSystemSettingActivityBinding binding;
    /**
     * Filled once in onCreate before the adapter is given this list, so the rows are fixed for the
     * life of the screen.
     */
    protected final List<SettingItemBean> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplSystemSettingActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        setTitle(getString(R.string.system_setting));
        binding.ivIcon.setImageResource(R.mipmap.ic_launcher);
        binding.tvAppname.setText(R.string.app_name);
        binding.tvVersion.setText(RuntimeUtil.getVersionName(this));
        // The other-settings row is always added first; any clicked id other than
        // setting_item_login leads to its page.
        items.add(new SettingItemBean(R.id.setting_item_other, R.mipmap.mine_btn_systemsetup, getString(R.string.wpl_other_setting), true, -1));
        if (getIntent().getBooleanExtra("part_time", false)) {
            // A part-time user gets a second row, so the list has two rows instead of one.
            items.add(new SettingItemBean(R.id.setting_item_login, R.mipmap.mine_btn_systemsetup, getString(R.string.setting_login), true, -1));
        }
        MineModuleAdapter adapter = new MineModuleAdapter(items);
        // A view id of R.id.setting_item_login opens the login setting page, and every other row
        // opens /activity/othersetting. Both pages slide in from the right.
        adapter.setItemClickListener((a, v, position) -> PageRouter.getsInstance()
                .build(v.getId() == R.id.setting_item_login ? "/activity/loginSettingActivity" : "/activity/othersetting")
                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).navigation(this));
        binding.rvSettingItem.setLayoutManager(new LinearLayoutManager(this));
        binding.rvSettingItem.setAdapter(adapter);
        // Both extras default to false, so an intent without them gives one row and no logout
        // button.
        binding.btnLogout.setVisibility(getIntent().getBooleanExtra("show_logout", false) ? View.VISIBLE : View.GONE);
        // Only the dialog's confirm handler quits the login; the other handler is null.
        binding.btnLogout.setOnClickListener(v -> DialogUtil.showConfirmDialog(this, getString(R.string.prompt),
                getString(R.string.user_quit), (d, w) -> EpointAppManager.getInstance().quitLogin(), null));
    }
}
