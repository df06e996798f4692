/*
 * Formats epoch-millisecond times as day stamps (yyyyMMdd) or full date-times (yyyy-MM-dd
 * HH:mm:ss), using the default time zone and a new SimpleDateFormat for each call. On any error it
 * prints the trace and returns a fixed string of the same shape.
 */
package org.cyritra.bloc.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

	public static String formatDate(long time) {
		try {
			Date date = new Date(time);
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			return format.format(date);
		}
		catch (Throwable e) {
			e.printStackTrace();
			return "19700101";
		}
	}

    public static String formatDateTime(long time) {
        try {
            Date date = new Date(time);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return format.format(date);
        }
        catch (Throwable e) {
            e.printStackTrace();
            return "1970-01-01 08:00:00";
        }
    }
}
