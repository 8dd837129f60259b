// Stand-in for the risk-control SDK's com.sdk.engine.cache.io.FileUtils: text to bytes (UTF-8), the
// check that a log file can take more lines, and the first-payload transform of a new file (here a
// one-line "#LOG;<version>" file header ahead of the payload when asked for).
package com.sdk.engine.cache.io;

import com.sdk.engine.util.EncodingConstants;

import java.io.File;

public class FileUtils {
    private static final byte[] FILE_HEADER = "#LOG;1\n".getBytes(EncodingConstants.charset);

    public static byte[] encode(String text) {
        return text.getBytes(EncodingConstants.charset);
    }

    /** A log file is done (LogCache moves on to a new one) when it is a regular file that can no longer be written. */
    public static boolean isValidFile(File file) {
        return file.isFile() && !file.canWrite();
    }

    public static byte[] transform(byte[] data, boolean withHeader) {
        if (!withHeader) {
            return data;
        }
        byte[] out = new byte[FILE_HEADER.length + data.length];
        System.arraycopy(FILE_HEADER, 0, out, 0, FILE_HEADER.length);
        System.arraycopy(data, 0, out, FILE_HEADER.length, data.length);
        return out;
    }
}
