/*
 * Draws the 4x1 white playback widget from a track and a play state, and asks the playback service
 * to refresh it when the system requests an update. updateWidget attaches click intents for the
 * three playback actions and for opening WelcomeActivity. It sets the title line, album art and
 * play icon, then pushes the views to every placed instance. onUpdate only forwards the request
 * through MusicPlayService.sendOperation.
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

public class Widget4x1White extends AppWidgetProvider {

    public static void updateWidget(Context context, Music music, boolean isPlay) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appIds = appWidgetManager.getAppWidgetIds(new ComponentName(context,
                Widget4x1White.class));
        // Returning early when no instance is placed skips building the views and loading the
        // album bitmap.
        if (appIds == null || appIds.length == 0) {
            return;
        }

        // The views are rebuilt from scratch on each call, so the click intents must be attached
        // again every time, not just the changed text and icon.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_four_white);
        // 设置操作占位views的点击事件
        views.setOnClickPendingIntent(R.id.btnPlay, PendingIntent.getService(context, 0,
                PlaybackIntents.buildIntent(context, "music_action_play_pause"),
                PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.btnPrevious, PendingIntent.getService(context, 0,
                PlaybackIntents.buildIntent(context, "music_action_previous"),
                PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.btnNext, PendingIntent.getService(context, 0,
                PlaybackIntents.buildIntent(context, "music_action_next"),
                PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.widget_four_white_layout, PendingIntent.getActivity(
                context, 0, new Intent(context, WelcomeActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT));
        // A null title or artist shows as the text null; Song and Band give Song - Band.
        views.setTextViewText(R.id.widget_tv_small_music_title, music.getTitle() + " - " + music.getArtist());
        views.setImageViewBitmap(R.id.widget_iv_album_pic, AlbumArtLoader.getInstance().loadBitmap(music.getPath()));

        // The icon reflects what a tap will do: pause while playing, play while stopped.
        if (isPlay)
            views.setImageViewResource(R.id.btnPlay, R.drawable.notify_pause);
        else
            views.setImageViewResource(R.id.btnPlay, R.drawable.notify_play);
        appWidgetManager.updateAppWidget(appIds, views);
    }

    @Override
    public void onEnabled(Context context) {
        Log.i("Widget4x1White", "onEnabled");
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Keeps the base dispatch of widget broadcasts to onUpdate and onEnabled.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.i("Widget4x1White", "onUpdate");
        // The passed ids are not used, and the service is asked to do the redraw.
        MusicPlayService.sendOperation(context, "opraton_action_update_widget", 0);
    }
}
