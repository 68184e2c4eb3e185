/*
 * Sets up two crash folders under the app cache directory, one for native crashes and one for Java
 * crashes, hands their paths to NativeCrash and JavaCrash, and can later list or empty them. A
 * single lazily created instance holds the Application. The list and delete methods read that
 * Application's cache directory, so init must run before them.
 */
package com.quaralia.crashcatch;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class CrashFileUtil {
    
    private static final String NATIVE_CRASH = "epoint_native_crash";
    private static final String JAVA_CRASH = "epoint_java_crash";
    private static CrashFileUtil instance;
    private Application mApplication;
    
    public static CrashFileUtil getInstance () {
        if (instance == null) {
            instance = new CrashFileUtil();
        }
        return instance;
    }
    
    private CrashFileUtil () {
    }
    
    /**
     * Only the first Application is kept, and later calls do nothing, so both crash handlers are
     * installed once.
     */
    public void init (Application application) {
        if (mApplication == null) {
            mApplication = application;
            initNativeCrash();
            initJavaCrash();
        }
    }
    
    private void initNativeCrash () {
        // The folder is created if it is missing, before its absolute path is passed to
        // NativeCrash.
        File crashFile = new File(mApplication.getCacheDir(), NATIVE_CRASH);
        if (!crashFile.exists()) {
            crashFile.mkdirs();
            Log.i("TAG", "initNativeCrash: ");
        }
        NativeCrash.initNativeCrash(crashFile.getAbsolutePath());
    }
    
    private void initJavaCrash () {
        File crashFile = new File(mApplication.getCacheDir(), JAVA_CRASH);
        if (!crashFile.exists()) {
            crashFile.mkdirs();
            Log.i("TAG", "initNativeCrash: ");
        }
        JavaCrash.init(crashFile.getAbsolutePath());
    }
    
    /**
     * Returns the entries of the native crash folder, or null when that folder is missing or is
     * not a directory.
     */
    public List<File> getNativeCrashFiles () {
        File crashFile = new File(mApplication.getCacheDir(), NATIVE_CRASH);
        if (crashFile.exists() && crashFile.isDirectory()) {
            File[] crashFiles = crashFile.listFiles();
            return Arrays.asList(crashFiles);
        }
        return null;
    }
    
    /**
     * Works like getNativeCrashFiles, but for the folder where JavaCrash writes its timestamped
     * .txt reports.
     */
    public List<File> getJavaCrashFiles () {
        File crashFile = new File(mApplication.getCacheDir(), JAVA_CRASH);
        if (crashFile.exists() && crashFile.isDirectory()) {
            File[] crashFiles = crashFile.listFiles();
            return Arrays.asList(crashFiles);
        }
        return null;
    }
    
    
    /**
     * Clears both crash folders, and deleteFile skips any folder that does not exist.
     */
    public void deleteCrashFiles () {
        File nativeFile = new File(mApplication.getCacheDir(), NATIVE_CRASH);
        deleteFile(nativeFile);
        File javeFile = new File(mApplication.getCacheDir(), JAVA_CRASH);
        deleteFile(javeFile);
    }
    
    
    /**
     * Deletes regular files and recurses into directories. Directories are only walked, not
     * removed, so both crash folders are still in place afterwards.
     */
    private void deleteFile (File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                return;
            }
            for (File file1 : files) {
                deleteFile(file1);
            }
        }
    }
}
