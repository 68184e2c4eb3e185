/*
 * Shows a permission-consent screen. A fixed list of three permission rows feeds a
 * PermissionAdapter, and the adapter's row toggles come back through a listener. That listener
 * tracks the unchecked positions and enables the Agree button only when none remain. Tapping Agree
 * checks Constants.PERMISSIONS and requests any that are missing; once all are granted it routes
 * to the init page or the guide page, depending on the stored version. The cancel button just
 * closes the screen.
 */
package com.quaralia.app.v820.openbox.privacy_auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.factory.F;
import com.quaralia.app.util.Constants;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.RuntimeUtil;
import com.quaralia.core.util.device.PermissionUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.IBaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 访问权限相关
 *
 * @deprecated
 */
@Deprecated
public class AccessPermissionsActivity extends FrmBaseActivity implements IBaseView
        , View.OnClickListener {
    RecyclerView rvPermissionContent;
    private Button btAgree;
    private TextView btNoAgree;
    private Context mContext;
    private PermissionAdapter adapter;
    /**
     * 权限存放的集合，默认是空集合，集合不为空时，是不可点击状态，集合为空时是可点击状态
     */
    private LinkedList<Integer> list;
    /**
     * Rows for the adapter; each map holds an icon resource id under "icon" plus "name" and "hint"
     * text, which PermissionAdapter.onBindViewHolder reads.
     */
    private List<Map<String, Object>> data;

    public RecyclerView getRvPermissionContent() {
        return rvPermissionContent;
    }

    public Button getBtAgree() {
        return btAgree;
    }

    public TextView getBtNoAgree() {
        return btNoAgree;
    }

    public Context getmContext() {
        return mContext;
    }

    public PermissionAdapter getAdapter() {
        return adapter;
    }

    public LinkedList<Integer> getList() {
        return list;
    }

    public List<Map<String, Object>> getData() {
        return data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_access_permissions_activity);
        mContext = this;
        // initData has to run first, because initView hands data to the adapter, which would
        // otherwise hold null and fail in getItemCount.
        initData();
        initView();
    }

    public void initData() {
        // Three fixed rows; the adapter shows its extra hint only under the last one, index 2.
        data = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("icon", R.mipmap.permissions_icon);
        map.put("name", "内存权限");
        map.put("hint", "这里是描述信息，这里是描述信息,这里是描述信息,这里是描述信息,这里是描述信息" +
                "这里是描述信息,这里是描述信息");
        data.add(map);
        map = new HashMap<>();
        map.put("icon", R.mipmap.permissions_icon);
        map.put("name", "状态权限");
        map.put("hint", "这里是描述信息，这里是描述信息");
        data.add(map);
        map = new HashMap<>();
        map.put("icon", R.mipmap.permissions_icon);
        map.put("name", "内存权限");
        map.put("hint", "这里是描述信息，这里是描述信息");
        data.add(map);
    }

    @Override
    public void initView() {
        //隐藏了标题栏
        pageControl.getNbBar().hide();
        // Starts empty, so Agree is clickable until some row is unchecked.
        list = new LinkedList<>();
        rvPermissionContent = findViewById(R.id.rv_permission_content);
        //所谓的立即使用按钮文本内容是同意信息
        btAgree = findViewById(R.id.btn_agree);
        //所谓的取消按钮是不同意信息
        btNoAgree = findViewById(R.id.bt_nogree);
        btAgree.setOnClickListener(this);
        btNoAgree.setOnClickListener(this);
        //初始化列表数据
        adapter = (PermissionAdapter) F.adapter.newInstance("PermissionAdapter",
                this);
        adapter.setData(data);
        // state is true when a row was switched back to checked and false when it was unchecked.
        adapter.setListening((position, state) -> {
            if (state) {
                // indexOf finds where the value sits, and remove(int) then removes by that index;
                // passing position straight to remove would drop whatever entry sits at that index
                // instead. Example: list [2] and position 2 give posi 0, which empties the list.
                int posi = list.indexOf(position);
                if (posi != -1) {
                    list.remove(posi);
                }
            } else {
                list.add(position);
            }
            //是否列表为空进行显示按钮是否可点击
            if (list.isEmpty()) {
                btAgree.setClickable(true);
                btAgree.setBackgroundResource(R.drawable.wpl_tb_agree_blue);
            } else {
                btAgree.setClickable(false);
                btAgree.setBackgroundResource(R.drawable.wpl_bt_agree_grey);
            }
        });
        rvPermissionContent.setLayoutManager(new LinearLayoutManager(this));
        rvPermissionContent.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        if (view == btAgree) {
            getPermissions();
        } else if (view == btNoAgree) {
            finish();
        }
    }

    public void getPermissions() {
        // If any permission is missing, the system dialog is raised and the answer arrives in
        // onRequestPermissionsResult with this request code; otherwise navigation happens at once.
        if (!PermissionUtil.checkPermissionAllGranted(mContext, Constants.PERMISSIONS)) {
            PermissionUtil.startRequestPermissions(mContext, Constants.PERMISSIONS, PermissionUtil.REQUESTCODE_PERMISSION_STORAGE);
        } else {
            goNextActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionUtil.REQUESTCODE_PERMISSION_STORAGE) {
            try {
                // Checks the permission names passed to the callback rather than the grantResults
                // array, so navigation follows only when all of them are granted; a denial leaves
                // the user here to tap Agree again.
                if (PermissionUtil.checkPermissionAllGranted(mContext, permissions)) {
                    goNextActivity();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public void goNextActivity() {
        //如果是新版本加载新版本页面，如果是老版本直接跳转到初始化页面，
        String configValue = LocalKVUtil.INSTANCE.getConfigValue("current_version");

        String versionName = RuntimeUtil.getVersionName(this);
        // A stored value equal to the running version name goes straight to the init page; an
        // empty or different value opens the guide with isInitData set to true.
        if (!TextUtils.isEmpty(configValue) && TextUtils.equals(configValue, versionName)) {
            PageRouter.getsInstance().build("/activity/initActivity").navigation();
        } else {
            PageRouter.getsInstance().build("/activity/guideActivity").withBoolean("isInitData", true).navigation();
        }
        // Finishing removes this screen from the back stack, so pressing back on the next page
        // does not return here.
        finish();
        overridePendingTransition(com.quaralia.ui.R.anim.frm_slide_in_from_right, com.quaralia.ui.R.anim.frm_slide_out_to_left);
    }

}
