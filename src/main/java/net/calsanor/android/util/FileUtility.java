package net.calsanor.android.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtility {
    /**
     * Copies a file
     * @param src A source file to copy
     * @param dst A destination file to copy
     * @throws IOException when the copy fails
     */
    public static void copyFile(File src, File dst) throws IOException {
        FileChannel iChannel = null;
        FileChannel oChannel = null;
        try {
            iChannel = new FileInputStream(src).getChannel();
            oChannel = new FileOutputStream(dst).getChannel();
            // Copies the whole source as sized at this moment. The destination file is truncated
            // first.
            iChannel.transferTo(0, iChannel.size(), oChannel);
        }
        catch(IOException e) {
            // Errors are printed and passed on, so the caller can tell that the copy failed.
            e.printStackTrace();
            throw e;
        }
        finally {
            // The channels that opened are closed whether or not the copy succeeded.
            if (null != iChannel) {
                iChannel.close();
            }
            if (null != oChannel) {
                oChannel.close();
            }
        }
    } 
}
