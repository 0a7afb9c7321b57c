/*
 * Adds set logic on top of Repository. A set's song list is all MediaStore songs filtered to the
 * ids the set stores, except set 0, which returns them all. init creates the single shared
 * instance; getInstance returns null until then.
 */
package com.prisario.music.model.manager;

import android.content.Context;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.Repository;

import java.util.ArrayList;
import java.util.HashSet;

public class MusicSetManager
{
    private static MusicSetManager instance;
    private final Repository repository;

    private MusicSetManager(Context context)
    {
        repository = new Repository(context);
    }

    public static MusicSetManager init(Context context)
    {
        instance = new MusicSetManager(context);
        return instance;
    }

    public static MusicSetManager getInstance()
    {
        return instance;
    }

    public Repository getRepository()
    {
        return repository;
    }

    public ArrayList<Music> getAllMusic()
    {
        return repository.queryAllMusic();
    }

    // Set 0 holds every song; other sets hold the songs linked to them that still exist.
    public ArrayList<Music> getMusicList(MusicSet set)
    {
        ArrayList<Music> list = repository.queryAllMusic();
        if (set.getId() == 0) return list;
        HashSet<Integer> ids = repository.queryMusicIds(set.getId());
        ArrayList<Music> result = new ArrayList<Music>();
        // Keeps MediaStore order, not the order songs were added. A link to a song gone from
        // MediaStore finds no match.
        for (Music music : list)
        {
            if (ids.contains(music.getId())) result.add(music);
        }
        return result;
    }

    // With forAdding, set 0 is left out: a song can't be added to all songs.
    public ArrayList<MusicSet> getMusicSets(boolean forAdding)
    {
        ArrayList<MusicSet> sets = repository.querySets();
        // Works because MusicSet equality compares ids only.
        if (forAdding) sets.remove(new MusicSet(0));
        for (MusicSet set : sets)
        {
            // Each set costs one full MediaStore query here.
            ArrayList<Music> list = getMusicList(set);
            // An empty set keeps album id 0.
            if (!list.isEmpty()) set.setAlbumId(list.get(0).getAlbumId());
        }
        return sets;
    }

    public boolean addMusicToSet(int musicId, int setId)
    {
        return repository.insertSetMusic(setId, musicId);
    }

    // False when the target already held every song of the source.
    public boolean addSetToSet(MusicSet from, MusicSet to)
    {
        boolean added = false;
        for (Music music : getMusicList(from))
        {
            // The |= operator still calls insert for every song instead of stopping after the
            // first success.
            added |= repository.insertSetMusic(to.getId(), music.getId());
        }
        return added;
    }

    public void removeMusicFromSet(int musicId, int setId)
    {
        repository.deleteSetMusic(setId, musicId);
    }

    public MusicSet createMusicSet(String name)
    {
        // The new row id becomes the set id. The name is copied onto the object because the
        // constructor takes only the id.
        MusicSet set = new MusicSet(repository.insertSet(name));
        set.setName(name);
        return set;
    }

    public void updateMusicSet(MusicSet set)
    {
        repository.updateSet(set);
    }

    public void deleteMusicSet(MusicSet set)
    {
        // Removes the set's links and its row; the songs themselves stay.
        repository.deleteSet(set.getId());
    }
}
