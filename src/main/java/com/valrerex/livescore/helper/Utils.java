package com.valrerex.livescore.helper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

	/**
	 * Separator of the ids and actions in one favourites request; it goes into the URL, hence encoded.
	 */
	public static final String PIPE = "%7C";

	/**
	 * Copies the whole stream; neither stream is closed.
	 */
	public static void CopyStream(InputStream is, OutputStream os) throws IOException {
		byte[] bytes = new byte[1024];
		int count;
		while ((count = is.read(bytes, 0, bytes.length)) != -1) {
			os.write(bytes, 0, count);
		}
	}

	/**
	 * Closes the stream, an error on closing ignored.
	 */
	public static void closeQuietly(InputStream is) {
		try {
			is.close();
		} catch (IOException e) {
		}
	}

}
