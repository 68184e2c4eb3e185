/*
 * Chooses one of three request codes by constructor and packs it with the optional image source
 * and extra content into the launch bundle. The activity reads that bundle and picks capture (1),
 * edit (2) or colour setting (4). The result is forwarded to onSetSignImageResult.
 */
package cn.org.bjca.signet.component.seal.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.component.seal.bean.SealResult;
import cn.org.bjca.signet.component.seal.consts.SetSignImgConst;

/**
 * 个人签章
 */
public abstract class SetSealCallBack extends SealBaseCallBack implements SetSignImgConst {
    private String imgSrc;
    private String distinguishContent;
    private int requestCode;

    /**
     * 采集个人签章
     */
    public SetSealCallBack(Context context) {
        super(context);
        requestCode = 1;
    }

    /**
     * 个人签章设置
     */
    public SetSealCallBack(Context context, String imgSrc) {
        super(context);
        requestCode = 2;
        this.imgSrc = imgSrc;
    }

    /**
     * 个人签章颜色设置
     */
    public SetSealCallBack(Context context, String imgSrc, String distinguishContent) {
        super(context);
        requestCode = 4;
        this.imgSrc = imgSrc;
        this.distinguishContent = distinguishContent;
    }

    @Override
    public final Bundle getBundle() {
        // All three keys are always written; constructors that don't set imgSrc or
        // distinguishContent leave them null in the bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_REQ_CODE", requestCode);
        bundle.putString("BUNDLE_IMG_SRC", imgSrc);
        bundle.putString("BUNDLE_DISTINGUISH_CONTENET", distinguishContent);
        return bundle;
    }

    @Override
    public final void onSignetResult(SealResult si) {
        // Final, so subclasses handle results only through onSetSignImageResult.
        onSetSignImageResult(si);
    }

    public abstract void onSetSignImageResult(SealResult si);
}
