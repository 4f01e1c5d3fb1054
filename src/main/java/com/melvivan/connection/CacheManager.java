package com.melvivan.connection;

import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CacheManager {

	private static final String TAG = "CacheManager";

	/**
	 * Bytes of a file downloaded under the external storage, read from dir + "/" + file.
	 * A missing or unreadable file gives an empty array.
	 */
	public static byte[] loadCacheByte(String dir, String file) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			InputStream in = new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + dir + "/" + file);
			byte[] b = new byte[4 * 1024];
			int read;
			while ((read = in.read(b)) != -1) {
				out.write(b, 0, read);
			}
			in.close();
		} catch (IOException e) {
			Log.e(TAG, "IOException " + e.getMessage());
			return new byte[0];
		}
		return out.toByteArray();
	}
}
