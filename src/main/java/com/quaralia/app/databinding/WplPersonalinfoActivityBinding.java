/*
 * Holds the views of the wpl_personalinfo_activity layout, whose root is a ScrollView, so code can
 * reach them through fields. inflate builds the tree from R.layout.wpl_personalinfo_activity and
 * passes it to bind, and bind can also wrap a tree created elsewhere. bind finds each required id
 * under the root. It either builds the binding with all of those views or throws at the first one
 * absent, so every field of a constructed binding refers to a view.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.SafeTextView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * View Binding 类，对应布局 wpl_personalinfo_activity.xml
 */
public final class WplPersonalinfoActivityBinding implements ViewBinding {
    /**
     * Private and returned only by getRoot, typed as ScrollView so callers get the scroll
     * container without a cast.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final ImageView ivArrow;

    /**
     * ivHead and tvPhone use the library classes RoundedImageView and SafeTextView. bind assigns
     * their lookups to those types, so a view of another class under iv_head or tv_phone fails
     * there with ClassCastException.
     */
    @NonNull
    public final RoundedImageView ivHead;

    @NonNull
    public final LinearLayout llParent;

    @NonNull
    public final RelativeLayout rlHead;

    @NonNull
    public final TextView textDept;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final TextView tvDept;

    @NonNull
    public final TextView tvHead;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final SafeTextView tvPhone;

    @NonNull
    public final TextView tvPrompt;

    @NonNull
    public final TextView tvSex;

    @NonNull
    public final TextView tvTitle;

    /**
     * Called only from bind, with views already checked for null. Most parameters are TextView, so
     * the order of arguments in bind must match this list exactly.
     */
    private WplPersonalinfoActivityBinding(@NonNull ScrollView rootView, @NonNull ImageView ivArrow,
            @NonNull RoundedImageView ivHead, @NonNull LinearLayout llParent, @NonNull RelativeLayout rlHead,
            @NonNull TextView textDept, @NonNull TextView textTitle, @NonNull TextView tvDept, @NonNull TextView tvHead,
            @NonNull TextView tvName, @NonNull SafeTextView tvPhone, @NonNull TextView tvPrompt,
            @NonNull TextView tvSex, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivArrow = ivArrow;
        this.ivHead = ivHead;
        this.llParent = llParent;
        this.rlHead = rlHead;
        this.textDept = textDept;
        this.textTitle = textTitle;
        this.tvDept = tvDept;
        this.tvHead = tvHead;
        this.tvName = tvName;
        this.tvPhone = tvPhone;
        this.tvPrompt = tvPrompt;
        this.tvSex = tvSex;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static WplPersonalinfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent supplies layout params for the ScrollView root. With attachToParent true
     * it is also required, because addView is called on it. Inflation itself never attaches, so
     * bind always receives the layout root.
     */
    @NonNull
    public static WplPersonalinfoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.wpl_personalinfo_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the ids in the order written. The first null lookup jumps out of the labeled block to
     * the error path, and id at that moment names the absent view.
     */
    @NonNull
    public static WplPersonalinfoActivityBinding bind(@NonNull View rootView) {
        int id;
        missingId :
        {
            id = R.id.iv_arrow;
            ImageView ivArrow = rootView.findViewById(id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.iv_head;
            RoundedImageView ivHead = rootView.findViewById(id);
            if (ivHead == null) {
                break missingId;
            }

            id = R.id.ll_parent;
            LinearLayout llParent = rootView.findViewById(id);
            if (llParent == null) {
                break missingId;
            }

            id = R.id.rl_head;
            RelativeLayout rlHead = rootView.findViewById(id);
            if (rlHead == null) {
                break missingId;
            }

            id = R.id.text_dept;
            TextView textDept = rootView.findViewById(id);
            if (textDept == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = rootView.findViewById(id);
            if (textTitle == null) {
                break missingId;
            }

            id = R.id.tv_dept;
            TextView tvDept = rootView.findViewById(id);
            if (tvDept == null) {
                break missingId;
            }

            id = R.id.tv_head;
            TextView tvHead = rootView.findViewById(id);
            if (tvHead == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_phone;
            SafeTextView tvPhone = rootView.findViewById(id);
            if (tvPhone == null) {
                break missingId;
            }

            id = R.id.tv_prompt;
            TextView tvPrompt = rootView.findViewById(id);
            if (tvPrompt == null) {
                break missingId;
            }

            id = R.id.tv_sex;
            TextView tvSex = rootView.findViewById(id);
            if (tvSex == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all lookups succeeded. The cast requires that the root passed to
            // bind be a ScrollView.
            return new WplPersonalinfoActivityBinding((ScrollView) rootView, ivArrow, ivHead, llParent, rlHead,
                    textDept, textTitle, tvDept, tvHead, tvName, tvPhone, tvPrompt, tvSex, tvTitle);
        }
        // For example, if tv_sex were missing, id would still hold R.id.tv_sex and the message
        // would end with id/tv_sex. text_dept and text_title are separate ids from tv_dept and
        // tv_title and are checked on their own.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
