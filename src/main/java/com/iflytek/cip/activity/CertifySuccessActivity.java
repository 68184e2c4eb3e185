/*
 * Reads the signed-in user's account from the local DAO, keyed by the decoded stored "userId", and
 * shows the name and a masked ID number under a fixed title. Any exception while loading or
 * masking replaces the details with a single error line.
 */
package com.iflytek.cip.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.util.AESEncryptorUtils;

/** 认证成功: the certified name and ID card number (all but its first and last digit hidden) of the user. */
public class CertifySuccessActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CIPApplication application = (CIPApplication) getApplication();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("已实名认证");
        root.addView(title);
        try {
            CIPAccount account = application.cipAccountDao.getAccountByUserId(AESEncryptorUtils.decode(application.getString("userId")));
            String sfzh = account.getSfzh();
            TextView name = new TextView(this);
            name.setText(account.getName());
            TextView idCard = new TextView(this);
            // Keeps the first and last characters and turns each middle one into "*", so "ABCDEF"
            // becomes "A****F". A number shorter than two characters, or a null account or number,
            // throws and falls to the catch.
            idCard.setText(sfzh.charAt(0) + sfzh.substring(1, sfzh.length() - 1).replaceAll(".", "*") + sfzh.charAt(sfzh.length() - 1));
            root.addView(name);
            root.addView(idCard);
        } catch (Exception e) {
            e.printStackTrace();
            TextView message = new TextView(this);
            message.setText("获取认证信息失败");
            root.addView(message);
        }
        setContentView(root);
    }
}
