/*
 * Binds a bottom selection bar with a RelativeLayout root. The bar holds a LinearLayout area, a
 * TextView and a QMUIRoundButton for confirming. The inflate methods carry no NonNull annotation,
 * yet they never return null: bind either returns a new instance or throws. bind resolves the
 * three children in declaration order and throws a NullPointerException naming the first missing
 * id.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * wpl_choose_bottom.xml 布局文件的 Binding 类
 * 用于底部选择栏（确定按钮区域）
 */
public final class WplChooseBottomBinding implements ViewBinding {

    /**
     * Returned by getRoot as a RelativeLayout. It is the same view bind was given.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout choosePersonEditLl;

    @NonNull
    public final TextView choosePersonTvSelect;

    @NonNull
    public final QMUIRoundButton qbtChoosePersonConfirm;

    private WplChooseBottomBinding(
            @NonNull RelativeLayout rootView,
            @NonNull LinearLayout choosePersonEditLl,
            @NonNull TextView choosePersonTvSelect,
            @NonNull QMUIRoundButton qbtChoosePersonConfirm) {
        this.rootView = rootView;
        this.choosePersonEditLl = choosePersonEditLl;
        this.choosePersonTvSelect = choosePersonTvSelect;
        this.qbtChoosePersonConfirm = qbtChoosePersonConfirm;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * The null parent means the root gets no LayoutParams from the inflater. A host that adds this
     * bar to a container must supply them.
     */
    public static WplChooseBottomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WplChooseBottomBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving the parent but passing false yields fitting LayoutParams while still returning
        // the bar's root. Attachment, if requested, is done by addView and requires a non-null
        // parent.
        View view = inflater.inflate(R.layout.wpl_choose_bottom, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static WplChooseBottomBinding bind(@NonNull View view) {
        int id;
        // Each lookup stores its id in the shared variable, so the exception reports the failing
        // view. For example, if only the confirm button is missing, the message ends in
        // id/qbt_choose_person_confirm.
        LinearLayout choosePersonEditLl = view.findViewById(id = R.id.choose_person_edit_ll);
        if (choosePersonEditLl == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        TextView choosePersonTvSelect = view.findViewById(id = R.id.choose_person_tv_select);
        if (choosePersonTvSelect == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        QMUIRoundButton qbtChoosePersonConfirm = view.findViewById(id = R.id.qbt_choose_person_confirm);
        if (qbtChoosePersonConfirm == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // The cast to RelativeLayout runs only after all children are found. A root of another
        // type fails with ClassCastException.
        return new WplChooseBottomBinding((RelativeLayout) view,
                                          choosePersonEditLl,
                                          choosePersonTvSelect,
                                          qbtChoosePersonConfirm);
    }
}
