package com.mivorio.dev57459.app59310;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a stream so skip keeps going until the requested byte count is skipped or the stream ends.
 */
final class SkipSafeInputStream extends FilterInputStream {
    /**
     * Constructs a new {@code FilterInputStream} with the specified input
     * stream as source.
     * 
     * @param in
     *            the input stream to filter reads on.
     */
    public SkipSafeInputStream(InputStream in) {
        super(in);
    }

    @Override
    public long skip(long byteCount) throws IOException {
		long skipped = 0;
		while (skipped < byteCount) {
			long read = in.skip(byteCount - skipped);
			// A zero skip can happen before the end of the stream. A single read tells whether
			// data remains and counts as one byte skipped.
			if (read == 0) {
				// we might be at the end of the stream. Try one more read
				if (read() < 0) {
					return skipped;
				} else {
					read = 1;
				}
			}
			skipped += read;
		}
		return skipped;
    }
}
