/*
 * Copies a native library for the device's CPU ABI out of the APK assets into a private app
 * directory and returns its path. extractLibrary builds the asset path from getCpuAbi, then
 * compares a hash of the asset (computeAssetHash) with a hash of any existing copy. A match reuses
 * that copy; a mismatch deletes it. When no matching copy exists, it writes a fresh one with
 * copyAsset, hashes both sides again and keeps the file only if they agree. Each kept file gets
 * mode 755 through a chmod process.
 */
package cn.renrira.msearch.library;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import cn.renrira.msearch._public.util.HashUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 提取assets文件夹下对应CPU ABI的库文件
 */
public final class AssetLibraryLoader {

    /**
     * 获取该设备的CPU ABI, 如 'armeabi', 'mips', 'x86'
     * 
     * @return CPU ABI, 无法识别时为 'armeabi'
     */
    private static String getCpuAbi() {
        // Fallback that is returned when neither ABI string contains any of the three families, or
        // when reading them throws.
        String abi = "armeabi";

        // 依次检查 Build.CPU_ABI 和 Build.CPU_ABI2 是否为 armeabi, mips, x86
        try {
            String cpuAbi1 = Build.CPU_ABI;
            String cpuAbi2 = Build.CPU_ABI2;

            // Matching uses contains, so a value such as "armeabi-v7a" counts as armeabi. This
            // family is tested first, so a device whose CPU_ABI is x86 and whose CPU_ABI2 is
            // armeabi-v7a still gets "armeabi".
            boolean cpuAbi1IsInLower = cpuAbi1 != null && cpuAbi1.contains("armeabi");
            boolean cpuAbi2IsInLower = cpuAbi2 != null && cpuAbi2.contains("armeabi");

            boolean isCpuAbiArmV7a = cpuAbi1IsInLower || cpuAbi2IsInLower;
            if (isCpuAbiArmV7a) {
                abi = "armeabi";
                return abi;
            }

            // mips is reached only when neither string contains "armeabi".
            boolean cpuAbi1IsMips = cpuAbi1 != null && cpuAbi1.contains("mips");
            boolean cpuAbi2IsMips = cpuAbi2 != null && cpuAbi2.contains("mips");

            boolean isCpuAbiMips = cpuAbi1IsMips || cpuAbi2IsMips;
            if (isCpuAbiMips) {
                abi = "mips";
                return abi;
            }

            // x86 is the last family tested, and because contains is used, "x86_64" also matches
            // here.
            boolean cpuAbi1IsX86 = cpuAbi1 != null && cpuAbi1.contains("x86");
            boolean cpuAbi2IsX86 = cpuAbi2 != null && cpuAbi2.contains("x86");
            boolean isCpuAbiX86 = cpuAbi1IsX86 || cpuAbi2IsX86;
            if (isCpuAbiX86) {
                abi = "x86";
                return abi;
            }
        } catch (Exception ignore) {
        }

        return abi;
    }

