/*
 * Copies a bundled asset to a file path, creating missing parent directories, and reports success
 * as a boolean.
 */
package com.lanrolix.washcar.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * Copies an asset to destPath, making its parent directories first. False when the copy
	 * fails.
	 */
	public static boolean carryAssetToCard(Context context, String assetPath, String destPath) {
		File dest = new File(destPath);
		File parent = dest.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getAssets().open(assetPath);
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[4096];
			int len;
			// Copies in 4096-byte chunks until read returns -1, so assets of any size fit.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (IOException e) {
			// An open, read or write failure gives false; any part already written stays at
			// destPath.
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
