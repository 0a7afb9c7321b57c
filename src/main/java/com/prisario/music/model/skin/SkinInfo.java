package com.prisario.music.model.skin;

public class SkinInfo
{
    // 0: a built-in asset under skin/res/, 1: an image file.
    public int type;
    public String path;

    @Override
    public boolean equals(Object o)
    {
        return o instanceof SkinInfo && ((SkinInfo) o).type == type && ((SkinInfo) o).path.equals(path);
    }

    @Override
    public int hashCode()
    {
        // Only path is hashed. Equal objects have equal paths, so this agrees with equals.
        return path.hashCode();
    }
}
