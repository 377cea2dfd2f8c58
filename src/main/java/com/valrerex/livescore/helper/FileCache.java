package com.valrerex.livescore.helper;

import java.io.File;

import android.content.Context;

/**
 * Downloaded images on disk, in the app's cache directory, one file per url.
 */
public class FileCache {
	private File cacheDir;

	public FileCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	/**
	 * The file for this url; it does not exist until the image is written.
	 */
	public File getFile(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}

}
