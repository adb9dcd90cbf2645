/*
 * Records an uncaught throwable to a per-app file, then hands it on to the handler that was the
 * default when this class was first initialized. A new instance takes its package name from the
 * given Context and uses that name to build the file path. On each crash, uncaughtException writes
 * a timestamp and stack trace, removes the background preferences and resets the display range
 * after inflate or out-of-memory errors, and then delegates.
 */
package net.calsanor.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.InflateException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Calendar;

/**
 * This class writes error when error occurs.
 */
public class FileOutputUncaughtExceptionHandler implements
Thread.UncaughtExceptionHandler {
	
    private static final String FILE_PREFIX = "/data/data/";
    private static final String FILE_SUFFIX = "/error.txt";
    
    /**
     * Read once during class initialization, which happens before any instance can be made, so it
     * keeps the default handler that was set at that moment.
     */
    private static final Thread.UncaughtExceptionHandler defaultHandler_;
    static {
        defaultHandler_ = Thread.getDefaultUncaughtExceptionHandler();
    }
    
    private Context context_ = null;
    private String appPackageName_ = null;
    
    @SuppressWarnings("unused")
	private FileOutputUncaughtExceptionHandler() { }
    
    public FileOutputUncaughtExceptionHandler(Context context) {
        context_ = context;
        appPackageName_ = context_.getPackageName();
    }

    /**
     * For package "a.b" this returns "/data/data/a.b/error.txt".
     */
    public static String getFileName(String appPackageName) {
    	return FILE_PREFIX + appPackageName + FILE_SUFFIX; 
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The trace is written before the preferences change and before the handler is delegated
        // to, which may end the process.
        save(e);
        // Reset background images and display range after inflate or memory failures
        if(e instanceof InflateException || e instanceof OutOfMemoryError) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context_);
            SharedPreferences.Editor editor = pref.edit();
            editor.remove("background_land");
            editor.remove("background");
            editor.putString("display_range", "three_months");
            editor.commit();
        }
        defaultHandler_.uncaughtException(t, e);
    }

    /**
     * Writes Stack Trace
     * @param e Throwable
     */
    private void save(Throwable e) {
        PrintWriter writer = null;
        try {
            // FileOutputStream truncates the existing file, so only the latest crash is kept.
            writer = new PrintWriter(new FileOutputStream(new File(getFileName(appPackageName_))));
            Calendar cal = Calendar.getInstance();
            writer.println(cal.getTime().toString());
            e.printStackTrace(writer);
        } 
        catch (FileNotFoundException e1) {
            Log.d("devlog", "devlog ", e1);
        }
        // The writer is still null if opening the file failed.
        if (writer != null) {
            try {
                writer.close();
            }
            catch (Exception e2) {
                Log.d("devlog", "devlog ", e2);
            }
        }
    }
	
}
