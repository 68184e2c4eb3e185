/*
 * Runs a service that shows a floating incoming-call window while a non-idle phone state is set,
 * optionally as a foreground service with an ongoing notification. Callers use the three static
 * helpers, and each sends an intent whose extras onStartCommand reads: a stop flag, a
 * show-notification flag, or call info plus phone state. The latest state and info are kept in
 * fields read by a single 500 ms poll, started on the first command. On the main thread, that poll
 * creates, updates or removes the window through PhoneWindowManager. onDestroy ends the poll and
 * removes the window.
 */
package com.quaralia.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;

import com.quaralia.app.R;
import com.quaralia.app.widget.PhoneWindowManager;
import com.quaralia.core.util.common.RuntimeUtil;
import com.quaralia.core.util.reflect.ResManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PhoneService extends Service {

    protected Notification notification;
    protected NotificationManager manager;

    protected Integer notificationId;

    /**
     * Caller info shown in the window; it is set only while the state is ringing and is empty
     * otherwise.
     */
    protected String commingInfo = "";

    public static final String KEY_SHOW_NOTIFICATION = "showNotification";
    public static final String KEY_STOP_SERVICE = "stopService";

    /**
     * Last phone state received; 0 is TelephonyManager.CALL_STATE_IDLE, so the window stays hidden
     * until a non-idle state arrives.
     */
    private int mPhoneState = 0;//来电状态

    protected Disposable disposable;

    /**
     * On Android O and later, startForegroundService is used only when a notification is
     * requested, since onStartCommand then calls startForeground for that intent. Any exception is
     * printed and ignored.
     */
    public static void startForNotificationIfNeed(Context context, boolean showNotification) {
        try {
            Context app = context.getApplicationContext();
            Intent intent = new Intent(app, PhoneService.class);
            intent.putExtra(PhoneService.KEY_SHOW_NOTIFICATION, showNotification);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && showNotification) {
                app.startForegroundService(intent);
            } else {
                app.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stop request goes through onStartCommand. Because on O and later it is sent with
     * startForegroundService, the stop path there still calls startForeground before stopping.
     */
    public static void stop(Context context) {
        try {
            Context app = context.getApplicationContext();
            Intent intent = new Intent(app, PhoneService.class);
            intent.putExtra(PhoneService.KEY_STOP_SERVICE, true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                app.startForegroundService(intent);
            } else {
                app.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On O and later, a phoneState extra alone makes onStartCommand build the notification and
     * enter the foreground, which matches the startForegroundService call.
     */
    public static void startForCommingPhone(Context context, String info, int state) {
        try {
            Context app = context.getApplicationContext();
            Intent intent = new Intent(app, PhoneService.class);
            intent.putExtra("info", info);
            intent.putExtra("phoneState", state);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                app.startForegroundService(intent);
            } else {
                app.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static final String CHANNEL_NAME = "NotificationFromPhoneService";

    @Override
    public void onCreate() {
        super.onCreate();

    }

    public void initNotification() {
        notificationId = 1;
        // The channel id is the notification id followed by a fixed suffix, so every build uses
        // the same channel.
        String channalId = "" + notificationId + "202201221239000";
        String contentText = getString(R.string.coming_call_title) + " 正在驻守运行";

        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (manager != null) {
                NotificationChannel channel = manager.getNotificationChannel(channalId);
                boolean reCreate = true;
                // An existing channel is reused only when its name matches CHANNEL_NAME; otherwise
                // createNotificationChannel is called with the same id.
                if (channel != null && CHANNEL_NAME.equals(channel.getName())) {
                    reCreate = false;
                }
                if (reCreate) {
                    channel = new NotificationChannel(channalId, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                    manager.createNotificationChannel(channel);
                }
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channalId);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setSmallIcon(ResManager.getMipmapInt("ic_launcher"));
        Intent launchAppIntent = RuntimeUtil.getLaunchAppIntent(this);
        PendingIntent intent;
        // Android S and later require an explicit mutability flag on a PendingIntent, hence the
        // immutable flag there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            intent = PendingIntent.getActivity(this, 0, launchAppIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            intent = PendingIntent.getActivity(this, 0, launchAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentTitle(getString(R.string.app_name))
                .setContentText(contentText)
                .setTicker(contentText)
                .setAutoCancel(false)
                .setDeleteIntent(PendingIntent.getService(this,
                        0,
                        new Intent(this, PhoneService.class),
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT))
                .setContentIntent(intent);
        notification = builder.build();
        // The ongoing and no-clear flags keep the user from dismissing the notification.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The stop path returns early, so the phone state is left unchanged and no poll is
        // started; stopSelf then leads to onDestroy, which ends any running poll.
        if (intent != null && intent.getBooleanExtra(KEY_STOP_SERVICE, false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                initNotification();
                startForeground(notificationId, notification);
                stopForeground(true);
            } else if (manager != null) {
                manager.cancelAll();
            }
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        if (intent != null) {

            if (intent.getBooleanExtra(KEY_SHOW_NOTIFICATION, false)
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && intent.hasExtra("phoneState"))) {
                initNotification();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForeground(notificationId, notification);
                } else {
                    manager.notify(notificationId, notification);
                }
            }
        }
        // 创建WindowView
        if (intent != null) {
            // A missing phoneState reads as 0, the idle state. A null intent keeps the previous
            // state but clears the info below.
            mPhoneState = intent.getIntExtra("phoneState", 0);
        }
        // Example: state 1 (ringing) keeps the passed info, while state 2 (off-hook) shows the
        // window with empty text.
        if (mPhoneState == TelephonyManager.CALL_STATE_RINGING && intent != null) {
            commingInfo = intent.getStringExtra("info");
        } else {
            commingInfo = "";
        }
        // Only one poll is created per instance, and later commands just change mPhoneState and
        // commingInfo, which each tick reads. Ticks start at once and repeat every 500 ms on the
        // main thread.
        if (disposable == null) {
            disposable = Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Any non-idle state creates the window if it is absent or else
                            // updates its text; idle removes it.
                            if (mPhoneState != TelephonyManager.CALL_STATE_IDLE) {
                                if (!PhoneWindowManager.isWindowShowing()) {
                                    PhoneWindowManager.createBigWindow(getApplicationContext(), commingInfo);
                                } else {
                                    PhoneWindowManager.setText(commingInfo);
                                }
                            } else {
                                PhoneWindowManager.removeBigWindow(getApplicationContext());
                            }
                        }
                    });
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (manager != null) {
            manager = null;
        }
        if (notificationId != null) {
            notificationId = null;
        }
        if (notification != null) {
            notification = null;
        }
        // Disposing the poll stops further window updates, and the window is then removed so it
        // does not outlive the service.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (PhoneWindowManager.isWindowShowing()) {
            PhoneWindowManager.removeBigWindow(getApplicationContext());
        }
    }

}
