package util;

import android.util.Log;

/**
 * Reports errors that reach no other handler to the log.
 */
public class CrashReporter {
    public void report(Throwable throwable) {
        Log.e("CrashReporter", "Unexpected error", throwable);
    }
}
