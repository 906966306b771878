/*
 * Replacement for the APK expansion zip library (outside code), on java.util.zip.
 * Opens main.<mainVersion>.<package>.obb, and patch.<patchVersion>.<package>.obb when
 * patchVersion > 0, from the app's OBB folder.
 */
package com.android.vending.expansion.zipfile;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class APKExpansionSupport {
    public static ZipResourceFile getAPKExpansionZipFile(Context context, int mainVersion, int patchVersion) throws IOException {
        String packageName = context.getPackageName();
        File obbDir = context.getObbDir();
        List<File> files = new ArrayList<>();
        if (patchVersion > 0) {
            File patch = new File(obbDir, "patch." + patchVersion + "." + packageName + ".obb");
            if (patch.isFile()) {
                files.add(patch);
            }
        }
        File main = new File(obbDir, "main." + mainVersion + "." + packageName + ".obb");
        if (main.isFile()) {
            files.add(main);
        }
        // With neither file present this stub throws FileNotFoundException, where the library's
        // method returns null.
        if (files.isEmpty()) {
            throw new FileNotFoundException("no expansion file " + main);
        }
        return new ZipResourceFile(files);
    }
}
