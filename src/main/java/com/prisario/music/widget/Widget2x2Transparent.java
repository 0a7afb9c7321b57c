/*
 * Draws a 2x2 home-screen playback widget from a track and a play state, and asks the playback
 * service to refresh it when the system requests an update. updateWidget builds one RemoteViews
 * that wires the buttons to service actions and the layout to WelcomeActivity. It fills in the
 * title line, album art and play icon, then pushes the views to the widget. onUpdate does no
 * drawing itself and only sends an update operation through MusicPlayService.sendOperation.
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

public class Widget2x2Transparent extends AppWidgetProvider {
    /**
     * music must be non-null, since its title, artist and path are read without checks. The views
     * are rebuilt in full on each call, so every click target is set again, not only the text and
     * icons that changed.
     */
    public static void updateWidget(Context context, Music music, boolean isPlay) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, Widget2x2Transparent.class));
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_2x2);
        // All buttons share request code 0, so their PendingIntents stay separate only if the
        // built intents differ by Intent.filterEquals. A matching one has its extras replaced.
        views.setOnClickPendingIntent(R.id.btnPlay, PendingIntent.getService(context, 0,
                PlaybackIntents.buildIntent(context, "music_action_play_pause"), PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.btnPrevious, PendingIntent.getService(context, 0,
                PlaybackIntents.buildIntent(context, "music_action_previous"), PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.btnNext, PendingIntent.getService(context, 0,
                PlaybackIntents.buildIntent(context, "music_action_next"), PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.widget_four_white_layout, PendingIntent.getActivity(context, 0,
                new Intent(context, WelcomeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
        // String concatenation turns a null field into the text null; title Song and artist Band
        // give Song - Band.
        views.setTextViewText(R.id.widget_tv_small_music_title, music.getTitle() + " - " + music.getArtist());
        views.setImageViewBitmap(R.id.widget_iv_album_pic, AlbumArtLoader.getInstance().loadBitmap(music.getPath()));
        if (isPlay) {
            views.setImageViewResource(R.id.btnPlay, R.drawable.notify_pause);
        } else {
            views.setImageViewResource(R.id.btnPlay, R.drawable.notify_play);
        }
        // Unlike the 4x1 providers, an empty id list does not skip the update. The views are
        // pushed by component name instead, which the manager applies to all instances of this
        // provider.
        if (appIds == null || appIds.length == 0) {
            Log.i("Widget2x2Transparent", "appWidgetIds为空");
            appWidgetManager.updateAppWidget(new ComponentName(context, Widget2x2Transparent.class), views);
            return;
        }
        Log.i("Widget2x2Transparent", "appWidgetIds不为空");
        appWidgetManager.updateAppWidget(appIds, views);
    }

    @Override
    public void onEnabled(Context context) {
        Log.i("Widget2x2Transparent", "onEnabled");
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class routes widget broadcasts to onUpdate and onEnabled, so dropping this
        // super call would stop those callbacks.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.i("Widget2x2Transparent", "onUpdate");
        // The ids passed in are not used; the refresh is requested from the service with 0 as the
        // last argument.
        MusicPlayService.sendOperation(context, "opraton_action_update_widget", 0);
    }
}
