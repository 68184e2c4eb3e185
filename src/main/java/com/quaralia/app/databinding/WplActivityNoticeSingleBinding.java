/*
 * Binds the single-notice layout, whose LinearLayout root contains an item view, a menu
 * LinearLayout and three TextViews. bind finds each child by id in order. For ll_notice, bind
 * takes the view untyped and passes it to WplItemNoticeBinding.bind, so the public field holds
 * that nested binding rather than the view. The root is stored twice, as rootView and as
 * rlNoticeRoot.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

public final class WplActivityNoticeSingleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A binding object, not a View. It is built in bind from whatever view carries the ll_notice
     * id.
     */
    @NonNull
    public final WplItemNoticeBinding llNotice;

    @NonNull
    public final LinearLayout llNoticeMenu;

    /**
     * Holds the root itself, cast to LinearLayout, with no lookup, so it is never reported
     * missing.
     */
    @NonNull
    public final LinearLayout rlNoticeRoot;

    @NonNull
    public final TextView tvOnedayLater;

    @NonNull
    public final TextView tvOnehourLater;

    @NonNull
    public final TextView tvReaded;

    private WplActivityNoticeSingleBinding(@NonNull LinearLayout rootView,
            @NonNull WplItemNoticeBinding llNotice,
            @NonNull LinearLayout llNoticeMenu,
            @NonNull LinearLayout rlNoticeRoot,
            @NonNull TextView tvOnedayLater,
            @NonNull TextView tvOnehourLater,
            @NonNull TextView tvReaded) {
        this.rootView = rootView;
        this.llNotice = llNotice;
        this.llNoticeMenu = llNoticeMenu;
        this.rlNoticeRoot = rlNoticeRoot;
        this.tvOnedayLater = tvOnedayLater;
        this.tvOnehourLater = tvOnehourLater;
        this.tvReaded = tvReaded;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplActivityNoticeSingleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplActivityNoticeSingleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and then added to parent only on request, which requires a non-null
        // parent in that case.
        View root = inflater.inflate(R.layout.wpl_activity_notice_single, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplActivityNoticeSingleBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each lookup first stores its id, and a break exits with that id intact for the error
        // below.
        missingId: {
            id = R.id.ll_notice;
            // Fetched as plain View because it is only handed on to the nested binding, not kept
            // itself.
            View llNotice = rootView.findViewById(id);
            if (llNotice == null) {
                break missingId;
            }
            // The nested bind runs before the remaining lookups. Any failure it raises surfaces
            // before a missing ll_notice_menu or TextView could be reported.
            WplItemNoticeBinding binding_llNotice = WplItemNoticeBinding.bind(llNotice);

            id = R.id.ll_notice_menu;
            LinearLayout llNoticeMenu = rootView.findViewById(id);
            if (llNoticeMenu == null) {
                break missingId;
            }

            LinearLayout rlNoticeRoot = (LinearLayout) rootView;

            id = R.id.tv_oneday_later;
            TextView tvOnedayLater = rootView.findViewById(id);
            if (tvOnedayLater == null) {
                break missingId;
            }

            id = R.id.tv_onehour_later;
            TextView tvOnehourLater = rootView.findViewById(id);
            if (tvOnehourLater == null) {
                break missingId;
            }

            id = R.id.tv_readed;
            TextView tvReaded = rootView.findViewById(id);
            if (tvReaded == null) {
                break missingId;
            }

            // Reached only when ll_notice, ll_notice_menu and all three TextViews were found.
            return new WplActivityNoticeSingleBinding((LinearLayout) rootView, binding_llNotice,
                    llNoticeMenu, rlNoticeRoot, tvOnedayLater, tvOnehourLater, tvReaded);
        }
        // Converts the recorded id to its package:id/name string, for example ending in
        // id/tv_readed when only that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
