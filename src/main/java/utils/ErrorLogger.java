package utils;

import android.util.Log;

/**
 * Writes unexpected errors to the log.
 */
public class ErrorLogger {
    public void log(Throwable throwable) {
        Log.e("ErrorLogger", "Unexpected error", throwable);
    }
}
