package com.iflytek.cip.util;

import com.iflytek.cip.domain.AreaBean;

/** Told the area that was chosen. */
public interface OnItemListener {
    void refresh(AreaBean areaBean);
}
