/*
 * Offers taking or picking a photo in a popup of three buttons built in code. The first two go to
 * the caller's listener; the third only closes the popup.
 */
package com.iflytek.cip.customview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.iflytek.cip.R;

/** Take a photo (take_photo) or pick one (select_photo); both go to the listener. */
public class SelectPhotoPopupWindow extends PopupWindow {
    public SelectPhotoPopupWindow(Activity activity, View.OnClickListener listener) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(activity.getResources().getColor(R.color.white));
        Button take = new Button(activity);
        take.setId(R.id.take_photo);
        take.setText("拍照");
        take.setOnClickListener(listener);
        Button select = new Button(activity);
        select.setId(R.id.select_photo);
        select.setText("从相册选择");
        // Both action buttons share one listener, which must switch on the take_photo and
        // select_photo ids. The popup is not dismissed here.
        select.setOnClickListener(listener);
        // No id is set on this button, so a listener could not tell it apart; it is handled
        // locally instead.
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(take);
        root.addView(select);
        root.addView(cancel);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
