/*
 * Drives WidgetSelectActivity through the create-shortcut flow under Robolectric and checks the
 * launcher broadcast it sends. The tap helper clicks a row in the list shown by the
 * widget_select_type_fragment fragment and drains the main looper. The shortcut helper reads the
 * newest sent broadcast and unwraps the intent stored under EXTRA_SHORTCUT_INTENT. One test builds
 * a song shortcut and then a playlist shortcut, each from a fresh activity.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prisario.music.TestMedia;
import com.prisario.music.entity.Music;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import music.mp3aminux.audioplayer.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShortcutTest
{
    // Taps the row of the page shown, then returns the launcher's broadcast's shortcut intent.
    private static WidgetSelectActivity tap(WidgetSelectActivity activity, int position)
    {
        ViewGroup page = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.widget_select_type_fragment).getView();
        // The list is taken as the second child of the page's first child, so a change to that
        // layout breaks this cast.
        shadowOf((ListView) ((ViewGroup) page.getChildAt(0)).getChildAt(1)).performItemClick(position);
        // Idling runs the work posted by the click, so the next list or the broadcast exists
        // before the caller looks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent shortcut()
    {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the newest broadcast is checked, so the first shortcut's broadcast does not affect
        // the second check.
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcast.getAction());
        return broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
    }

    @Test
    public void songAndPlaylistShortcuts() throws Exception
    {
        ArrayList<Music> songs = TestMedia.install(2);
        Intent create = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        WidgetSelectActivity activity = Robolectric.buildActivity(WidgetSelectActivity.class, create).setup().get();
        // Before any choice the activity still holds RESULT_CANCELED, which is 0.
        assertEquals(0, shadowOf(activity).getResultCode());
        // Row 0 and then row 1; with two songs installed, the path check below expects this to
        // pick the second song.
        tap(tap(activity, 0), 1);
        assertTrue(activity.isFinishing());
        assertEquals("music", shortcut().getStringExtra("extra_type"));
        assertEquals(songs.get(1).getPath(), shortcut().getStringExtra("extra_data"));

        activity = Robolectric.buildActivity(WidgetSelectActivity.class, create).setup().get();
        tap(activity, 0);
        ViewGroup page = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.widget_select_type_fragment).getView();
        ((ViewGroup) page.getChildAt(0)).getChildAt(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(tap(activity, 1), 1);
        assertEquals("music_set", shortcut().getStringExtra("extra_type"));
        assertEquals(1, shortcut().getIntExtra("extra_data", -1));
        // Both shortcut kinds target WelcomeActivity, which reads extra_type and extra_data when
        // it is launched.
        assertEquals(WelcomeActivity.class.getName(), shortcut().getComponent().getClassName());
    }
}
