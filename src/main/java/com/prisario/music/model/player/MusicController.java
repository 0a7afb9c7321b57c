package com.prisario.music.model.player;

import android.content.Context;

// What MyApplication holds for the screens: the one player of the app.
public class MusicController
{
    private final MusicPlayer player;

    public MusicController(Context context)
    {
        // Made once here. getPlayer always returns this same player.
        player = new MusicPlayer(context);
    }

    public MusicPlayer getPlayer()
    {
        return player;
    }
}
