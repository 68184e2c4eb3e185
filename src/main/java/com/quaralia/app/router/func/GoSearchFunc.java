/*
 * Opens SearchActivity from a router call, using the Android context resolved from the target and
 * forwarding the caller's bundle.
 */
package com.quaralia.app.router.func;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaralia.app.util.OpenModuleUtil;
import com.quaralia.app.view.SearchActivity;
import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.core.template.IFunc;
import com.quaralia.ui.component.search.CommonSearchActivity;

public class GoSearchFunc implements IFunc {

    @Override
    public void invoke(Object target, AbsMate absMate, Bundle bundle) {

        Context context = OpenModuleUtil.tryGetContext(target);
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, SearchActivity.class);
        // Defaults are set first, and putExtras then overwrites any of these keys the bundle also
        // holds, so a search_keyword in the bundle wins over the empty one. fromSearchPage is true
        // only when the context is a CommonSearchActivity.
        intent.putExtra("search_keyword", "")
                .putExtra("fromSearchPage", context instanceof CommonSearchActivity)
                .putExtra("TAG", -1);
        if (!(context instanceof Activity)) {
            // 若不是activity上下文，启动时则需设置NEW_TASK标志位
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
