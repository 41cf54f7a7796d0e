/*
 * Sends tagged messages to Logcat and appends warnings and errors to a daily text file in the
 * app's external files directory. Each level method writes to Logcat only while enabled is true,
 * and there it turns a null or empty message into "msg is null". warn and error also call writeLog
 * whether or not enabled is set. writeLog picks the subdirectory, appends one line to the file
 * named for today's date, then calls deleteOldLogs, which prunes the oldest files in that same
 * subdirectory. The date formats and logSubDir are static and shared by all calls.
 */
package app.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * 调试信息
 */

public class FileLogger {

    /**
     * Defaults to false, so nothing reaches Logcat until a caller sets it. Writing to the file
     * does not depend on it.
     */
    public static boolean enabled; // 是否输出Logcat调试信息
    private static int keepCount = 5;
    /**
     * Used to name new files. deleteOldLogs filters on the literal ".txt" rather than on this
     * field.
     */
    private static String extension = ".txt"; // 日志文件扩展名
    /**
     * writeLog sets this on each call and deleteOldLogs reads it, so deleteOldLogs must run after
     * writeLog has set it.
     */
    private static String logSubDir; // 日志文件子目录
    /**
     * timeFormat gives each line its timestamp prefix and dayFormat gives the file name, so all
     * lines from one calendar day go to one file.
     */
    @SuppressLint("SimpleDateFormat")

    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");

    public static void verbose(String tag, String msg) {
        if (enabled) {
            Log.v(tag, TextUtils.isEmpty(msg) ? "msg is null" : msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, TextUtils.isEmpty(msg) ? "msg is null" : msg);
        }

    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, TextUtils.isEmpty(msg) ? "msg is null" : msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            if (TextUtils.isEmpty(msg)) {
                msg = "msg is null";
            }
            Log.w(tag, msg);
        }
        // Runs even when enabled is false. In that case an empty message is not replaced, and a
        // null one reaches the file as the text "null".
        writeLog("warn的日志", tag, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            if (TextUtils.isEmpty(msg)) {
                msg = "msg is null";
            }
            Log.e(tag, msg);
        }
        // Same rule as warn, with a different type label in the file line.
        writeLog("error的日志",tag, msg);
    }

    private static void writeLog(String type,String tag, String msg) {
        Date cur = new Date();
        String day = dayFormat.format(cur);
        String time = timeFormat.format(cur);
        // The line is time, type label, tag and message separated by single spaces, for example
        // "<time> error的日志 getNetworkType Network Type : WIFI".
        String line = time + " " + type + " " +tag + " " + msg;
        // The switch value is a fixed literal equal to the first case label, so logSubDir is set
        // from that case on every call.
        switch ("com.prisavan_abuilding") {
            case "com.prisavan_abuilding":
                logSubDir = "/abuildinglog/";
                break;
            case "com.prisavan_bankrecruit":
                logSubDir = "/bankrecruitlog/";
                break;
            case "com.prisavan_junioraccountant":
                logSubDir = "/junioraccountantlog/";
                break;
            case "com.prisavan_registaccountant":
                logSubDir = "/registaccountantlog/";
                break;
            case "com.prisavan_fire":
                logSubDir = "/firelog/";
                break;
            case "com.prisavan_futures":
                logSubDir = "/futureslog/";
                break;
            case "com.prisavan_security":
                logSubDir = "/securitylog/";
                break;
            case "com.prisavan_erjian":
                logSubDir = "/erjianlog/";
                break;
            case "com.prisavan_teacher":
                logSubDir = "/teacherlog/";
                break;
            case "com.prisavan_institute":
                logSubDir = "/institutelog/";
                break;
            case "com.prisavan_meconomist":
                logSubDir = "/meconomistlog/";
                break;
            case "com.prisavan_maccounting":
                logSubDir = "/maccountinglog/";
                break;
            case "com.prisavan_bank":
                logSubDir = "/banklog/";
                break;
            case "bcom.prisavan_health":
                logSubDir = "/healthlog/";
                break;
            case "cn.manufacturing_cost":
                logSubDir = "/costlog/";
                break;
            case "cn.bkw_fire_control":
                logSubDir = "/bkcontrol/";
                break;
            case "cn.bkw_cpa":
                logSubDir = "/bktkcpa/";
                break;
            case "com.bkquestionbank_abuilding":
                logSubDir = "/bktkabuilding/";
                break;
            case "com.prisavan_abuildingtfw":
                logSubDir = "/abuildingtfw/";
                break;
            case "com.cqwgquestionbank_firetfw":
                logSubDir = "/firetfw/";
                break;
            case "com.prisavan_registaccountanttfw":
                logSubDir = "/registaccountanttfw/";
                break;
            case "bkw_fire_control":
                logSubDir = "/controllog/";
                break;
            default:
                logSubDir = "/ytklog/";
                break;
        }
        // org.xutils.x.app() supplies the application whose external files directory is the base.
        // The subdirectory is created on first use.
        String dirPath = org.xutils.x.app().getExternalFilesDir("") + logSubDir;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // 保存到当前day文件
        File file = new File(dirPath, day + extension);

        FileWriter fw = null;
        BufferedWriter bw = null;

        try {
            // Append mode keeps the earlier lines of the same day, and a new day gives a new file
            // name.
            fw = new FileWriter(file, true);
            bw = new BufferedWriter(fw);
            bw.write(line);
            bw.newLine();
            bw.close();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Also closes the file when a write fails before the closes above.
            try {
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Pruning runs after every write, so the directory is listed once for each logged warning
        // or error.
        deleteOldLogs();
    }

    // 只保留最近的15个日志文件
    private static void deleteOldLogs() {
        // Rebuilds the same path writeLog used, relying on the logSubDir it has just set.
        File dir = new File(org.xutils.x.app().getExternalFilesDir("")+logSubDir);
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();

            ArrayList<String> dates = new ArrayList<String>();

            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    String filename = files[i].getName();
                    if (filename == null || filename.length() <= 0) {
                        continue;
                    }
                    // Only .txt names are counted, so other files in the directory are neither
                    // counted nor deleted.
                    if (!filename.endsWith(".txt")) {
                        continue;
                    }
                    dates.add(filename);
                }
            }
            if (dates.size() > 0) {
                // The names are fixed-width yyyyMMdd digits plus ".txt", so string order is date
                // order and the oldest files come first.
                Collections.sort(dates);
                // With 18 files the loop deletes indices 0 to 2 and leaves 15. With 15 or fewer
                // the bound is zero or negative and nothing is removed.
                for (int i = 0; i < dates.size() - 15; i++) {
                    String filename = dates.get(i);
                    new File(dir, filename).delete();
                }
            }
        }
    }

}
