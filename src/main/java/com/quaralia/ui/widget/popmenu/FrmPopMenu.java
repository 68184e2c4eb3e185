/*
 * Holds the data of a drop-down menu anchored to a view and reacts to taps on its items. A
 * subclass's setPopWindow must assign pop; the constructor calls it only after every field is set.
 * IconAdapter can serve as the list adapter and reads the same titles, icons and selected index.
 * show drops pop under the anchor and then notifies the changed listener. A tap on an item records
 * its position as selected, closes the popup and then passes the position to the click listener.
 */
package com.quaralia.ui.widget.popmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 弹出菜单 under an anchor: titles with optional icons (resource ids or Drawables), the selected
 * one marked. Subclasses build the PopupWindow in setPopWindow.
 */
public abstract class FrmPopMenu implements AdapterView.OnItemClickListener {

    /**
     * Visibility callbacks; show calls onShow right after the popup is displayed.
     */
    public interface OnMenuChangedListener {
        void onShow(FrmPopMenu menu);

        void onHide(FrmPopMenu menu);
    }

    protected Context context;
    protected View anchor;
    protected String[] titles;
    protected Object[] icons;
    protected int selected;
    protected PopClickListener clickListener;
    protected PopupWindow pop;
    protected OnMenuChangedListener changedListener;

    public FrmPopMenu(Context context, View anchor, String[] titles, Object[] icons, int select,
                      PopClickListener clickListener) {
        this.context = context;
        this.anchor = anchor;
        this.titles = titles;
        this.icons = icons;
        this.selected = select;
        this.clickListener = clickListener;
        // Runs last so a subclass building the window can already read context, anchor, titles,
        // icons and the selection; the subclass's own field initialisers have not run yet at this
        // point, because the superclass constructor runs first.
        setPopWindow();
    }

    public abstract void setPopWindow();

    public void setOnMenuChangedListener(OnMenuChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    public void show() {
        // Requires setPopWindow to have assigned pop; zero x and y offsets with Gravity.START
        // align the popup with the anchor's start edge.
        pop.showAsDropDown(anchor, 0, 0, Gravity.START);
        if (changedListener != null) {
            changedListener.onShow(this);
        }
    }

    public void dismiss() {
        // The null and showing checks let dismiss be called at any time, even before setPopWindow
        // has set pop or after the popup is closed.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before the callback, so any view drawn later marks the new item; by the time the
        // listener runs, the menu is already closed.
        selected = position;
        dismiss();
        if (clickListener != null) {
            clickListener.onClick(position);
        }
    }

    /**
     * 菜单项: icon and title, the selected item in the accent colour
     */
    public class IconAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Null titles give an empty list rather than an exception.
            return titles == null ? 0 : titles.length;
        }

        @Override
        public Object getItem(int position) {
            return titles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled TextView is reused, otherwise a new one is made; every property below is
            // set again because a recycled view still carries the previous item's text, colour and
            // icon.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            // Converts 12 dp to pixels: a density of 2.0 gives a padding of 24 and an icon gap of
            // 12.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setCompoundDrawablePadding(pad / 2);
            tv.setText(titles[position]);
            // Only the item at the selected position gets the accent colour; all others are dark
            // grey, both fully opaque.
            tv.setTextColor(position == selected ? 0xFF3C80E6 : 0xFF333333);
            Drawable icon = null;
            // icons may be shorter than titles; positions past its end get no icon.
            if (icons != null && position < icons.length) {
                Object o = icons[position];
                // An Integer is a drawable resource id, with 0 meaning none; a value of any other
                // type leaves the item without an icon.
                if (o instanceof Integer && (Integer) o != 0) {
                    icon = ContextCompat.getDrawable(context, (Integer) o);
                } else if (o instanceof Drawable) {
                    icon = (Drawable) o;
                }
            }
            // Passing null here also clears an icon left on a recycled view.
            tv.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            return tv;
        }
    }
}
