/*
 * Runs as a background worker that drains a shared queue of RecordsModel items and folds each
 * write into one in-memory JSON object (mObject). That object is later written to records.log and
 * uploaded when the file grows too large. run() first checks the config switch and, if the last
 * successful upload is older than mDay days, retries the snapshots left in the fail folder. It
 * then starts an RxJava interval timer on an io thread and loops on the queue, waiting on sync
 * when the queue is empty. The loop thread and the timer thread share mObject, startTime and
 * mFileDirectory, and both lock on this around their work.
 */
package com.quaralia.dailyrecords;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.quaralia.core.rxjava.observer.DataObserver;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.util.device.OsUtil;
import com.quaralia.core.util.io.FileUtil;
import com.quaralia.dailyrecords.model.RecordsModel;
import com.quaralia.dailyrecords.model.WriteAction;
import com.quaralia.dailyrecords.provider.IDailyRecordServiceProvider;
import com.quaralia.dailyrecords.restapi.UploadApiCall;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

// business logic、file operation
class RecordsThread extends Thread {
    /**
     * May be null. When present it can take over an entry: doRecords returns at once when
     * overrideRecordWriting reports true.
     */
    private final IDailyRecordServiceProvider recordServiceProvider = EpointServiceLoader.getNullable(IDailyRecordServiceProvider.class);
    /**
     * Monitor that the loop waits on while the queue is empty; notifyRun and quit notify it.
     */
    private final Object sync = new Object();
    /**
     * Loop condition, cleared by quit; volatile so the loop thread sees the change.
     */
    private volatile boolean mIsRun = true;
    /**
     * True while the loop is handling an item, so callers skip the notify, since the loop polls
     * again before it waits.
     */
    private volatile boolean mIsWorking;
    /**
     * Stamped at each timer tick; doRecords stores now minus this value as "during", the
     * milliseconds since the last tick.
     */
    private long startTime = 0;
    /**
     * Age limit in days for the startup retry of the fail folder; read once near the start of
     * run().
     */
    private float mDay = 7;
    /**
     * 2 MiB, which is 2,097,152. A log string with at least that many characters, counted as chars
     * and not bytes, is dropped.
     */
    private static final long MAX_CACHE_SIZE = 1024 * 1024 * 2L;
    private final ConcurrentLinkedQueue<RecordsModel> mCacheLogQueue;
    /**
     * Folder holding records.log; it is also the folder that checkOldFiles prunes.
     */
    private static final String DEFAULT_FILE_PATH = EpointUtil.getApplication().getFilesDir().getAbsolutePath() + File.separator + "dailyRecords";
    /**
     * Folder of snapshots named by millisecond timestamp; a snapshot stays here until an upload of
     * it succeeds.
     */
    private static final String DEFAULT_FAIL_FILE_PATH = EpointUtil.getApplication().getFilesDir().getAbsolutePath() + File.separator + "dailyRecordsFail";
    private static final String DEFAULT_FILE_NAME = "records.log";
    private final RecordsConfig config;
    private File mFileDirectory;
    /**
     * Accumulated record keyed by category: arrays for http, net, useractivity, page records and
     * custom types, and string counters under mp and h5.
     */
    private JsonObject mObject;
    private final Gson gson;


    public RecordsThread(ConcurrentLinkedQueue<RecordsModel> cacheLogQueue, RecordsConfig config) {
        mCacheLogQueue = cacheLogQueue;
        this.config = config;
        mObject = new JsonObject();
        gson = new Gson();
    }

    /**
     * The flag is read outside the lock. The loop checks the queue again after clearing its flag,
     * so an item added in between is still handled.
     */
    void notifyRun() {
        if (!mIsWorking) {
            synchronized (sync) {
                sync.notify();
            }
        }
    }

    /**
     * The loop stops after its current item; the notify wakes a waiting loop so it sees mIsRun
     * false, exits and disposes the timer.
     */
    void quit() {
        mIsRun = false;
        if (!mIsWorking) {
            synchronized (sync) {
                sync.notify();
            }
        }
    }

