/*
 * Builds a permission dialog that shows an extra user block with an avatar, a name and request
 * text beneath the body it inherits from Epth5PermissionDialog. onCreateView inflates that block
 * and appends it to the view with id ll_body. findViews then locates the block's child views.
 * initView re-applies the stored username and icon, so values set before the views exist still
 * appear once they are created. newInstance only stores the bean in the inherited epth5Bean field.
 */
package com.quaralia.ejs.h5applets.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class Epth5UserInfoPermissionDialog extends Epth5PermissionDialog {
    
    protected ConstraintLayout cluserinfo;
    
    protected TextView tvname;
    protected QMUIRadiusImageView qivHeader;
    
    protected TextView tvRequestTxt;
    
    protected String username = "";
    
    protected Object icon;
    
    
    public ConstraintLayout getCluserinfo() {
        
        return cluserinfo;
    }
    
    public QMUIRadiusImageView getQivHeader() {
        
        return qivHeader;
    }
    
    public TextView getTvname() {
        
        return tvname;
    }
    
    public TextView getTvRequestTxt() {
        
        return tvRequestTxt;
    }
    
    public static Epth5UserInfoPermissionDialog newInstance(Epth5Bean permissionData) {
        
        Epth5UserInfoPermissionDialog dialog = new Epth5UserInfoPermissionDialog();
        dialog.epth5Bean = permissionData;
        return dialog;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // If the inherited view is null, the user block is never inflated and null is returned
        // unchanged.
        if (contentView != null) {
            //将自身内容添加到基类构造的llBody中
            View view = inflater.inflate(R.layout.epth5_permission_userinfo_detail, clDialogRoot, false);
            // The block wraps its content in both directions and sits 15dp below the preceding
            // body content, converted to pixels for the current screen density.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtil.dip2px(getActivity(), 15);
            
            View llbody = contentView.findViewById(R.id.ll_body);
            // The instanceof test rejects both a missing ll_body and a view that cannot hold
            // children; in either case the block is not attached.
            if (llbody instanceof ViewGroup) {
                ((ViewGroup) llbody).addView(view, params);
            }
        }
        return contentView;
    }
    
    @Override
    public void findViews(View rootView) {
        
        super.findViews(rootView);
        cluserinfo = rootView.findViewById(R.id.cl_userinfo);
        // Children are looked up through cluserinfo, so cl_userinfo must be reachable from
        // rootView.
        qivHeader = cluserinfo.findViewById(R.id.qiv_header);
        tvname = cluserinfo.findViewById(R.id.tv_name);
        tvRequestTxt = cluserinfo.findViewById(R.id.tv_request_txt);
    }
    
    @Override
    protected void initView(View rootView) {
        
        super.initView(rootView);
        // Passes the stored fields back through the setters, which now find non-null views and
        // render them.
        setUsername(username);
        setIcon(icon);
    }
    
    public void setUsername(String username) {
        
        this.username = username;
        // Before findViews runs, only the field is updated, and initView shows it later.
        if (tvname != null) {
            tvname.setText(username);
        }
    }
    
    public void setIcon(Object icon) {
        
        this.icon = icon;
        // A null icon skips loading and leaves the avatar as it is; any model Glide accepts can be
        // passed, and Glide.with(this) ties the request to this fragment's lifecycle.
        if (qivHeader != null && icon != null){
            Glide.with(this).load(icon).into(qivHeader);
        }
    }
    
    
}
