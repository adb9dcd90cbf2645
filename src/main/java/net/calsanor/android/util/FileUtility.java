package net.calsanor.android.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtility {
    /**
     * Copies a file
     * @param src A source file to copy
     * @param dst A destination file to copy
     */
    public static void copyFile(File src, File dst) {
        try {
            FileChannel iChannel = new FileInputStream(src).getChannel();
            FileChannel oChannel = new FileOutputStream(dst).getChannel();
            // Copies the whole source as sized at this moment. The destination file is truncated
            // first.
            iChannel.transferTo(0, iChannel.size(), oChannel);
            iChannel.close();
            oChannel.close();
        }
        catch(FileNotFoundException e) {
            // Errors are only printed, so the caller cannot tell whether the copy succeeded.
            e.printStackTrace();
        } 
        catch(IOException e) {
            e.printStackTrace();
        }
    } 
}
