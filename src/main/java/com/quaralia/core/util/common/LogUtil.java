/*
 * Keeps local log files under a static log directory: logBuried appends timestamped lines to one
 * file per day, autoLog starts a logcat process that writes the timestamped system log to a file
 * named by the current time, and clearLogs deletes dated files five or more days old. logDir is
 * set from FileSavePath when the class loads and is public, so callers may point it elsewhere.
 * autoLog first runs killProcess, which stops logcat processes listed by ps whose parent is this
 * process or PID 1, and only then starts a new dump.
 */
package com.quaralia.core.util.common;

import com.quaralia.core.util.io.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 用于将日志信息保存到本地
 *
 */
@Deprecated
public class LogUtil {
	/**
	 * clearLogs compares this against the default folder to decide whether a second directory must
	 * be cleaned.
	 */
	public static String logDir;// 日志目录
	private static final String formatDateFileName = "yyyy-MM-dd";
	private static final String formatTimeFileName = "yyyy-MM-dd_HHmmss";

	private static String getDefaultDir() {
		return FileSavePath.getLogFolder();
	}

	static {
		logDir = getDefaultDir();
	}

	public static String getCrashDir() {
		return logDir + "crash";
	}

	public static String getBuriedDir() {
		return logDir + "buried";
	}

	/**
	 * Each call appends one line stamped with the current time to buried/<yyyy-MM-dd>.log, so each
	 * calendar day gets its own file whose name clearLogs can date.
	 */
	public static void logBuried(String text) {
		String date = com.quaralia.core.util.common.DateUtil.convertDate(new Date(), com.quaralia.core.util.common.DateUtil.DateFormat_24);
		text = "[" + date + "] " + text;
		String now = com.quaralia.core.util.common.DateUtil.convertDate(new Date(), formatDateFileName);
		String fileName = now + ".log";
		String path = getBuriedDir() + File.separator + fileName;
		FileUtil.fileCreate(path);
		FileUtil.writeText2PathEnd(path, text);
	}

	public static void logCrash(String text) {
	}

	/**
	 * The file name has the form yyyy-MM-dd_HHmmss.log, and clearLogs dates it by the part before
	 * the underscore.
	 */
	public static void autoLog() {
		String folderPath = logDir + File.separator;
		FileUtil.foldCreate(folderPath);
		String now = com.quaralia.core.util.common.DateUtil.convertDate(new Date(), formatTimeFileName);
		String fileName = now + ".log";
		// The old logcat processes are stopped before the new one is started, so the new process
		// is not among those killed.
		killProcess("logcat");
		try {
			// 将带时间的 logcat 输出保存到文件
			Runtime.getRuntime().exec("logcat -v time -f " + folderPath + fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 清除5天前的数据
	public static void clearLogs() {
		File file = new File(getDefaultDir());
		clearLogs(file);
		// The default folder is always cleaned; logDir is cleaned as well only when it differs, so
		// the same folder is not walked twice.
		if (!logDir.equals(getDefaultDir())) {
			File userfile = new File(logDir);
			clearLogs(userfile);
		}

	}

	private static void clearLogs(File file) {
		if (file == null || !file.exists() || !file.isDirectory()) {
			return;
		}
		String now = com.quaralia.core.util.common.DateUtil.convertDate(new Date(), formatDateFileName);
		// Today and each file date go through the same day pattern, so their difference is counted
		// in whole days.
		Date todayDate = com.quaralia.core.util.common.DateUtil.convertString2Date(now, formatDateFileName);
		for (File sonFile : file.listFiles()) {
			if (sonFile.exists() && sonFile.isFile()) {
				String fileName = "";
				// For "yyyy-MM-dd_HHmmss.log" the date is the text before "_"; for
				// "yyyy-MM-dd.log" it is the text before the first dot.
				if (sonFile.getName().contains("_")) {
					fileName = sonFile.getName().substring(0, sonFile.getName().indexOf("_"));
				} else {// 防止存在不带时间的日志文件
					int dotIndex = sonFile.getName().indexOf(".");
					fileName = dotIndex >= 0 ? sonFile.getName().substring(0, dotIndex) : sonFile.getName();
				}

				// Any file whose name does not reduce to a yyyy-MM-dd date is deleted at once,
				// whatever its age.
				if (Pattern.compile("[0-9]{4}-[0-9]{2}-[0-9]{2}").matcher(fileName).matches()) {
					Date fileDate = com.quaralia.core.util.common.DateUtil.convertString2Date(fileName, formatDateFileName);
					if (fileDate != null && todayDate != null) {
						// A file six days old gives 518400000 / 86400000 = 6 and is deleted; one
						// four days old gives 4 and is kept. If either date fails to parse, the
						// file is kept.
						long durationDay = (todayDate.getTime() - fileDate.getTime()) / (24 * 3600 * 1000);
						if (durationDay >= 5) {
							sonFile.delete();
						}
					}
				} else {
					sonFile.delete();
				}
			} else if (sonFile.isDirectory()) {
				// Subfolders are cleaned recursively, but the folders themselves are never
				// removed.
				clearLogs(sonFile);
			}
		}
	}

	/**
	 * Runs "ps" with the given name and reads its output line by line, killing each listed process
	 * whose parent is this process or PID 1.
	 */
	private static void killProcess(String processName) {
		BufferedReader bufferedReader = null;
		InputStreamReader inputStreamReader = null;
		InputStream inputStream = null;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("ps " + processName);
			int myPid = android.os.Process.myPid();
			if (process != null) {
				inputStream = process.getInputStream();
				inputStreamReader = new InputStreamReader(inputStream);
				bufferedReader = new BufferedReader(inputStreamReader);
				String line;
				int lineNo = 0;
				int PID_Index = -1;
				int PPID_Index = -1;
				while ((line = bufferedReader.readLine()) != null) {
					String[] values = line.split(" +");
					if (values != null && values.length > 0) {
						// The first line is the header, and the PID and PPID columns are found
						// there by name rather than by fixed position.
						if (lineNo == 0) {
							for (int i = 0, len = values.length; i < len; i++) {
								if ("PID".equalsIgnoreCase(values[i])) {
									PID_Index = i;
								} else if ("PPID".equalsIgnoreCase(values[i])) {
									PPID_Index = i;
								}
								if (PID_Index > 0 && PPID_Index > 0) {
									break;
								}
							}
							// If the header lacks either column, reading stops and nothing is
							// killed.
							if (PID_Index < 0 || PPID_Index < 0) {
								break;
							}
						} else {
							int pPid = StringUtil.parse2int(values[PPID_Index]);
							if (pPid == myPid || 1 == pPid) {
								int myChildPid = StringUtil.parse2int(values[PID_Index]);
								android.os.Process.killProcess(myChildPid);
							}
						}
					}
					lineNo++;
				}
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (process != null) {
				process.destroy();
			}
		}
	}
}
