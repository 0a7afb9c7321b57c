/*
 * Exercises SkinActivity: picking a bundled background, adding one through the image picker, and
 * selecting or removing skins from the context menu. The saved choice is read back from the
 * default shared preferences under "background", as a 0 or 1 flag, "&&" and a path: 0 with a
 * bundled asset path, 1 with a file path. A fresh SkinActivity is set up wherever a change must
 * persist, so counts come from stored state and not from the old adapter.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import music.mp3aminux.audioplayer.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SkinTest
{
    private static String saved(SkinActivity skin)
    {
        // Returns null when no skin has been saved yet.
        return PreferenceManager.getDefaultSharedPreferences(skin).getString("background", null);
    }

    @Test
    public void chooseAddAndRemoveSkins() throws Exception
    {
        SkinActivity skin = Robolectric.setupActivity(SkinActivity.class);
        GridView grid = (GridView) skin.findViewById(R.id.grid_skin_view);
        // Three bundled skins are shown, and the first is selected when nothing is saved.
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(skin.skinAdapter.isSelected(0));
        shadowOf(grid).performItemClick(1);
        assertEquals("0&&skin/res/bg_002.jpg", saved(skin));
        assertTrue(skin.skinAdapter.isSelected(1));
        // A new MainActivity gets a window background, so the saved skin is applied outside
        // SkinActivity too.
        assertNotNull(Robolectric.setupActivity(MainActivity.class).getWindow().getDecorView().getBackground());

        skin.findViewById(R.id.skin_more).performClick();
        Intent pick = shadowOf(skin).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File image = new File(skin.getFilesDir(), "mine.jpg");
        image.createNewFile();
        // -1 is RESULT_OK; a content URI that cannot be opened as an image is rejected with a
        // toast.
        shadowOf(skin).receiveResult(pick, -1, new Intent().setData(Uri.parse("content://nowhere/1")));
        assertEquals("This image cannot be used", ShadowToast.getTextOfLatestToast());
        shadowOf(skin).receiveResult(pick, -1, new Intent().setData(Uri.fromFile(image)));
        // A file URI is accepted, even for the empty file created above, and is stored with the
        // 1&& prefix and its path.
        assertEquals("1&&" + image.getPath(), saved(skin));

        skin = Robolectric.setupActivity(SkinActivity.class);
        // The custom image appears as a fourth cell and is the selected one.
        assertEquals(4, skin.skinAdapter.getCount());
        assertTrue(skin.skinAdapter.isSelected(3));
        // Item 0 at position 2 selects the third bundled skin; item 1 at position 3 removes the
        // custom one, so a reload shows three cells again.
        skin.onContextItemSelected(menuItem(0, 2));
        assertEquals("0&&skin/res/bg_003.jpg", saved(skin));
        skin.onContextItemSelected(menuItem(1, 3));
        assertEquals(3, Robolectric.setupActivity(SkinActivity.class).skinAdapter.getCount());
    }

    // The context menu's item for a long press on the grid cell at position.
    private static RoboMenuItem menuItem(int id, final int position)
    {
        return new RoboMenuItem(id)
        {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo()
            {
                // Only position and id are read here; the view is null and the id equals the
                // position.
                return new AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        };
    }
}
