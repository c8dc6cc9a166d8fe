/*
 * Picks which CPU-specific native library variant to load. It reads /proc/cpuinfo once into a
 * shared [type, version, features] triple, then probes the app's native library directory and
 * /system/lib for matching .so files. getCpuArchitecture fills and caches the triple. Each of the
 * three name lookups calls it, tries the exact variant first, then steps down through older ARM
 * variants until a file exists, and caches the chosen name in its own static field. getCpuType
 * maps the same triple onto the CPU_* codes. The static state is shared by all callers and nothing
 * here resets it.
 */
package com.qihoo.videomini.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class QvodUtils
{
    /**
     *   1表示amr v6
     *   2表示amr v7
     *   3表示neon
     *   4是英特尔的，也就是x86
     */
    public static final int CPU_ARM_V6 =  1;
    public static final int CPU_ARM_V7 =  2;
    public static final int CPU_ARM_V7_NEON = 3;
    public static final int CPU_INTEL_V6 = 4;

    /**
     * Each row has the same [type, version, features] shape that getCpuArchitecture produces, one
     * row per CPU_* code in the same order.
     */
    public static final Object[][] SUPPORT_ARCH =
    {
        {"ARM", 6, ""},
        {"ARM", 7, ""},
        {"ARM", 7, "neon"},
        {"INTEL", 6, "atom"}
    };

    // [type, architecture, features]
    private static Object[] mArmArchitecture = {"", -1, ""};

    /**
     * Cached library names. Null means not yet resolved, and a lookup that finds no file stores
     * null again, so it is retried on the next call.
     */
    private static String LIB_FFMPEG_NAME = null;
    private static String LIB_DOWNLOAD_NAME = null;
    private static String LIB_CAT_NAME = null;

    //获取路径
    @SuppressLint("NewApi")
    public static String getNativeLibraryDir(Context context)
    {
        // A null context gives null instead of throwing.
        if (context == null)
        {
            return null;
        }

        // Above API level 8 (Froyo) ApplicationInfo.nativeLibraryDir is used; on Froyo and older
        // the path is derived as dataDir plus /lib.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? context.getApplicationInfo().nativeLibraryDir :
                context.getApplicationInfo().dataDir + "/lib");
    }

    //cpu支持的库的名字
    public static String getFFmpegLibName(Context context)
    {
        // Only a fallback match below is stored in this field. The exact-name match returns
        // without storing it, so such devices repeat the file probes on every call.
        if (LIB_FFMPEG_NAME != null)
        {
            return LIB_FFMPEG_NAME;
        }

        Object[] cpuInfo = QvodUtils.getCpuArchitecture();
        String libName = null;
        String siteDir = getNativeLibraryDir(context);
        String sysDir = "/system/lib";
        if ("ARM".equals(cpuInfo[0])) 
        {
            try
            {
                // For an ARMv7 CPU with neon this gives ffmpeg-7neon and probes
                // libffmpeg-7neon.so; for ARMv6 it gives ffmpeg-6. Any exception in this block is
                // swallowed and the method ends by returning null.
                libName = String.format("ffmpeg-%d%s", (Integer) cpuInfo[1], (String) cpuInfo[2]);
                if (isFileExist(siteDir + "/lib" + libName + ".so") ||
                        isFileExist(sysDir + "/lib" + libName + ".so"))
                {
                    return libName;
                }

                // The exact name was not found, so the CPU is classed for fallback. isArmV7Neon
                // tests only the feature, so an ARMv8 with neon (exact name ffmpeg-8neon) still
                // falls back to 7neon, then 7, then 6. A version other than 6 or 7 without neon
                // matches no branch and yields null.
                boolean isArmV7Neon = "neon".equals(cpuInfo[2]);
                boolean isArmV7 = ((Integer) cpuInfo[1] == 7 && "".equals(cpuInfo[2]));
                boolean isArmV6 = ((Integer) cpuInfo[1] == 6);

                if (isArmV7Neon)
                {
                    if (isFileExist(siteDir + "/libffmpeg-7neon.so") ||
                            isFileExist(sysDir + "/libffmpeg-7neon.so"))
                    {
                        LIB_FFMPEG_NAME = "ffmpeg-7neon";
                    }
                    else if (isFileExist(siteDir + "/libffmpeg-7.so") ||
                            isFileExist(sysDir + "/libffmpeg-7.so"))
                    {
                        LIB_FFMPEG_NAME = "ffmpeg-7";
                    }
                    else if (isFileExist(siteDir + "/libffmpeg-6.so") ||
                            isFileExist(sysDir + "/libffmpeg-6.so"))
                    {
                        LIB_FFMPEG_NAME = "ffmpeg-6";
                    }
                }
                else if (isArmV7)
                {
                    if (isFileExist(siteDir + "/libffmpeg-7.so") ||
                            isFileExist(sysDir + "/libffmpeg-7.so"))
                    {
                        LIB_FFMPEG_NAME = "ffmpeg-7";
                    }
                    else if (isFileExist(siteDir + "/libffmpeg-6.so") ||
                            isFileExist(sysDir + "/libffmpeg-6.so"))
                    {
                        LIB_FFMPEG_NAME = "ffmpeg-6";
                    }
                }
                else if (isArmV6)
                {
                    if (isFileExist(siteDir + "/libffmpeg-6.so") ||
                            isFileExist(sysDir + "/libffmpeg-6.so"))
                    {
                        LIB_FFMPEG_NAME = "ffmpeg-6";
                    }
                }

                // Null when no candidate file was found in either directory for this CPU class.
                return LIB_FFMPEG_NAME;

            } catch (Exception e) {
            }
        }
        else if ("INTEL".equals(cpuInfo[0]))
        {
            // Intel is identified from the model name line, so only the x86atom build is tried,
            // with no fallback.
            if (isFileExist(siteDir + "/libffmpeg-x86atom.so") ||
                    isFileExist(sysDir + "/libffmpeg-x86atom.so"))
            {
                LIB_FFMPEG_NAME = "ffmpeg-x86atom";
                return LIB_FFMPEG_NAME;
            }
        }

        // Reached for an unknown CPU type, a missing x86 file or an exception in the ARM branch.
        LIB_FFMPEG_NAME = null;
        return LIB_FFMPEG_NAME;
    }

    //cpu支持的下载库的名字
    public static String getDownloadLibName(Context context)
    {
        // Same resolution as getFFmpegLibName, using the download library files and its own cache
        // field.
        if (LIB_DOWNLOAD_NAME != null)
        {
            return LIB_DOWNLOAD_NAME;
        }

        Object[] cpuInfo = QvodUtils.getCpuArchitecture();
        String libName = null;
        String siteDir = getNativeLibraryDir(context);
        String sysDir = "/system/lib";
        if ("ARM".equals(cpuInfo[0])) 
        {
            try
            {
                libName = String.format("libdownload-%d%s", (Integer) cpuInfo[1], (String) cpuInfo[2]);
                if (isFileExist(siteDir + "/lib" + libName + ".so") ||
                        isFileExist(sysDir + "/lib" + libName + ".so"))
                {
                    return libName;
                }

                // Fallback order mirrors the ffmpeg lookup: 7neon, 7, then 6 for neon CPUs; 7 then
                // 6 for plain ARMv7; 6 only for ARMv6. The stored names drop the lib prefix and
                // the .so suffix.
                boolean isArmV7Neon = "neon".equals(cpuInfo[2]);
                boolean isArmV7 = ((Integer) cpuInfo[1] == 7 && "".equals(cpuInfo[2]));
                boolean isArmV6 = ((Integer) cpuInfo[1] == 6);

                if (isArmV7Neon)
                {
                    if (isFileExist(siteDir + "/libdownload-7neon.so") ||
                            isFileExist(sysDir + "/libdownload-7neon.so"))
                    {
                        LIB_DOWNLOAD_NAME = "download-7neon";
                    }
                    else if (isFileExist(siteDir + "/libdownload-7.so") ||
                            isFileExist(sysDir + "/libdownload-7.so"))
                    {
                        LIB_DOWNLOAD_NAME = "download-7";
                    }
                    else if (isFileExist(siteDir + "/libdownload-6.so") ||
                            isFileExist(sysDir + "/libdownload-6.so"))
                    {
                        LIB_DOWNLOAD_NAME = "download-6";
                    }
                }
                else if (isArmV7)
                {
                    if (isFileExist(siteDir + "/libdownload-7.so") ||
                            isFileExist(sysDir + "/libdownload-7.so"))
                    {
                        LIB_DOWNLOAD_NAME = "download-7";
                    }
                    else if (isFileExist(siteDir + "/libdownload-6.so") ||
                            isFileExist(sysDir + "/libdownload-6.so"))
                    {
                        LIB_DOWNLOAD_NAME = "download-6";
                    }
                }
                else if (isArmV6)
                {
                    if (isFileExist(siteDir + "/libdownload-6.so") ||
                            isFileExist(sysDir + "/libdownload-6.so"))
                    {
                        LIB_DOWNLOAD_NAME = "download-6";
                    }
                }

                return LIB_DOWNLOAD_NAME;

            } catch (Exception e) {
            }
        } 
        else if ("INTEL".equals(cpuInfo[0])) 
        {
            if (isFileExist(siteDir + "/libdownload-x86atom.so") ||
                    isFileExist(sysDir + "/libdownload-x86atom.so"))
            {
                LIB_DOWNLOAD_NAME = "libdownload-x86atom";
                return LIB_DOWNLOAD_NAME;
            }
        }

        // Reached for an unknown type, a missing x86 file or an exception while probing.
        LIB_DOWNLOAD_NAME = null;
        return LIB_DOWNLOAD_NAME;
    }

    //cpu支持的cat库的名字
    public static String getCatLibName(Context context)
    {
        // Same resolution again for the cat library, cached in its own field.
        if (LIB_CAT_NAME != null)
        {
            return LIB_CAT_NAME;
        }

        Object[] cpuInfo = QvodUtils.getCpuArchitecture();
        String libName = null;
        String siteDir = getNativeLibraryDir(context);
        String sysDir = "/system/lib";
        if ("ARM".equals(cpuInfo[0])) 
        {
            try
            {
                libName = String.format("libcat-%d%s", (Integer) cpuInfo[1], (String) cpuInfo[2]);
                if (isFileExist(siteDir + "/lib" + libName + ".so") ||
                        isFileExist(sysDir + "/lib" + libName + ".so"))
                {
                    return libName;
                }

                // Fallback order: 7neon, 7, then 6 for neon CPUs; 7 then 6 for plain ARMv7; 6 for
                // ARMv6.
                boolean isArmV7Neon = "neon".equals(cpuInfo[2]);
                boolean isArmV7 = ((Integer) cpuInfo[1] == 7 && "".equals(cpuInfo[2]));
                boolean isArmV6 = ((Integer) cpuInfo[1] == 6);

                if (isArmV7Neon)
                {
                    if (isFileExist(siteDir + "/libcat-7neon.so") ||
                            isFileExist(sysDir + "/libcat-7neon.so"))
                    {
                        LIB_CAT_NAME = "cat-7neon";
                    }
                    else if (isFileExist(siteDir + "/libcat-7.so") ||
                            isFileExist(sysDir + "/libcat-7.so"))
                    {
                        LIB_CAT_NAME = "cat-7";
                    }
                    else if (isFileExist(siteDir + "/libcat-6.so") ||
                            isFileExist(sysDir + "/libcat-6.so"))
                    {
                        LIB_CAT_NAME = "cat-6";
                    }
                }
                else if (isArmV7)
                {
                    if (isFileExist(siteDir + "/libcat-7.so") ||
                            isFileExist(sysDir + "/libcat-7.so"))
                    {
                        LIB_CAT_NAME = "cat-7";
                    }
                    else if (isFileExist(siteDir + "/libcat-6.so") ||
                            isFileExist(sysDir + "/libcat-6.so"))
                    {
                        LIB_CAT_NAME = "cat-6";
                    }
                }
                else if (isArmV6)
                {
                    if (isFileExist(siteDir + "/libcat-6.so") ||
                            isFileExist(sysDir + "/libcat-6.so"))
                    {
                        LIB_CAT_NAME = "cat-6";
                    }
                }

                return LIB_CAT_NAME;

            } catch (Exception e) {
            }
        }
        else if ("INTEL".equals(cpuInfo[0])) 
        {
            if (isFileExist(siteDir + "/libcat-x86atom.so") ||
                    isFileExist(sysDir + "/libcat-x86atom.so"))
            {
                LIB_CAT_NAME = "libcat-x86atom";
                return LIB_CAT_NAME;
            }
        }

        // Null is not a cached value, so the next call repeats the CPU and file checks.
        LIB_CAT_NAME = null;
        return LIB_CAT_NAME;
    }

    //获取cpu信息
    public static Object[] getCpuArchitecture() 
    {
        // Version -1 is the not-yet-parsed marker. Once any line sets it, later calls return the
        // same shared array without rereading /proc/cpuinfo, even if type or features were never
        // filled. The array itself is returned, so a caller that writes into it changes what every
        // later call sees.
        if ((Integer) QvodUtils.mArmArchitecture[1] != -1) 
        {
            return QvodUtils.mArmArchitecture;
        }

        InputStream is = null;
        InputStreamReader ir = null;
        BufferedReader br = null;
        try 
        {
            is = new FileInputStream("/proc/cpuinfo");
            ir = new InputStreamReader(is);
            br = new BufferedReader(ir);

            String nameProcessor = "Processor";
            String nameFeatures = "Features";
            String nameModel = "model name";
            String nameCpuFamily = "cpu family";

            while (true) 
            {
                String line = br.readLine();

                if (line == null)
                {
                    break;
                }

                // [key : value]
                String[] pairs = line.split(":");
                // Lines without exactly one colon are skipped, such as blank separator lines or
                // values that themselves contain a colon.
                if (pairs.length != 2)
                {
                    continue;
                }

                String key = pairs[0].trim();
                String val = pairs[1].trim();

                // Processor is matched case-sensitively while the other keys ignore case. Every
                // match writes into the same triple, so a later line overwrites an earlier one and
                // file order decides the result when both ARM and Intel keys appear.
                if (key.compareTo(nameProcessor) == 0) 
                {
                    String n = "";
                    // Given "ARMv7 Processor rev 2 (v7l)", beg is 4 and n becomes "7". Without
                    // "ARMv", beg is 3. If no digit follows, the architecture is left unset and
                    // parsing goes on to the other lines.
                    int beg = val.indexOf("ARMv") + 4;
                    for (int i = beg; i < val.length(); i++) 
                    {
                        String temp = "" + (val.charAt(i));
                        if (temp.matches("\\d")) 
                        {
                            n += temp;
                        } 
                        else 
                        {
                            break;
                        }
                    }
                    // The type is set to ARM even when no version digits follow; the version then
                    // keeps its previous value, which is -1 if nothing set it.
                    QvodUtils.mArmArchitecture[0] = "ARM";
                    if (n.length() > 0)
                    {
                        QvodUtils.mArmArchitecture[1] = Integer.parseInt(n);
                    }
                }
                else if (key.compareToIgnoreCase(nameFeatures) == 0)
                {
                    // Any mention of neon in the feature flags marks the CPU as neon-capable. On
                    // ARMv7 this selects CPU_ARM_V7_NEON and the 7neon libraries.
                    if (val.contains("neon")) 
                    {
                        QvodUtils.mArmArchitecture[2] = "neon";
                    }
                }
                else if (key.compareToIgnoreCase(nameModel) == 0)
                {
                    // An Intel model name switches the type and fixes the feature to atom, the
                    // suffix used by the x86 library names.
                    if (val.contains("Intel"))
                    {
                        QvodUtils.mArmArchitecture[0] = "INTEL";
                        QvodUtils.mArmArchitecture[2] = "atom";
                    }
                }
                else if (key.compareToIgnoreCase(nameCpuFamily) == 0)
                {
                    // On x86 the cpu family number fills the version; for example, cpu family : 6
                    // gives 6. A non-numeric value throws NumberFormatException, which is caught
                    // below. That stops reading the remaining lines but keeps what was already
                    // parsed.
                    QvodUtils.mArmArchitecture[1] = Integer.parseInt(val);
                }
            }
        } 
        catch (FileNotFoundException e)
        {
        } 
        catch (IOException e) 
        {
        } 
        catch (Exception e)
        {
        } 
        finally 
        {
            // Closing the BufferedReader also closes the reader and stream under it. The later
            // close calls are kept, and any close failure is ignored.
            try 
            {
                if (br != null) 
                {
                    br.close();
                }
                if (ir != null) 
                {
                    ir.close();
                }
                if (is != null) 
                {
                    is.close();
                }
            } 
            catch (IOException e)
            {
            }
        }

        // Returned whatever happened above. If /proc/cpuinfo could not be opened, this is still
        // the initial "", -1, "" triple, which makes the next call try again.
        return QvodUtils.mArmArchitecture;
    }

    //获取cpu的类型
    public static int getCpuType() throws Exception
    {
        Object[] cpuInfo = QvodUtils.getCpuArchitecture();
        // Only ARM maps to a code. Intel CPUs, whose type is INTEL, fall through to the exception,
        // so CPU_INTEL_V6 is not returned here.
        if ( ((String) cpuInfo[0]).equalsIgnoreCase("arm") )
        {
            switch ((Integer) cpuInfo[1])
            {
            case 6:
                return  CPU_ARM_V6;

            case 7:
                // Version 7 with neon gives 3 (CPU_ARM_V7_NEON); without neon it gives 2.
                return ((String) cpuInfo[2]).equalsIgnoreCase("neon") ? CPU_ARM_V7_NEON : CPU_ARM_V7;

            default:
                break;
            }
        }
        // Reached for non-ARM CPUs and for ARM versions other than 6 or 7, including -1 when no
        // version was parsed. The message carries all three fields.
        throw new FileNotFoundException("can't found cpu information[type: " + cpuInfo[0] + "  architecture: " + cpuInfo[1] + " features: " + cpuInfo[2] +"]");
    }

    // 判断文件是否存在
    public static boolean isFileExist(String filePath)
    {
        // True for any existing path, whether a file or a directory.
        File file = new File(filePath);
        return file.exists();
    }
}
