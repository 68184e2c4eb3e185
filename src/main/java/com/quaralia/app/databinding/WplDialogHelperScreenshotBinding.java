/*
 * Binds the wpl_dialog_helper_screenshot layout: a ConstraintLayout root holding three
 * QMUIRoundButton actions, a close image, a screenshot image and a plain background view. Callers
 * either inflate or pass an already inflated root to bind, then use the public final fields. Every
 * field is checked non-null before the instance exists, and none can be reassigned afterwards.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class WplDialogHelperScreenshotBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final QMUIRoundButton btnHelperQuestion;

    @NonNull
    public final QMUIRoundButton btnHelperShare;

    @NonNull
    public final QMUIRoundButton btnHelperSuggestion;

    @NonNull
    public final ImageView ivHelperClose;

    @NonNull
    public final ImageView ivHelperScreenshot;

    @NonNull
    public final View viewHelperBg;

    /**
     * Private, and bind is the only caller. bind passes each view only after its lookup succeeded.
     */
    private WplDialogHelperScreenshotBinding(@NonNull ConstraintLayout rootView,
            @NonNull QMUIRoundButton btnHelperQuestion, @NonNull QMUIRoundButton btnHelperShare,
            @NonNull QMUIRoundButton btnHelperSuggestion, @NonNull ImageView ivHelperClose,
            @NonNull ImageView ivHelperScreenshot, @NonNull View viewHelperBg) {
        this.rootView = rootView;
        this.btnHelperQuestion = btnHelperQuestion;
        this.btnHelperShare = btnHelperShare;
        this.btnHelperSuggestion = btnHelperSuggestion;
        this.ivHelperClose = ivHelperClose;
        this.ivHelperScreenshot = ivHelperScreenshot;
        this.viewHelperBg = viewHelperBg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplDialogHelperScreenshotBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false). The returned root is detached, so the
        // caller must add it to a window or container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplDialogHelperScreenshotBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached, even when attachToParent is true. With attach, inflate would
        // return the parent, but bind needs the layout's own root.
        View root = inflater.inflate(R.layout.wpl_dialog_helper_screenshot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplDialogHelperScreenshotBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the error below with its id.
        int id;
        // Each lookup searches the whole tree under rootView, and the six ids are tried in the
        // order written. When more than one view is absent, the error names only the first. For
        // example, if both btn_helper_share and iv_helper_close are missing, the error names
        // btn_helper_share.
        missingId: {
            id = R.id.btn_helper_question;
            QMUIRoundButton btnHelperQuestion = rootView.findViewById(id);
            if (btnHelperQuestion == null) {
                break missingId;
            }

            id = R.id.btn_helper_share;
            QMUIRoundButton btnHelperShare = rootView.findViewById(id);
            if (btnHelperShare == null) {
                break missingId;
            }

            id = R.id.btn_helper_suggestion;
            QMUIRoundButton btnHelperSuggestion = rootView.findViewById(id);
            if (btnHelperSuggestion == null) {
                break missingId;
            }

            id = R.id.iv_helper_close;
            ImageView ivHelperClose = rootView.findViewById(id);
            if (ivHelperClose == null) {
                break missingId;
            }

            id = R.id.iv_helper_screenshot;
            ImageView ivHelperScreenshot = rootView.findViewById(id);
            if (ivHelperScreenshot == null) {
                break missingId;
            }

            id = R.id.view_helper_bg;
            // Typed as plain View, so a widget of any type with this id satisfies the lookup.
            // Every other field needs a view of its declared class, or the assignment throws
            // ClassCastException.
            View viewHelperBg = rootView.findViewById(id);
            if (viewHelperBg == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless the root is a ConstraintLayout.
            return new WplDialogHelperScreenshotBinding((ConstraintLayout) rootView, btnHelperQuestion,
                    btnHelperShare, btnHelperSuggestion, ivHelperClose, ivHelperScreenshot, viewHelperBg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
