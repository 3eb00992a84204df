package com.cyvaren.mobile.sdk.extract.id.bundle;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A project or variant as it comes from the server: a zip stream, unpacked into a folder.
 */
public class ZipInputStreamBundle {

    private final InputStream inputStream;

    public ZipInputStreamBundle(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    /**
     * Writes every entry of the zip under the folder and closes the stream.
     */
    public void extractTo(File folder) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(inputStream)) {
            String root = folder.getCanonicalPath();
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(folder, entry.getName());
                String path = target.getCanonicalPath();
                if (!path.equals(root) && !path.startsWith(root + File.separator)) {
                    throw new IOException("Zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    IOUtils.copy(zip, out);
                }
            }
        }
    }
}
