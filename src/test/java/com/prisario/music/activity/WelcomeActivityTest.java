/*
 * Checks that WelcomeActivity started with no extras opens MainActivity and finishes itself. It
 * also checks that a MainActivity built from that same intent lists the default playlist rows and
 * shows the normal title bar.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import music.mp3aminux.audioplayer.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest
{
    @Test
    public void startOpensMainActivityListingFavourites()
    {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The playlist list is the first child of the view of the fragment in main_content.
        ListView list = (ListView) ((ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView()).getChildAt(0);
        // With no user playlists there are only two rows, Favourites and the row that creates a
        // playlist.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Favourites", list.getAdapter().getItem(0));
        assertEquals("Create playlist", list.getAdapter().getItem(1));
        assertEquals(R.id.main_title_layout, main.titleFlipper.getCurrentView().getId());
    }
}
