/*
 * Formats each log record as its timestamp, its level and its message encrypted with the fixed key
 * "ucsdk", one record per line.
 */
package org.cyritra.bloc.usercenter.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

final class LogFormatter extends Formatter {
	SimpleDateFormat dateFormat;

	LogFormatter() {
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
	}

	@Override
	public String format(LogRecord rec) {
		// The encrypted text is made of Base64 and hex characters, so it cannot contain the
		// newline that ends each record.
		String msg = CryptoUtil.encryptWithChecksum(rec.getMessage(), "ucsdk");
		return dateFormat.format(new Date(rec.getMillis())) + '-' + rec.getLevel() + ':' + msg + '\n';
	}
}
