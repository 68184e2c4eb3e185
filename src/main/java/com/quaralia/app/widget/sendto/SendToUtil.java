/*
 * Holds, in a lazily created process-wide singleton, the local path of a file shared into the app
 * and sends the user onward with it. initSendFileUrl resolves the incoming intent to a path. When
 * that path cannot be read directly, handleRemoteFile copies the content into the temp folder
 * instead. isSendTo then reports whether a path is pending until clear empties it. reLogin
 * finishes every stacked activity and relaunches the app with the path as an extra.
 * goFileManageActivity opens the file manager through startActivity, which builds a parent back
 * stack when no task of this package is found running.
 */
package com.quaralia.app.widget.sendto;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.core.app.TaskStackBuilder;

import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.view.FileManageActivity;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.FileSavePath;
import com.quaralia.core.util.common.RuntimeUtil;
import com.quaralia.core.util.io.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * 接收分享跳转 工具类
 */
public class SendToUtil {

    /**
     * getInstance uses double-checked locking, which needs this field to be volatile so another
     * thread cannot see a partly built instance.
     */
    public static volatile SendToUtil sendToUtil;
    /**
     * An empty string means no share is pending; isSendTo and clear depend on that, and reLogin
     * passes the value on even when it is empty.
     */
    public String sendFileUrl = "";
    public String imPluginName = "";

    public static SendToUtil getInstance() {
        if (sendToUtil == null) {
            synchronized (SendToUtil.class) {
                if (sendToUtil == null) {
                    sendToUtil = new SendToUtil();
                }
            }
        }
        return sendToUtil;
    }

    public void setImPluginName() {
        imPluginName = IMAuthUtil.getInstance().getImPluginName();
    }

    /**
     * The context must be an Activity, because it is cast and finished at the end; the pending
     * path travels to the relaunched app as the sendto_sendfileurl extra.
     */
    public void reLogin(Context context) {
        // Every activity in the manager's stack is finished first, so the relaunched app starts
        // without the old screens beneath it.
        List<Activity> activityList = EpointAppManager.getInstance().getStackActivityList();
        for (Activity a : activityList) {
            a.finish();
        }
        // If building or starting the launch intent throws, the error is only printed and the
        // caller is still finished afterwards.
        try {
            Intent intent = RuntimeUtil.getLaunchAppIntent(context);
            intent.putExtra("sendto_sendfileurl", sendFileUrl);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((Activity) context).finish();
    }

    public Boolean isSendTo() {
        return !TextUtils.isEmpty(sendFileUrl);
    }

    public void clear() {
        sendFileUrl = "";
    }

    public void goFileManageActivity(Activity context) {
        Intent intent = new Intent(context, FileManageActivity.class);
        startActivity(context, intent);
        // Finishing the caller after the start leaves the file manager in its place.
        context.finish();
    }

    public void startActivity(Context context, Intent intent) {

        // With no task of this package running, TaskStackBuilder starts the intent on top of its
        // declared parent activities so back navigation reaches them; otherwise the intent starts
        // alone in a new task.
        if (!isAppRunning(context)) {
            TaskStackBuilder.create(context)
                    .addParentStack(intent.getComponent())
                    .addNextIntent(intent)
                    .startActivities();
            return;
        }
        // setFlags replaces any flags already on the intent, and NEW_TASK lets a non-activity
        // context start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /***
     * 判断应用程序是否在运行中
     * @param mContext
     * @return
     */
    public boolean isAppRunning(Context mContext) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 running tasks are checked; the app counts as running when any task's base
        // activity belongs to this package.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        if (list.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.baseActivity.getPackageName().equals(mContext.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化分享文件地址
     *
     * @param i
     */
    public void initSendFileUrl(Intent i) {

        String action = i.getAction();
        Bundle bundle = i.getExtras();
        // For ACTION_SEND the shared Uri arrives in EXTRA_STREAM, so it is copied into the
        // intent's data, where both the path lookup and handleRemoteFile read it.
        if (TextUtils.equals(action, Intent.ACTION_SEND)) {
            if (bundle != null && bundle.containsKey(Intent.EXTRA_STREAM)) {
                Uri uri = (Uri) bundle.getParcelable(Intent.EXTRA_STREAM);
                i.setData(uri);
            }
        }
        sendFileUrl = FileUtil.getFilePathFromFileChooser(EpointUtil.getApplication(), i);
        // If the resolved path names no existing file, or names one that can't be read on SDK
        // versions above Q, the content is copied through the Uri and the copy's path replaces it;
        // a failed copy leaves the field empty.
        File file = new File(sendFileUrl);
        if (file.exists()) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && !file.canRead()) {
                sendFileUrl = handleRemoteFile(i.getData());
            }
        } else {
            sendFileUrl = handleRemoteFile(i.getData());
        }
    }

    /**
     * Copies the content behind the Uri into the temp folder under its display name and returns
     * the copy's absolute path, or an empty string if any step throws.
     */
    private static String handleRemoteFile(Uri uri) {
        String fileName, path;
        try {
            Cursor returnCursor = EpointUtil.getApplication().getContentResolver().query(uri, null, null, null, null);
            try {
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                // Only the first row is read; its display-name column supplies the target file
                // name.
                returnCursor.moveToFirst();
                // 只取文件名部分，防止路径穿越
                fileName = new File(returnCursor.getString(nameIndex)).getName();
            } finally {
                returnCursor.close();
            }
            InputStream inputStream = EpointUtil.getApplication().getContentResolver()
                    .openInputStream(uri);
            path = FileSavePath.getTempFolder();
            File toFile = new File(path);
            if (!toFile.exists()) {
                toFile.mkdirs();
            }
            toFile = new File(path, fileName);
            // A file of the same name already in the temp folder is deleted first, so the copy
            // replaces it.
            if (toFile.exists()) {
                toFile.delete();
            }
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(toFile);
                int read;
                byte[] buffers = new byte[1024];
                // Data moves in 1024-byte chunks until read returns no more bytes.
                while ((read = inputStream.read(buffers)) > 0) {
                    fileOutputStream.write(buffers, 0, read);
                }
            } finally {
                // Both streams are closed even when the copy throws; an error while closing is
                // only printed and does not change the returned path.
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            path = toFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            path = "";
        }
        return path;
    }
}
