/*
 * Stores user song sets in a local SQLite database and reads the songs themselves from the
 * MediaStore audio table through the content resolver. Sets and songs are joined only by ids:
 * set_music pairs a set id with a MediaStore song id, and callers such as MusicSetManager match
 * those ids against a fresh queryAllMusic list. The database is created on the first
 * getReadableDatabase or getWritableDatabase call, when onCreate makes both tables and the two
 * fixed sets.
 */
package com.prisario.music.model.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.MediaStore;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import music.mp3aminux.audioplayer.R;

// Sets and their songs live in SQLite; the songs themselves come from MediaStore.
public class Repository extends SQLiteOpenHelper
{
    /**
     * Order matters because queryAllMusic reads the cursor by position: index 0 is the id, 5 the
     * file path, 6 the duration and 7 the size.
     */
    private static final String[] MUSIC_COLUMNS = {
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE
    };
    private final Context context;

    public Repository(Context context)
    {
        // Database file music.db at schema version 1. onCreate runs only when the file doesn't
        // exist yet.
        super(context, "music.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE music_set (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)");
        // The composite primary key makes each (set, song) pair unique, which insertSetMusic
        // relies on to report duplicates.
        db.execSQL("CREATE TABLE set_music (set_id INTEGER, music_id INTEGER, PRIMARY KEY (set_id, music_id))");
        // Set 0 stands for all songs, set 1 is the favourites.
        db.execSQL("INSERT INTO music_set (id, name) VALUES (0, ?), (1, ?)",
                new Object[] { context.getString(R.string.all_music), context.getString(R.string.favorite) });
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    public ArrayList<Music> queryAllMusic()
    {
        ArrayList<Music> list = new ArrayList<Music>();
        // There is no selection or sort order, so every audio row comes back in the provider's own
        // order.
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MUSIC_COLUMNS, null, null, null);
        // A null cursor yields an empty list rather than an exception.
        if (c == null) return list;
        while (c.moveToNext())
        {
            list.add(new Music(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getInt(4),
                    c.getString(5), c.getInt(6), c.getLong(7)));
        }
        c.close();
        return list;
    }

    public HashSet<Integer> queryMusicIds(int setId)
    {
        HashSet<Integer> ids = new HashSet<Integer>();
        // Returns the stored ids even for songs since removed from MediaStore. The caller filters
        // them out by matching against the live song list.
        Cursor c = getReadableDatabase().rawQuery("SELECT music_id FROM set_music WHERE set_id = ?",
                new String[] { String.valueOf(setId) });
        while (c.moveToNext()) ids.add(c.getInt(0));
        c.close();
        return ids;
    }

    public ArrayList<MusicSet> querySets()
    {
        ArrayList<MusicSet> sets = new ArrayList<MusicSet>();
        // Ordered by id, so set 0 comes first, then favourites, then user sets in creation order,
        // since AUTOINCREMENT ids only grow.
        Cursor c = getReadableDatabase().rawQuery("SELECT id, name FROM music_set ORDER BY id", null);
        while (c.moveToNext())
        {
            MusicSet set = new MusicSet(c.getInt(0));
            set.setName(c.getString(1));
            sets.add(set);
        }
        c.close();
        return sets;
    }

    // False when the set already held the song.
    public boolean insertSetMusic(int setId, int musicId)
    {
        ContentValues values = new ContentValues();
        values.put("set_id", setId);
        values.put("music_id", musicId);
        // A repeated (set_id, music_id) hits the primary key. CONFLICT_IGNORE skips the row and
        // the call returns -1, which becomes false.
        return getWritableDatabase().insertWithOnConflict("set_music", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    public void deleteSetMusic(int setId, int musicId)
    {
        getWritableDatabase().delete("set_music", "set_id = ? AND music_id = ?",
                new String[] { String.valueOf(setId), String.valueOf(musicId) });
    }

    public int insertSet(String name)
    {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // The new row id becomes the set id. With AUTOINCREMENT after the fixed rows 0 and 1, the
        // first user set gets 2. A failed insert returns -1.
        return (int) getWritableDatabase().insert("music_set", null, values);
    }

    public void updateSet(MusicSet set)
    {
        ContentValues values = new ContentValues();
        values.put("name", set.getName());
        // Only the name is written. albumId has no column; MusicSetManager derives it each time.
        getWritableDatabase().update("music_set", values, "id = ?", new String[] { String.valueOf(set.getId()) });
    }

    public void deleteSet(int setId)
    {
        String[] args = { String.valueOf(setId) };
        // Both deletes use the same argument: first the set's song links, then the set row itself.
        getWritableDatabase().delete("set_music", "set_id = ?", args);
        getWritableDatabase().delete("music_set", "id = ?", args);
    }

    // Removes the file and its MediaStore row.
    public void deleteMusic(Music music)
    {
        new File(music.getPath()).delete();
        // The row uri is the audio content uri with the song id appended, so only that song's row
        // is addressed.
        context.getContentResolver().delete(
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, music.getId()), null, null);
    }
}
