/*
 * Holds one song's MediaStore row in read-only fields. Equality and hash use only the id, so
 * indexOf, contains and remove find a song in lists built by separate queries.
 */
package com.prisario.music.entity;

import java.io.Serializable;

public class Music implements Serializable
{
    private int id;
    private String title;
    private String artist;
    private String album;
    private int albumId;
    /**
     * File system path. The player plays it, lyrics are looked up beside it, and deleteMusic
     * removes the file.
     */
    private String path;
    /**
     * Play length in milliseconds, the unit of MediaStore's DURATION column.
     */
    private int duration;
    private long size;

    public Music(int id, String title, String artist, String album, int albumId, String path, int duration, long size)
    {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
        this.path = path;
        this.duration = duration;
        this.size = size;
    }

    public int getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public String getArtist()
    {
        return artist;
    }

    public String getAlbum()
    {
        return album;
    }

    public int getAlbumId()
    {
        return albumId;
    }

    public String getPath()
    {
        return path;
    }

    public int getDuration()
    {
        return duration;
    }

    public long getSize()
    {
        return size;
    }

    // Lists from separate queries hold separate objects, so songs are the same when their ids are.
    @Override
    public boolean equals(Object o)
    {
        return o instanceof Music && ((Music) o).id == id;
    }

    @Override
    public int hashCode()
    {
        // The id alone, matching equals, so equal songs share a hash bucket.
        return id;
    }
}