    /**
     * 释放assets文件夹下的library文件到应用程序的私有目录，释放规则如下
     * <ol>
     * <li>把assets/library/ABI/library拷贝到应用程序的私有目录MyLibs。
     * <li>检查拷贝后的目标文件是否与原始文件一致，若不一致，删除目标文件。
     * </ol>
     * 
     * @param context 上下文
     * @param libraryFileName library文件名, 如libhello.so
     * @return 释放成功，返回library的目标路径。否则，返回null
     *         <p>
     *         如果已经存在正确的文件, 不需要从assets文件夹中把它释放出来, 直接返回库文件路径
     */
    public static String extractLibrary(Context context, String libraryFileName) {
        // Libraries go into the app's private "MyLibs" directory, and mkdirs covers the case where
        // that directory is missing.
        File appDir = context.getDir("MyLibs", Context.MODE_PRIVATE);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        String abi = getCpuAbi();
        // Example: abi "x86" and libraryFileName "libhello.so" give the asset path
        // "library/x86/libhello.so".
        String fromSoFileName = String.format("library/%s/%s", abi, libraryFileName);

        // The destination keeps only the bare file name, so the ABI folder is not part of the
        // stored path.
        File destFile = new File(appDir, libraryFileName); // 目标SO库
        boolean isSuccess = false;
        AssetManager assetManager = context.getAssets();

        // 目标SO库存在
        if (destFile.exists()) {
            // computeAssetHash returns null when the asset can't be read, and the null check then
            // treats the existing copy as stale. The comparison ignores case, so hex digests in
            // either letter case match.
            String originHash = computeAssetHash(assetManager, fromSoFileName);
            String destHash = HashUtil.hashFile(destFile);
            if (originHash != null && originHash.equalsIgnoreCase(destHash)) {
                isSuccess = true;

                // 设置库文件权限为755
                try {
                    // chmod runs as a separate process, and the method waits for it to finish. Any
                    // failure is only printed, and the path is still returned as a success.
                    String cmd = "chmod 755 " + destFile.getPath();
                    final java.lang.Process process = Runtime.getRuntime().exec(cmd);
                    process.waitFor();
                } catch (Throwable t) {
                    t.printStackTrace();// catch all
                }
            } else { // 不相等, 删除
                // Removing the mismatched copy lets the block below write a fresh one in its
                // place.
                destFile.delete();
            }
        }

        // 目标SO库不存在 或 不相等
        if (!isSuccess) {
            // 释放文件
            boolean copySuccess = copyAsset(assetManager, fromSoFileName, destFile.getPath());
            if (copySuccess) {
                // 释放完成后立即验证
                String originHash = computeAssetHash(assetManager, fromSoFileName);
                String destHash = HashUtil.hashFile(destFile);
                if (originHash != null && originHash.equalsIgnoreCase(destHash)) {
                    isSuccess = true;

                    // 设置库文件权限为755
                    try {
                        String cmd = "chmod 755 " + destFile.getPath();
                        final java.lang.Process process = Runtime.getRuntime().exec(cmd);
                        process.waitFor();
                    } catch (Throwable t) {
                        t.printStackTrace();// catch all
                    }
                } else {
                    // A copy whose hash differs from the asset is deleted, so a copy that fails
                    // verification is never kept.
                    destFile.delete();
                }
            }
        }

        // null means no verified copy exists at the destination.
        return isSuccess ? destFile.getPath() : null;
    }

    /**
     * 计算assets文件夹内指定文件的哈希值
     * 
     * @param assetManager AssetManager对象
     * @param fileName 文件名
     * @return 成功，返回文件的哈希值，否则返回null
     */
    private static String computeAssetHash(AssetManager assetManager, String fileName) {
        InputStream inputStream = null;
        String fileHash = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The whole asset is buffered in memory before hashing, so memory use grows with the
            // asset's size.
            inputStream = assetManager.open(fileName);
            byte[] buffer = new byte[1024 * 8];
            int readCount = 0;
            while ((readCount = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, readCount);
            }
            // Any exception, including a missing asset, leaves fileHash null for the caller.
            fileHash = HashUtil.hashBytes(baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // The stream is closed in finally whether reading succeeded or not, and errors from
            // close are swallowed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        }

        return fileHash;
    }

    /**
     * 拷贝指定asset文件,到指定目标位置
     * 
     * @param assetManager AssetManager对象
     * @param from asset文件
     * @param to 目标文件
     * @return true success;否则，false
     */
    private static boolean copyAsset(AssetManager assetManager, String from, String to) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        boolean success = false;
        try {
            inputStream = assetManager.open(from);
            // FileOutputStream truncates any existing file at this path before writing.
            outputStream = new FileOutputStream(to);
            byte[] buffer = new byte[1024 * 8];
            int readCount = 0;
            while ((readCount = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readCount);
            }

            File destFile = new File(to);
            // Success only reflects that the file exists after writing; the caller checks the
            // content through hashes.
            success = destFile.exists();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
            }
        }

        // Stays false when opening, reading or writing throws.
        return success;
    }

}
