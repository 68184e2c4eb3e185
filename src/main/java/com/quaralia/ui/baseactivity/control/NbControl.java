/*
 * Default nav bar built from the frm_nb_style1 binding. The constructor inflates it, copies its
 * views into the ViewHolder and routes every click to this object's onClick. It then applies the
 * selected theme, so the view exists before the theme writes to it. onClick turns view identity
 * into INbOnClick calls. Colour arguments go through toColor, where 0 or less is a colour int and
 * anything larger is a resource id.
 */
package com.quaralia.ui.baseactivity.control;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaralia.core.structure.databinding.FrmNbStyle1Binding;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.ui.widget.NbTextView;

/**
 * 默认导航栏 (frm_nb_style1): back, left texts/icon, title with subtitle, four right icons and
 * two right texts. Clicks go to the INbOnClick given.
 */
public class NbControl implements INbControl, View.OnClickListener {

    // 普通导航栏
    public static final int STYLE = 1;

    /**
     * Used to inflate the layout and to resolve colour resource ids in toColor.
     */
    protected Context context;
    /**
     * May be null; onClick then drops every click.
     */
    protected INbOnClick clickListener;
    protected View rootView;
    protected ViewHolder holder;
    /**
     * Starts false, so title taps are ignored until setTitleClickable(true, ...).
     */
    private boolean titleClickable;

    public NbControl(Context context, INbOnClick clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        // initView must run before setTheme, because setTheme writes into holder.
        initView();
        setTheme(ThemeControl.getInstance().getSelectedTheme());
    }

