/*
 * Generic host activity that creates the Fragment named in its launch intent and places it in the
 * base content container. go builds that intent from a Fragment class and an optional argument
 * Bundle.
 */
package com.quaralia.ui.baseactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.quaralia.core.structure.R;
import com.quaralia.platform.log.EpointLogger;

/**
 * 内置fragment容器
 * <p>
 * go(this,ARavatar.class)
 *
 */
public class FrmFragmentActivity extends FrmBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageControl.getNbBar().hide();
        try {
            String fragmentName = getIntent().getStringExtra("fragment");
            Bundle bundle = getIntent().getBundleExtra("data");

            if (!TextUtils.isEmpty(fragmentName)) {
                Class clazz = Class.forName(fragmentName);
                // Requires a public no-argument constructor. A class that is not a Fragment throws
                // ClassCastException, which the catch below does not list.
                Fragment fragment = (Fragment) clazz.newInstance();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                // When the activity is recreated, the FragmentManager restores the fragment
                // itself, so adding it again would create a duplicate.
                if (savedInstanceState == null) {
                    getSupportFragmentManager().beginTransaction().add(R.id.baseContent, fragment).commit();
                }
            } else {
                EpointLogger.e(() -> fragmentName + "未找到");
            }

        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void go(Context context, Class<?> fragmentClazz) {
        go(context, fragmentClazz, null);
    }

    public static void go(Context context, Class<?> fragmentClazz, Bundle bundle) {
        Intent intent = new Intent(context, FrmFragmentActivity.class);
        // Only the class name travels in the intent; onCreate resolves it again with
        // Class.forName.
        intent.putExtra("fragment", fragmentClazz.getName());
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }
}
