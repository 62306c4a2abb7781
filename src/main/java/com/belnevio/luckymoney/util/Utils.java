/*
 * Static helpers that keep no state of their own; isLogined only reads the flag held in Common, so
 * it returns whatever sign-in or logout last wrote there.
 */
package com.belnevio.luckymoney.util;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import valnonix.common.Common;

public class Utils {

	public static void setBackground(View view, Drawable drawable) {
		view.setBackground(drawable);
	}

	public static String getDateByFormat(Calendar calendar, String format) {
		// Locale.US keeps digits and month names the same on every device; with "yyyy-MM-dd", 1
		// January 2001 gives "2001-01-01".
		return new SimpleDateFormat(format, Locale.US).format(calendar.getTime());
	}

	public static boolean isLogined() {
		return Common.checkLogined;
	}

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String parseInputStreamToString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int n;
			// read returns -1 only at the end of the stream, and n can be less than 4096, so only
			// the first n bytes of each read are copied.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			// The stream is closed even when a read throws, so the caller must not use it
			// afterwards.
			in.close();
		}
		// The text is decoded once at the end, so a multi-byte character split across two reads
		// still decodes whole.
		return out.toString("UTF-8");
	}
}
