/*
 * Gives the app an identifier that persists across launches. The first call writes a random UUID
 * to a file in the app's private files directory, and later calls read it back. The value is
 * cached in a static field under the class lock, so after one successful read the file is not read
 * again in this process.
 */
package cn.renrira.mshaking.sdk.opengl.sprite;

import android.content.Context;

import cn.renrira.mshaking.sdk.log.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public final class InstallationId {
	private static String id = null;
	public static synchronized String getInstallationId(Context context) {
		if (id == null) {
			File installation = new File(context.getFilesDir(), "SHAKING_INSTALLATION");
			try {
				if (!installation.exists())
					writeInstallationFile(installation);
				RandomAccessFile f = new RandomAccessFile(installation, "r");
				byte[] bytes = new byte[(int) f.length()];
				f.readFully(bytes);
				f.close();
				id = new String(bytes);
			} catch (Exception e) {
				LogHelper.logDebug("Bobo_Debug", "uid error:" + e.toString());
				// A failure returns the literal text "null" without caching it, so the next call
				// tries the file again.
				return "null";
			}
		}
		return id == null ? "null" : id;
	}
	private static void writeInstallationFile(File installation) throws IOException {
		FileOutputStream out = new FileOutputStream(installation);
		String id = UUID.randomUUID().toString();
		out.write(id.getBytes());
		out.close();
	}
}
