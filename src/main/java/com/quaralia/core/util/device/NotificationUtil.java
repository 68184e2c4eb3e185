/*
 * Builds and posts a single notification from fields set beforehand. Callers set title, text,
 * ticker, target intent and auto-cancel through the setters, then call showNotify, which reads
 * them all at posting time. The string overload turns a type code into default effects and
 * delegates to the int overload, which creates a channel where needed, fills a NotificationCompat
 * builder and posts under the given id. A defaulted intent and ticker are stored in fields, so
 * later calls on the same instance reuse them.
 */
package com.quaralia.core.util.device;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.quaralia.core.util.common.RuntimeUtil;
import com.quaralia.core.util.reflect.ResManager;

/**
 * <h3>通知工具类</h3>
 */
public class NotificationUtil {

    private Context context;
    private NotificationCompat.Builder builder;
    private String title;
    private String text;
    private String ticker;
    private Intent intent;
    private NotificationManager manager;

    //点击后是否消失,默认消失.
    private boolean autoCancel = true;

    public NotificationUtil(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    /**
     * @param notifyId 通知标识
     * @param type     0 不设置默认效果 1 声音 2 震动 -1 不显示通知 其他 所有默认
     */
    public void showNotify(int notifyId, String type) {
        if (!"-1".equals(type)) {
            int defaul;
            if ("0".equals(type)) {
                defaul = 0;
            } else {
                if ("1".equals(type)) {
                    defaul = Notification.DEFAULT_SOUND;
                } else {
                    if ("2".equals(type)) {
                        defaul = Notification.DEFAULT_VIBRATE;
                    } else {
                        // -1 has every bit set, which equals DEFAULT_ALL, so sound, vibration and
                        // lights are all enabled.
                        defaul = -1;//DEFAULT_ALL
                    }
                }
            }
            showNotify(notifyId, defaul);
        }
    }

    public void showNotify(int notifyId, int defaults) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The channel id is the notify id as text, so each id gets its own channel. Creating a
            // channel that already exists keeps its user settings.
            String chid = "" + notifyId;
            builder = new NotificationCompat.Builder(context, chid);
            NotificationChannel chan = new NotificationChannel(chid, "NotificationFromUtil", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(chan);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        // A value of 0 leaves the builder's defaults unset, so no default sound, vibration or
        // lights are applied.
        if (defaults != 0) {
            builder.setDefaults(defaults);
        }
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);//设置等级

        builder.setSmallIcon(ResManager.getMipmapInt("ic_launcher"));
        if (intent == null) {
            intent = RuntimeUtil.getLaunchAppIntent(context);
        }
        // Every notification from this class uses request code 0 with FLAG_UPDATE_CURRENT, so they
        // share one PendingIntent and the newest intent's extras replace older ones.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        if (TextUtils.isEmpty(ticker)) {
            ticker = "您收到了一条新消息";
        }

        builder = builder.setContentTitle(title)
                .setContentText(text)
                .setTicker(ticker)//通知首次出现在通知栏，带上升动画效果的
                .setAutoCancel(autoCancel)//设置通知被点击一次是否自动取消
                .setContentIntent(pi);
        manager.notify(notifyId, builder.build());
    }
}
