/*
 * Lists skin images of two kinds, tagged by SkinInfo.type: type 0 for asset files under skin/res
 * and type 1 for image paths stored newline-separated in the custom_skins preference. Adding or
 * removing a custom skin reads the whole stored list, edits it and writes it back. getImagePath
 * turns a picked image's uri into a file path for storing.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;

// Built-in skins are the assets under skin/res/; custom ones are image paths kept in the preferences.
public class SkinManager
{
    private static SkinInfo skin(int type, String path)
    {
        SkinInfo info = new SkinInfo();
        info.type = type;
        info.path = path;
        return info;
    }

    public static ArrayList<SkinInfo> getBuiltInSkins(Context context)
    {
        ArrayList<SkinInfo> list = new ArrayList<SkinInfo>();
        try
        {
            // Asset names come without their folder, so it is put back in front to make a path
            // AssetManager can open.
            for (String name : context.getAssets().list("skin/res")) list.add(skin(0, "skin/res/" + name));
        } catch (IOException e)
        {
            // A listing failure yields an empty or partial list.
            e.printStackTrace();
        }
        return list;
    }

    public static ArrayList<SkinInfo> getCustomSkins(Context context)
    {
        ArrayList<SkinInfo> list = new ArrayList<SkinInfo>();
        String s = PreferenceManager.getDefaultSharedPreferences(context).getString("custom_skins", "");
        // TextUtils.split of an empty string gives no elements, so an unset preference means no
        // custom skins.
        for (String path : TextUtils.split(s, "\n")) list.add(skin(1, path));
        return list;
    }

    public SkinInfo addCustomSkin(Context context, String path)
    {
        saveCustomSkin(context, path, true);
        return skin(1, path);
    }

    public void removeCustomSkin(Context context, String path)
    {
        saveCustomSkin(context, path, false);
    }

    private void saveCustomSkin(Context context, String path, boolean add)
    {
        ArrayList<String> paths = new ArrayList<String>();
        for (SkinInfo info : getCustomSkins(context)) paths.add(info.path);
        // Removing first means re-adding a path moves it to the end instead of storing it twice.
        paths.remove(path);
        if (add) paths.add(path);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously before returning.
        preferences.edit().putString("custom_skins", TextUtils.join("\n", paths)).commit();
    }

    // The file behind a picked image, or null when it has none.
    public static String getImagePath(Context context, Uri uri)
    {
        if (uri == null) return null;
        // A file uri already holds the path.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String path = null;
        // Other uris are asked for the DATA column; if no row comes back, the path stays null.
        Cursor c = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (c == null) return null;
        if (c.moveToFirst()) path = c.getString(0);
        c.close();
        return path;
    }
}
