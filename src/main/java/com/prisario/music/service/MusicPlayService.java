/*
 * Receives playback commands as intents whose action names the operation, and runs them on the
 * shared player held by MyApplication's musicController. It also refreshes the three home-screen
 * widget kinds and keeps a sleep timer that pauses playback after a number of minutes. Nothing
 * binds to it, and START_NOT_STICKY keeps the system from recreating it after a kill unless it is
 * started again.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.player.MusicPlayer;
import com.prisario.music.util.PlaybackIntents;
import com.prisario.music.widget.Widget2x2Transparent;
import com.prisario.music.widget.Widget4x1Transparent;
import com.prisario.music.widget.Widget4x1White;

public class MusicPlayService extends Service
{
    /**
     * Created with the service on its main thread, so the sleep task runs there.
     */
    private final Handler handler = new Handler();
    private final Runnable sleepTask = new Runnable()
    {
        @Override
        public void run()
        {
            // Only pauses; the task does not repost itself.
            getPlayer().pause();
        }
    };

    // Runs an operation in the service; arg is its number (the sleep time in minutes).
    public static void sendOperation(Context context, String operation, int arg)
    {
        // Every operation travels as a startService intent, with arg as an int extra.
        context.startService(PlaybackIntents.buildIntent(context, operation).putExtra("arg", arg));
    }

    public static void updateWidgets(Context context, Music music, boolean isPlay)
    {
        // Without a current song, the widgets keep their old content.
        if (music == null) return;
        Widget2x2Transparent.updateWidget(context, music, isPlay);
        Widget4x1Transparent.updateWidget(context, music, isPlay);
        Widget4x1White.updateWidget(context, music, isPlay);
    }

    private MusicPlayer getPlayer()
    {
        return ((MyApplication) getApplication()).musicController.getPlayer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent gives a null action, which matches no case.
        String action = intent == null ? null : intent.getAction();
        if ("music_action_play_pause".equals(action)) getPlayer().playPause();
        else if ("music_action_previous".equals(action)) getPlayer().previous();
        else if ("music_action_next".equals(action)) getPlayer().next();
        else if ("opraton_action_update_music_queue".equals(action)) getPlayer().updateQueue();
        else if ("opraton_action_update_widget".equals(action))
            updateWidgets(this, getPlayer().getCurrentMusic(), getPlayer().isPlaying());
        else if ("opraton_action_sleep_time".equals(action))
        {
            // A new time replaces the running one; 0 only cancels.
            handler.removeCallbacks(sleepTask);
            int minutes = intent.getIntExtra("arg", 0);
            // Minutes become milliseconds as a long: 90 minutes gives 5400000.
            if (minutes > 0) handler.postDelayed(sleepTask, minutes * 60000L);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
