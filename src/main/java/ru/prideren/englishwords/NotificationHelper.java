/*
 * Builds and posts the app's notifications: a custom two-layout card for browsing flashcards,
 * whose buttons call back into BrowseFlashcardsService, and a plain expandable reminder. On
 * Android O and later the constructor registers the MAIN channel, and createBuilder tags each
 * notification with that channel's id. So a helper must be constructed before anything is built.
 * buildNotification only returns a Notification for the caller to post, while showNotification
 * posts its own through the system NotificationManager.
 */
package ru.prideren.englishwords;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompat.Builder;

import res.ColorIds;
import res.DimenIds;
import res.DrawableIds;
import res.ViewIds;
import res.LayoutIds;

import ru.prideren.englishwords.browseflashcards.BrowseFlashcardsService;

public class NotificationHelper {
    /**
     * Channel identity that createBuilder uses on O and later; the constructor registers only
     * MAIN, and both constants carry the same channel id string.
     */
    public enum ChannelType {
        MAIN("ru.prideren.chinesewords", "ReWord"),
        HANDS_FREE("ru.prideren.chinesewords", "ReWord_handsFree");

        final String channelId;
        final String channelName;

        ChannelType(String channelId, String channelName) {
            this.channelId = channelId;
            this.channelName = channelName;
        }
    }

    /**
     * Ids passed to NotificationManager.notify; posting again with the same id replaces the
     * earlier notification instead of adding a second one.
     */
    public enum NotificationId {
        REVIEW_WORDS(1),
        HANDS_FREE(2);

        public final int id;

        NotificationId(int id) {
            this.id = id;
        }
    }


    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
        // Notification channels exist only from API 26, so below that this step is skipped and
        // builders are created without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        ChannelType type = ChannelType.MAIN;
        // Creating a channel whose id already exists does not duplicate it, so every new helper
        // can safely run this.
        NotificationChannel channel = new NotificationChannel(type.channelId, type.channelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setLightColor(Color.GREEN);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationManager notificationManager = getNotificationManager();

        notificationManager.createNotificationChannel(channel);
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    public Notification buildNotification(int index, int amount, String word, String transcription,
                                          BrowseFlashcardsService.PlaybackState playbackState,
                                          PendingIntent mainIntent) {
        // The big layout shows when the notification is expanded and the small one when collapsed;
        // every change below is applied to both so they stay in step.
        RemoteViews bigView = new RemoteViews(context.getPackageName(), LayoutIds.notification_browse_words_big);
        RemoteViews smallView = new RemoteViews(context.getPackageName(), LayoutIds.notification_browse_words_small);

        // Below Android 12 the system adds no frame around custom layouts, so the edge offset is
        // applied by hand; from Android 12 the system decorates custom views itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            int padding = context.getResources().getDimensionPixelSize(DimenIds.offset_from_edge);
            bigView.setViewPadding(ViewIds.root, padding, padding, padding, padding);
            smallView.setViewPadding(ViewIds.root, padding, padding, padding, padding);
        }

        // FINISHED hides the button, and INVISIBLE keeps its space so the text does not shift;
        // PAUSED shows a play icon, and any other state shows a pause icon.
        if(playbackState == BrowseFlashcardsService.PlaybackState.FINISHED) {
            bigView.setViewVisibility(ViewIds.pauseButton, View.INVISIBLE);
            smallView.setViewVisibility(ViewIds.pauseButton, View.INVISIBLE);
        } else{
            // Set play/pause button
            bigView.setViewVisibility(ViewIds.pauseButton, View.VISIBLE);
            smallView.setViewVisibility(ViewIds.pauseButton, View.VISIBLE);

            int drawableId;
            if(playbackState == BrowseFlashcardsService.PlaybackState.PAUSED) {
                drawableId = DrawableIds.ic_play_circle;
            } else{
                drawableId = DrawableIds.ic_pause_circle;
            }
            bigView.setImageViewResource(ViewIds.pauseButton, drawableId);
            smallView.setImageViewResource(ViewIds.pauseButton, drawableId);
        }

        bigView.setTextViewText(ViewIds.notificationTitle, word);
        // The collapsed title folds in the transcription, so word "cat" with transcription "kæt"
        // becomes "cat - kæt"; with a null or empty transcription only the word shows.
        smallView.setTextViewText(ViewIds.notificationTitle, !TextUtils.isEmpty(transcription) ? word + " - " + transcription : word);

        bigView.setTextViewText(ViewIds.notificationSubtitle, transcription);
        // The maximum is amount - 1 so a zero-based index fills the bar on the last card: with
        // amount 10, index 0 shows an empty bar and index 9 a full one.
        bigView.setProgressBar(ViewIds.notificationProgress, amount - 1, index, false);
        smallView.setProgressBar(ViewIds.notificationProgress, amount - 1, index, false);

        // FLAG_IMMUTABLE is only added from API 23, where it exists; ONE_SHOT lets the pause
        // intent be sent once.
        int oneShotFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            ? PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
            : PendingIntent.FLAG_ONE_SHOT;

        // Set service intents
        PendingIntent pausePendingIntent = PendingIntent.getService(context, 0, BrowseFlashcardsService.createPauseIntent(context), oneShotFlag);
        // The same PendingIntent serves both layouts, so a tap on either one sends the pause
        // intent to the service.
        bigView.setOnClickPendingIntent(ViewIds.pauseButton, pausePendingIntent);
        smallView.setOnClickPendingIntent(ViewIds.pauseButton, pausePendingIntent);

        int updateCurrentFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            : PendingIntent.FLAG_UPDATE_CURRENT;
        // This becomes the delete intent, fired when the user swipes the notification away;
        // UPDATE_CURRENT refreshes the extras of a matching existing PendingIntent instead of
        // creating a new one.
        PendingIntent swipePendingIntent = PendingIntent.getService(context, 0, BrowseFlashcardsService.createSwipeIntent(context), updateCurrentFlag);

        return createBuilder(ChannelType.MAIN)
            .setShowWhen(true)
            .setDeleteIntent(swipePendingIntent)
            .setCustomBigContentView(bigView)
            .setCustomContentView(smallView)
            .setContentIntent(mainIntent)
            .build();
    }

    /**
     * Common base for both kinds of notification. On O and later the channel id ties the
     * notification to the channel registered in the constructor; the priority only takes effect
     * below O, where there are no channels.
     */
    Builder createBuilder(ChannelType type) {
        Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Builder(context.getApplicationContext(), type.channelId);
        } else {
            builder = new Builder(context.getApplicationContext());
        }
        return builder.setSmallIcon(DrawableIds.notification)
                .setColor(context.getResources().getColor(ColorIds.mainBlack))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
    }

    void showNotification(PendingIntent contentIntent, String bigTextTitle, String reminderText, boolean playSound) {
        Builder builder =
                createBuilder(ChannelType.MAIN)
                        .setContentIntent(contentIntent)
                        .setContentText(reminderText)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(reminderText))
                        .setLights(Color.MAGENTA, 2000, 1000)
                        .setAutoCancel(true);
        // The title is set only when non-empty, so a null or blank title leaves the notification
        // showing the text alone.
        if(!TextUtils.isEmpty(bigTextTitle)) {
            builder.setContentTitle(bigTextTitle);
        }
        if(playSound) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        NotificationManager notificationManager = getNotificationManager();
        // Using the fixed REVIEW_WORDS id means a new reminder replaces any earlier one, and
        // auto-cancel removes it once it is tapped.
        notificationManager.notify(NotificationId.REVIEW_WORDS.id, builder.build());
    }


}