    public void initView() {
        // Inflated without a parent; PageControl.setNbBar adds rootView to the page at index 0.
        FrmNbStyle1Binding binding = FrmNbStyle1Binding.inflate(LayoutInflater.from(context));
        rootView = binding.getRoot();
        holder = new ViewHolder();
        holder.nbRoot = binding.nbRoot;
        holder.line = binding.line;
        // The layout's first left icon serves as the back button.
        holder.nbBack = binding.nbLeftIv1;
        holder.nbLeftTv1 = binding.nbLeftTv1;
        holder.nbLeftTv2 = binding.nbLeftTv2;
        holder.nbLeftIv2 = binding.nbLeftIv2;
        holder.nbRightIvs = new NbImageView[]{binding.nbRightIv1, binding.nbRightIv2, binding.nbRightIv3,
                binding.nbRightIv4};
        holder.nbRightTvs = new NbTextView[]{binding.nbRightTv1, binding.nbRightTv2};
        holder.titleParent = binding.rlTitle;
        holder.nbTitle = binding.nbTitle;
        holder.nbTitle2 = binding.nbTitle2;
        holder.ivTitleArrow = binding.ivArrow;
        holder.nbCustomTitleLayout = binding.nbCustomTitleLayout;
        holder.nbCustomLeftLayout = binding.nbCustomLeftLayout;
        holder.nbCustomRightLayout = binding.nbCustomRightLayout;

        holder.nbBack.setOnClickListener(this);
        holder.nbLeftTv1.setOnClickListener(this);
        holder.nbLeftTv2.setOnClickListener(this);
        holder.nbLeftIv2.setOnClickListener(this);
        holder.titleParent.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so clickability is turned off after it. The
        // title then stays inert until setTitleClickable.
        holder.titleParent.setClickable(false);
        for (View v : holder.nbRightIvs) {
            v.setOnClickListener(this);
        }
        for (View v : holder.nbRightTvs) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener == null) {
            return;
        }
        // Views are compared by identity with the holder's fields, so a view replaced in the
        // holder no longer maps to its callback.
        if (v == holder.nbBack) {
            clickListener.onNbBack();
        } else if (v == holder.nbLeftTv1 || v == holder.nbLeftTv2 || v == holder.nbLeftIv2) {
            clickListener.onNbLeft(v);
        } else if (v == holder.titleParent) {
            // The flag is checked as well as the view's clickable state, so a title made clickable
            // from outside still reports nothing.
            if (titleClickable) {
                clickListener.onNbTitle(v);
            }
        } else {
            // Icons are matched before texts, and each list counts from 0. A tap on nbRightTvs[1]
            // reports index 1, the same as nbRightIvs[1].
            for (int i = 0; holder.nbRightIvs != null && i < holder.nbRightIvs.length; i++) {
                if (v == holder.nbRightIvs[i]) {
                    clickListener.onNbRight(v, i);
                    return;
                }
            }
            for (int i = 0; holder.nbRightTvs != null && i < holder.nbRightTvs.length; i++) {
                if (v == holder.nbRightTvs[i]) {
                    clickListener.onNbRight(v, i);
                    return;
                }
            }
        }
    }

    @Override
    public ViewHolder getViewHolder() {
        return holder;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void showNbBack() {
        holder.nbBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNbBack() {
        holder.nbBack.setVisibility(View.GONE);
    }

    @Override
    public void hideLine() {
        if (holder.line != null) {
            holder.line.setVisibility(View.GONE);
        }
    }

    @Override
    public void setNbTitle(String title) {
        setNbTitle(title, null);
    }

    @Override
    public void setNbTitle(String title, String subTitle) {
        // No-op when the layout has no title view.
        if (holder.nbTitle == null) {
            return;
        }
        holder.nbTitle.setText(title);
        holder.nbTitle.setVisibility(View.VISIBLE);
        holder.nbTitle2.setText(subTitle);
        // A null or empty subtitle hides the second line, so setNbTitle(title) also clears an
        // earlier subtitle.
        holder.nbTitle2.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setNbTitleColor(int color) {
        if (holder.nbTitle != null) {
            int c = toColor(color);
            holder.nbTitle.setTextColor(c);
            // The subtitle always takes the title's colour.
            holder.nbTitle2.setTextColor(c);
        }
    }

    @Override
    public void setNbBackground(Object background) {
        if (background instanceof Integer) {
            int res = (Integer) background;
            // Opaque colours have alpha 0xFF and are negative as ints, for example Color.BLACK is
            // -16777216, and 0 is transparent. Positive values are treated as resource ids.
            if (res <= 0) {
                holder.nbRoot.setBackgroundColor(res);
            } else {
                holder.nbRoot.setBackgroundResource(res);
            }
        } else if (background instanceof String && ((String) background).startsWith("#")) {
            try {
                holder.nbRoot.setBackgroundColor(Color.parseColor((String) background));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setTitleClickable(boolean clickable, int arrowRes) {
        titleClickable = clickable;
        if (holder.titleParent != null) {
            holder.titleParent.setClickable(clickable);
        }
        if (holder.ivTitleArrow != null) {
            // arrowRes 0 hides the arrow even when the title is clickable.
            if (clickable && arrowRes != 0) {
                holder.ivTitleArrow.setImageResource(arrowRes);
                holder.ivTitleArrow.setVisibility(View.VISIBLE);
            } else {
                holder.ivTitleArrow.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void addNbCustomTitleView(View view) {
        if (holder.titleParent != null) {
            // A custom title replaces the default one, which stays hidden afterwards.
            holder.titleParent.setVisibility(View.GONE);
        }
        // Clears the container first, so it holds one custom view at a time.
        holder.nbCustomTitleLayout.removeAllViews();
        holder.nbCustomTitleLayout.addView(view);
        holder.nbCustomTitleLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTheme(ThemeBean theme) {
        if (theme == null) {
            return;
        }
        // Each theme field is applied only when present with the expected type. A null field keeps
        // the layout's own value.
        if (theme.topbarBackground != null) {
            setNbBackground(theme.topbarBackground);
        }
        if (theme.topbarBackImage instanceof Integer && holder.nbBack != null) {
            holder.nbBack.setImageResource((Integer) theme.topbarBackImage);
        }
        if (theme.topbarTitleTextColor instanceof Integer) {
            setNbTitleColor((Integer) theme.topbarTitleTextColor);
        }
        if (theme.topbarButtonTextColor instanceof Integer) {
            int c = toColor((Integer) theme.topbarButtonTextColor);
            // Button text colour goes to both left texts and every right text, but not to the
            // title.
            for (TextView tv : new TextView[]{holder.nbLeftTv1, holder.nbLeftTv2}) {
                if (tv != null) {
                    tv.setTextColor(c);
                }
            }
            for (int i = 0; holder.nbRightTvs != null && i < holder.nbRightTvs.length; i++) {
                holder.nbRightTvs[i].setTextColor(c);
            }
        }
        NbMarginBean margin = theme.nbMarginBean;
        // Applied as padding on nbRoot. A negative side keeps its current padding: left 16 and
        // right -1 set the left padding to 16 and leave the right as it was.
        if (margin != null && (margin.leftMargin >= 0 || margin.rightMargin >= 0)) {
            View root = holder.nbRoot;
            root.setPadding(margin.leftMargin >= 0 ? margin.leftMargin : root.getPaddingLeft(), root.getPaddingTop(),
                    margin.rightMargin >= 0 ? margin.rightMargin : root.getPaddingRight(), root.getPaddingBottom());
        }
    }

    @Override
    public String getCondition() {
        // This style has no search box, so the condition is always empty.
        return "";
    }

    /**
     * Values of 0 or less are colour ints (opaque colours are negative); others are resource ids.
     */
    protected int toColor(int color) {
        // Example: -1 (white) is returned as is, while a positive value such as a colour resource
        // id is resolved through ContextCompat for the context.
        return color <= 0 ? color : ContextCompat.getColor(context, color);
    }
}
