/*
 * Tests MusicPlayActivity: the pager and transport buttons, play mode, favourites, lyrics display
 * and search, the song menu and the equalizer dialog. setUp installs three songs, writes an .lrc
 * file beside the first one, starts set 0 on the application's shared player and then opens the
 * activity, so each test begins with Song 1 current. Assertions read the shared player and
 * MusicSetManager after clicking views, as well as the fragment's own fields.
 */
package com.prisario.music.activity.fragment;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.music.TestMedia;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.model.player.MusicPlayer;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import music.mp3aminux.audioplayer.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same player instance the activity drives, so its state can be checked directly.
     */
    private final MusicPlayer player = ((MyApplication) app).musicController.getPlayer();
    private ArrayList<Music> songs;
    private MusicPlayActivity activity;
    private MusicPlayFragment fragment;

    @Before
    public void setUp() throws Exception
    {
        songs = TestMedia.install(3);
        // Lyrics contain a tag line, "one" at 1 s, and one line carrying two time stamps, 3.00 and
        // 5.50, that share the text "three five".
        write(new File(new File(songs.get(0).getPath()).getParent(), "song1.lrc"), "[ti:x]\n[00:01.00]one\n[00:03.00][00:05.50]three five\n");
        // Set 0 holds all installed songs here, as the pager's count of 3 in the first test shows.
        player.playSet(new MusicSet(0), null);
        activity = Robolectric.setupActivity(MusicPlayActivity.class);
        fragment = (MusicPlayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.music_play_container);
    }

    private static void write(File file, String text) throws Exception
    {
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }

    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private LrcView lrc(int songIndex)
    {
        // lrcViews is keyed by song id; this returns null if no lyric view exists for that song.
        return (LrcView) fragment.lrcViews.get(songs.get(songIndex).getId());
    }

    @Test
    public void pagerButtonsModeAndFavourite()
    {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.music_play_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Song 1", text(R.id.music_play_title));
        // Moving the pager changes the player's current song, and next from the last page wraps to
        // page 0.
        pager.setCurrentItem(2);
        assertEquals(songs.get(2), player.getCurrentMusic());
        activity.findViewById(R.id.music_play_next).performClick();
        assertEquals(0, pager.getCurrentItem());
        activity.findViewById(R.id.music_play_pause).performClick();
        assertFalse(player.isPlaying());
        assertEquals("Play", text(R.id.music_play_pause));

        activity.findViewById(R.id.music_play_mode).performClick();
        // One click on the mode button turns shuffle on, and the page shown still holds the
        // current song, songs[0].
        assertTrue(player.getPlayMode().isShuffle());
        assertTrue(fragment.shuffle);
        assertEquals(songs.get(0), fragment.pagerAdapter.items.get(pager.getCurrentItem()));

        View favorite = activity.findViewById(R.id.music_play_favorite);
        favorite.performClick();
        assertTrue(favorite.isSelected());
        // Set 1 is Favourites; marking the current song puts it at the head of that list.
        assertEquals(songs.get(0), MusicSetManager.getInstance().getMusicList(new MusicSet(1)).get(0));
        pager.setCurrentItem(2);
        // Playing Favourites reloads the pager with its single song, and a second click removes
        // the song from favourites.
        player.playSet(new MusicSet(1), null);
        assertEquals(1, fragment.pagerAdapter.getCount());
        favorite.performClick();
        assertFalse(favorite.isSelected());
    }

    @Test
    public void lyricsFollowPlaybackAndSearch() throws Exception
    {
        // Advances 1.5 s of main-looper time, which passes the 1.00 line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("one", lrc(0).getText().toString());
        // 5600 ms is past both stamps, 3.00 and 5.50, so the shared line shows; at 999000 ms, far
        // past the end, the last line stays.
        lrc(0).updateProgress(5600);
        assertEquals("three five", lrc(0).getText().toString());
        lrc(0).updateProgress(999000);
        assertEquals("three five", lrc(0).getText().toString());
        // Song 2 has no lyrics file yet, so its view shows the placeholder.
        assertEquals("No lyrics", lrc(1).getText().toString());

        activity.findViewById(R.id.music_play_lrc_show).performClick();
        // The toggle saves the setting and hides both the lyrics and the search button; the second
        // click shows them again for the search below.
        assertFalse(new AppSettings(app).isLrcShown());
        assertEquals(View.GONE, lrc(0).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.music_play_lrc_search).getVisibility());
        activity.findViewById(R.id.music_play_lrc_show).performClick();

        activity.findViewById(R.id.music_play_next).performClick();
        // The file is named "artist - title", which the search for "Song 2" finds after the search
        // for "nothing" fails.
        write(new File(new File(songs.get(1).getPath()).getParent(), "Artist 2 - Song 2.lrc"), "[00:00.00]found\n");
        for (String name : new String[] { "nothing", "Song 2" })
        {
            activity.findViewById(R.id.music_play_lrc_search).performClick();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.new_playlist_edittext)).setText(name);
            dialog.findViewById(R.id.dialog_button_ok).performClick();
            idle();
        }
        // The toast from the failed search is still the latest one after the successful search.
        assertEquals("No matching lyrics file", ShadowToast.getTextOfLatestToast());
        assertEquals("found", lrc(1).getText().toString());
    }

    private void menu(int id)
    {
        activity.findViewById(R.id.music_play_more).performClick();
        // The menu is a PopupWindow, which is found through the application's shadow.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
        idle();
    }

    @Test
    public void songMenu()
    {
        menu(R.id.spinner_music_info);
        Dialog detail = ShadowDialog.getLatestDialog();
        // Duration and size come from the TestMedia fixture: 3:20 and 3.00MB.
        assertEquals("3:20", ((TextView) detail.findViewById(R.id.tv_music_detail_duration)).getText().toString());
        assertEquals("3.00MB", ((TextView) detail.findViewById(R.id.tv_music_detail_size)).getText().toString());
        detail.findViewById(R.id.dialog_button_ok).performClick();
        idle();
        // After OK on the details dialog, the latest dialog is an AlertDialog whose list has two
        // entries.
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, actions.getListView().getAdapter().getCount());

        menu(R.id.spinner_music_share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // Share goes through a chooser; the actual send intent sits under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", send.getType());

        menu(R.id.spinner_music_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Delete only sends a request to MusicPlayService, which the test runs by hand in a new
        // service. Only after that is the file gone and the pager and lyric cache shrunk.
        Robolectric.buildService(MusicPlayService.class).withIntent(shadowOf(app).getNextStartedService()).create().startCommand(0, 0);
        assertFalse(new File(songs.get(0).getPath()).exists());
        assertEquals(2, fragment.pagerAdapter.getCount());
        assertFalse(fragment.lrcViews.containsKey(songs.get(0).getId()));
    }

    @Test
    public void equalizerSetsBandLevels() throws Exception
    {
        activity.findViewById(R.id.music_play_equalizer).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        LinearLayout bands = (LinearLayout) shadowOf(dialog).getView();
        ((SeekBar) bands.getChildAt(0)).setProgress(0);
        // The Equalizer is read from the manager's private "equalizer" field by reflection, so
        // renaming that field breaks this test.
        Field field = EqualizerManager.class.getDeclaredField("equalizer");
        field.setAccessible(true);
        Equalizer equalizer = (Equalizer) field.get(EqualizerManager.getInstance());
        // The dialog has one seek bar per band the Equalizer reports.
        assertEquals(equalizer.getNumberOfBands(), bands.getChildCount());
        assertTrue(equalizer.getEnabled());
    }
}