    @Override
    public void run() {
        super.run();
        // When records are off, no timer starts and nothing drains the queue.
        if (!config.isOpenDailyRecords) {
            return;
        }

        // Time of the last successful upload in milliseconds, stored as text. On the first run,
        // now is stored, so the age starts at 0.
        String uploadTime = LocalKVUtil.INSTANCE.getConfigValue("dailyRecordsUploadTimeKey");
        long currentTimeMillis = System.currentTimeMillis();

        long uploadTimeCache;
        if (TextUtils.isEmpty(uploadTime)) {
            LocalKVUtil.INSTANCE.setConfigValue("dailyRecordsUploadTimeKey", String.valueOf(currentTimeMillis));
            uploadTimeCache = currentTimeMillis;
        } else {
            try {
                uploadTimeCache = Long.parseLong(uploadTime);
            } catch (Exception e) {
                e.printStackTrace();
                // An unparseable value counts as uploaded just now, so no retry happens on this
                // start.
                uploadTimeCache = currentTimeMillis;
            }
        }
        // 86,400,000 ms per day. With mDay 7 the limit is 604,800,000 ms, so a last upload 8 days
        // ago (691,200,000 ms) triggers the retry.
        float dayMillis = 24 * 60 * 60 * 1000;
        long timeDuration = currentTimeMillis - uploadTimeCache;
        float remainTime = mDay * dayMillis;
        if (timeDuration > remainTime) {
            uploadFailFile();
        }

        // First tick at once, then every config.mUploadTime seconds. With network type 1 the tick
        // snapshots and may upload; with any other type it only prunes old files. Locking on this
        // keeps a tick from running while action() is busy.
        Disposable timer = Observable.interval(0, config.mUploadTime, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe(aLong -> {
            synchronized (this) {
                startTime = System.currentTimeMillis();
                if (DeviceUtil.getNetWorkType(EpointUtil.getApplication()) == 1) {
                    uploadFileTime();
                } else {
                    checkOldFiles();
                }
            }
        });

        while (mIsRun) {
            // sync.wait() releases this monitor while idle, and notifyRun and quit need that to
            // get in.
            synchronized (sync) {
                mIsWorking = true;
                try {
                    RecordsModel model = mCacheLogQueue.poll();
                    if (model == null) {
                        mIsWorking = false;
                        // Looked at again once the flag is clear: an item or quit that came after
                        // the poll saw the flag still set and sent no notify.
                        if (mIsRun && mCacheLogQueue.isEmpty()) {
                            sync.wait();
                        }
                        mIsWorking = true;
                    } else {
                        // Same lock the timer takes, so mObject is not swapped in the middle of a
                        // write.
                        synchronized (this) {
                            action(model);
                        }
                    }
                } catch (Exception e) {
                    // The failing item is lost; the loop goes on with the next poll.
                    e.printStackTrace();
                    mIsWorking = false;
                }
            }
        }
        // Stops the periodic uploads once the loop ends.
        timer.dispose();
    }

    /**
     * Prunes only when the folder holds more than 2048 entries. It then deletes files whose name
     * before the last dot parses as a timestamp over 30 days old; records.log fails the parse and
     * is skipped by the catch.
     */
    private void checkOldFiles() {
        if (mFileDirectory == null) {
            mFileDirectory = new File(DEFAULT_FILE_PATH);
        }
        if (mFileDirectory.isDirectory() && mFileDirectory.exists()) {
            File[] files = mFileDirectory.listFiles();
            if (files.length > 2048) {
                for (File file : files) {
                    try {
                        String name = file.getName();
                        String time = name.substring(0, name.lastIndexOf("."));
                        // 1000*60*60*24*30 is 2,592,000,000, above the int limit of 2,147,483,647;
                        // casting the first factor to long keeps the product from overflowing.
                        if (System.currentTimeMillis() - Long.parseLong(time) > (long) 1000 * 60 * 60 * 24 * 30) {
                            file.delete();
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Invalid models are ignored. UPLOAD retries the fail folder only on network type 1, while
     * FLUSH snapshots whatever the network state.
     */
    private void action(RecordsModel recordsModel) {
        if (recordsModel == null || !recordsModel.isValid()) {
            return;
        }

        if (recordsModel.action == RecordsModel.Action.WRITE) {
            doRecords(recordsModel.writeAction);
        } else if (recordsModel.action == RecordsModel.Action.UPLOAD) {
            if (DeviceUtil.getNetWorkType(EpointUtil.getApplication()) == 1) {
                uploadFailFile();
            }
        } else if (recordsModel.action == RecordsModel.Action.FLUSH) {
            uploadFileTime();
        }
    }

    private void doRecords(WriteAction writeAction) {
        if (mFileDirectory == null) {
            mFileDirectory = new File(DEFAULT_FILE_PATH);
        }

        // An entry taken by the provider leaves mObject untouched, not even "during".
        if (recordServiceProvider != null && recordServiceProvider.overrideRecordWriting(mObject, writeAction)) {
            return;
        }

        // check log size
        if (writeAction != null && !TextUtils.isEmpty(writeAction.log) && writeAction.log.length() >= MAX_CACHE_SIZE) {
            return;
        }
        // Overwritten on every write, so the record carries the gap of the latest write only.
        mObject.addProperty("during", String.valueOf(System.currentTimeMillis() - startTime));
        // Flags 1 and 2 count occurrences of the log text. Flag 3 parses it and adds device
        // fields, flag 4 is ignored, and flags 5 and 6 append it. Flags 7 and 8 append page
        // records, and any flag above 8 with a typeName appends it under that name.
        switch (writeAction.flag) {
            case 1:
                writeH5AndMp("mp", writeAction.log);
                EpointLogger.vTag("EptRecord___mp", () -> writeAction.log);
                break;
            case 2:
                writeH5AndMp("h5", writeAction.log);
                EpointLogger.vTag("EptRecord___h5", () -> writeAction.log);
                break;
            case 3:
                writeHttpEjsNetUser("http", generalInformation(writeAction.log).toString());
                EpointLogger.vTag("EptRecord___http", () -> writeAction.log);
                break;
            case 4:
                break;
            case 5:
                // Spaces are removed first, so "action" : "0" is also skipped.
                if (TextUtils.isEmpty(writeAction.log) || writeAction.log.replace(" ", "").contains("\"action\":\"0\"")) {
                    break;
                }
                writeHttpEjsNetUser("net", writeAction.log);
                EpointLogger.vTag("EptRecord___net", () -> writeAction.log);
                break;
            case 6:
                writeHttpEjsNetUser("useractivity", writeAction.log);
                EpointLogger.vTag("EptRecord___useractivity", () -> writeAction.log);
                break;
            case 7:
                writeH5AndMpPageRecord("mp_pagerecord", writeAction.log);
                break;
            case 8:
                writeH5AndMpPageRecord("h5_pagerecord", writeAction.log);
                break;
            default:
                if (writeAction.flag > 8 && !TextUtils.isEmpty(writeAction.typeName)) {
                    writeCustomLog(writeAction.typeName, writeAction.log);
                    EpointLogger.vTag("EptRecord___custom_" + writeAction.typeName, () -> writeAction.log);
                }
        }
    }

    /**
     * Appends the parsed object to the array under key, creating the array on first use. Text that
     * is not a JSON object makes gson throw, and the loop's catch absorbs that.
     */
    private void writeHttpEjsNetUser(String key, String json) {
        if (mObject.has(key)) {
            mObject.getAsJsonArray(key).add(gson.fromJson(json, JsonObject.class));
        } else {
            JsonArray array = new JsonArray();
            array.add(gson.fromJson(json, JsonObject.class));
            mObject.add(key, array);
        }
    }

    /**
     * Counts by log text. For example, a second "pageA" under "mp" reads "1", parses it to 1 and
     * stores "2". A stored value that cannot be parsed falls back to 1, which also gives "2".
     */
    private void writeH5AndMp(String key, String subKey) {
        if (mObject.has(key)) {
            if (mObject.getAsJsonObject(key).has(subKey)) {
                int count = StringUtil.parse2int(mObject.getAsJsonObject(key).get(subKey).getAsString(), 1) + 1;
                mObject.getAsJsonObject(key).addProperty(subKey, String.valueOf(count));
            } else {
                mObject.getAsJsonObject(key).addProperty(subKey, "1");
            }
        } else {
            JsonObject obj = new JsonObject();
            obj.addProperty(subKey, "1");
            mObject.add(key, obj);
        }
    }

    /**
     * Same append pattern as writeHttpEjsNetUser, except that an empty key stores nothing.
     */
    private void writeH5AndMpPageRecord(String key, String json) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (mObject.has(key)) {
            mObject.getAsJsonArray(key).add(gson.fromJson(json, JsonObject.class));
        } else {
            JsonArray array = new JsonArray();
            array.add(gson.fromJson(json, JsonObject.class));
            mObject.add(key, array);
        }
    }

    /**
     * The key comes from the caller's typeName, so each custom type gets its own array in the
     * record.
     */
    private void writeCustomLog(String key, String log) {
        if (mObject.has(key)) {
            mObject.getAsJsonArray(key).add(gson.fromJson(log, JsonObject.class));
        } else {
            JsonArray array = new JsonArray();
            array.add(gson.fromJson(log, JsonObject.class));
            mObject.add(key, array);
        }
    }

    /**
     * Rewrites records.log with the whole current mObject. If the file then exceeds
     * config.mMaxFile bytes, it copies the file into the fail folder under a timestamp name,
     * starts a fresh mObject and uploads the copy.
     */
    private void uploadFileTime() {
        File file = new File(DEFAULT_FILE_PATH + File.separator + DEFAULT_FILE_NAME);

        writeText(mObject, file);
        long dirSize = FileUtil.getDirSize(file);
        if (dirSize > config.mMaxFile) {
            // The object is swapped before the upload, so later writes go to the new object;
            // tempObject keeps the old content for the success callback.
            final JsonObject tempObject = mObject;
            mObject = new JsonObject();
            EpointLogger.vTag("EptRecord", () -> "文件超过 " + config.mMaxFile + "B，上传文件");
            try {
                String tempFileName = System.currentTimeMillis() + ".log";
                File tempFile = new File(DEFAULT_FAIL_FILE_PATH + File.separator + tempFileName);
                // An existing file with the same millisecond name ends the call; records.log still
                // holds the old content then.
                if (tempFile.exists()) {
                    return;
                }
                FileUtil.fileCreate(tempFile.getAbsolutePath());
                FileUtil.copyFile(file.getPath(), tempFile.getPath());
                // records.log is removed once copied, so the next write starts from the fresh
                // object.
                FileUtil.deleteFile(file);
                if (tempFile.exists()) {
                    uploadFileSync(tempFile, new CallBack() {
                        @Override
                        public void success() {
                            // After a successful upload, each file in the records folder is also
                            // uploaded without a callback. Then records.log is recreated holding
                            // tempObject's text.
                            File files = new File(DEFAULT_FILE_PATH);
                            if (files.exists() && files.isDirectory()) {
                                File[] listFiles = files.listFiles();
                                for (File listFile : listFiles) {
                                    if (listFile != null && listFile.exists() && listFile.isFile()) {
                                        uploadFileSync(listFile, null);
                                    }
                                }
                            }
                            FileUtil.fileCreate(DEFAULT_FILE_PATH + File.separator + DEFAULT_FILE_NAME);
                            FileUtil.writeText2Path(file.getPath(), tempObject.toString());
                        }

                        @Override
                        public void fail() {
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serialises a deep copy. An empty object writes nothing and leaves any old file in place.
     * Otherwise the file is deleted and recreated, so its content is replaced, not appended.
     */
    private synchronized void writeText(JsonObject jsonObject, File file) {
        JsonObject temp = jsonObject.deepCopy();
        if (temp.keySet().isEmpty()) {
            return;
        }
        try {
            if (file.exists()) {
                FileUtil.deleteFile(file);
            }
            // Creates the fixed records.log path; the only caller passes that same file.
            FileUtil.fileCreate(DEFAULT_FILE_PATH + File.separator + DEFAULT_FILE_NAME);
            FileUtil.writeText2Path(file.getPath(), temp.toString());
            EpointLogger.vTag("EptRecord", () -> "文件大小：" + FileUtil.getDirSize(file) + "\r\n是否在主线程：" + (Looper.getMainLooper() == Looper.myLooper()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The count is checked before each file, so it stops the loop only after three failures that
     * were reported before the next upload started.
     */
    private void uploadFailFile() {
        File failFiles = new File(DEFAULT_FAIL_FILE_PATH);
        AtomicInteger failCount = new AtomicInteger(0);
        if (failFiles.exists()) {
            File[] listFiles = failFiles.listFiles();
            for (File listFile : listFiles) {
                if (failCount.get() == 3) {
                    return;
                }
                uploadFileSync(listFile, new CallBack() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void fail() {
                        failCount.addAndGet(1);
                    }
                });
            }
        }
    }

    private void uploadFileSync(File file, CallBack callback) {
        // Two bytes or fewer, such as "{}" (an empty JSON object), is deleted without uploading
        // and reported as a success.
        if (file != null && file.exists() && file.length() <= 2) {
            FileUtil.deleteFile(file);
            EpointLogger.vTag("EptRecord", () -> "empty file, ignore");
            if (callback != null) {
                callback.success();
            }
            return;
        }

        // Both outcomes call updateRandomKey. On success the file is deleted and the upload time
        // is stored, which run() reads on its next start to decide on the fail-folder retry.
        UploadApiCall.uploaderrorlog(config.mUploadUrl, file).subscribe(new DataObserver<JsonObject>() {
            @Override
            protected void onError(int code, String msg, JsonObject responseBody) {
                UploadApiCall.updateRandomKey();
                EpointLogger.dTag("EptRecord", () -> "上传文件失败");
                if (callback != null) {
                    callback.fail();
                }
            }

            @Override
            protected void onSuccess(JsonObject jsonObject) {
                EpointLogger.dTag("EptRecord", () -> "上传文件成功");
                UploadApiCall.updateRandomKey();
                FileUtil.deleteFile(file);
                LocalKVUtil.INSTANCE.setConfigValue("dailyRecordsUploadTimeKey", String.valueOf(System.currentTimeMillis()));
                if (callback != null) {
                    callback.success();
                }
            }
        });
    }

    /**
     * Only has an effect if called before run() reads mDay.
     */
    public void setDay(float day) {
        mDay = day;
    }

    /**
     * Outcome of one upload; uploadFileSync accepts null when the caller does not need it.
     */
    interface CallBack {
        void success();

        void fail();
    }

    /**
     * Parses the log into an object and adds device, OS, app, platform and user fields. The
     * default versionName stays in place when the package lookup fails.
     */
    private JsonObject generalInformation(String json) {
        JsonObject obj = gson.fromJson(json, JsonObject.class);
        obj.addProperty("deviceid", DeviceUtil.getDeviceId(EpointUtil.getApplication()));
        obj.addProperty("devicemodel", Build.MODEL);
        obj.addProperty("devicename", Build.DEVICE);
        obj.addProperty("manufacturer", Build.MANUFACTURER);
        obj.addProperty("systemversion", String.valueOf(Build.VERSION.SDK_INT));
        obj.addProperty("systemname", OsUtil.isHarmonyOS() ? "HarmonyOS" : "Android");
        String versionName = "2.3.6-sp4";
        try {
            PackageManager packageManager = EpointUtil.getApplication().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(EpointUtil.getApplication().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        obj.addProperty("appversion", versionName);
        obj.addProperty("platform", EpointServiceLoader.get(ICommonInfoProvider.class).getPlatformType());
        obj.addProperty("title", EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("userguid"));
        obj.addProperty("flag", "android");

        int simOperatorType = DeviceUtil.getSimOperatorType(EpointUtil.getApplication());
        int netType = DeviceUtil.getNetType(EpointUtil.getApplication());
        // "-1" when getNetWorkType returns -1 or the operator type is not 0 to 2, and "0" when
        // netType is 1. Otherwise the code pairs operator types 0, 1 and 2 with whether netType is
        // 2, 3 or 4.
        if (DeviceUtil.getNetWorkType(EpointUtil.getApplication()) == -1) {
            obj.addProperty("networkaccessmode", "-1");
        } else {
            if (netType == 1) {
                obj.addProperty("networkaccessmode", "0");
            } else {
                switch (simOperatorType) {
                    case 0:
                        if (netType == 2 || netType == 3 || netType == 4) {
                            obj.addProperty("networkaccessmode", "1");
                        } else {
                            obj.addProperty("networkaccessmode", "2");
                        }
                        break;
                    case 1:
                        if (netType == 2 || netType == 3 || netType == 4) {
                            obj.addProperty("networkaccessmode", "3");
                        } else {
                            obj.addProperty("networkaccessmode", "4");
                        }
                        break;
                    case 2:
                        if (netType == 2 || netType == 3 || netType == 4) {
                            obj.addProperty("networkaccessmode", "5");
                        } else {
                            obj.addProperty("networkaccessmode", "6");
                        }
                        break;
                    default:
                        obj.addProperty("networkaccessmode", "-1");
                }
            }
        }
        return obj;
    }
}
