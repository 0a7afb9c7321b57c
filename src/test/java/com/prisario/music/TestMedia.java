/*
 * Serves MediaStore-shaped audio rows to tests. install registers the provider under the media
 * authority, fills a shared static row list, creates empty song files and registers each with
 * Robolectric's ShadowMediaPlayer so prepare and playback work. query ignores its arguments and
 * returns every row, and delete removes the row whose id ends the uri, so Repository's queries and
 * deleteMusic run against this data.
 */
package com.prisario.music;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.prisario.music.entity.Music;
import com.prisario.music.model.manager.MusicSetManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

// MediaStore for the tests: a provider under the "media" authority with song files the test makes.
public class TestMedia extends ContentProvider
{
    /**
     * Same order as Repository's MUSIC_COLUMNS, which reads by position, since query ignores the
     * projection.
     */
    private static final String[] COLUMNS = { "_id", "title", "artist", "album", "album_id", "_data", "duration", "_size" };
    /**
     * Static so the provider instance Robolectric creates and install share the same rows.
     */
    private static final ArrayList<Object[]> rows = new ArrayList<Object[]>();

    // Songs "Song 1" .. "Song n", each a file MediaPlayer can play for 200 s.
    public static ArrayList<Music> install(int n) throws IOException
    {
        // Clearing first makes each install start from exactly n songs.
        rows.clear();
        Robolectric.buildContentProvider(TestMedia.class).create("media");
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "music");
        dir.mkdirs();
        for (int i = 1; i <= n; i++)
        {
            File file = new File(dir, "song" + i + ".mp3");
            file.createNewFile();
            // Song i gets id and album id i, duration 200000 ms and size 3145728 bytes.
            rows.add(new Object[] { i, "Song " + i, "Artist " + i, "Album " + i, i, file.getPath(), 200000, 3145728L });
            // Duration 200000 ms with no preparation delay, so prepare completes at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(200000, 0));
        }
        // Reads back through the manager, so MusicSetManager.init must run before install.
        return MusicSetManager.getInstance().getAllMusic();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder)
    {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        // Projection, selection and sort order are ignored.
        for (Object[] row : rows) cursor.addRow(row);
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args)
    {
        long id = ContentUris.parseId(uri);
        // Returns 1 when a row with that id existed, else 0.
        return rows.removeIf(row -> ((Integer) row[0]) == id) ? 1 : 0;
    }

    @Override
    public boolean onCreate()
    {
        return true;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args)
    {
        return 0;
    }
}
