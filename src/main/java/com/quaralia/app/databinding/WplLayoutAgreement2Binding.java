/*
 * Binds the wpl_layout_agreement2 layout: a ConstraintLayout root holding two QMUIButtons, a
 * TextView and a WebView. The inflate overloads inflate the layout and end in bind, which finds
 * each child by id and casts the root in a fixed order. It builds the binding only if every step
 * succeeds; a missing child gives NullPointerException naming its id, and a root of another type
 * gives ClassCastException once the first button has been found.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.qmuiteam.qmui.layout.QMUIButton;

public final class WplLayoutAgreement2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as the library's QMUIButton, so the view at bt_agree_privacy_agreement must be of that
     * class.
     */
    @NonNull
    public final QMUIButton btAgreePrivacyAgreement;

    /**
     * The same object as rootView, filled by casting the root rather than by an id lookup.
     */
    @NonNull
    public final ConstraintLayout clPrivacyAgreement;

    /**
     * Typed as QMUIButton, not TextView, so the view at tv_close_privacy_agreement must be that
     * button class.
     */
    @NonNull
    public final QMUIButton tvClosePrivacyAgreement;

    @NonNull
    public final TextView tvPrivacyAgreement;

    /**
     * The WebView inside the layout; bind only finds it and does not load any content into it.
     */
    @NonNull
    public final WebView wvPrivacyAgreementContent;

    /**
     * Private; bind calls it only after all four lookups and the root cast have succeeded.
     */
    private WplLayoutAgreement2Binding(@NonNull ConstraintLayout rootView,
            @NonNull QMUIButton btAgreePrivacyAgreement,
            @NonNull ConstraintLayout clPrivacyAgreement,
            @NonNull QMUIButton tvClosePrivacyAgreement, @NonNull TextView tvPrivacyAgreement,
            @NonNull WebView wvPrivacyAgreementContent) {
        this.rootView = rootView;
        this.btAgreePrivacyAgreement = btAgreePrivacyAgreement;
        this.clPrivacyAgreement = clPrivacyAgreement;
        this.tvClosePrivacyAgreement = tvClosePrivacyAgreement;
        this.tvPrivacyAgreement = tvPrivacyAgreement;
        this.wvPrivacyAgreementContent = wvPrivacyAgreementContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplLayoutAgreement2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplLayoutAgreement2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the layout root comes back for bind; the parent only supplies
        // layout params.
        View root = inflater.inflate(R.layout.wpl_layout_agreement2, parent, false);
        // When attachToParent is false, adding getRoot() to a container is left to the caller.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplLayoutAgreement2Binding bind(@NonNull View rootView) {
        int id;
        // A break exits with id holding the failed lookup, which the lines after the block name.
        missingId: {
            // bt_agree_privacy_agreement is found before the root is cast, so a layout missing it
            // reports NullPointerException even if its root type is wrong too.
            id = R.id.bt_agree_privacy_agreement;
            QMUIButton btAgreePrivacyAgreement = rootView.findViewById(id);
            if (btAgreePrivacyAgreement == null) {
                break missingId;
            }

            // Can throw ClassCastException, stopping bind before the remaining three lookups run.
            ConstraintLayout clPrivacyAgreement = (ConstraintLayout) rootView;

            // Remaining checks go in the order tv_close_privacy_agreement, tv_privacy_agreement,
            // wv_privacy_agreement_content; only the first missing one is reported.
            id = R.id.tv_close_privacy_agreement;
            QMUIButton tvClosePrivacyAgreement = rootView.findViewById(id);
            if (tvClosePrivacyAgreement == null) {
                break missingId;
            }

            id = R.id.tv_privacy_agreement;
            TextView tvPrivacyAgreement = rootView.findViewById(id);
            if (tvPrivacyAgreement == null) {
                break missingId;
            }

            id = R.id.wv_privacy_agreement_content;
            WebView wvPrivacyAgreementContent = rootView.findViewById(id);
            if (wvPrivacyAgreementContent == null) {
                break missingId;
            }

            // rootView and clPrivacyAgreement are passed separately but refer to one object.
            return new WplLayoutAgreement2Binding((ConstraintLayout) rootView,
                    btAgreePrivacyAgreement, clPrivacyAgreement, tvClosePrivacyAgreement,
                    tvPrivacyAgreement, wvPrivacyAgreementContent);
        }
        // The numeric id is turned into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
