package util;

import android.util.Log;

/**
 * Reports errors that the screens cannot recover from to the log.
 */
public class ErrorHandler {

    public void handle(Throwable throwable) {
        Log.e("ErrorHandler", "Unhandled error", throwable);
    }
}
