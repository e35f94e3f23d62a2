/*
 * Gives each thread its own UTC SimpleDateFormat per pattern, in a softly held map that is rebuilt
 * after the garbage collector clears it.
 */
package com.mivorio.dev57459.app59310;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class DateFormatCache {

	private static final ThreadLocal formatCache = new SoftMapThreadLocal();

	public static SimpleDateFormat getDateFormat(String format, boolean localeSpecific) {
		Map formatMap = (Map) ((SoftReference) formatCache.get()).get();
		if(formatMap == null) {
			formatMap = new HashMap();
			formatCache.set(new SoftReference(formatMap));
		}

		// The key is the pattern alone, so a repeat pattern on this thread returns the first
		// instance whatever localeSpecific now says.
		SimpleDateFormat retval = (SimpleDateFormat) formatMap.get(format);
		if(retval == null) {
			if(localeSpecific)
				retval = new SimpleDateFormat(format, Locale.getDefault());
			else
				retval = new SimpleDateFormat(format, Locale.US);
			retval.setTimeZone(TimeZone.getTimeZone("UTC"));
			formatMap.put(format, retval);
		}
		return retval;
	}
}
