package app.handler.scheduler;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import w6.o_2;

/**
 * Posts each task as a Message on the given Handler. When async is set, messages are flagged
 * asynchronous so synchronization barriers on the Looper do not hold them back.
 */
final class HandlerScheduler extends o_2 {

    private final Handler handler;
    private final boolean async;

    HandlerScheduler(Handler handler, boolean async) {
        this.handler = handler;
        this.async = async;
    }

    @Override
    public o_2.c_2 b() {
        return new HandlerWorker(handler, async);
    }

    @SuppressLint("NewApi")
    @Override
    public z6.b_2 d(Runnable run, long delay, TimeUnit unit) {
        if (run == null) throw new NullPointerException("run == null");
        if (unit == null) throw new NullPointerException("unit == null");
        // The task is passed through t7.a_2.u before wrapping. The ScheduledRunnable is what runs
        // and what the caller disposes.
        run = t7.a_2.u(run);
        ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
        Message message = Message.obtain(handler, scheduled);
        if (async) {
            message.setAsynchronous(true);
        }
        // The delay is truncated to whole milliseconds, so 1500 microseconds becomes 1 ms.
        handler.sendMessageDelayed(message, unit.toMillis(delay));
        return scheduled;
    }

    /**
     * Each message is tagged with its worker as token, so c() can drop all of that worker's
     * pending tasks in one call.
     */
    private static final class HandlerWorker extends o_2.c_2 {
        private final Handler handler;
        private final boolean async;

        private volatile boolean disposed;

        HandlerWorker(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

        @Override
        public boolean b() {
            return disposed;
        }

        @Override
        public void c() {
            disposed = true;
            // Only queued messages whose obj is this worker are removed; a task already running is
            // not interrupted.
            handler.removeCallbacksAndMessages(this /* token */);
        }

        @SuppressLint("NewApi")
        @Override
        public z6.b_2 e(Runnable run, long delay, TimeUnit unit) {
            if (run == null) throw new NullPointerException("run == null");
            if (unit == null) throw new NullPointerException("unit == null");

            // A disposed worker posts nothing.
            if (disposed) {
                return z6.c_2.a();
            }

            run = t7.a_2.u(run);
            ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

            Message message = Message.obtain(handler, scheduled);
            message.obj = this; // Used as token for batch disposal of this worker's runnables.

            if (async) {
                message.setAsynchronous(true);
            }

            handler.sendMessageDelayed(message, unit.toMillis(delay));

            // Re-check disposed state for removing in case we were racing a call to c().
            if (disposed) {
                handler.removeCallbacks(scheduled);
                return z6.c_2.a();
            }

            return scheduled;
        }
    }

    /**
     * Wraps a task so it can be cancelled through the Handler. Throwables from the task go to
     * t7.a_2.s instead of propagating into the Looper.
     */
    private static final class ScheduledRunnable implements Runnable, z6.b_2 {
        private final Handler handler;
        private final Runnable action;

        private volatile boolean disposed;

        ScheduledRunnable(Handler handler, Runnable action) {
            this.handler = handler;
            this.action = action;
        }

        @Override
        public boolean b() {
            return disposed;
        }

        @Override
        public void c() {
            // Removing the callback does not stop a run already in progress.
            handler.removeCallbacks(this);
            disposed = true;
        }

        @Override
        public void run() {
            try {
                action.run();
            } catch (Throwable t) {
                t7.a_2.s(t);
            }
        }
    }
}
