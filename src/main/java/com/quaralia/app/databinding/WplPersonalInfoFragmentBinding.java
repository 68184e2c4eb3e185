/*
 * Holds direct references to the views of the wpl_personal_info_fragment layout, so callers can
 * reach them without repeated lookups. Callers get an instance through inflate, which builds the
 * view tree from R.layout.wpl_personal_info_fragment and hands it to bind, or they call bind
 * directly on a tree built elsewhere. bind looks up every required id under the given root. It
 * then either passes all the found views to the private constructor or throws at the first one
 * that is absent, so a constructed binding never has a null field. The root must be a FrameLayout,
 * and each found view must match its field's declared type.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.app.v820.widget.view.AdaptiveLinearLayout;

/**
 * View Binding 类，对应布局 wpl_personal_info_fragment.xml
 */
public final class WplPersonalInfoFragmentBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot. bind fills it by casting the view it was
     * given, so it is the same object that was passed to bind or produced by inflate.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout flWatermark;

    @NonNull
    public final ImageView ivOuArrow;

    /**
     * The fields whose names start with line are looked up as plain View, so a view of any class
     * under those ids is accepted without a cast error.
     */
    @NonNull
    public final View lineEmail;

    @NonNull
    public final View linePhone;

    @NonNull
    public final View linePhone1;

    @NonNull
    public final View linePhone2;

    @NonNull
    public final View linePlate;

    @NonNull
    public final View linePost;

    /**
     * Every ll field except llGroup is declared as AdaptiveLinearLayout, and bind assigns the
     * matching lookups to that type; llGroup is a plain LinearLayout.
     */
    @NonNull
    public final AdaptiveLinearLayout llEmail;

    @NonNull
    public final LinearLayout llGroup;

    @NonNull
    public final AdaptiveLinearLayout llPhone;

    @NonNull
    public final AdaptiveLinearLayout llPhone1;

    @NonNull
    public final AdaptiveLinearLayout llPhone2;

    @NonNull
    public final AdaptiveLinearLayout llPlate;

    @NonNull
    public final AdaptiveLinearLayout llPost;

    /**
     * Only found and held here: this class attaches no adapter or layout manager, so that setup is
     * left to whoever uses the binding.
     */
    @NonNull
    public final RecyclerView rvGroupInfo;

    /**
     * The TextView fields form sets that share a suffix: email, phone, phone1, phone2, plate and
     * post. Each set has a plain view, a Remark view and a Title view, while tvNoGroup stands
     * alone.
     */
    @NonNull
    public final TextView tvEmail;

    @NonNull
    public final TextView tvEmailRemark;

    @NonNull
    public final TextView tvEmailTitle;

    @NonNull
    public final TextView tvNoGroup;

    @NonNull
    public final TextView tvPhone;

    @NonNull
    public final TextView tvPhone1;

    @NonNull
    public final TextView tvPhone1Remark;

    @NonNull
    public final TextView tvPhone1Title;

    @NonNull
    public final TextView tvPhone2;

    @NonNull
    public final TextView tvPhone2Remark;

    @NonNull
    public final TextView tvPhone2Title;

    @NonNull
    public final TextView tvPhoneRemark;

    @NonNull
    public final TextView tvPhoneTitle;

    @NonNull
    public final TextView tvPlate;

    @NonNull
    public final TextView tvPlateRemark;

    @NonNull
    public final TextView tvPlateTitle;

    @NonNull
    public final TextView tvPost;

    @NonNull
    public final TextView tvPostRemark;

    @NonNull
    public final TextView tvPostTitle;

    /**
     * Only bind calls this constructor, after each argument has passed its null check, so it just
     * stores them. The argument order in bind must match this list exactly, because many
     * parameters share a type and a swap would compile but wire the wrong view to a field.
     */
    private WplPersonalInfoFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flWatermark,
            @NonNull ImageView ivOuArrow, @NonNull View lineEmail, @NonNull View linePhone, @NonNull View linePhone1,
            @NonNull View linePhone2, @NonNull View linePlate, @NonNull View linePost,
            @NonNull AdaptiveLinearLayout llEmail, @NonNull LinearLayout llGroup,
            @NonNull AdaptiveLinearLayout llPhone, @NonNull AdaptiveLinearLayout llPhone1,
            @NonNull AdaptiveLinearLayout llPhone2, @NonNull AdaptiveLinearLayout llPlate,
            @NonNull AdaptiveLinearLayout llPost, @NonNull RecyclerView rvGroupInfo, @NonNull TextView tvEmail,
            @NonNull TextView tvEmailRemark, @NonNull TextView tvEmailTitle, @NonNull TextView tvNoGroup,
            @NonNull TextView tvPhone, @NonNull TextView tvPhone1, @NonNull TextView tvPhone1Remark,
            @NonNull TextView tvPhone1Title, @NonNull TextView tvPhone2, @NonNull TextView tvPhone2Remark,
            @NonNull TextView tvPhone2Title, @NonNull TextView tvPhoneRemark, @NonNull TextView tvPhoneTitle,
            @NonNull TextView tvPlate, @NonNull TextView tvPlateRemark, @NonNull TextView tvPlateTitle,
            @NonNull TextView tvPost, @NonNull TextView tvPostRemark, @NonNull TextView tvPostTitle) {
        this.rootView = rootView;
        this.flWatermark = flWatermark;
        this.ivOuArrow = ivOuArrow;
        this.lineEmail = lineEmail;
        this.linePhone = linePhone;
        this.linePhone1 = linePhone1;
        this.linePhone2 = linePhone2;
        this.linePlate = linePlate;
        this.linePost = linePost;
        this.llEmail = llEmail;
        this.llGroup = llGroup;
        this.llPhone = llPhone;
        this.llPhone1 = llPhone1;
        this.llPhone2 = llPhone2;
        this.llPlate = llPlate;
        this.llPost = llPost;
        this.rvGroupInfo = rvGroupInfo;
        this.tvEmail = tvEmail;
        this.tvEmailRemark = tvEmailRemark;
        this.tvEmailTitle = tvEmailTitle;
        this.tvNoGroup = tvNoGroup;
        this.tvPhone = tvPhone;
        this.tvPhone1 = tvPhone1;
        this.tvPhone1Remark = tvPhone1Remark;
        this.tvPhone1Title = tvPhone1Title;
        this.tvPhone2 = tvPhone2;
        this.tvPhone2Remark = tvPhone2Remark;
        this.tvPhone2Title = tvPhone2Title;
        this.tvPhoneRemark = tvPhoneRemark;
        this.tvPhoneTitle = tvPhoneTitle;
        this.tvPlate = tvPlate;
        this.tvPlateRemark = tvPlateRemark;
        this.tvPlateTitle = tvPlateTitle;
        this.tvPost = tvPost;
        this.tvPostRemark = tvPostRemark;
        this.tvPostTitle = tvPostTitle;
    }

    /**
     * Returns the top view of the layout, typed as FrameLayout rather than View so callers need no
     * cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut with no parent. The root's layout attributes get no container to produce layout
     * params from, and the tree is attached nowhere, so the caller must add getRoot to a hierarchy
     * itself.
     */
    @NonNull
    public static WplPersonalInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent lets the inflater build layout params for the root that suit the parent's
     * type. With attachToParent true, parent must be non-null, since addView is called on it
     * directly.
     */
    @NonNull
    public static WplPersonalInfoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attach set to false, so that inflate returns the layout root itself
        // rather than the parent; that root is what bind must receive. Attachment is done by hand
        // below.
        View root = inflater.inflate(R.layout.wpl_personal_info_fragment, parent, false);
        // Adding after inflation places the root as the last child of parent, using the layout
        // params produced during inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required id under rootView in the order written here and stops at the first id
     * for which findViewById returns null. findViewById also checks rootView itself, and the
     * result always wraps the given view without inflating anything.
     */
    @NonNull
    public static WplPersonalInfoFragmentBinding bind(@NonNull View rootView) {
        // Set before each lookup, so that after a break it still holds the id that was not found.
        // The error path below depends on this assignment coming before findViewById.
        int id;
        // The labeled block acts as a single exit: any break jumps past the final return to the
        // shared error code, so reaching the return means every lookup succeeded.
        missingId :
        {
            id = R.id.fl_watermark;
            // findViewById is generic, so its result is cast to FrameLayout on assignment. A view
            // of another class under this id throws ClassCastException here instead of reaching
            // the null check.
            FrameLayout flWatermark = rootView.findViewById(id);
            if (flWatermark == null) {
                break missingId;
            }

            id = R.id.iv_ou_arrow;
            ImageView ivOuArrow = rootView.findViewById(id);
            if (ivOuArrow == null) {
                break missingId;
            }

            id = R.id.line_email;
            View lineEmail = rootView.findViewById(id);
            if (lineEmail == null) {
                break missingId;
            }

            id = R.id.line_phone;
            View linePhone = rootView.findViewById(id);
            if (linePhone == null) {
                break missingId;
            }

            id = R.id.line_phone1;
            View linePhone1 = rootView.findViewById(id);
            if (linePhone1 == null) {
                break missingId;
            }

            id = R.id.line_phone2;
            View linePhone2 = rootView.findViewById(id);
            if (linePhone2 == null) {
                break missingId;
            }

            id = R.id.line_plate;
            View linePlate = rootView.findViewById(id);
            if (linePlate == null) {
                break missingId;
            }

            id = R.id.line_post;
            View linePost = rootView.findViewById(id);
            if (linePost == null) {
                break missingId;
            }

            id = R.id.ll_email;
            AdaptiveLinearLayout llEmail = rootView.findViewById(id);
            if (llEmail == null) {
                break missingId;
            }

            id = R.id.ll_group;
            LinearLayout llGroup = rootView.findViewById(id);
            if (llGroup == null) {
                break missingId;
            }

            id = R.id.ll_phone;
            AdaptiveLinearLayout llPhone = rootView.findViewById(id);
            if (llPhone == null) {
                break missingId;
            }

            id = R.id.ll_phone1;
            AdaptiveLinearLayout llPhone1 = rootView.findViewById(id);
            if (llPhone1 == null) {
                break missingId;
            }

            id = R.id.ll_phone2;
            AdaptiveLinearLayout llPhone2 = rootView.findViewById(id);
            if (llPhone2 == null) {
                break missingId;
            }

            id = R.id.ll_plate;
            AdaptiveLinearLayout llPlate = rootView.findViewById(id);
            if (llPlate == null) {
                break missingId;
            }

            id = R.id.ll_post;
            AdaptiveLinearLayout llPost = rootView.findViewById(id);
            if (llPost == null) {
                break missingId;
            }

            id = R.id.rv_group_info;
            RecyclerView rvGroupInfo = rootView.findViewById(id);
            if (rvGroupInfo == null) {
                break missingId;
            }

            id = R.id.tv_email;
            TextView tvEmail = rootView.findViewById(id);
            if (tvEmail == null) {
                break missingId;
            }

            id = R.id.tv_email_remark;
            TextView tvEmailRemark = rootView.findViewById(id);
            if (tvEmailRemark == null) {
                break missingId;
            }

            id = R.id.tv_email_title;
            TextView tvEmailTitle = rootView.findViewById(id);
            if (tvEmailTitle == null) {
                break missingId;
            }

            id = R.id.tv_no_group;
            TextView tvNoGroup = rootView.findViewById(id);
            if (tvNoGroup == null) {
                break missingId;
            }

            id = R.id.tv_phone;
            TextView tvPhone = rootView.findViewById(id);
            if (tvPhone == null) {
                break missingId;
            }

            id = R.id.tv_phone1;
            TextView tvPhone1 = rootView.findViewById(id);
            if (tvPhone1 == null) {
                break missingId;
            }

            id = R.id.tv_phone1_remark;
            TextView tvPhone1Remark = rootView.findViewById(id);
            if (tvPhone1Remark == null) {
                break missingId;
            }

            id = R.id.tv_phone1_title;
            TextView tvPhone1Title = rootView.findViewById(id);
            if (tvPhone1Title == null) {
                break missingId;
            }

            id = R.id.tv_phone2;
            TextView tvPhone2 = rootView.findViewById(id);
            if (tvPhone2 == null) {
                break missingId;
            }

            id = R.id.tv_phone2_remark;
            TextView tvPhone2Remark = rootView.findViewById(id);
            if (tvPhone2Remark == null) {
                break missingId;
            }

            id = R.id.tv_phone2_title;
            TextView tvPhone2Title = rootView.findViewById(id);
            if (tvPhone2Title == null) {
                break missingId;
            }

            id = R.id.tv_phone_remark;
            TextView tvPhoneRemark = rootView.findViewById(id);
            if (tvPhoneRemark == null) {
                break missingId;
            }

            id = R.id.tv_phone_title;
            TextView tvPhoneTitle = rootView.findViewById(id);
            if (tvPhoneTitle == null) {
                break missingId;
            }

            id = R.id.tv_plate;
            TextView tvPlate = rootView.findViewById(id);
            if (tvPlate == null) {
                break missingId;
            }

            id = R.id.tv_plate_remark;
            TextView tvPlateRemark = rootView.findViewById(id);
            if (tvPlateRemark == null) {
                break missingId;
            }

            id = R.id.tv_plate_title;
            TextView tvPlateTitle = rootView.findViewById(id);
            if (tvPlateTitle == null) {
                break missingId;
            }

            id = R.id.tv_post;
            TextView tvPost = rootView.findViewById(id);
            if (tvPost == null) {
                break missingId;
            }

            id = R.id.tv_post_remark;
            TextView tvPostRemark = rootView.findViewById(id);
            if (tvPostRemark == null) {
                break missingId;
            }

            id = R.id.tv_post_title;
            TextView tvPostTitle = rootView.findViewById(id);
            if (tvPostTitle == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only at this point, so a root of another class
            // passes all lookups and then fails here with ClassCastException instead of the
            // missing-view error.
            return new WplPersonalInfoFragmentBinding((FrameLayout) rootView, flWatermark, ivOuArrow, lineEmail,
                    linePhone, linePhone1, linePhone2, linePlate, linePost, llEmail, llGroup, llPhone, llPhone1,
                    llPhone2, llPlate, llPost, rvGroupInfo, tvEmail, tvEmailRemark, tvEmailTitle, tvNoGroup, tvPhone,
                    tvPhone1, tvPhone1Remark, tvPhone1Title, tvPhone2, tvPhone2Remark, tvPhone2Title, tvPhoneRemark,
                    tvPhoneTitle, tvPlate, tvPlateRemark, tvPlateTitle, tvPost, tvPostRemark, tvPostTitle);
        }
        // Turns the numeric id into its full resource name for the message. For example, if
        // tv_email_remark were absent, id would still hold R.id.tv_email_remark and the name would
        // end in id/tv_email_remark.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports only the first absent id, because views after it are never looked up; fixing one
        // missing id can reveal the next on the following run.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
