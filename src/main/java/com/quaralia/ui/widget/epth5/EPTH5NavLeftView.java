/*
 * Reuses the two-button navigation widget with back and back-home icons and an even 4 dp padding
 * on both buttons.
 */
package com.quaralia.ui.widget.epth5;

import android.content.Context;

import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.platform.widget.R;

public class EPTH5NavLeftView extends EPTH5NavRightView {
    public EPTH5NavLeftView(Context context) {
        super(context);
    }

    public EPTH5NavLeftView(Context context, boolean isDark, EPTH5ClickListener clickListener) {
        super(context, isDark, clickListener);
    }

    @Override
    protected void initView() {
        super.initView();
        // Only the icons change, not the callbacks: tapping the back icon held in ivMore still
        // calls onClickMore, and the back-home icon calls onClickClose.
        ivClose.setImageResource(R.mipmap.nav_btn_backhome);
        ivMore.setImageResource(R.mipmap.nav_btn_back);
        int padding = DensityUtil.dp2px(4);
        ivMore.setPadding(padding, padding, padding, padding);
        ivClose.setPadding(padding, padding, padding, padding);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
