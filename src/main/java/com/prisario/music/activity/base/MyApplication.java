/*
 * Builds the app-wide objects once per process: the set manager and album-art loader are
 * initialised before the controller is built, and screens reach the controller and set manager
 * through these fields.
 */
package com.prisario.music.activity.base;

import android.app.Application;

import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.model.player.MusicController;

public class MyApplication extends Application
{
    public MusicController musicController;
    public MusicSetManager dataCenter;

    @Override
    public void onCreate()
    {
        super.onCreate();
        dataCenter = MusicSetManager.init(this);
        AlbumArtLoader.init(this);
        musicController = new MusicController(this);
    }
}
