/*
 * Holds the queue, current index, play mode and a MediaPlayer. Each public method that reads the
 * queue first calls loadQueue, which rebuilds the list from the current set only when QueueState
 * marks it stale. Playing a song resets and synchronously prepares the MediaPlayer, then tells the
 * Listener and refreshes widgets through MusicPlayService. Track completion calls next, so
 * playback continues in order or shuffle.
 */
package com.prisario.music.model.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.service.MusicPlayService;

import java.util.ArrayList;
import java.util.Random;

// Plays a queue built from one MusicSet (all songs until another is chosen).
public class MusicPlayer implements MediaPlayer.OnCompletionListener
{
    public enum PlayMode
    {
        ORDER, SHUFFLE;

        public boolean isShuffle()
        {
            return this == SHUFFLE;
        }
    }

    public interface Listener
    {
        void onMusicChanged(Music music);

        void onStateChanged(int state);

        void onQueueChanged(ArrayList<Music> queue);
    }

    // Marks the queue stale when its set changed; the next use rebuilds it.
    public class QueueState
    {
        /**
         * False at start and after updateQueue or setValid(false). It stays false after a rebuild
         * that gave an empty queue, so the next use queries again.
         */
        private boolean valid;

        /**
         * Being an inner class, it reads the player's current set directly.
         */
        public int getSetId()
        {
            return currentSet.getId();
        }

        public void setValid(boolean valid)
        {
            this.valid = valid;
        }
    }

    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final QueueState queueState = new QueueState();
    private final Random random = new Random();
    private ArrayList<Music> queue = new ArrayList<Music>();
    private MusicSet currentSet = new MusicSet(0);
    private int index;
    private PlayMode playMode = PlayMode.ORDER;
    /**
     * True only between a successful prepare and the next reset. It guards MediaPlayer calls that
     * are invalid in other states.
     */
    private boolean prepared;
    private Listener listener;

    public MusicPlayer(Context context)
    {
        this.context = context;
        mediaPlayer.setOnCompletionListener(this);
    }

    private void loadQueue()
    {
        if (queueState.valid) return;
        // Remembers the playing song so the rebuilt list can keep pointing at it.
        Music music = queue.isEmpty() ? null : queue.get(index);
        queue = MusicSetManager.getInstance().getMusicList(currentSet);
        int i = queue.indexOf(music);
        // If the song is gone, the old index is clamped: index 7 with 5 songs left becomes 4, and
        // an empty list gives 0.
        index = i >= 0 ? i : Math.max(0, Math.min(index, queue.size() - 1));
        queueState.valid = !queue.isEmpty();
    }

    // A copy: callers may change it.
    public ArrayList<Music> getQueue()
    {
        loadQueue();
        return new ArrayList<Music>(queue);
    }

    public Music getCurrentMusic()
    {
        loadQueue();
        return queue.isEmpty() ? null : queue.get(index);
    }

    public MusicSet getCurrentSet()
    {
        return currentSet;
    }

    public PlayMode getPlayMode()
    {
        return playMode;
    }

    public void setPlayMode(PlayMode playMode)
    {
        this.playMode = playMode;
    }

    public QueueState getQueueState()
    {
        return queueState;
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    public boolean isPlaying()
    {
        return prepared && mediaPlayer.isPlaying();
    }

    public int getPosition()
    {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getAudioSessionId()
    {
        return mediaPlayer.getAudioSessionId();
    }

    // A null music starts the set from its first song.
    public void playSet(MusicSet set, Music music)
    {
        currentSet = set;
        updateQueue();
        play(music);
    }

    public void play(Music music)
    {
        loadQueue();
        // A null song, or one not in the queue, gives indexOf -1, which max turns into the first
        // song.
        play(Math.max(0, queue.indexOf(music)));
    }

    private void play(int position)
    {
        loadQueue();
        if (queue.isEmpty()) return;
        index = position;
        // reset clears the old source so setDataSource is allowed again; prepared stays false
        // until prepare succeeds.
        mediaPlayer.reset();
        prepared = false;
        try
        {
            mediaPlayer.setDataSource(queue.get(index).getPath());
            // prepare blocks until the file is ready.
            mediaPlayer.prepare();
            prepared = true;
            mediaPlayer.start();
        } catch (Exception e)
        {
            Log.e("MusicPlayer", "can't play " + queue.get(index).getPath(), e);
        }
        // The listener and widgets are told even after a failure, with prepared false so isPlaying
        // reports false.
        if (listener != null) listener.onMusicChanged(queue.get(index));
        stateChanged();
    }

    private void stateChanged()
    {
        // 1 means playing and 0 means not playing.
        if (listener != null) listener.onStateChanged(isPlaying() ? 1 : 0);
        MusicPlayService.updateWidgets(context, getCurrentMusic(), isPlaying());
    }

    public void playPause()
    {
        // Three cases: while playing it pauses; when prepared but paused it resumes; when
        // unprepared, because nothing has played yet or the last play failed, it plays the song at
        // the current index.
        if (isPlaying()) pause();
        else if (prepared)
        {
            mediaPlayer.start();
            stateChanged();
        } else
            play(index);
    }

    public void pause()
    {
        if (!isPlaying()) return;
        mediaPlayer.pause();
        stateChanged();
    }

    public void next()
    {
        loadQueue();
        if (queue.isEmpty()) return;
        // Order mode wraps, so with 5 songs index 4 goes to 0.
        play(playMode.isShuffle() ? shuffleIndex() : (index + 1) % queue.size());
    }

    public void previous()
    {
        loadQueue();
        if (queue.isEmpty()) return;
        // Adding the size before the modulo keeps the result non-negative, so index 0 of 5 goes to
        // 4.
        play(playMode.isShuffle() ? shuffleIndex() : (index + queue.size() - 1) % queue.size());
    }

    // Any song but the current one, when there is another.
    private int shuffleIndex()
    {
        // An offset of 1..size-1 never lands on the current index; with 5 songs at index 3,
        // offsets 1..4 give 4, 0, 1 and 2.
        return queue.size() < 2 ? index : (index + 1 + random.nextInt(queue.size() - 1)) % queue.size();
    }

    // Rebuilds the queue from its set and tells the play screen.
    public void updateQueue()
    {
        // Forcing the flag off makes loadQueue rebuild even if the queue looked current.
        queueState.valid = false;
        loadQueue();
        if (listener != null) listener.onQueueChanged(getQueue());
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        // Advances when a track ends. In order mode the last song wraps to the first.
        next();
    }
}
