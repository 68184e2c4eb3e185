/*
 * Reads and writes configuration values and crash logs in the tables set up by FrmDbOpenHelper.
 * Config writes go first to LocalKVUtil and then to Frame_KeyValue as AES-encrypted text. Reads
 * try LocalKVUtil first and fall back to decrypting the stored blob. Most methods lock the class,
 * which also orders the queued background writes against direct calls. Crash logs are rows keyed
 * by the current time string.
 */
package com.quaralia.core.db;

import android.content.ContentValues;
import android.text.TextUtils;

import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.DateUtil;
import com.quaralia.core.util.security.AESCrypto;
import com.quaralia.core.util.task.FrmAsynTask;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配置项及错误日志操作类
 */
public class FrmDbUtil {
	/**
	 * Created on the first asynchronous write and reused for every later one.
	 */
	static FrmAsynTask task;

	/**
	 * 对配置项进行设置
	 * @param key 配置项的Key值
	 * @param value 配置项的Value值
	 * @deprecated 使用新的 {@link LocalKVUtil#setConfigValue(String, String)}
	 */
	@Deprecated
	public synchronized static void setConfigValue(final String key, final String value) {
		LocalKVUtil.INSTANCE.setConfigValue(key, value);
		if (task == null) {
			task = new FrmAsynTask();
		}
		// The database write runs later under the same class lock. Example: set(k, "a") and then
		// set(k, "b") before the first job runs; the first job finds "b" in LocalKVUtil and writes
		// nothing.
		task.start(() -> {
            synchronized (FrmDbUtil.class) {
                // 仅当该值未被后续设置或删除覆盖时才写入
                if (TextUtils.equals(value, LocalKVUtil.INSTANCE.getConfigValue(key))) {
                    setConfigValueSync(key, value);
                }
            }
            return null;
        }, null);
	}

	/**
	 * 对配置项进行设置
	 * @param key 配置项的Key值
	 * @param value 配置项的Value值
	 * @deprecated 使用新的 {@link LocalKVUtil#setConfigValue(String, String)}
	 */
	@Deprecated
	public synchronized static void setConfigValueSync(String key, String value) {
		// Also refreshes LocalKVUtil, so direct callers leave both stores holding the same value,
		// just as the async path does.
		LocalKVUtil.INSTANCE.setConfigValue(key, value);
		String encrypted = null;
		try {
			// Any exception leaves encrypted null; the finally block writes in every case,
			// choosing ciphertext or the original value.
			encrypted = AESCrypto.encryptData(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 加密失败或结果为空时保存原值
			setConfigBlob(key, (!TextUtils.isEmpty(encrypted) ? encrypted : value).getBytes());
		}
	}

	/**
	 * 根据Key值获取配置项的Value值
	 * @param key 配置项的Key值
	 * @return 配置项的Value值
	 * @deprecated 使用新的 {@link LocalKVUtil#getConfigValue(String)}
	 */
	@Deprecated
	public synchronized static String getConfigValue(String key) {
		String configValue = LocalKVUtil.INSTANCE.getConfigValue(key);
		// An empty LocalKVUtil value counts as missing, so the database copy is consulted.
		if(!TextUtils.isEmpty(configValue)) {
			return configValue;
		}

		byte[] blob = getConfigBlob(key);
		String value = "";
		if (blob != null) {
			value = new String(blob);
		}

		try {
			// If decryption throws, the raw blob text is returned, which covers values that
			// setConfigValueSync stored unencrypted.
			value = AESCrypto.decryptData(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	private synchronized static void setConfigBlob(String key, byte[] value) {
		if (!TextUtils.isEmpty(key)) {
			SQLiteDatabase db = FrmDbOpenHelper.getInstance().getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("Key", key);
			cv.put("Value", value);
			// replace overwrites any row with the same Key primary key, so each key has one row.
			db.replace("Frame_KeyValue", null, cv);
		}
	}

	public synchronized static byte[] getConfigBlob(String key) {
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		SQLiteDatabase db = FrmDbOpenHelper.getInstance().getWritableDatabase();
		Cursor cursor = db.query("Frame_KeyValue", new String[]{"value"}, "key=?", new String[]{key}, null, null, null);
		byte[] blob = null;
		// Key is the primary key, so the loop sees at most one row, and no row leaves null. The
		// lowercase column names match case-insensitively.
		while (cursor.moveToNext()) {
			blob = cursor.getBlob(0);
		}
		cursor.close();
		return blob;
	}

	/**
	 * 删除配置项
	 * @param key 配置项的Key值
	 * @deprecated 使用新的 {@link LocalKVUtil#deleteConfigValue(String)}
	 */
	@Deprecated
	public synchronized static void deleteConfigValue(String key) {
		// The LocalKVUtil entry is removed even for an empty key; only the database delete is
		// skipped.
		LocalKVUtil.INSTANCE.deleteConfigValue(key);
		if (!TextUtils.isEmpty(key)) {
			SQLiteDatabase db = FrmDbOpenHelper.getInstance().getWritableDatabase();
			db.delete("Frame_KeyValue", "key = ?", new String[]{key});
		}
	}

	/**
	 * 添加一条错误日志
	 * @param errorText 错误日志
	 */
	public synchronized static void setErrorLog(String errorText) {
		// The current time string becomes the row's primary key.
		String dateTime = DateUtil.getCurrentTime();
		SQLiteDatabase db = FrmDbOpenHelper.getInstance().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("DateTime", dateTime);
		values.put("ErrorText", errorText);
		db.insert("Frame_CrashLog", null, values);
	}

	/**
	 * 查询崩溃日志
	 * @return 拼接后的日志文本
	 */
	public static String getErrorLog() {
		String reslut = "";
		SQLiteDatabase db = FrmDbOpenHelper.getInstance().getWritableDatabase();
		Cursor cursor = db.query("Frame_CrashLog", new String[]{"DateTime", "ErrorText"}, null, null, null, null, null);
		while (cursor.moveToNext()) {
			// Nothing separates rows: (t1, e1) followed by (t2, e2) produces t1, newline, e1, then
			// t2, newline, e2 directly after.
			reslut += cursor.getString(0) + "\n" + cursor.getString(1);
		}
		cursor.close();
		return reslut;
	}

	/**
	 * Each row becomes a map with the keys time and log, in query order, since no ORDER BY is
	 * given.
	 */
	public static List<Map<String, String>> getErrorLogAll() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = FrmDbOpenHelper.getInstance().getWritableDatabase();
		Cursor cursor = db.query("Frame_CrashLog", new String[]{"DateTime", "ErrorText"}, null, null, null, null, null);
		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			String datetime = cursor.getString(0);
			String text = cursor.getString(1);
			map.put("time", datetime);
			map.put("log", text);
			list.add(map);
		}
		cursor.close();
		return list;
	}

	/**
	 * 删除所有错误日志
	 */
	public synchronized static void deleteErrorLog() {
		SQLiteDatabase db = FrmDbOpenHelper.getInstance().getWritableDatabase();
		db.delete("Frame_CrashLog", null, null);
	}

	/**
	 * 删除错误日志
	 * @param dateTime 日志日期
	 */
	public synchronized static void deleteErrorLog(String dateTime) {
		SQLiteDatabase db = FrmDbOpenHelper.getInstance().getWritableDatabase();
		// Matches the exact stored DateTime string, the same value getErrorLogAll returns under
		// time.
		db.delete("Frame_CrashLog", "DateTime = ?", new String[]{dateTime});
	}

}
