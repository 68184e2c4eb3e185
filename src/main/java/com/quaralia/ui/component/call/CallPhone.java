/*
 * Places a phone call once the phone permissions are granted, and lets the user pick a SIM card
 * when the device reports several. If a permission is missing, it starts a request and returns
 * without calling, so callPhone has to be invoked again after the user grants it. On MIUI the two
 * phone permissions are checked and requested one by one. Elsewhere the
 * PermissionUtil.PERMISSION_PHONE group is checked as a whole.
 */
package com.quaralia.ui.component.call;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;

import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.util.device.OsUtil;
import com.quaralia.core.util.device.PermissionUtil;
import com.quaralia.ui.R;
import com.quaralia.ui.widget.dialog.DialogUtil;

@Deprecated
public class CallPhone {

	/**
	 * 拨打电话
	 */
	public static void callPhone(final Context context, final String phoneNum) {

		if (OsUtil.isMIUI()) {
			boolean needReturn = false;
			if (!PermissionUtil.checkPermissionAllGranted(context, new String[] { Manifest.permission.READ_PHONE_STATE })) {
				PermissionUtil.startRequestPermissions(context, new String[] { Manifest.permission.READ_PHONE_STATE }, PermissionUtil.REQUESTCODE_PERMISSION_PHONE);
				needReturn = true;
			}
			if (!PermissionUtil.checkPermissionAllGranted(context, new String[] { Manifest.permission.CALL_PHONE })) {
				PermissionUtil.startRequestPermissions(context, new String[] { Manifest.permission.CALL_PHONE }, PermissionUtil.REQUESTCODE_PERMISSION_PHONE);
				needReturn = true;
			}
			// Both requests are started before this return, so one pass asks for each missing
			// permission.
			if (needReturn) {
				return;
			}
		} else {
			if (!PermissionUtil.checkPermissionAllGranted(context, PermissionUtil.PERMISSION_PHONE)) {
				PermissionUtil.startRequestPermissions(context, PermissionUtil.PERMISSION_PHONE, PermissionUtil.REQUESTCODE_PERMISSION_PHONE);
				return;
			}
		}
		if (DeviceUtil.isMultiSim(context)) {
			String[] sims = DeviceUtil.getMultiSims(context);
			// Without a SIM list the plain call is made. Otherwise the tapped menu position is
			// passed to DeviceUtil.callPhone together with the number.
			if (sims == null) {
				DeviceUtil.callPhone(context, phoneNum);
			} else {
				DialogUtil.showMenuDialog(context, context.getString(R.string.pick_sim), true, sims, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						DeviceUtil.callPhone(context, which, phoneNum);
					}
				});
			}
		} else {
			DeviceUtil.callPhone(context, phoneNum);
		}
	}

}
