/*
 * Builds an address book from the phone's contacts using one query over phone numbers, sorted by
 * display name. Each row yields a UserBean, filed in a TreeMap under the upper-cased first letter
 * of HanZiToPinYin.cn2FirstSpell of the name. It also yields a SearchBean with the same name and
 * number plus the default head image as PNG bytes. The TreeMap's sorted keys and values become the
 * adapter's labels and groups, in matching order. The flat SearchBean list goes to
 * ContactSearchActivity through the 搜索 button, and a contact with several numbers appears once per
 * number.
 */
package com.iflytek.cip.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.cip.R;
import com.iflytek.cip.adapter.ExpandableAdapter;
import com.iflytek.cip.domain.SearchBean;
import com.iflytek.cip.domain.UserBean;
import com.quaralia.core.util.common.HanZiToPinYin;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 通讯录: the phone's contacts, grouped by the first letter of their name (of its pinyin for a
 * Chinese one), each with an invite button (ExpandableAdapter opens ContactDetailsActivity); 搜索
 * opens ContactSearchActivity with them all.
 */
public class MobilePhoneAddressBookActivity extends BaseActivity implements ExpandableAdapter.SendInvitationListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TreeMap keeps the labels sorted, "B" before "Z", so keySet and values come out in the
        // same order for the adapter.
        TreeMap<String, List<UserBean>> groups = new TreeMap<>();
        final ArrayList<SearchBean> all = new ArrayList<>();
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        // The default head is encoded once; each SearchBean gets its own array from toByteArray.
        BitmapFactory.decodeResource(getResources(), R.drawable.icon_head_default).compress(Bitmap.CompressFormat.PNG, 100, head);
        Cursor c = getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.DISPLAY_NAME);
        while (c != null && c.moveToNext()) {
            UserBean user = new UserBean();
            user.setUserName(c.getString(0));
            user.setUserPhone(c.getString(1));
            // Every contact gets the invite button.
            user.setShowInv(true);
            // The label is the first character of the first-spell string, upper-cased, so a
            // spelling that begins with "z" lands under "Z".
            String label = HanZiToPinYin.cn2FirstSpell(c.getString(0)).substring(0, 1).toUpperCase();
            if (!groups.containsKey(label)) {
                groups.put(label, new ArrayList<UserBean>());
            }
            groups.get(label).add(user);
            SearchBean bean = new SearchBean();
            bean.setUserName(c.getString(0));
            bean.setUserPhone(c.getString(1));
            bean.setBitmapByte(head.toByteArray());
            all.add(bean);
        }
        // Closed after the loop; a null cursor simply leaves both lists empty.
        if (c != null) {
            c.close();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button search = new Button(this);
        search.setText("搜索");
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole contact list is passed as the "dataList" extra; all is final so this
                // listener can read it.
                startActivity(new Intent(MobilePhoneAddressBookActivity.this, ContactSearchActivity.class).putExtra("dataList", all));
            }
        });
        ExpandableListView list = new ExpandableListView(this);
        list.setId(android.R.id.list);
        list.setAdapter(new ExpandableAdapter(this, new ArrayList<List<UserBean>>(groups.values()), this, new ArrayList<>(groups.keySet())));
        root.addView(search);
        root.addView(list);
        setContentView(root);
    }

    @Override
    public void setCount(int count) {
    }
}
