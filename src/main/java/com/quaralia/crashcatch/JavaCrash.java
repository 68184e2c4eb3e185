/*
 * Installs itself as the process-wide default uncaught exception handler. For each crash it writes
 * the thread name and stack trace to a file under the given path, then passes the crash on to
 * whichever handler was installed before.
 */
package com.quaralia.crashcatch;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class JavaCrash implements Thread.UncaughtExceptionHandler {
    
    private static Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;
    private static String crashPath;
    
    private JavaCrash () {
    }
    
    public static void init (String cachePath) {
        crashPath = cachePath;
        // The previous handler is read before it is replaced, so uncaughtException can still chain
        // to it.
        defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new JavaCrash());
    }
    
    @Override
    public void uncaughtException (Thread t, Throwable e) {
        File file = new File(crashPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        long timeMillis = System.currentTimeMillis();
        // The file is named by the current time in milliseconds, so a crash at 1234567890123 ms
        // goes to 1234567890123.txt.
        File crashFile = new File(file, timeMillis + ".txt");
        try {
            PrintWriter writer = new PrintWriter(new FileWriter(crashFile));
            // 线程名
            writer.println("thread: " + t.getName());
            // 错误栈
            e.printStackTrace(writer);
            writer.flush();
            writer.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // This runs in finally, so the earlier handler still gets the crash even when writing
            // the report fails.
            if (defaultUncaughtExceptionHandler != null) {
                defaultUncaughtExceptionHandler.uncaughtException(t, e);
            }
        }
    }
}
