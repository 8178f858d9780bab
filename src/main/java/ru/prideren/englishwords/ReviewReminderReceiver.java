package ru.prideren.englishwords;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import common.Result;

import di.AppComponent;

import io.reactivex.schedulers.Schedulers;

import res.StringIds;

import ru.prideren.englishwords.main.MainActivity;

/**
 * The review reminder: an alarm for the time the first learned word comes due for review (set when
 * the user leaves the app), and the receiver that then posts the reminder, which opens the app.
 */
public class ReviewReminderReceiver extends BroadcastReceiver {
    private static final int FLAG_IMMUTABLE =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;

    /** Sets the alarm for the next due review, or cancels it while no learned word waits. */
    public static void schedule(Context context) {
        Context appContext = context.getApplicationContext();
        AppComponent component = EnglishWordsApp.getInstance().getAppComponent();
        component.getWordRepository().getNextDisplayTimeAsync()
                .subscribeOn(Schedulers.io())
                .subscribe(time -> setAlarm(appContext, time,
                        component.getRemoteConfigRepository().isNotificationsUseRtc()), error -> { });
    }

    /** The time is in seconds since the epoch; without RTC it is turned into elapsed time. */
    private static void setAlarm(Context context, Result<Long> time, boolean useRtc) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0,
                new Intent(context, ReviewReminderReceiver.class), FLAG_IMMUTABLE);
        if (!time.hasValue()) {
            alarmManager.cancel(alarm);
        } else if (useRtc) {
            alarmManager.set(AlarmManager.RTC, time.get() * 1000L, alarm);
        } else {
            long delay = time.get() * 1000L - System.currentTimeMillis();
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delay, alarm);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PendingIntent open = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), FLAG_IMMUTABLE);
        new NotificationHelper(context).showNotification(open,
                context.getString(StringIds.review_reminder_title),
                context.getString(StringIds.review_reminder_text), true);
    }
}
