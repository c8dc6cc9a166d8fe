/*
 * Independent file helpers with no shared state. They copy bytes between files, label and name
 * files by time, and prepare the external download folder so the media scanner skips it.
 */
package cn.renrira.mshaking.sdk.tools;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class FileUtils {
    /**
     * Any existing content of the target is replaced. The source is read in 5120-byte chunks until
     * read returns -1, so a zero-length source gives an empty target.
     */
    public static void copyFile(File from, File to) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(from));
            out = new BufferedOutputStream(new FileOutputStream(to));
            byte[] readBuffer = new byte[5120];
            int num = 0;
            while (true) {
                num = in.read(readBuffer);
                if (num != -1) {
                    out.write(readBuffer, 0, num);

                } else {
                    break;
                }
            }
            out.flush();
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatModifiedTime(File file) {
        Calendar cal = Calendar.getInstance();
        // lastModified returns 0 for a missing file, which formats as the epoch in the device's
        // time zone.
        long modifiedTime = file.lastModified();
        // The year has two digits and hours use the 24-hour clock. The escaped characters are
        // literal text, because SimpleDateFormat treats only ASCII letters as pattern letters.
        SimpleDateFormat dateformat = new SimpleDateFormat(
                "yy\u5e74 MM\u6708 dd\u65e5 HH:mm");
        cal.setTimeInMillis(modifiedTime);
        return dateformat.format(cal.getTime());
    }

    /**
     * Creates a ".nomedia" directory inside the local download folder, if that folder exists.
     */
    public static void ensureNoMediaDir() {
        // A .nomedia entry tells Android's media scanner to skip the folder. mkdir creates only
        // the last level.
        String local = Environment.getExternalStorageDirectory().toString()
                + File.separator + "WantuDownload" + File.separator + "local";
        File in = new File(local);
        if (in.exists()) {
            in = new File(local + File.separator + ".nomedia");
            if (!in.exists()) {
                in.mkdir();
            }
        }
    }

    /** A new picture file name made from the current time, such as "WTIMG_1400000000000.jpg". */
    public static String getPhotoFileName() {
        return "WTIMG_" + System.currentTimeMillis() + ".jpg";
    }
}
