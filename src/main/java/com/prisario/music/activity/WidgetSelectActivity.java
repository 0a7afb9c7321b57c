/*
 * Hosts a fragment picker that ends by asking the launcher to install a home-screen shortcut to
 * either a music set or a single song. onCreate sets a cancelled result and adds the first picker
 * fragment, unless the activity is being recreated. replaceFragment and goBack move forward and
 * back through the fragment back stack. Both create methods broadcast the install intent and then
 * finish. The shortcut opens WelcomeActivity with "extra_type" naming what "extra_data" holds: a
 * set id or a file path.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.fragment.WidgetTypeFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.AlbumArtLoader;

import music.mp3aminux.audioplayer.R;

public class WidgetSelectActivity extends BaseActivity
{

    private long widgetId;

    public WidgetSelectActivity()
    {
        // Reset to the current time in onCreate; within this class the value is only written to
        // the log.
        widgetId = -1L;
    }

    public final void replaceFragment(Fragment fragment)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The fragment is tagged with its simple class name, and the back-stack entry lets goBack
        // undo this replacement.
        transaction.replace(R.id.widget_select_type_fragment, fragment, fragment.getClass().getSimpleName());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public final void createMusicSetShortcut(MusicSet musicSet)
    {
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // "duplicate" true lets the launcher add another shortcut even when one with the same name
        // already exists.
        intent.putExtra("duplicate", true);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, musicSet.getName());
        // The album art of the set's album becomes the shortcut icon bitmap.
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, AlbumArtLoader.getInstance().loadBitmap(musicSet.getAlbumId()));
        Intent shortcutIntent = new Intent(getApplicationContext(), WelcomeActivity.class);
        shortcutIntent.putExtra("extra_type", "music_set");
        // For "music_set" the extra data is the set's id.
        shortcutIntent.putExtra("extra_data", musicSet.getId());
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        sendBroadcast(intent);
        finish();
    }

    public final void createMusicShortcut(Music music)
    {
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra("duplicate", true);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, music.getTitle());
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, AlbumArtLoader.getInstance().loadBitmap(music.getAlbumId()));
        Intent shortcutIntent = new Intent(getApplicationContext(), WelcomeActivity.class);
        shortcutIntent.putExtra("extra_type", "music");
        // For "music" the extra data is the song's file path rather than an id.
        shortcutIntent.putExtra("extra_data", music.getPath());
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        sendBroadcast(intent);
        finish();
    }

    public final void goBack()
    {
        // Pops one entry pushed by replaceFragment; the first fragment was added without a
        // back-stack entry.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_widget_main);
        widgetId = System.currentTimeMillis();
        Log.e("WidgetSelectActivity", "mWidgetId:" + widgetId);
        // Leaving without a choice reports cancellation.
        setResult(RESULT_CANCELED);
        // After a recreation the fragment manager restores the picker itself.
        if (bundle == null) getSupportFragmentManager().beginTransaction().add(R.id.widget_select_type_fragment, new WidgetTypeFragment()).commit();
    }
}
