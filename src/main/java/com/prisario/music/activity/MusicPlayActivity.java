/*
 * Play screen: its buttons drive the shared MusicPlayer taken from MyApplication, and
 * MusicPlayFragment shows the song, queue and lyrics. The activity is the player's listener only
 * between onResume and onPause. In onResume it replays the current song, state and mode, so the
 * screen catches up on events it missed while away. A Handler loop started in onResume and removed
 * in onPause feeds the playing position to the fragment, and the favourite button mirrors whether
 * set 1 holds the current song.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.MusicPlayFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.model.player.MusicPlayer;

import java.util.ArrayList;

import music.mp3aminux.audioplayer.R;

// Hosts MusicPlayFragment and passes it the player's events.
public class MusicPlayActivity extends BaseActivity implements View.OnClickListener, MusicPlayer.Listener
{
    private MusicPlayFragment fragment;
    private MusicPlayer player;
    private Button playButton;
    private Button modeButton;
    private Button favoriteButton;
    /**
     * Created on the UI thread, so progressTask also runs there and may touch the fragment's
     * views.
     */
    private final Handler handler = new Handler();
    // The playing position, about twice a second, for the lyrics.
    private final Runnable progressTask = new Runnable()
    {
        @Override
        public void run()
        {
            if (player.isPlaying()) fragment.onLrcProgressChanged(player.getPosition());
            // Reposts itself even while paused, so the loop runs until onPause removes it.
            handler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_music_play);
        player = ((MyApplication) getApplication()).musicController.getPlayer();
        playButton = (Button) findViewById(R.id.music_play_pause);
        modeButton = (Button) findViewById(R.id.music_play_mode);
        favoriteButton = (Button) findViewById(R.id.music_play_favorite);
        int[] ids = { R.id.music_play_previous, R.id.music_play_pause, R.id.music_play_next, R.id.music_play_mode,
                R.id.music_play_favorite };
        for (int id : ids) findViewById(id).setOnClickListener(this);
        // After recreation the fragment manager has already restored the fragment; reuse it rather
        // than adding a second one.
        fragment = (MusicPlayFragment) getSupportFragmentManager().findFragmentById(R.id.music_play_container);
        if (fragment == null)
        {
            fragment = new MusicPlayFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.music_play_container, fragment).commit();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        player.setListener(this);
        Music music = player.getCurrentMusic();
        if (music != null) onMusicChanged(music);
        // State 1 means playing and 0 anything else, the same codes onStateChanged receives from
        // the player.
        onStateChanged(player.isPlaying() ? 1 : 0);
        modeButton.setText(player.getPlayMode().isShuffle() ? R.string.shuffle : R.string.order);
        // post rather than postDelayed, so the first position goes out at once and then every 500
        // ms.
        handler.post(progressTask);
    }

    @Override
    protected void onPause()
    {
        // Clear the listener and stop the loop, so neither the player nor the handler reaches this
        // screen's views while it is away.
        player.setListener(null);
        handler.removeCallbacks(progressTask);
        super.onPause();
    }

    // Marks the favourite button when set 1 holds the current song.
    public void refreshFavorite()
    {
        Music music = player.getCurrentMusic();
        favoriteButton.setSelected(music != null && MusicSetManager.getInstance().getMusicList(new MusicSet(1)).contains(music));
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.music_play_previous:
            player.previous();
            break;
        case R.id.music_play_pause:
            player.playPause();
            break;
        case R.id.music_play_next:
            player.next();
            break;
        case R.id.music_play_mode:
            // Toggles between the two modes: shuffle becomes order, and anything else becomes
            // shuffle.
            player.setPlayMode(player.getPlayMode().isShuffle() ? MusicPlayer.PlayMode.ORDER : MusicPlayer.PlayMode.SHUFFLE);
            modeButton.setText(player.getPlayMode().isShuffle() ? R.string.shuffle : R.string.order);
            fragment.refreshPlayMode();
            break;
        case R.id.music_play_favorite:
            Music music = player.getCurrentMusic();
            if (music == null) return;
            // The selected state set by refreshFavorite decides whether this tap removes the song
            // from set 1 or adds it.
            if (favoriteButton.isSelected()) MusicSetManager.getInstance().removeMusicFromSet(music.getId(), 1);
            else
                MusicSetManager.getInstance().addMusicToSet(music.getId(), 1);
            // Re-reads set 1, so the button shows what was actually stored.
            refreshFavorite();
            break;
        }
    }

    @Override
    public void onMusicChanged(Music music)
    {
        fragment.onMusicChanged(music);
        refreshFavorite();
    }

    @Override
    public void onStateChanged(int state)
    {
        playButton.setText(state == 1 ? R.string.pause : R.string.play);
        // The fragment hears about state changes only when there is a current song to show.
        if (player.getCurrentMusic() != null) fragment.onServiceStateChanged(state);
    }

    @Override
    public void onQueueChanged(ArrayList<Music> queue)
    {
        fragment.onPlayListChanged(queue);
    }
}
