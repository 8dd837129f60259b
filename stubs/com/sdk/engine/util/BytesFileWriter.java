// Stand-in for the risk-control SDK's com.sdk.engine.util.BytesFileWriter: writes bytes to a file,
// appending or overwriting; creates missing parent directories.
package com.sdk.engine.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BytesFileWriter {
    public static void write(byte[] data, File file, boolean append) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(data);
        }
    }
}
