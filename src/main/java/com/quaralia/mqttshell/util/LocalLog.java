/*
 * Appends one line, stamped to the millisecond, to a file named after the current day in the given
 * folder, creating the folder if needed. The method is static synchronized, so lines from
 * concurrent calls never interleave.
 */
package com.quaralia.mqttshell.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends debug lines to one file a day in the given folder, e.g. mqtt_20240131.log.
 */
public class LocalLog {

  public static synchronized void writeLog(String path, String text) throws FileNotFoundException {
    File dir = new File(path);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    Date now = new Date();
    // Both stamps come from one Date, so a line written around midnight lands in the file for its
    // own day.
    String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now);
    try (PrintStream out = new PrintStream(new FileOutputStream(new File(dir, "mqtt_" + day + ".log"), true))) {
      out.println(time + " " + text);
    }
  }
}
