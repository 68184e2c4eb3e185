package cn.org.bjca.identifycore.callback;

import android.content.Context;

/**
 * Asks for permissions through PermissionRequester and receives the grant results.
 */
public abstract class PermissionCallBack {
    private final Context context;
    private final String[] permissions;

    public PermissionCallBack(Context context, String[] permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    public Context getContext() {
        return context;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public abstract void onPermissionResult(int[] grantResults);
}
