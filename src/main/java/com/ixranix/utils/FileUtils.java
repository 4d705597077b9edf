/*
 * Builds timestamped JPEG file paths under a named subfolder of the shared Pictures directory, and
 * keeps a random per-installation id in a private file. getInstallationId creates that file on
 * first use through writeInstallationId, then reads it back with readFileText, so later calls
 * return the same text. It is synchronized on the class so two threads cannot both find the file
 * missing and write different ids.
 */
package com.ixranix.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class FileUtils {

	public static File getOutputMediaFile(String dir, String type) {

		Crashlytics.log(Log.DEBUG, "FileUtils", "getOutputMediaFile");

		// SDCARD
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES), dir);
		Crashlytics.log(Log.DEBUG, "FileUtils", "getOutputMediaFile: mediaStorageDir: " + mediaStorageDir.getPath());
		Crashlytics.log(Log.DEBUG, "FileUtils", "getOutputMediaFile: External Storage State: " + Environment.getExternalStorageState());

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			// A failed mkdirs is only logged; the method still returns a File inside the missing
			// directory.
			if (!mediaStorageDir.mkdirs()) {
				Crashlytics.log(Log.DEBUG, "FileUtils", "getOutputMediaFile: Couldn't create dir");
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String mPath = "";
		// The timestamp has one-second resolution, so two calls in the same second with the same
		// type produce the same IMG_<timestamp>_<type>.jpg path.
		if (type != null) {
			mPath = mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + "_" + type + ".jpg";
		} else {
			mPath = mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
		}

		// Stays null only if the File constructor throws; otherwise the File is returned whether
		// or not it exists.
		File mediaFile = null;
		try {
			mediaFile = new File(mPath);
			Crashlytics.log(Log.DEBUG, "FileUtils", "getOutputMediaFile: mediaFile: " + mediaFile.getPath());

		} catch (Exception e) {
			Crashlytics.log(Log.DEBUG, "FileUtils", "getOutputMediaFile: exception: " + e.getMessage());
			Crashlytics.logException(e);
		}

		return mediaFile;
	}

	private static final String INSTALLATION = "INSTALLATION";

	public synchronized static String getInstallationId(Context c) {
		File installation = new File(c.getFilesDir(), INSTALLATION);
		try {
			if (!installation.exists())
				writeInstallationId(installation);
			return readFileText(installation);
		} catch (Exception e) {
			// Any IOException from writing or reading is rethrown unchecked, so callers get either
			// the id or a RuntimeException.
			throw new RuntimeException(e);
		}
	}

	private static String readFileText(File installation) throws IOException {
		RandomAccessFile f = new RandomAccessFile(installation, "r");
		// Reads the whole file into one array; the reader and writer both use the platform default
		// charset, so the 36-character UUID text comes back as written.
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		return new String(bytes);
	}

	private static void writeInstallationId(File installation)
		throws IOException {
		String id = UUID.randomUUID().toString();
		try (FileOutputStream out = new FileOutputStream(installation)) {
			out.write(id.getBytes());
		} catch (IOException e) {
			// no empty id is left to be read later
			installation.delete();
			throw e;
		}
	}

}
