package app.handler.scheduler;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;

/**
 * Schedulers that run tasks on Android threads.
 */
public final class AndroidSchedulers {

    private static final Scheduler MAIN_THREAD = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);

    private AndroidSchedulers() {
    }

    /**
     * Runs tasks on the main thread's Looper.
     */
    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }
}
