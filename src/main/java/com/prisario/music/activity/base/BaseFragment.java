/*
 * Base for fragments: keeps the host activity from onAttach, reaches the app's single MusicPlayer
 * through it, and provides empty hooks that subclasses override to react to player events.
 */
package com.prisario.music.activity.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.prisario.music.entity.Music;
import com.prisario.music.model.player.MusicPlayer;

import java.util.ArrayList;

public class BaseFragment extends Fragment
{
    public Activity activity;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Needs onAttach to have run first, since activity is null before that.
     */
    public MusicPlayer getPlayer()
    {
        return ((MyApplication) activity.getApplication()).musicController.getPlayer();
    }

    // The player's events, passed on by MusicPlayActivity.
    public void onMusicChanged(Music music)
    {
    }

    public void onServiceStateChanged(int state)
    {
    }

    public void onPlayListChanged(ArrayList list)
    {
    }

    public void onLrcProgressChanged(int progress)
    {
    }
}
