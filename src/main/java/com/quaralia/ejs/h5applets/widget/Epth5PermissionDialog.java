/*
 * Adds an applet header to PermissionDialog: it fills the icon and name from an Epth5Bean and
 * opens the applet's about screen on a title tap. The bean is saved to the instance state bundle
 * and restored in onCreate, so a re-created dialog shows the same applet. Permission text given at
 * any time is kept in a field and applied once initView has run.
 */
package com.quaralia.ejs.h5applets.widget;

import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.Epth5DetailBean;
import com.quaralia.ejs.h5applets.view.Epth5AppletsAboutActivity;

public class Epth5PermissionDialog extends PermissionDialog {
    protected Epth5Bean epth5Bean;
    /**
     * Keeps text set before the view exists so initView can apply it; defaults to empty.
     */
    protected String permissionText = "";

    public static Epth5PermissionDialog newInstance(Epth5Bean epth5Bean) {
        Epth5PermissionDialog dialog = new Epth5PermissionDialog();
        dialog.epth5Bean = epth5Bean;
        return dialog;
    }

    public void setEpth5Bean(Epth5Bean epth5Bean) {
        this.epth5Bean = epth5Bean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog re-created after a configuration change takes back the bean it showed.
        if (savedInstanceState != null) {
            epth5Bean = (Epth5Bean) savedInstanceState.getSerializable("epth5Bean");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate; putSerializable requires Epth5Bean to be
        // Serializable.
        outState.putSerializable("epth5Bean", epth5Bean);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The header is filled only for an Epth5DetailBean detail; anything else shows a
        // data-error toast.
        if(epth5Bean != null && epth5Bean.epth5Detail instanceof Epth5DetailBean){
            Epth5DetailBean epth5Detail = (Epth5DetailBean) epth5Bean.epth5Detail;
            Glide.with(this).load(epth5Detail.getIcon()).into(ivIcon);
            tvTitle.setText(epth5Detail.getName());
        }else {
            ToastUtil.toastShort("小程序数据异常");
        }
        // Unlike the about dialog, this title action does not dismiss the dialog.
        setOnClickTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(epth5Bean != null)Epth5AppletsAboutActivity.go(Epth5PermissionDialog.this.getActivity(), epth5Bean);
            }
        });
        // Applies text stored before the view existed.
        setPermissionText(permissionText);
    }

    public void setPermissionText(String permissionText) {
        this.permissionText = permissionText;
        // Before the views exist, only the field is updated.
        if(tvPermissionContent != null)tvPermissionContent.setText(permissionText);
    }
}
