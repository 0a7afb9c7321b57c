/*
 * Tests MusicPlayService and the shared MusicPlayer: home-screen widgets, queue updates reaching
 * the play screen, the sleep timer, launch shortcuts, and next/previous/shuffle. Robolectric only
 * records intents passed to startService, so runService takes each recorded intent and feeds it to
 * the one service controller created in setUp. send posts an action and runs it at once, so state
 * can be checked right after.
 */
package com.prisario.music.service;

import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.TestMedia;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.WelcomeActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.model.player.MusicPlayer;
import com.prisario.music.widget.Widget2x2Transparent;
import com.prisario.music.widget.Widget4x1Transparent;
import com.prisario.music.widget.Widget4x1White;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import music.mp3aminux.audioplayer.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private final MusicPlayer player = ((MyApplication) app).musicController.getPlayer();
    private ServiceController<MusicPlayService> service;
    private ArrayList<Music> songs;

    @Before
    public void setUp() throws Exception
    {
        songs = TestMedia.install(3);
        service = Robolectric.buildService(MusicPlayService.class).create();
    }

    // Runs what was sent to the service.
    private void runService()
    {
        // Loops until nothing is queued, so intents started while a command runs are handled too.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;)
        {
            service.withIntent(intent).startCommand(0, 0);
        }
    }

    private void send(String action)
    {
        app.startService(new Intent(app, MusicPlayService.class).setAction(action));
        runService();
    }

    @Test
    public void widgetsShowAndControlThePlayer()
    {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creating the three widgets queues service work, which runService performs to fill their
        // views.
        int[] ids = { widgets.createWidget(Widget2x2Transparent.class, R.layout.widget_2x2),
                widgets.createWidget(Widget4x1Transparent.class, R.layout.widget_four_transparent),
                widgets.createWidget(Widget4x1White.class, R.layout.widget_four_white) };
        runService();
        View view = widgets.getViewFor(ids[2]);
        // The 4x1 white widget shows "title - artist" for the current song.
        assertEquals("Song 1 - Artist 1", ((TextView) view.findViewById(R.id.widget_tv_small_music_title)).getText().toString());
        send("music_action_play_pause");
        assertTrue(player.isPlaying());
        // While playing, the play button shows the pause icon.
        assertEquals(R.drawable.notify_pause, shadowOf(((ImageView) view.findViewById(R.id.btnPlay)).getDrawable()).getCreatedFromResId());
        send("music_action_next");
        // After next, all three widget types show the new song.
        for (int id : ids)
        {
            TextView title = (TextView) widgets.getViewFor(id).findViewById(R.id.widget_tv_small_music_title);
            assertEquals("Song 2 - Artist 2", title.getText().toString());
        }
        // Clicking the widget opens WelcomeActivity.
        view.performClick();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void queueUpdateReachesThePlayScreen()
    {
        MusicSet road = MusicSetManager.getInstance().createMusicSet("Road");
        MusicSetManager.getInstance().addMusicToSet(songs.get(0).getId(), road.getId());
        player.playSet(road, null);
        MusicPlayActivity activity = Robolectric.setupActivity(MusicPlayActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.music_play_pager);
        assertEquals(1, pager.getAdapter().getCount());
        MusicSetManager.getInstance().addMusicToSet(songs.get(2).getId(), road.getId());
        // A song added to the playing set reaches the pager only after the queue-update action
        // runs.
        send("opraton_action_update_music_queue");
        assertEquals(2, pager.getAdapter().getCount());
    }

    // Opens the dialog from the timer row, checks a row (6 is off), types the custom minutes, OK.
    private TextView chooseSleepTime(MainActivity main, int row, String custom)
    {
        // The timer row is the first child of the view of the fragment in main_sleep_timer.
        ViewGroup timer = (ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.main_sleep_timer).getView();
        timer.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.sleep_item_container)).getChildAt(row * 2).findViewById(R.id.sleep_item_checkbox).performClick();
        ((EditText) dialog.findViewById(R.id.sleep_item_edittext)).setText(custom);
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        runService();
        return (TextView) timer.getChildAt(0);
    }

    @Test
    public void sleepTimerPausesAndOffCancels()
    {
        player.playSet(new MusicSet(0), null);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Row 1 is 20 minutes; after 10 minutes, off cancels it, so 15 more minutes, past the
        // first end time, leave playback running.
        assertEquals("Sleep timer: 20 min", chooseSleepTime(main, 1, "").getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals("Sleep timer: off", chooseSleepTime(main, 6, "").getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertTrue(player.isPlaying());
        // Custom text that is not a number counts as 10 minutes.
        assertEquals("Sleep timer: 10 min", chooseSleepTime(main, 5, "soon").getText().toString());
        // With the 10-minute fallback, playback is still on at 9 minutes and paused at 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(player.isPlaying());
    }

    @Test
    public void shortcutsPlayTheSetOrTheSong()
    {
        MusicSet road = MusicSetManager.getInstance().createMusicSet("Road");
        MusicSetManager.getInstance().addMusicToSet(songs.get(2).getId(), road.getId());
        MusicSetManager.getInstance().addMusicToSet(songs.get(1).getId(), road.getId());
        Intent intent = new Intent(app, WelcomeActivity.class).putExtra("extra_type", "music_set").putExtra("extra_data", road.getId());
        // A set shortcut starts MusicPlayActivity and plays Road, beginning at songs[1] even
        // though songs[2] was added first.
        Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        assertEquals(MusicPlayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(road, player.getCurrentSet());
        assertEquals(songs.get(1), player.getCurrentMusic());
        assertTrue(player.isPlaying());

        // A song shortcut carries the file path; the player switches to set 0 and plays that song.
        intent = new Intent(app, WelcomeActivity.class).putExtra("extra_type", "music").putExtra("extra_data", songs.get(2).getPath());
        Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        assertEquals(MusicPlayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, player.getCurrentSet().getId());
        assertEquals(songs.get(2), player.getCurrentMusic());
    }

    @Test
    public void nextAndPreviousWrapAndShuffleAlwaysMoves()
    {
        // Starting at the last of three songs, next wraps to the first and previous wraps back.
        player.playSet(new MusicSet(0), songs.get(2));
        player.next();
        assertEquals(songs.get(0), player.getCurrentMusic());
        player.previous();
        assertEquals(songs.get(2), player.getCurrentMusic());
        player.setPlayMode(MusicPlayer.PlayMode.SHUFFLE);
        // In shuffle, each of ten calls moves to a song other than the one before.
        for (int i = 0; i < 10; i++)
        {
            Music before = player.getCurrentMusic();
            player.next();
            assertNotEquals(before, player.getCurrentMusic());
        }
    }
}
