// Stand-in for the native 7-Zip extractor: extracts a 7z asset through Apache Commons Compress.
package com.hu.andun7z;

import android.content.Context;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.utils.IOUtils;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AndUn7z {
    /** Extracts the asset's entries into outDir; false when the asset is missing or unreadable. */
    public static boolean a(Context context, String assetName, String outDir) {
        try (InputStream in = context.getAssets().open(assetName);
             SevenZFile archive = new SevenZFile(new SeekableInMemoryByteChannel(IOUtils.toByteArray(in)))) {
            byte[] buffer = new byte[8192];
            for (SevenZArchiveEntry entry; (entry = archive.getNextEntry()) != null; ) {
                File file = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = archive.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
