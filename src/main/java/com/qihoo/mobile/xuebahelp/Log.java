/*
 * Static logging helpers that can send each message to the Android log and, separately, append it
 * to crop.log in the ".xueba/Crop" folder under external storage. Each level method checks two
 * private switches independently; as initialized both are false, so calls produce no output. File
 * output runs through writeLogtoFile, which first makes sure the folder exists via initLogFile.
 */
package com.qihoo.mobile.xuebahelp;

import android.os.Environment;

import cn.renrira.msearchpublic.util.LogUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * log統一管理類
 */
public class Log {
  
  /**
   * 是否需要將log寫入文件
   */
  private static Boolean MYLOG_WRITE_TO_FILE = false;
  
  /**
   * 用於系統中是否使用系統的log
   */
  private static Boolean USE_SYSTEM_LOG     = false;
  
  /**
   * 輸出日誌的時間格式
   */
  private static SimpleDateFormat LOG_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  
  public static String customTagPrefix    = "";
  
  /**
   * The two switches are tested separately, so one message can go to both the system log and the
   * file; the last argument to writeLogtoFile is the level letter.
   */
  public static void w(String tag, String msg) { // 警告信息
    if (USE_SYSTEM_LOG) {
      android.util.Log.w(tag, msg);
    }
    if (MYLOG_WRITE_TO_FILE) {
      writeLogtoFile(tag, msg, "w");
    }
  }
  
  public static void e(String tag, String msg) { // 錯誤信息
    if (USE_SYSTEM_LOG) {
      android.util.Log.e(tag, msg);
    }
    if (MYLOG_WRITE_TO_FILE) {
      writeLogtoFile(tag, msg, "e");
    }
  }
  
  public static void d(String tag, String msg) {// 調試信息
    if (USE_SYSTEM_LOG) {
      android.util.Log.d(tag, msg);
    }
    if (MYLOG_WRITE_TO_FILE) {
      writeLogtoFile(tag, msg, "d");
    }
  }
  
  public static void i(String tag, String msg) {
    if (USE_SYSTEM_LOG) {
      android.util.Log.i(tag, msg);
    }
    if (MYLOG_WRITE_TO_FILE) {
      writeLogtoFile(tag, msg, "i");
    }
  }
  
  public static void v(String tag, String msg) {
    if (USE_SYSTEM_LOG) {
      android.util.Log.v(tag, msg);
    }
    if (MYLOG_WRITE_TO_FILE) {
      writeLogtoFile(tag, msg, "v");
    }
  }
  
  /**
   * 確保日誌目錄存在
   **/
  private static boolean initLogFile() {
    // Returns false only when the folder is missing and mkdirs cannot create it; an existing
    // folder returns true without further checks.
    String filedir = Environment.getExternalStorageDirectory() + "/.xueba/Crop";
    File file = new File(filedir);
    if (!file.exists()) {
      boolean mkresult = file.mkdirs();
      if (!mkresult) {
        return false;
      }
    }
    return true;
  }
  
  public static void writeLogtoFile(String tag, String msg, String type) {
    // If the folder cannot be made, the message is dropped without any report.
    if (initLogFile()) {
      Date nowtime = new Date();
      // Each entry is one line: timestamp in yyyy-MM-dd HH:mm:ss, level letter, tag and message,
      // separated by four spaces.
      String needWriteMessage =
          LOG_DATE_FORMAT.format(nowtime) + "    " + type + "    " + tag + "    " + msg;
      File file =
          new File(Environment.getExternalStorageDirectory() + "/.xueba/Crop", "crop.log");
      FileWriter filerWriter = null;
      try {
        // The true flag opens the file in append mode, so entries accumulate across calls and the
        // file is created on first write.
        filerWriter = new FileWriter(file, true);
        BufferedWriter bufWriter = new BufferedWriter(filerWriter);
        bufWriter.write(needWriteMessage);
        bufWriter.newLine();
        bufWriter.close();
        filerWriter.close();
      } catch (IOException e) {
       // Write errors are passed to LogUtils and never reach the caller.
       LogUtils.e(e);
      } finally {
        if (filerWriter != null) {
          try {
            filerWriter.close();
          } catch (IOException e) {
            LogUtils.e(e);
          }
        }
      }
      
    }
  }
  
}
