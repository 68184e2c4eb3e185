/*
 * Holds typed references to the five required child views of the wpl_department_next_activity
 * layout, plus its RelativeLayout root. Both inflate overloads end in bind. bind looks each child
 * up under the root and throws if any is absent, so a built instance never has a null field.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplDepartmentNextActivityBinding implements ViewBinding {
    /**
     * Reached only through getRoot. bind casts the passed view to RelativeLayout, so the layout's
     * top element must be one.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout flStatus;

    @NonNull
    public final HorizontalScrollView hrzScHeader;

    @NonNull
    public final LinearLayout linContainHeader;

    @NonNull
    public final RecyclerView rvDepartment;

    @NonNull
    public final TextView tvOuNum;

    private WplDepartmentNextActivityBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flStatus,
            @NonNull HorizontalScrollView hrzScHeader, @NonNull LinearLayout linContainHeader,
            @NonNull RecyclerView rvDepartment, @NonNull TextView tvOuNum) {
        this.rootView = rootView;
        this.flStatus = flStatus;
        this.hrzScHeader = hrzScHeader;
        this.linContainHeader = linContainHeader;
        this.rvDepartment = rvDepartment;
        this.tvOuNum = tvOuNum;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplDepartmentNextActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no container layout params and stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplDepartmentNextActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the root's layout_ attributes become layout params. The false
        // flag leaves attaching to the explicit addView below.
        View root = inflater.inflate(R.layout.wpl_department_next_activity, parent, false);
        // A true flag with a null parent throws here, on addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplDepartmentNextActivityBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the error below with its id.
        int id;
        // Lookups run in this order and stop at the first null. For example, if fl_status and
        // hrz_sc_header are found but lin_contain_header is not, id still holds
        // R.id.lin_contain_header at the break, and the last two views are never searched.
        missingId: {
            id = R.id.fl_status;
            FrameLayout flStatus = rootView.findViewById(id);
            if (flStatus == null) {
                break missingId;
            }

            id = R.id.hrz_sc_header;
            HorizontalScrollView hrzScHeader = rootView.findViewById(id);
            if (hrzScHeader == null) {
                break missingId;
            }

            id = R.id.lin_contain_header;
            LinearLayout linContainHeader = rootView.findViewById(id);
            if (linContainHeader == null) {
                break missingId;
            }

            id = R.id.rv_department;
            RecyclerView rvDepartment = rootView.findViewById(id);
            if (rvDepartment == null) {
                break missingId;
            }

            id = R.id.tv_ou_num;
            TextView tvOuNum = rootView.findViewById(id);
            if (tvOuNum == null) {
                break missingId;
            }

            return new WplDepartmentNextActivityBinding((RelativeLayout) rootView, flStatus, hrzScHeader,
                    linContainHeader, rvDepartment, tvOuNum);
        }
        // getResourceName yields the package:id/entry form, so the message names the view rather
        // than printing an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
