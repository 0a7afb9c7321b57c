/*
 * A named song group identified by its database id. Name and album id are set after construction,
 * and equality by id lets a fresh MusicSet(0) remove set 0 from a list.
 */
package com.prisario.music.entity;

import java.io.Serializable;

public class MusicSet implements Serializable
{
    private int id;
    private String name;
    /**
     * Cover hint holding the album id of the set's first song, filled in by getMusicSets. It stays
     * 0 otherwise.
     */
    private int albumId;

    public MusicSet(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getAlbumId()
    {
        return albumId;
    }

    public void setAlbumId(int albumId)
    {
        this.albumId = albumId;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof MusicSet && ((MusicSet) o).id == id;
    }

    @Override
    public int hashCode()
    {
        return id;
    }
}
