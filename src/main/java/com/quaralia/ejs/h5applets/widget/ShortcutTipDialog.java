/*
 * Shows a tip that a permission is needed for the app's shortcut to work. It offers a back button
 * that dismisses the dialog, a button that opens the app's system settings, and a "don't show
 * again" checkbox. The checkbox stores a per-user flag in local key-value storage. The dialog
 * width is 80% of the screen width.
 */
package com.quaralia.ejs.h5applets.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.device.PermissionUtil;
import com.quaralia.ejs.R;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.widget.dialog.FrmBaseDialogFragment;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class ShortcutTipDialog extends FrmBaseDialogFragment {
    
    /**
     * Key prefix for the per-user flag; the user's userguid is appended to it, and the value is
     * "1" when hidden, "0" otherwise.
     */
    public static final String HIDE_SHORTCUT_TIP_PREFIX = "hide_shortcut_tip_";
    
    /**
     * 标题
     * 缺少必要的权限
     */
    protected TextView tvTitle;
    /**
     * 提示 ： 您應允許「xxx」在顯示其他「應用程式」上層後，「xxx」的捷徑才能正常執行。
     */
    protected TextView tvTip;
    
    /**
     * 不再提示
     * √
     */
    protected AppCompatCheckBox cbNoTip;
    
    /**
     * 返回
     */
    protected QMUIRoundButton qbtnBack;
    /**
     * 前往設定
     */
    protected QMUIRoundButton qbtnGoSetting;
    
    
    public TextView getTvTitle() {
        
        return tvTitle;
    }
    
    public TextView getTvTip() {
        
        return tvTip;
    }
    
    public AppCompatCheckBox getCbNoTip() {
        
        return cbNoTip;
    }
    
    public QMUIRoundButton getQbtnBack() {
        
        return qbtnBack;
    }
    
    public QMUIRoundButton getQbtnGoSetting() {
        
        return qbtnGoSetting;
    }
    
    @Override
    protected void initParams() {
        
        layoutId = R.layout.epth5_shortcut_tip_dialog;
        // Example: on a 1080px-wide display, 1080 × 0.8 gives a width of 864px.
        width = ( EpointUtil.getApplication().getResources().getDisplayMetrics().widthPixels * 0.8f );
    }
    
    @Override
    protected void initView(final View rootView) {
        
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvTip = rootView.findViewById(R.id.tv_tip);
        cbNoTip = rootView.findViewById(R.id.cb_no_tip);
        qbtnBack = rootView.findViewById(R.id.qbtn_back);
        qbtnGoSetting = rootView.findViewById(R.id.qbtn_go_setting);
        
        // Fills the tip's placeholder with the app name string.
        tvTip.setText(getString(R.string.epth5_add_shortcut_tip, getString(R.string.app_name)));
        qbtnGoSetting.setOnClickListener((v) -> {
            final Context context = getContext();
            // getContext returns null once the fragment is detached; the click then does nothing.
            if (context != null) {
                PermissionUtil.goAppSetting(context);
            }
        });
        qbtnBack.setOnClickListener((v) -> {
            dismiss();
        });
        
        // Every toggle writes the flag, so unchecking stores "0" rather than removing the key. The
        // key is built from the user info at toggle time, which keeps separate flags for different
        // users.
        cbNoTip.setOnCheckedChangeListener((buttonView, isChecked) -> {
            LocalKVUtil.INSTANCE.setConfigValue(HIDE_SHORTCUT_TIP_PREFIX + EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("userguid"), isChecked ? "1" : "0");
        });
    }
}
