/*
 * Copies streams and files byte for byte, and converts Serializable objects to and from byte
 * arrays with Java serialization, reading back through a plugin-aware object stream.
 */
package cn.renrira.msearch.plugin.wrapper;

import cn.renrira.msearch.plugin.bean.Plugin;
import cn.renrira.msearch.plugin.core.PluginObjectInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class StreamUtil {
    /**
     * Writes everything from is into the file at toFilePath, creating or truncating it; the output
     * is closed here but is stays open for the caller. Errors propagate as IOException, so the
     * method never returns false.
     */
    public static boolean copyStream(InputStream is, String toFilePath) throws IOException {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(toFilePath));
            byte[] bytes = new byte[10240];
            for (;;) {
                int n = is.read(bytes);
                if (n <= 0) {
                    break;
                }
                out.write(bytes, 0, n);
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }


    /**
     * Same loop as copyStream with a 1 KB buffer, but failures to open or copy are logged and
     * reported as false, and both files are closed in every case. A failure part way through can
     * leave a partly written target file.
     */
    public static boolean copyFile(String fromFilePath, String toFilePath) {
        FileInputStream fi = null;
        FileOutputStream fo = null;
        try {
            fi = new FileInputStream(new File(fromFilePath));
            fo = new FileOutputStream(new File(toFilePath));
            byte[] buf = new byte[1024];
            int read = 0;
            while (true) {
                read = fi.read(buf);
                if (read <= 0) {
                    break;
                }
                fo.write(buf, 0, read);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fi != null) {
                try {
                    fi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public static byte[] serialize(Serializable object) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
             oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing oos flushes its buffered data into baos, so toByteArray below sees the
            // complete stream; reading the array before closing could miss the last bytes.
            try {
                if (oos != null) {
                    oos.close();
                }
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return baos.toByteArray();
    }

    /**
     * Reads one object from bytes through a PluginObjectInputStream built with the given plugin;
     * any failure while opening or reading, such as an unresolved class or corrupt data, returns
     * null.
     */
    public static Object deserialize(Plugin plugin,byte[] bytes) {
        Object object = null;
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        PluginObjectInputStream ois = null;
        try {
             ois = new PluginObjectInputStream(bais,plugin);
            object = ois.readObject();
        } catch (Exception e) {
            // 反序列化失败时返回 null
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
                bais.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return object;
    }
}
