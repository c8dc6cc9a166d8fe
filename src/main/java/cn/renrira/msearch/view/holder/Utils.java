/*
 * Gathers static helpers for network lookups, shell commands, file and directory handling, device
 * facts and small string conversions. Most methods stand alone. getHostIp builds on getHostUrl,
 * getDNS1 and getDNS2 on runShellCommand, and getLocalDNSIP on intToIp. The writeFile overloads
 * build on makesureFileExist, deleteDirectory on deleteFile and on itself, and getFromAssets on
 * getValueFromAssetsConf. Many methods catch their own exceptions and return null, an empty
 * string, false, 0 or -1 instead. The hashed device id and the version name are kept in static
 * fields once they hold a non-null value, so later calls skip the system services.
 */
package cn.renrira.msearch.view.holder;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import cn.renrira.msearch._public.utils.Md5Util;
import cn.renrira.msearchpublic.util.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Utils {

    public static final String ENCODING = "UTF-8";
    /**
     * Cache for getImeiCode; it only ever holds the hashed id, not the raw one.
     */
    private static String AndroidImei = null;
    /**
     * Cache for getVersionName; it stays null until the package lookup gives a non-null name or
     * fails.
     */
    private static String versionName = null;

    /**
     * Returns an empty string when the host part from getHostUrl cannot be resolved.
     */
    public static String getHostIp(String url) {
        String ip = "";
        try {
            InetAddress na = InetAddress.getByName(getHostUrl(url));
            ip = na.getHostAddress();
        } catch (UnknownHostException e) {
            LogUtils.e(e);
        }
        return ip;
    }

    public static String getHostUrl(String url) {
        String HTTP = "://";
        int iHttpPos = url.indexOf(HTTP);
        int iHostPos = (-1 == iHttpPos) ? 0 : iHttpPos + HTTP.length();
        int iPathPos = url.indexOf("/", iHostPos);
        if (-1 == iPathPos) {
            return url.substring(iHostPos);
        }
        return url.substring(iHostPos, iPathPos);
    }

    /**
     * Runtime.exec splits cmd into words without a shell, so pipes and redirection are not
     * interpreted.
     */
    public static String runShellCommand(String cmd) throws IOException {
        LogUtils.d("begin cmd: " + cmd);
        Process shellProc = Runtime.getRuntime().exec(cmd);

        InputStream is = shellProc.getInputStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        try {
            StringBuilder strBuilder = new StringBuilder();
            String line = null;
            final long startTimeOut = System.currentTimeMillis();
            // Polls once a second until output is buffered. If none arrives within 20 seconds, or
            // the clock moves backwards, it returns "timeout". A command that prints nothing
            // therefore also ends as "timeout".
            while (!br.ready()) {
                long timeNow = System.currentTimeMillis();
                if (timeNow - startTimeOut > 1000 * 20 || startTimeOut > timeNow) {
                    return "timeout";
                }
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
            }

            // Every output line is kept with a trailing newline, so getprop results end in a
            // newline.
            while ((line = br.readLine()) != null) {
                LogUtils.d("\t" + line);
                strBuilder.append(line).append("\n");
            }
            LogUtils.d("end cmd: " + cmd);
            return strBuilder.toString();
        } finally {
            try {
                br.close();
            } catch (IOException e) {
            }
            // Runs on every exit path, including the timeout, so a command still running is
            // stopped.
            shellProc.destroy();
        }
    }

    /**
     * Returns the raw getprop output with its trailing newline, or "timeout". It returns null if
     * the command cannot be started or read.
     */
    public static String getDNS1() {
        String dns1 = null;

        try {
            dns1 = runShellCommand("getprop net.dns1");
        } catch (Exception e) {
            LogUtils.d("getprop net.dns1");
        }
        return dns1;
    }

    public static String getDNS2() {
        String dns2 = null;

        try {
            dns2 = runShellCommand("getprop net.dns2");
        } catch (Exception e) {
            LogUtils.d("getprop net.dns2");
        }

        return dns2;
    }

    /**
     * Requests a fixed HTTP endpoint and returns the ip field of its JSON body. It returns null on
     * a non-200 status, on a missing or non-string field, or on any other error.
     */
    public static String getOutsideIp() {
        String ip = null;
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            String url = "http://api.portal.example/index/client";
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.connect();
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                in = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int length;
                StringBuffer sb = new StringBuffer();
                // Each chunk is decoded with the platform default charset.
                while ((length = in.read(buffer)) != -1) {
                    String content = new String(buffer, 0, length);
                    sb.append(content);
                }
                ip = (String)new JSONObject(sb.toString()).opt("ip");
            }
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return ip;

    }

    /**
     * Resolves a fixed host name and returns its address text, or null on any failure.
     */
    public static String getQHDNSIP() {
        String ip = null;
        try {
            InetAddress inet = InetAddress.getByName("resolver.probe.example");
            ip = inet.getHostAddress();

        } catch (Exception e) {
        }
        return ip;
    }

    /**
     * Reads both DNS servers from the current Wi-Fi DHCP information. The pair is null if any step
     * of the lookup throws.
     */
    public static Pair<String, String> getLocalDNSIP(Context context) {
        Pair<String, String> pair = null;
        try {
            WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo wifiinfo = wifiMgr.getDhcpInfo();
            String dnsIp1, dnsIp2;
            dnsIp1 = intToIp(wifiinfo.dns1);
            dnsIp2 = intToIp(wifiinfo.dns2);
            pair = new Pair<String, String>(dnsIp1, dnsIp2);
        } catch (Exception e) {
        }

        return pair;
    }

    /**
     * DhcpInfo keeps the address low byte first, so 0x0101A8C0 gives 192.168.1.1. The & 0xFF after
     * each shift also drops the sign bits that the arithmetic shift carries in.
     */
    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    /**
     * Returns the first non-loopback address in enumeration order, which may be IPv6 or
     * link-local. It returns null when there is none or listing fails.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }

    /**
     * Returns true when the path already exists, otherwise the result of mkdirs. It returns false
     * for null or empty input.
     */
    public static boolean makeDir(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return false;
        }

        File f = new File(dir);
        if (!f.exists()) {
            return f.mkdirs();
        }
        return true;
    }

    /**
     * 确保文件的正常创建，包括文件或文件夹
     * 
     * @param strPath 路径; a path that ends in the separator is made as a folder
     * @return true: 1.能够创建;2.已存在
     */
    public static boolean makesureFileExist(String strPath) {
        // A trailing separator makes the path a folder; anything else is a file.
        boolean ret = false;
        File file = new File(strPath); // 接收并处理带路径的文件名
        if (file.exists()) {
            // 文件存在
            ret = true;
        } else if (strPath.endsWith(File.separator)) {
            // 文件夹不存在
            ret = file.mkdirs();
        } else {
            File p = file.getParentFile();
            // A bare name has no parent directory here, so it returns false without creating
            // anything.
            if (p == null) {
                return false;
            }

            // 非文件夹，先创建父目录
            if (!p.exists()) {
                p.mkdirs();
            }
            try {
                // If the parent still does not exist, this throws IOException, which is logged and
                // gives false.
                file.createNewFile();
                // createNewFile returns false only when the file already exists, so true here
                // always means the file is present.
                ret = true;
            } catch (IOException e) {
                LogUtils.e(e);
            }
        }

        return ret;
    }

    public static boolean isExternalMediaMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * @param root root of the filesystem to check
     * @return number of bytes available, accounting for reserved blocks Caller must
     *         ensure <code>root</code> is a valid mount point.
     */
    public static long getAvailableBytes(File root) {
        StatFs stat = new StatFs(root.getPath());
        // put a bit of margin (in case creating the file grows the system by a
        // certain number of blocks)
        long avaliableBlocks = stat.getAvailableBlocks() - 4;
        // Four blocks are held back as margin. Example: 100 available blocks of 4096 bytes give 96
        // × 4096 = 393216. Fewer than four available blocks give a negative result.
        return avaliableBlocks * stat.getBlockSize();
    }

    /**
     * @param path
     * @return 路径path所在存储空间的根目录（下载缓存目录或外部存储目录）
     */
    public static File getFilesystemRoot(String path) {
        File cache = Environment.getDownloadCacheDirectory();
        // Matching is by string prefix only, so the path must be spelled like these directories;
        // any other path reaches the IllegalArgumentException below.
        if (path.startsWith(cache.getPath())) {
            return cache;
        }
        File external = Environment.getExternalStorageDirectory();
        if (path.startsWith(external.getPath())) {
            return external;
        }
        throw new IllegalArgumentException("Cannot determine filesystem root for " + path);
    }

    /**
     * 删除目录及目录下的文件
     * 
     * @param sPath
     * @return
     */
    public static boolean deleteDirectory(String sPath) {
        // 如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean bDeleteSucc = true;

        File[] files = dirFile.listFiles();
        // Depth first: regular files go through deleteFile and every other entry through a
        // recursive call. The first failure stops the loop, so entries already removed stay gone
        // and the rest remain.
        for (int i = 0; i < files.length; i++) {
            // 如果是文件，删除
            if (files[i].isFile()) {
                bDeleteSucc = deleteFile(files[i].getAbsolutePath());
                if (!bDeleteSucc) {
                    break;
                }
            } // 如果是目录，递归调用
            else {
                bDeleteSucc = deleteDirectory(files[i].getAbsolutePath());
                if (!bDeleteSucc) {
                    break;
                }
            }
        }
        // 如果是子目录的删除失败，就不要删除本目录了
        if (!bDeleteSucc) {
            return false;
        }

        // The directory is removed only after its contents, since File.delete fails on a non-empty
        // directory.
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean deleteFile(String sPath) {
        boolean flag = false;
        File file = new File(sPath);
        // Only regular files are deleted; a directory or a missing path gives false.
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }

        return flag;
    }

    /**
     * 写入文本
     * 
     * @param filePath
     * @param content
     * @param append true：追加，false：覆盖
     * @return
     */
    public static boolean writeFile(String filePath, String content, boolean append) {
        boolean ret = false;
        FileWriter writer = null;

        // Null or empty content returns false before the file is created or truncated.
        if (TextUtils.isEmpty(content)) {
            return ret;
        }

        try {
            // Its result is not used; if the file could not be made, the FileWriter below throws
            // and false is returned.
            makesureFileExist(filePath);
            // FileWriter encodes with the platform default charset, not ENCODING, and with append
            // false it truncates first.
            writer = new FileWriter(filePath, append);
            writer.write(content);

            ret = true;
        } catch (IOException e) {
            LogUtils.e(e);
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
            } catch (Exception e) {
            }
        }

        return ret;
    }

    /**
     * Writes the pieces one after another with no separator. Unlike the single-string form, an
     * empty array still creates or truncates the file and returns true. A null array or element
     * throws inside the try and gives false.
     */
    public static boolean writeFile(String filePath, String content[], boolean append) {
        boolean ret = false;
        FileWriter writer = null;

        try {
            makesureFileExist(filePath);
            writer = new FileWriter(filePath, append);

            for (String str : content) {
                writer.write(str);
            }

            ret = true;
        } catch (IOException e) {
            LogUtils.e(e);
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
            } catch (Exception e) {
            }
        }

        return ret;
    }

    /**
     * Returns a ConnectivityManager network type constant. It returns -1 when there is no active
     * network, because the null info throws on getType, or when the lookup fails.
     */
    public static int getNetworkType(Context c) {
        try {
            ConnectivityManager conn = (ConnectivityManager)c
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conn.getActiveNetworkInfo();
            return info.getType();
        } catch (Exception e) {
            return -1;
        }

    }

    public static String long2String(long t, String dataFormat) {
        // t is in seconds since the epoch and is scaled to milliseconds, so t = 60 becomes 60000
        // ms. Formatting uses the default locale and time zone, and an invalid pattern throws
        // IllegalArgumentException.
        Date d = new Date(1000L * t);

        SimpleDateFormat s = new SimpleDateFormat(dataFormat);

        String str = s.format(d);

        return str;
    }

    public static String getFromAssets(Context ctx) {
        return getValueFromAssetsConf(ctx, "cid");
    }

    /**
     * Reads the asset file conf line by line as key=value pairs. Whole-line and trailing #
     * comments are removed, keys match without regard to case, and the first match wins. Example:
     * cid=111 # for yingyong gives key cid and value 111. An empty key, an absent key or a read
     * error gives an empty string.
     */
    public static final String getValueFromAssetsConf(Context context, String key) {
        InputStream is = null;
        BufferedReader reader = null;

        String myKey;
        String myVal = "";
        try {
            if (TextUtils.isEmpty(key)) {
                return myVal;
            }

            is = context.getResources().getAssets().open("conf");
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // #为注释分隔符
                if (line.startsWith("#")) {
                    continue;
                }

                // cid=111 # for yingyong
                int pos = line.indexOf('#');
                if (pos >= 0) {
                    line = line.substring(0, pos);
                }

                // cid=111
                pos = line.indexOf('=');
                // A line without = is skipped. The value may itself contain =, since only the
                // first one splits the line.
                if (pos >= 0) {
                    myKey = line.substring(0, pos).trim();
                    myVal = line.substring(pos + 1).trim();

                    // 有配置
                    if (key.equalsIgnoreCase(myKey)) {
                        return myVal;
                    }
                }
            }

            // 无配置
            return "";
        } catch (IOException e) {
            return "";
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
            }
        }
    }

    public static String getImeiCode(Context context) {
        if (AndroidImei != null) {
            return AndroidImei;
        }
        // The raw id is hashed with Md5Util.md5LowerCase and cached, so later calls ignore
        // context.
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String AndroidImeiWithoutMD5 = tm.getDeviceId();
        if (AndroidImeiWithoutMD5 == null) {
            // A null id is replaced by fixed text before hashing, so every device without an id
            // gets the same value.
            AndroidImeiWithoutMD5 = "deviceid=null";
        }
        AndroidImei = Md5Util.md5LowerCase(AndroidImeiWithoutMD5);
        return AndroidImei;
    }

    public static String getVersionName(Context context) {

        // A null versionName returns an empty string but leaves the cache null, so the lookup
        // repeats on the next call. An empty name is cached as is. A missing package is logged and
        // caches an empty string.
        if (versionName != null) {
            return versionName;
        }

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() == 0) {
                return "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e);
            versionName = "";
        }
        return versionName;
    }

    public static long getTotalRAM(Context context) {
        long Ret = 0;

        try {
            // From API 16 on, the totalMem field of MemoryInfo is read through reflection. Before
            // that, the first line of /proc/meminfo is parsed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ActivityManager actManager = (ActivityManager)context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                actManager.getMemoryInfo(memInfo);
                // 通过反射读取 totalMem
                Field totalMem = ActivityManager.MemoryInfo.class.getDeclaredField("totalMem");
                Ret = totalMem.getLong(memInfo);
            } else {
                // 系统内存信息文件
                String path = "/proc/meminfo";
                RandomAccessFile localRandomAccessFile = new RandomAccessFile(path, "r");
                String str2 = localRandomAccessFile.readLine();
                Pattern p = Pattern.compile("(\\d+)");
                Matcher matcher = p.matcher(str2);
                String memTotalStr = "";
                // Keeps the last run of digits on the line. Example: MemTotal: 2048000 kB gives
                // 2048000, and times 1024 that is 2097152000 bytes.
                while (matcher.find()) {
                    memTotalStr = matcher.group(1);
                }
                localRandomAccessFile.close();
                // 获得系统总内存，单位是KB，乘以1024转换为Byte
                Ret = Long.parseLong(memTotalStr) * 1024;
            }

        } catch (Exception e) {
            // Any exception or Error, including parseLong on an empty string when the line has no
            // digits, leaves the result at 0.
            LogUtils.d("getTotalRAM " + e.toString());
        } catch (Error e) {
            LogUtils.d("getTotalRAM " + e.toString());
        }

        LogUtils.d("getTotalRAM Ret: " + Ret);
        return Ret;
    }

    /**
     * Keeps only ASCII digits, so v1.2-3 gives 123. Input with no digits gives "0", and a null
     * argument throws.
     */
    public static String retriveDigit(String paramString) {
        StringBuilder localStringBuilder = new StringBuilder();
        for (int i = 0; i < paramString.length(); ++i) {
            char c = paramString.charAt(i);
            if ((c < '0') || (c > '9')) {
                continue;
            }
            localStringBuilder.append(c);
        }
        if (localStringBuilder.toString().length() <= 0)
            return "0";

        return localStringBuilder.toString();
    }

}
