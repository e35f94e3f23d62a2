package com.mivorio.dev57459.app59310;

import java.text.ParsePosition;
import java.util.Date;

/**
 * Turns the dates of RSS and Atom feeds into one sortable form, yyyy-MM-dd HH:mm:ss in UTC.
 */
final class DateUtils {
    /**
     * Fixed-width numbers with the largest unit first, so comparing two stored strings gives their
     * time order.
     */
    private static final String STORED_FORMAT = "yyyy-MM-dd HH:mm:ss";

    // RFC 822 dates (RSS) with and without the day name and the seconds, then ISO 8601 (Atom,
    // dc:date). Longer patterns come first, since a shorter one can match the start of a longer date.
    private static final String[] FEED_FORMATS = {
        "EEE, dd MMM yyyy HH:mm:ss Z",
        "EEE, dd MMM yyyy HH:mm Z",
        "dd MMM yyyy HH:mm:ss Z",
        "dd MMM yyyy HH:mm Z",
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
        "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd"
    };

    /**
     * The date of an item that has none. It sorts below every real date.
     */
    static String defaultDate() {
        return "";
    }

    /**
     * The feed date in the stored form, or defaultDate() when no known format reads it.
     */
    static String formatDate(String raw) {
        // raw must not be null. Surrounding whitespace is trimmed because parsing starts at
        // position 0 and would fail on a leading space.
        String text = raw.trim();
        for (String format : FEED_FORMATS) {
            // On failure, parse with a ParsePosition returns null instead of throwing, so the loop
            // moves on to the next pattern; text left over after a match is ignored.
            Date date = DateFormatCache.getDateFormat(format, false).parse(text, new ParsePosition(0));
            if (date != null) {
                return DateFormatCache.getDateFormat(STORED_FORMAT, false).format(date);
            }
        }
        return defaultDate();
    }
}
