/*
 * Draws the 4x1 transparent playback widget from a track and a play state, and asks the playback
 * service to refresh it when the system requests an update. updateWidget wires the previous,
 * play/pause and next buttons to service actions and the layout to WelcomeActivity. It sets the
 * title line, album art and play icon, then pushes the views to every placed instance. onUpdate
 * only forwards the request through MusicPlayService.sendOperation.
 */
package com.prisario.music.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.prisario.music.activity.WelcomeActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.util.PlaybackIntents;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.service.MusicPlayService;

import music.mp3aminux.audioplayer.R;

public class Widget4x1Transparent extends AppWidgetProvider {

    public static void updateWidget(Context context, Music music, boolean isPlay) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appIds = appWidgetManager.getAppWidgetIds(new ComponentName(context,
                Widget4x1Transparent.class));
        // With no placed instances there is nothing to draw, so the method returns before building
        // views or loading album art.
        if (appIds == null || appIds.length == 0) {
            return;
        }


        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_four_transparent);

        views.setOnClickPendingIntent(R.id.btnPlay, PendingIntent.getService(context, 0,
                PlaybackIntents.buildIntent(context, "music_action_play_pause"), PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.btnPrevious, PendingIntent.getService(context, 0,
                PlaybackIntents.buildIntent(context, "music_action_previous"), PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.btnNext, PendingIntent.getService(context, 0,
                PlaybackIntents.buildIntent(context, "music_action_next"), PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.widget_four_white_layout, PendingIntent.getActivity(context, 0,
                new Intent(context, WelcomeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
        // Formatted as title - artist, so Song and Band give Song - Band; music must be non-null
        // here.
        views.setTextViewText(R.id.widget_tv_small_music_title, music.getTitle() + " - " + music.getArtist());
        views.setImageViewBitmap(R.id.widget_iv_album_pic, AlbumArtLoader.getInstance().loadBitmap(music.getPath()));

        // Shows the action a tap would take: the pause icon while playing, the play icon while
        // stopped.
        if (isPlay) {
            views.setImageViewResource(R.id.btnPlay, R.drawable.notify_pause);
        } else {
            views.setImageViewResource(R.id.btnPlay, R.drawable.notify_play);
        }

        appWidgetManager.updateAppWidget(appIds, views);
    }

    @Override
    public void onEnabled(Context context) {
        Log.i("Widget4x1Transparent", "onEnabled");
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only defers to the base class, which routes widget broadcasts to onUpdate and onEnabled.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.i("Widget4x1Transparent", "onUpdate");
        // The given manager and ids are ignored, and redrawing is left to the service.
        MusicPlayService.sendOperation(context, "opraton_action_update_widget", 0);
    }
}
