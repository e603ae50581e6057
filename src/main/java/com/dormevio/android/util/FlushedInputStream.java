/*
 * Wraps an InputStream so that skip(n) loops until n bytes are skipped or the stream ends. When
 * the wrapped skip returns 0, one byte is read to tell a stall apart from the end.
 */
package com.dormevio.android.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream whose skip keeps skipping until n bytes are skipped or the stream ends, so that
 * BitmapFactory can read an image from a slow network stream.
 */
public class FlushedInputStream extends FilterInputStream {
	public FlushedInputStream(InputStream inputStream) {
		super(inputStream);
	}

	@Override
	public long skip(long n) throws IOException {
		long totalBytesSkipped = 0L;
		while (totalBytesSkipped < n) {
			long bytesSkipped = in.skip(n - totalBytesSkipped);
			if (bytesSkipped == 0L) {
				// This read() goes through FilterInputStream to the wrapped stream, and -1 ends
				// the loop with fewer than n bytes skipped.
				if (read() < 0) {
					break;
				}
				bytesSkipped = 1;
			}
			totalBytesSkipped += bytesSkipped;
		}
		return totalBytesSkipped;
	}
}
