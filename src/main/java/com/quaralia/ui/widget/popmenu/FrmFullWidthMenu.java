/*
 * A pop menu variant that shows its items as a white list spanning the full window width.
 * setPopWindow builds the list with an IconAdapter and this object as the item-click handler,
 * wraps it in a LinearLayout and places that in a focusable PopupWindow. Its dismiss listener
 * reports the hide to changedListener. setSelect changes the stored selection index.
 */
package com.quaralia.ui.widget.popmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

public class FrmFullWidthMenu extends FrmPopMenu {

    public FrmFullWidthMenu(Context context, View anchor, String[] titles, Object[] icons, int select, PopClickListener clickListener) {
        super(context, anchor, titles, icons, select, clickListener);
    }

    @Override
    public void setPopWindow() {

        ListView listView = new ListView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margin and the list padding below are raw pixels, not dp.
        layoutParams.setMargins(0, 0, 0, 20);
        listView.setLayoutParams(layoutParams);
        listView.setBackgroundColor(Color.WHITE);
        // setElevation exists only from API 21, so older devices show the list without a shadow.
        if (Build.VERSION.SDK_INT >= 21) listView.setElevation(15f);

        listView.setPadding(20, 0, 20, 0);
        // 设置menu
        listView.setAdapter(new IconAdapter());
        listView.setOnItemClickListener(this);

        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(listView);

        // 外层
        pop = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background together with outside touchability lets taps outside the window
        // dismiss it on older platform versions.
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The change listener is optional; when it is null, a dismissal is not reported.
                if (changedListener != null)
                    changedListener.onHide(FrmFullWidthMenu.this);
            }
        });

    }


    public void setSelect(int select) {
        // Only the upper bound is checked: with three titles, 3 is ignored while 2 is stored.
        if (select < titles.length)
            this.selected = select;
    }
}
