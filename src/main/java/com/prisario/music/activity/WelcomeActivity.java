/*
 * Entry screen that starts playback from a shortcut's extras and then opens the play screen, or
 * the main screen when no known type is given. It finishes itself in every case, so Back never
 * returns to it.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.model.player.MusicPlayer;

// The launcher; shortcuts open it with "extra_type" "music_set" (a set id) or "music" (a path).
public class WelcomeActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Intent intent = getIntent();
        String type = intent.getStringExtra("extra_type");
        MusicPlayer player = ((MyApplication) getApplication()).musicController.getPlayer();
        Class target = MusicPlayActivity.class;
        // A missing extra_data gives set 0.
        if ("music_set".equals(type)) player.playSet(new MusicSet(intent.getIntExtra("extra_data", 0)), null);
        else if ("music".equals(type))
        {
            String path = intent.getStringExtra("extra_data");
            for (Music music : MusicSetManager.getInstance().getAllMusic())
            {
                // Each song whose path equals the extra exactly is played within set 0; with no
                // match nothing plays, yet the play screen still opens.
                if (music.getPath().equals(path)) player.playSet(new MusicSet(0), music);
            }
        } else
            target = MainActivity.class;
        startActivity(new Intent(this, target));
        finish();
    }
}
