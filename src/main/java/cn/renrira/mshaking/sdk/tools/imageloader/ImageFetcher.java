/*
 * Loads images for the loader base class by turning a key into a local file and decoding it at the
 * configured size. downloadBitmap resolves the key: keys that start with "/" or contain
 * "/favorites_dir/" are read as local files, others are looked up in a 10 MB disk cache under
 * "http" and, on a miss, fetched over HTTP into that cache. processBitmap retries that lookup,
 * retries decoding, deletes a file that never decodes, and rotates the result by the degree
 * downloadBitmap reports. A single shared instance is built on first use from the application
 * context.
 */
package cn.renrira.mshaking.sdk.tools.imageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.mshaking.sdk.R;
import cn.renrira.mshaking.sdk.log.Log;
import cn.renrira.mshaking.sdk.opengl.tools.GLImage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageFetcher extends ImageResizer {

    /**
     * Shared instance created lazily by getInstance and never cleared in this class.
     */
    private static ImageFetcher instance = null;
    private static final String TAG = "ImageFetcher";

    public static final String HTTP_CACHE_DIR = "http";
    /**
     * Size limit in bytes handed to DiskLruCache.openCache: 10 * 1024 * 1024 = 10485760.
     */
    public static final int HTTP_CACHE_SIZE = 10 * 1024 * 1024; // 10MB

    /**
     * Only the first call builds the instance, so only that call's context, loading drawable and
     * screen-based size take effect; later calls ignore their context. The application context is
     * kept rather than the caller's, so an Activity passed in is not retained.
     */
    public static ImageFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new ImageFetcher(context.getApplicationContext());
            instance.setLoadingImage(R.drawable.default_download_tmp);
            instance.setImageSizeByScreenSize();
        }
        return instance;
    }

    private ImageFetcher(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        checkConnection(context);
    }

    /**
     * Only warns with a toast and a log entry when there is no active or connecting network; it
     * does not stop construction, and it runs once, when the singleton is created.
     */
    private void checkConnection(Context context) {
        final ConnectivityManager cm = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        final NetworkInfo networkinfo = cm.getActiveNetworkInfo();
        if (networkinfo == null || !networkinfo.isConnectedOrConnecting()) {
            Toast.makeText(context, "请检查您当前的网络连接", Toast.LENGTH_LONG).show();
            Log.e(TAG, "checkConnection - no connection found");
        }
    }

    /**
     * Gets a file, decodes it at mImageWidth x mImageHeight, then rotates it by degree[0], which
     * stays 0 unless the key named a local file.
     */
    private Bitmap processBitmap(String data) {
        int[] degree = {0};
        File f = downloadBitmap(mContext, data, degree, 0);

        // Up to five retries after the first attempt, six downloadBitmap calls in all; the break
        // after the fifth retry keeps a key that never resolves, such as a missing local path,
        // from looping forever.
        int count = 0;
        while (f == null) {
            count++;
            f = downloadBitmap(mContext, data, degree, 0);
            if (count >= 5) {
                break;
            }
        }

        if (f != null) {
            Bitmap returnBitmap = decodeSampledBitmapFromFile(f.toString(), mImageWidth, mImageHeight);
            //判断连续最多4次 不行再return null
            for (int i=0; i<4 && null == returnBitmap; i++) {
                //1s 重来
                Log.e("alex", "decodeSampledBitmapFromFile error!(null):"+i);
                // The wait blocks the calling thread for about a second per attempt; an interrupt
                // is only logged and the next decode still runs.
                try {
                    synchronized (this) {
                        this.wait(1000);
                    }
                } catch (InterruptedException e) {
                    LogUtils.e(e);
                }
                returnBitmap = decodeSampledBitmapFromFile(f.toString(), mImageWidth, mImageHeight);
            }

            //最终!returnBitmap 删除文件
            if(null == returnBitmap){
                // Removes the file that never decoded, whether it came from the cache or from a
                // local path given as the key.
                try {
                    //必须同步 谁最后退出
                    synchronized (f) {
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
            // returnBitmap may still be null here; it is passed to GLImage.rotate as is.
            return GLImage.rotate(returnBitmap, degree[0]);
        }
        return null;
    }

    /**
     * special：用于生wantu集合url到path的转换
     */
    public Bitmap myProcessBitmap(String data, String[] srcPath, int width, int height) {

        int[] degree = {0};
        // Type 1 makes downloadBitmap answer from the disk cache or a local path only, never the
        // network, so an uncached URL leaves srcPath untouched and the method returns null.
        File f = downloadBitmap(mContext, data, degree, 1);

        Bitmap result = null;
        if (f != null) {
            // srcPath is an out parameter whose first slot receives the resolved path, so callers
            // must pass an array of length at least 1. Unlike processBitmap there is no retry and
            // no rotation.
            srcPath[0] = f.getAbsolutePath();
            result = decodeSampledBitmapFromFile(f.toString(), width, height);
        }

        return result;
    }

    /**
     * Copies srcFile to dstFilePath in 1024-byte chunks unless a file already exists there, in
     * which case that file is returned untouched whatever its content. Errors are only logged, and
     * the returned File names dstFilePath whether or not the copy completed.
     */
    public static File CopyFile(File srcFile, String dstFilePath) {
        File dstFile = new File(dstFilePath);
        if (dstFile.exists()) { //file exists
            return dstFile;
        } else {
            InputStream fosfrom = null;
            OutputStream fosto = null;
            try {
                fosfrom = new FileInputStream(srcFile.toString());
                fosto = new FileOutputStream(dstFilePath);
                byte bt[] = new byte[1024];
                int c;
                while ((c = fosfrom.read(bt)) > 0) {
                    fosto.write(bt, 0, c);
                }
                // The streams are closed here and again in finally; closing these file streams a
                // second time has no effect.
                fosfrom.close();
                fosto.close();
            } catch (Exception ex) {
                Log.e("ImageFetcher", "Error in CopyFile(ImageFetcher): " + ex.toString());
            } finally {
                if (fosfrom != null) {
                    try {
                        fosfrom.close();
                    } catch (final IOException e) {
                        Log.e("ImageFetcher", "Error in CopyFile(ImageFetcher): " + e);
                    }
                }
                if (fosto != null) {
                    try {
                        fosto.close();
                    } catch (final IOException e) {
                        Log.e("ImageFetcher", "Error in CopyFile(ImageFetcher): " + e);
                    }
                }
            }

            return new File(dstFilePath);
        }

    }

    @Override
    protected Bitmap processBitmap(Object data) {
        // Base-class hook; String.valueOf turns a null key into the text "null" rather than
        // throwing.
        return processBitmap(String.valueOf(data));
    }

    /**
     * Resolves urlString to a file; degree is an out parameter written only for local paths, and
     * type 1 forbids network access. Returns null on a cache miss with type 1, on a non-200
     * response, on any IOException, or when a local path does not exist.
     */
    @SuppressLint("NewApi")
    public static File downloadBitmap(Context context, String urlString, int[] degree, int type) {
        File file = null;

        HttpURLConnection urlConnection = null;
        BufferedOutputStream out = null;

        final File cacheDir = DiskLruCache.getDiskCacheDir(context,
                HTTP_CACHE_DIR);

        DiskLruCache cache = DiskLruCache.openCache(context, cacheDir, HTTP_CACHE_SIZE);

        // The cache path is computed for every key, even local ones, where it is then replaced by
        // the key itself.
        File desFile = new File(cache.createFilePath(urlString));

        if (!(urlString.contains("/favorites_dir/"))
            && !urlString.startsWith("/")) {
            if (cache.containsKey(urlString)) {
                return desFile;
            } else { //不存在
                if (type == 1) {
                    return null;
                }
                Utils.disableConnectionReuseIfNecessary();
                InputStream in = null;
                try {
                    final URL url = new URL(urlString);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    // Connecting is bounded to 1.5 seconds, and the GET carries a fixed referer
                    // header.
                    urlConnection.setConnectTimeout(1500);
                    urlConnection.setRequestMethod("GET");
                    urlConnection.addRequestProperty("referer", "http://m.so.com");

                    // Any status other than 200 returns null before desFile is opened, so nothing
                    // is written to the cache path.
                    if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        Log.e("ImageFetcher", "Error in downloadBitmap - " + "(http_error): "
                                + urlConnection.getResponseCode());
                        return file;
                    }
                    in = new BufferedInputStream(
                            urlConnection.getInputStream(),
                            8192);
                    out = new BufferedOutputStream(new FileOutputStream(
                            desFile), 8192);

                    int b;
                    // Copies one byte per call; the 8192-byte buffers on both sides keep this from
                    // turning into one read or write on the underlying streams per byte.
                    while ((b = in.read()) != -1) {
                        out.write(b);
                    }

                    // file is set only after the whole body has been copied, so an interrupted
                    // download never returns a non-null file.
                    file = desFile;
                } catch (final IOException e) {
                    Log.e("ImageFetcher", "Error in downloadBitmap - " + e);
                    // Deletes the partly written file so a truncated image is not left at the
                    // cache path.
                    if (desFile != null && desFile.exists()) {
                        desFile.delete();
                    }
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (final IOException e) {
                            Log.e("ImageFetcher", "Error in downloadBitmap - " + e);
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (final IOException e) {
                            Log.e("ImageFetcher", "Error in downloadBitmap - " + e);
                        }
                    }
                }
            }

        } else {
            desFile = new File(urlString);
            if (desFile.exists()) {
                // Only local files get a rotation degree; downloaded or cached images leave
                // degree[0] at its incoming value, 0 when called from this class.
                degree[0] = GLImage.readPictureDegree(urlString);
                file = desFile;
            }
        }
        return file;
    }
}
