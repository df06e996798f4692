/*
 * Converts between byte arrays, streams and text. HttpConnection uses readBytes to collect a
 * response body. HttpResponse2 uses bytesToString, which wraps the bytes in a stream and reads
 * them back as UTF-8 lines.
 */
package com.misaza.global.http;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtils {
    public static InputStream toInputStream(byte[] bytes) throws Exception {
        return new ByteArrayInputStream(bytes);
    }

    public static String readString(InputStream is) throws Exception {
        return readString(is, "UTF-8");
    }

    public static String readString(InputStream is, String encoding) throws Exception {
        StringBuffer buffer = new StringBuffer();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

        String line;
        // readLine strips "\n", "\r" or "\r\n", and one "\n" is appended after every line. So
        // "a\r\nb" becomes "a\nb\n", and empty input gives "".
        while((line = reader.readLine()) != null) {
            buffer.append(line);
            buffer.append("\n");
        }

        reader.close();
        return buffer.toString();
    }

    public static String bytesToString(byte[] bytes) throws Exception {
        return readString(toInputStream(bytes));
    }

    /**
     * Copies in 4096-byte chunks until read returns -1. The stream is not closed here; the caller
     * closes it.
     */
    public static byte[] readBytes(InputStream inStream) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        int len;
        byte[] buffer = new byte[4096];
        while ((len = inStream.read(buffer, 0, buffer.length)) != -1) {
            output.write(buffer, 0, len);
        }
        byte[] data = output.toByteArray();
        return data;
    }

    public StreamUtils() {
    }
}
