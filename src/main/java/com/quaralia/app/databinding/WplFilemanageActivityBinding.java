/*
 * Binds the wpl_filemanage_activity layout, a ConstraintLayout, to typed references to seventeen
 * children, one of which is a nested binding built over the rl_search subtree. inflate loads the
 * layout detached, optionally adds it to a parent, and calls bind. bind resolves each id in order
 * and throws NullPointerException naming the first absent view. Along the way it hands the
 * rl_search view to WplSearchBarBinding.bind, and only then builds the instance. All fields are
 * final, so the references stay fixed for the life of the object.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.NbTextView;
import com.quaralia.ui.widget.viewpager.EpointViewPager;

public final class WplFilemanageActivityBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the view it receives to ConstraintLayout, so it must be this
     * layout's top-level view.
     */
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final Button btnDel;
    @NonNull public final FrameLayout flOrderList;
    /**
     * Held as a plain View, so any view class may carry line_sep without a cast failing.
     */
    @NonNull public final View lineSep;
    @NonNull public final LinearLayout llLine;
    @NonNull public final LinearLayout llType;
    @NonNull public final RelativeLayout rlAction;
    /**
     * Holds a binding object rather than a view; this class keeps no separate reference to the
     * rl_search view itself.
     */
    @NonNull public final WplSearchBarBinding rlSearch;
    @NonNull public final RecyclerView rvOrder;
    @NonNull public final NbTextView tvMedia;
    @NonNull public final NbTextView tvOther;
    @NonNull public final TextView tvPrompt;
    /**
     * The view under tv_select must be a DrawableText or a subclass, or the assignment in bind
     * throws ClassCastException.
     */
    @NonNull public final DrawableText tvSelect;
    @NonNull public final TextView tvSelectedcount;
    @NonNull public final NbTextView tvWord;
    @NonNull public final NbTextView tvZip;
    @NonNull public final LinearLayout viewSlide;
    @NonNull public final EpointViewPager vp;

    /**
     * Private and called only from bind, with the cast root followed by the seventeen children in
     * field declaration order.
     */
    private WplFilemanageActivityBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull Button btnDel,
                                         @NonNull FrameLayout flOrderList,
                                         @NonNull View lineSep,
                                         @NonNull LinearLayout llLine,
                                         @NonNull LinearLayout llType,
                                         @NonNull RelativeLayout rlAction,
                                         @NonNull WplSearchBarBinding rlSearch,
                                         @NonNull RecyclerView rvOrder,
                                         @NonNull NbTextView tvMedia,
                                         @NonNull NbTextView tvOther,
                                         @NonNull TextView tvPrompt,
                                         @NonNull DrawableText tvSelect,
                                         @NonNull TextView tvSelectedcount,
                                         @NonNull NbTextView tvWord,
                                         @NonNull NbTextView tvZip,
                                         @NonNull LinearLayout viewSlide,
                                         @NonNull EpointViewPager vp) {
        this.rootView = rootView;
        this.btnDel = btnDel;
        this.flOrderList = flOrderList;
        this.lineSep = lineSep;
        this.llLine = llLine;
        this.llType = llType;
        this.rlAction = rlAction;
        this.rlSearch = rlSearch;
        this.rvOrder = rvOrder;
        this.tvMedia = tvMedia;
        this.tvOther = tvOther;
        this.tvPrompt = tvPrompt;
        this.tvSelect = tvSelect;
        this.tvSelectedcount = tvSelectedcount;
        this.tvWord = tvWord;
        this.tvZip = tvZip;
        this.viewSlide = viewSlide;
        this.vp = vp;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplFilemanageActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attachment, so the root's layout_ attributes stay unapplied
        // until a parent adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplFilemanageActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // attachToRoot is false so inflate returns the ConstraintLayout root that bind needs
        // rather than the parent; a supplied parent still shapes the root's layout params.
        View root = inflater.inflate(R.layout.wpl_filemanage_activity, parent, false);
        if (attachToParent) {
            // When attachToParent is true the parent must be non-null, or this throws
            // NullPointerException before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplFilemanageActivityBinding bind(@NonNull View view) {
        // Each lookup searches the whole tree under view, and id is reassigned before each one so
        // the resource name in the message matches the lookup that returned null.
        int id = R.id.btn_del;
        Button btnDel = view.findViewById(id);
        if (btnDel == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.fl_order_list;
        FrameLayout flOrderList = view.findViewById(id);
        if (flOrderList == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.line_sep;
        View lineSep = view.findViewById(id);
        if (lineSep == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.ll_line;
        LinearLayout llLine = view.findViewById(id);
        if (llLine == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.ll_type;
        LinearLayout llType = view.findViewById(id);
        if (llType == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.rl_action;
        RelativeLayout rlAction = view.findViewById(id);
        if (rlAction == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.rl_search;
        // Fetched as a plain View because the nested binding does its own typed lookups; a missing
        // rl_search throws here with its own name before the nested bind is tried.
        View searchBarView = view.findViewById(id);
        if (searchBarView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // Any exception the nested bind throws propagates out of this method, and no
        // WplFilemanageActivityBinding is built.
        WplSearchBarBinding rlSearch = WplSearchBarBinding.bind(searchBarView);

        // The remaining ten lookups run only after the nested binding succeeds, so a failure
        // inside rl_search is reported ahead of any absent view from rv_order onward.
        id = R.id.rv_order;
        RecyclerView rvOrder = view.findViewById(id);
        if (rvOrder == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.tv_media;
        NbTextView tvMedia = view.findViewById(id);
        if (tvMedia == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.tv_other;
        NbTextView tvOther = view.findViewById(id);
        if (tvOther == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.tv_prompt;
        TextView tvPrompt = view.findViewById(id);
        if (tvPrompt == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.tv_select;
        DrawableText tvSelect = view.findViewById(id);
        if (tvSelect == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.tv_selectedcount;
        TextView tvSelectedcount = view.findViewById(id);
        if (tvSelectedcount == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.tv_word;
        NbTextView tvWord = view.findViewById(id);
        if (tvWord == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.tv_zip;
        NbTextView tvZip = view.findViewById(id);
        if (tvZip == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.view_slide;
        LinearLayout viewSlide = view.findViewById(id);
        if (viewSlide == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.vp;
        EpointViewPager vp = view.findViewById(id);
        if (vp == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // With both btn_del and tv_zip absent, bind throws on btn_del, the first check, and never
        // reaches this cast; the cast itself throws ClassCastException if view is not a
        // ConstraintLayout.
        return new WplFilemanageActivityBinding((ConstraintLayout) view,
                btnDel,
                flOrderList,
                lineSep,
                llLine,
                llType,
                rlAction,
                rlSearch,
                rvOrder,
                tvMedia,
                tvOther,
                tvPrompt,
                tvSelect,
                tvSelectedcount,
                tvWord,
                tvZip,
                viewSlide,
                vp);
    }
}
