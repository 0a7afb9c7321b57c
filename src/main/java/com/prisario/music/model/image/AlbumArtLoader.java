/*
 * Loads album pictures from MediaStore's album art by album id or from a picture embedded in the
 * audio file, returning null instead of throwing when none can be read. init must run before
 * getInstance returns anything but null. loadImage puts the album-id picture, or a fallback
 * resource, into an ImageView.
 */
package com.prisario.music.model.image;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.ImageView;

import java.io.InputStream;

public class AlbumArtLoader
{
    private static AlbumArtLoader instance;
    private final Context context;

    private AlbumArtLoader(Context context)
    {
        this.context = context;
    }

    public static void init(Context context)
    {
        instance = new AlbumArtLoader(context);
    }

    public static AlbumArtLoader getInstance()
    {
        return instance;
    }

    // MediaStore's album art; null when the album has none.
    public Bitmap loadBitmap(int albumId)
    {
        try
        {
            // The uri is the album art root with the album id appended. Opening fails when the
            // album has no art; that exception, like any other here, becomes null.
            InputStream in = context.getContentResolver().openInputStream(
                    ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId));
            // decodeStream returns null for data it can't decode, which also reaches the caller as
            // null.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e)
        {
            return null;
        }
    }

    // The picture embedded in the file; null when it has none.
    public Bitmap loadBitmap(String path)
    {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try
        {
            // setDataSource throws for a missing or unreadable file, and the catch turns that into
            // null.
            retriever.setDataSource(path);
            byte[] art = retriever.getEmbeddedPicture();
            return art == null ? null : BitmapFactory.decodeByteArray(art, 0, art.length);
        } catch (Exception e)
        {
            return null;
        } finally
        {
            // release runs on every path, including after a failure, to free the native retriever.
            try
            {
                retriever.release();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes on the calling thread. Without art, the default resource is shown.
     */
    public void loadImage(ImageView imageView, int albumId, int defaultRes, boolean flag)
    {
        Bitmap bitmap = loadBitmap(albumId);
        if (bitmap == null) imageView.setImageResource(defaultRes);
        else
            imageView.setImageBitmap(bitmap);
    }
}
