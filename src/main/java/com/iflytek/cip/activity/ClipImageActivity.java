/*
 * Loads the bitmap at the IMAGE_PATH extra and closes at once with a toast if it cannot be read.
 * Otherwise it shows the bitmap scaled into the space above a confirm button. Confirming crops the
 * largest centred square, writes it through ImageUtil to a fixed file name in the app image
 * folder, and returns that path.
 */
package com.iflytek.cip.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cip.util.CommUtil;
import com.iflytek.cip.util.ImageUtil;
import com.iflytek.cip.util.SysCode;

/**
 * 裁剪头像: shows the photo at the extra IMAGE_PATH; 确定 cuts its centre square, saves it as
 * cutUserHead.jpg in the image folder and hands that path back as IMAGE_PATH (RESULT_OK).
 */
public class ClipImageActivity extends BaseActivity {
    /**
     * Decoded source photo, kept for the crop.
     */
    private Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photo = ImageUtil.readBitmap(getIntent().getStringExtra("IMAGE_PATH"));
        if (photo == null) {
            BaseToast.showToastNotRepeat(this, "头像获取失败", SysCode.TOAST_TIME);
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("裁剪头像");
        ImageView image = new ImageView(this);
        image.setImageBitmap(photo);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip();
            }
        });
        root.addView(title);
        // Zero height with weight 1 lets the image take all the height left after the title and
        // the button.
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(ok);
        setContentView(root);
    }

    private void clip() {
        // The side is the shorter edge and the offsets centre it. A 400x300 photo gives side 300,
        // left 50 and top 0.
        int side = Math.min(photo.getWidth(), photo.getHeight());
        Bitmap square = Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2, (photo.getHeight() - side) / 2, side, side);
        // The same path is reused on every crop, so each crop overwrites the last one.
        String path = CommUtil.getImgFilePath() + SysCode.CUT_HEAD_IMAGE;
        new ImageUtil().bitmapToFile(square, path);
        setResult(RESULT_OK, new Intent().putExtra("IMAGE_PATH", path));
        finish();
    }
}
