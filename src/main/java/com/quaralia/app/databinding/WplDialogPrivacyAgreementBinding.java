/*
 * Binds the wpl_dialog_privacy_agreement layout: agree and disagree QMUIButtons, a title TextView
 * and a WebView for the agreement text, all under a ConstraintLayout root. The root is also
 * exposed as clPrivacyAgreement, so that field and getRoot return the same object. bind checks the
 * four child lookups and throws on the first missing one.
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

public final class WplDialogPrivacyAgreementBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final QMUIButton btnPrivacyAgreement;

    @NonNull
    public final QMUIButton btnPrivacyDisagreement;

    /**
     * Same object as rootView, not a separate child view.
     */
    @NonNull
    public final ConstraintLayout clPrivacyAgreement;

    @NonNull
    public final TextView tvPrivacyAgreement;

    @NonNull
    public final WebView wvPrivacyAgreementContent;

    private WplDialogPrivacyAgreementBinding(@NonNull ConstraintLayout rootView,
            @NonNull QMUIButton btnPrivacyAgreement, @NonNull QMUIButton btnPrivacyDisagreement,
            @NonNull ConstraintLayout clPrivacyAgreement, @NonNull TextView tvPrivacyAgreement,
            @NonNull WebView wvPrivacyAgreementContent) {
        this.rootView = rootView;
        this.btnPrivacyAgreement = btnPrivacyAgreement;
        this.btnPrivacyDisagreement = btnPrivacyDisagreement;
        this.clPrivacyAgreement = clPrivacyAgreement;
        this.tvPrivacyAgreement = tvPrivacyAgreement;
        this.wvPrivacyAgreementContent = wvPrivacyAgreementContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplDialogPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the caller places the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplDialogPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. Attach stays false so that bind gets the
        // inflated root and not the parent.
        View root = inflater.inflate(R.layout.wpl_dialog_privacy_agreement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplDialogPrivacyAgreementBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the error below with its id.
        int id;
        // If the disagree button is missing, id is left at R.id.btn_privacy_disagreement when the
        // break runs. The title and WebView are then never searched, and the message names that
        // button.
        missingId: {
            id = R.id.btn_privacy_agreement;
            QMUIButton btnPrivacyAgreement = rootView.findViewById(id);
            if (btnPrivacyAgreement == null) {
                break missingId;
            }

            id = R.id.btn_privacy_disagreement;
            QMUIButton btnPrivacyDisagreement = rootView.findViewById(id);
            if (btnPrivacyDisagreement == null) {
                break missingId;
            }

            // The root needs no lookup and cannot be null, so there is no break here. The cast
            // throws ClassCastException if the layout's root is not a ConstraintLayout, before any
            // later lookup runs.
            ConstraintLayout clPrivacyAgreement = (ConstraintLayout) rootView;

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

            // clPrivacyAgreement and the rootView argument are the same reference.
            return new WplDialogPrivacyAgreementBinding((ConstraintLayout) rootView, btnPrivacyAgreement,
                    btnPrivacyDisagreement, clPrivacyAgreement, tvPrivacyAgreement, wvPrivacyAgreementContent);
        }
        // NullPointerException is unchecked, so callers of bind and inflate need no try block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
