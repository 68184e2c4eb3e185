/*
 * Screens URLs typed or pasted into an EditText while a process-wide switch allows it. Each text
 * change that parses as a valid or cookieless-proxy URL has its host checked. Hosts this view has
 * already accepted pass. Hosts missing from the configured "ejs-authorize-domains" list are
 * cleared with a toast. Listed hosts get a confirmation dialog when the context is a
 * FragmentActivity, and are cleared otherwise. Confirming records the host, so later edits with
 * the same host are not asked again; cancelling clears the field.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.URLUtil;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.platform.widget.R;
import com.quaralia.ui.widget.dialog.FrmAlertDialog;

import java.util.HashMap;
import java.util.Map;

public class NbEditText extends AppCompatEditText {

    /**
     * Set once per process by the static block below. If a string resource named safe_input_enable
     * exists, screening stays on only when its value is exactly "1". Without that resource,
     * screening stays on.
     */
    protected static boolean safeInputEnable = true;

    static {
        int id = ResManager.getStringInt("safe_input_enable");
        if (id != 0) {
            safeInputEnable = TextUtils.equals("1", EpointUtil.getApplication().getString(id));
        }
    }

    public NbEditText(Context context) {
        this(context, null);
    }

    public NbEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public NbEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Per-view record of hosts the user accepted in the dialog. Entries are only ever put with
     * true, and only by the positive button.
     */
    protected Map<String, Boolean> domainIsTrustedMap = new HashMap<>();
    /**
     * Lazy cache of the split config list. It is filled on the first check that finds a non-empty
     * config value.
     */
    protected String[] ejsAuthorizeDomains = null;

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (!safeInputEnable)
            return;
        String content = text.toString();
        if (URLUtil.isValidUrl(content) || URLUtil.isCookielessProxyUrl(content)) {
            Uri uri = Uri.parse(content);
            String host = uri.getHost();
            // uri.getHost() can return null for some URL strings. HashMap accepts a null key, and
            // checkDoaminIsTrusted then finds no matching entry.
            Boolean flag = domainIsTrustedMap.get(host);
            if (flag != null && flag)
                return;
            if (!checkDoaminIsTrusted(host)) {//域名不在配置内
                resetTextAndToastSafeTip();
                return;
            }
            Context context = getContext();
            if (context instanceof FragmentActivity) {
                showPastTipDialog(context, host, content);
            } else {
                resetTextAndToastSafeTip();
            }
        }

    }

    public void resetTextAndToastSafeTip() {
        ToastUtil.toastShort(getResources().getString(R.string.unsafe_input_tip));
        setText("");
    }

    /**
     * Compares the host exactly, case-sensitively, against the ';'-separated config list. For
     * "a.com;b.com", host "b.com" returns true and "sub.b.com" returns false. An empty config
     * returns false without caching, so the config is read again on the next call.
     */
    public boolean checkDoaminIsTrusted(String host) {
        boolean flag = false;
        if (ejsAuthorizeDomains == null) {
            String domainsStr = LocalKVUtil.INSTANCE.getConfigValue("ejs-authorize-domains");
            if (TextUtils.isEmpty(domainsStr))
                return false;
            ejsAuthorizeDomains = domainsStr.split(";");
        }
        for (String trustedHost : ejsAuthorizeDomains) {
            if (TextUtils.equals(trustedHost, host)) {
                flag = true;
                break;
            }
        }
        return flag;
    }


    public void showPastTipDialog(Context context, String domain, String content) {
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        FrmAlertDialog dialog = new FrmAlertDialog();
        dialog.setTitle(content);
        dialog.setContent("你即将粘贴来自'" + domain + "'" + "的链接，请注意你的信息安全，建议谨慎操作。", 14);
        // The dialog cannot be dismissed by cancelling, so one of the two buttons below decides
        // whether the text stays.
        dialog.setCancelable(false);
        dialog.setShowNegativeButton(true);
        dialog.setNegativeText("取消");
        dialog.setPositiveText("继续粘贴");
        dialog.setNegativeClickListener(view -> {
            ToastUtil.toastShort(getResources().getString(R.string.unsafe_input_tip));
            setText("");
        });

        // Remembering the host here makes onTextChanged return early for any later text with this
        // host. The pasted text itself is left in place.
        dialog.setPositiveClickListener(view -> {
            domainIsTrustedMap.put(domain, true);
        });
        dialog.show(fragmentManager, "safe_input_dialog");

    }

}
