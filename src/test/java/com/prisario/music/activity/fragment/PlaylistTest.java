/*
 * Covers playlist management from MainActivity's list: creating with name checks, renaming and
 * deleting through a long press, adding songs to the playing set in add-music mode across a
 * recreate, and the add-to-playlist dialog. The helpers click list rows or the OK button of the
 * latest dialog and then drain the main looper, so dialogs and toasts exist before assertions run.
 * The MusicSetManager singleton is the store the assertions read.
 */
package com.prisario.music.activity.fragment;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.prisario.music.TestMedia;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.AddToPlaylistDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import music.mp3aminux.audioplayer.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest
{
    private final MusicSetManager manager = MusicSetManager.getInstance();

    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView playlists(MainActivity main)
    {
        // The playlist list is the first child of the view of the fragment in main_content.
        return (ListView) ((ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView()).getChildAt(0);
    }

    private static void click(ListView list, int position)
    {
        shadowOf(list).performItemClick(position);
        idle();
    }

    // Types the name into the latest dialog and presses OK.
    private static void ok(String name)
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.new_playlist_edittext)).setText(name);
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        idle();
    }

    @Test
    public void createRejectsEmptyAndTakenNames()
    {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = playlists(main);
        // With no user playlists, row 1 is "Create playlist".
        click(list, 1);
        // A name of only spaces is refused, and so is "All songs", which already exists. Neither
        // adds a set, so getMusicSets(false) stays at two.
        ok("   ");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        ok("All songs");
        assertEquals("A playlist with this name exists", ShadowToast.getTextOfLatestToast());
        assertEquals(2, manager.getMusicSets(false).size());
        ok("Road");
        // The new playlist is listed at row 1, ahead of the create row, giving three rows.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Road", list.getAdapter().getItem(1));
    }

    @Test
    public void renameAndDelete() throws Exception
    {
        ArrayList<Music> songs = TestMedia.install(1);
        MusicSet road = manager.createMusicSet("Road");
        manager.addMusicToSet(songs.get(0).getId(), road.getId());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = playlists(main);
        // The listener is called directly with a null view; row 1 is Road.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.playlist_opration_rename).performClick();
        idle();
        // The rename dialog is pre-filled with the current name.
        assertEquals("Road", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.new_playlist_edittext)).getText().toString());
        ok("Trip");
        assertEquals("Trip", list.getAdapter().getItem(1));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.playlist_opration_delete).performClick();
        idle();
        assertEquals(2, list.getAdapter().getCount());
        // Deleting also removes the set's song links from the repository.
        assertEquals(0, manager.getRepository().queryMusicIds(road.getId()).size());
    }

    @Test
    public void addSongsToPlayingSet() throws Exception
    {
        ArrayList<Music> songs = TestMedia.install(3);
        MusicSet road = manager.createMusicSet("Road");
        manager.addMusicToSet(songs.get(0).getId(), road.getId());
        ((MyApplication) RuntimeEnvironment.getApplication()).musicController.getPlayer().playSet(road, null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(playlists(controller.get()), 1);
        MainActivity main = controller.get();
        assertTrue(main.addMusicMode);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_add_music).getVisibility());
        assertEquals("Add to Road", ((android.widget.TextView) main.findViewById(R.id.main_info_title)).getText().toString());

        AddToListFragment fragment = (AddToListFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        ListView list = (ListView) fragment.getView().findViewById(R.id.music_list);
        // Row 0 is the song already in Road, and it shows checked and disabled.
        CheckBox held = (CheckBox) list.getAdapter().getView(0, null, list);
        assertTrue(held.isChecked());
        assertFalse(held.isEnabled());
        ((CheckBox) list.getAdapter().getView(1, null, list)).performClick();
        // selectFlags keeps the checks by row, and the recreate below must preserve it.
        assertTrue(fragment.selectFlags[1]);

        controller.recreate();
        idle();
        main = controller.get();
        fragment = (AddToListFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        assertTrue(fragment.selectFlags[1]);
        main.findViewById(R.id.main_info_save).performClick();
        // Waits while progressDialog is still set, up to 200 rounds of 10 ms (about 2 s), idling
        // each round so the result reaches the UI.
        for (int i = 0; i < 200 && fragment.progressDialog != null; i++)
        {
            Thread.sleep(10);
            idle();
        }
        assertEquals(2, manager.getMusicList(road).size());
        // Saving also sends the queue-update action to the service.
        assertEquals("opraton_action_update_music_queue", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());

        // Back leaves add mode and brings back the title bar and PlaylistFragment.
        main.findViewById(R.id.main_info_back).performClick();
        idle();
        assertFalse(main.addMusicMode);
        assertEquals(R.id.main_title_layout, main.titleFlipper.getCurrentView().getId());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof PlaylistFragment);
    }

    @Test
    public void addToPlaylistDialog() throws Exception
    {
        ArrayList<Music> songs = TestMedia.install(2);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        for (int i = 0; i < 2; i++)
        {
            // The same song is added twice to row 0, Favourites (set 1); the second attempt gives
            // a toast and the set keeps one song.
            AddToPlaylistDialog.newInstance(songs.get(0)).show(main.getSupportFragmentManager(), null);
            idle();
            click((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.music_add_listview), 0);
        }
        assertEquals("The playlist already contains it", ShadowToast.getTextOfLatestToast());
        assertEquals(1, manager.getMusicList(new MusicSet(1)).size());

        // The dialog for set 0 adds all of its songs; row 1 asks for a name and creates "New"
        // holding both songs in order.
        AddToPlaylistDialog.newInstance(new MusicSet(0)).show(main.getSupportFragmentManager(), null);
        idle();
        click((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.music_add_listview), 1);
        ok("New");
        assertEquals("Added to the playlist", ShadowToast.getTextOfLatestToast());
        assertEquals(songs, manager.getMusicList(manager.getMusicSets(true).get(1)));
    }
}
