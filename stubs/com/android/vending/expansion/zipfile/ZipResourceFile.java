/*
 * Replacement for the APK expansion zip library's ZipResourceFile, on java.util.zip: reads the
 * entries of one zip file; each ZipEntryRO names the zip file it came from.
 */
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.util.zip.ZipFile;

public class ZipResourceFile {
    private final ZipEntryRO[] mEntries;

    public static final class ZipEntryRO {
        public final String mZipFileName;

        ZipEntryRO(String zipFileName) {
            mZipFileName = zipFileName;
        }
    }

    public ZipResourceFile(String zipFileName) throws IOException {
        try (ZipFile zip = new ZipFile(zipFileName)) {
            mEntries = new ZipEntryRO[zip.size()];
            for (int i = 0; i < mEntries.length; i++) {
                // Entries keep only the zip name, not offsets.
                mEntries[i] = new ZipEntryRO(zipFileName);
            }
        }
    }

    public ZipEntryRO[] getAllEntries() {
        return mEntries;
    }
}
