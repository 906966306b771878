/*
 * Replacement for the APK expansion zip library's resource file (outside code), on java.util.zip.
 * getInputStream reads an entry from the first zip that holds it (the patch before the main
 * file), or returns null when none does.
 */
package com.android.vending.expansion.zipfile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
    private final List<File> zips;

    ZipResourceFile(List<File> zips) {
        this.zips = zips;
    }

    public InputStream getInputStream(String assetPath) throws IOException {
        for (File file : zips) {
            try (ZipFile zip = new ZipFile(file)) {
                ZipEntry entry = zip.getEntry(assetPath);
                if (entry != null) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        return new ByteArrayInputStream(in.readAllBytes());
                    }
                }
            }
        }
        return null;
    }
}
