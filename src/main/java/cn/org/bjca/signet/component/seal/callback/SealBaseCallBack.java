/*
 * Launches the seal activity for a caller-supplied Context and routes the result back to an
 * abstract handler. jump stores this instance in the activity's static field before starting it,
 * and subclasses supply the extras and receive the SealResult.
 */
package cn.org.bjca.signet.component.seal.callback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.org.bjca.signet.component.seal.activity.SignetSealApiActivity;
import cn.org.bjca.signet.component.seal.bean.SealResult;

public abstract class SealBaseCallBack {
    private Context context = null;

    /**
     * Private, so subclasses must go through the Context constructor.
     */
    private SealBaseCallBack() {
    }

    public SealBaseCallBack(Context context) {
        this.context = context;
    }

    /**
     * Returns true even when context is null and nothing is started.
     */
    public final boolean jump() {
        if (context != null) {
            Intent intent = getIntent();
            context.startActivity(intent);
        }
        return true;
    }

    private Intent getIntent() {
        Intent intent = new Intent();
        intent.setClass(context, SignetSealApiActivity.class);
        Bundle bu = getBundle();
        // Must be set before startActivity so the activity finds a callback when it reports.
        SignetSealApiActivity.baseCallBack = this;
        intent.putExtras(bu);
        return intent;
    }

    public abstract Bundle getBundle();

    public abstract void onSignetResult(SealResult si);

}
