package com.quaralia.workplatform;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quaralia.app.R;

import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part of the program's start in Robolectric: the server stand-in on 127.0.0.1 (the
 * port of R.string.platform_url), the main thread let run, each screen saved as a PNG under
 * target/screens/main/ with the texts it shows, the next screen that the program opens brought
 * up, and, after a test, the JVM-wide state that a real process would lose when it ends.
 */
public final class WplHost {
    static final File DIR = new File("target/screens/main");
    private static Process server;
    public static BufferedReader serverOut;

    private WplHost() {
    }

    /**
     * Starts the server stand-in once for the JVM (a fresh process each run, so its data is as shipped).
     * The settings read once a process (CommonInfo) are read anew for this test's program: a thread
     * of the test before, which a device's process end would have stopped, may have read them
     * again from that test's settings after endProcess, and this program then never stored its
     * client id (the start parameters asked without an app key).
     */
    public static synchronized void startServer(Application app) throws Exception {
        Field info = Class.forName("com.quaralia.core.util.common.CommonInfo").getDeclaredField("instance");
        info.setAccessible(true);
        info.set(null, null);
        startServer(String.valueOf(Uri.parse(app.getString(R.string.platform_url)).getPort()));
    }

    /** The same on the given port; what it prints after its first line (e.g. the SMS it sends) is read from serverOut. */
    public static synchronized void startServer(String port) throws IOException {
        if (server != null) {
            return;
        }
        server = new ProcessBuilder("python3", "stubs/server/server.py", "--port", port).redirectErrorStream(true).start();
        serverOut = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        String line = serverOut.readLine();
        assertTrue("server stand-in did not start: " + line, line != null && line.startsWith("server stand-in on"));
        Process started = server;
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
    }

    /**
     * What Android does as the program's process starts and Robolectric leaves out: it creates the
     * providers that the manifest declares (lifecycle-process's starts the process lifecycle).
     */
    public static void startProcess(Application app) throws Exception {
        for (android.content.pm.ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS).providers) {
            android.content.ContentProvider created = (android.content.ContentProvider) Class.forName(provider.name).getDeclaredConstructor().newInstance();
            created.attachInfo(app, provider); // the app's own providers get the Application as their context
            for (String authority : provider.authority.split(";")) {
                org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(authority, created);
            }
        }
    }

    /**
     * What ends with the program's process on a device, here reset between tests: the settings
     * read once a process (CommonInfo), the download singleton and RxJava's locked plugins that
     * AppApplication sets once, its EventBus entry, the screenshot listener and the process
     * lifecycle's count of pages, FileProvider's folders.
     */
    public static void endProcess(Application app) throws Exception {
        Field info = Class.forName("com.quaralia.core.util.common.CommonInfo").getDeclaredField("instance");
        info.setAccessible(true);
        info.set(null, null);
        // the downloads end with the process: cancelled, each call's thread ends on this singleton
        // (one in its trial connection asks for OkDownload again when the server answers)
        Field singleton = com.liulishuo.okdownload.OkDownload.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        com.liulishuo.okdownload.OkDownload downloads = (com.liulishuo.okdownload.OkDownload) singleton.get(null);
        for (long end = System.currentTimeMillis() + 30000; downloads != null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            downloads.downloadDispatcher().cancelAll();
            if (!running(downloads.downloadDispatcher())) {
                break;
            }
        }
        // a thread that asks later (a check that enqueues its download only now) can't make it again:
        // OkDownload.with() makes it from the provider's context, which ends with the process too
        com.liulishuo.okdownload.OkDownloadProvider.context = null;
        singleton.set(null, null);
        Method unlock = io.reactivex.plugins.RxJavaPlugins.class.getDeclaredMethod("unlock");
        unlock.setAccessible(true);
        unlock.invoke(null);
        io.reactivex.plugins.RxJavaPlugins.reset();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(app)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(app);
        }
        // the screenshot listener, and the started and resumed pages that lifecycle-process counts
        com.quaralia.epointscreenshot.util.ScreenShotListenManager.Companion.getInstance().stopListen();
        // FileProvider's folders (a static cache): the next process has folders of its own
        Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Object process = androidx.lifecycle.ProcessLifecycleOwner.get();
        for (String counted : new String[]{"mStartedCounter", "mResumedCounter", "mPauseSent", "mStopSent"}) {
            Field f = process.getClass().getDeclaredField(counted);
            f.setAccessible(true);
            f.set(process, counted.endsWith("Sent") ? (Object) true : (Object) 0);
        }
    }

    /** Whether the download dispatcher still runs a call (it guards its lists with itself). */
    private static boolean running(Object dispatcher) {
        synchronized (dispatcher) {
            return !org.robolectric.util.ReflectionHelpers.<List<?>>getField(dispatcher, "runningAsyncCalls").isEmpty()
                    || !org.robolectric.util.ReflectionHelpers.<List<?>>getField(dispatcher, "runningSyncCalls").isEmpty();
        }
    }

    /** The code that the stand-in "sent" to the mobile (it prints "sms <mobile> <code>"). */
    static String smsSentTo(String mobile) throws Exception {
        for (String line; (line = serverOut.readLine()) != null; ) {
            if (line.startsWith("sms " + mobile + " ")) {
                return line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        throw new AssertionError("no SMS to " + mobile);
    }

    /** Runs the main looper for about the given time, letting worker threads (network) answer meanwhile. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds (at most maxMillis); returns whether it held (a panel that closes itself may be gone by the end). */
    public static boolean settleUntil(BooleanSupplier condition, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        boolean held;
        while (!(held = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            settle(50);
        }
        settle(200);
        return held || condition.getAsBoolean();
    }

    /** The first view of the type in the tree under root (root itself included), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for the next screen that the program starts, and brings it up as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Application app, long maxMillis) throws ClassNotFoundException {
        Intent[] next = new Intent[1];
        settleUntil(() -> next[0] != null || (next[0] = shadowOf(app).getNextStartedActivity()) != null, maxMillis);
        assertTrue("the program opened no next screen (last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")", next[0] != null);
        Class<T> type = (Class<T>) Class.forName(next[0].getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next[0]).setup().get();
        settle(300);
        return activity;
    }

    /** The dialog fragment that the activity shows now, or null. */
    static DialogFragment shownDialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /** Waits for the privacy agreement that the launcher asks, saves it, and agrees as the user. */
    public static void agreePrivacy(FragmentActivity activity, String screen) throws IOException {
        DialogFragment[] shown = new DialogFragment[1];
        settleUntil(() -> shown[0] != null || (shown[0] = shownDialog(activity)) != null, 15000);
        assertTrue("the launcher asks for the privacy agreement", shown[0] != null);
        Dialog dialog = shown[0].getDialog();
        show(screen + "-privacy", dialog.getWindow().getDecorView(), shown[0].getClass().getSimpleName());
        dialog.findViewById(R.id.bt_agree_privacy_agreement).performClick();
        settle(300);
    }

    /** Saves the activity's window as target/screens/main/NAME.png, prints and returns the texts it shows. */
    public static List<String> show(String name, Activity activity) throws IOException {
        return show(name, activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    static List<String> show(String name, View root, String what) throws IOException {
        shadowOf(Looper.getMainLooper()).idle(); // the layout pass that a text or view set just before asks for
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        DIR.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(DIR, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== screen " + name + " (" + what + ") -> " + DIR + "/" + name + ".png");
        for (String t : texts) {
            System.out.println("   " + t);
        }
        return texts;
    }

    /** The texts that the view and its children show now. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof WebView) {
            out.add("page: " + shadowOf((WebView) v).getLastLoadedUrl());
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
