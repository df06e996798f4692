/*
 * Formats java.util.logging records as one line: "yyyy-MM-dd HH:mm:ss", a dash, the level name, a
 * colon, and the message passed through CryptoUtil.sign with key "hgsdk", ending in a newline.
 */
package com.misaza.global.support;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

final class LogFormatter extends Formatter {

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);

    @Override
    public String format(LogRecord record) {
        String message = CryptoUtil.sign(record.getMessage(), "hgsdk");
        return dateFormat.format(new Date(record.getMillis())) + "-" + record.getLevel() + ":" + message + "\n";
    }
}
