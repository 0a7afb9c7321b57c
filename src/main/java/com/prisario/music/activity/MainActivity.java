/*
 * Main screen: a title bar whose play and skin buttons open MusicPlayActivity and SkinActivity,
 * above a content area that starts with PlaylistFragment. Opening a playlist pushes a fragment
 * onto the back stack. While addMusicMode is true, Back runs goBack, which pops that fragment and
 * restores the title bar.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ViewFlipper;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.fragment.PlaylistFragment;

import music.mp3aminux.audioplayer.R;

public class MainActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Read by onBackPressed to decide between leaving add mode and the normal Back; goBack clears
     * it.
     */
    public boolean addMusicMode;
    public ViewFlipper titleFlipper;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        titleFlipper = (ViewFlipper) findViewById(R.id.main_title_flipper);
        findViewById(R.id.main_title_play).setOnClickListener(this);
        findViewById(R.id.main_title_skin).setOnClickListener(this);
        // Only on a first start: after recreation the fragment manager restores PlaylistFragment
        // itself, and adding it again would stack a second copy.
        if (bundle == null)
        {
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, new PlaylistFragment()).commit();
        }
    }

    // Leaves add mode: the playlist list comes back with the main title.
    public void goBack()
    {
        getSupportFragmentManager().popBackStack();
        addMusicMode = false;
        findViewById(R.id.main_add_music).setVisibility(View.GONE);
        findViewById(R.id.main_title_search_layout).setVisibility(View.VISIBLE);
        titleFlipper.setDisplayedChild(0);
    }

    @Override
    public void onBackPressed()
    {
        if (addMusicMode) goBack();
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(View view)
    {
        // Any view other than the play button opens the skin screen, since only those two buttons
        // get this listener.
        Class target = view.getId() == R.id.main_title_play ? MusicPlayActivity.class : SkinActivity.class;
        startActivity(new Intent(this, target));
    }
}
