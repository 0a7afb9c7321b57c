/*
 * List adapter for skins: each row is a scaled-down image decoded from an asset (type 0) or from a
 * file (type 1), and padding reveals a coloured frame around the selected skin. It keeps the list
 * it was given and changes it in place when skins are added or removed, asking SkinManager to
 * store or delete custom ones.
 */
package com.prisario.music.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prisario.music.model.skin.SkinInfo;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.util.DisplayUtils;

import java.util.ArrayList;

import music.mp3aminux.audioplayer.R;

// The skin thumbnails; the selected one has a frame.
public class SkinAdapter extends BaseAdapter
{
    private final Context context;
    private final ArrayList<SkinInfo> skins;
    private final SkinManager skinManager;
    /**
     * Matched with equals, so any SkinInfo equal to a list entry marks it; setSelectedSkin doesn't
     * redraw, so callers must notify the adapter.
     */
    private SkinInfo selectedSkin;

    public SkinAdapter(Context context, ArrayList skins, SkinManager skinManager, SkinInfo selectedSkin)
    {
        this.context = context;
        this.skins = skins;
        this.skinManager = skinManager;
        this.selectedSkin = selectedSkin;
    }

    public void setSelectedSkin(SkinInfo skinInfo)
    {
        selectedSkin = skinInfo;
    }

    public boolean isSelected(int position)
    {
        return skins.get(position).equals(selectedSkin);
    }

    public SkinInfo getSkin(int position)
    {
        return skins.get(position);
    }

    // A new custom skin, stored and shown last.
    public SkinInfo addSkin(String path)
    {
        SkinInfo skinInfo = skinManager.addCustomSkin(context, path);
        // Removing an equal entry first moves a skin added again to the end instead of listing it
        // twice.
        skins.remove(skinInfo);
        skins.add(skinInfo);
        notifyDataSetChanged();
        return skinInfo;
    }

    public void removeSkin(int position)
    {
        SkinInfo skinInfo = skins.remove(position);
        // Only custom skins (type 1) are deleted from storage; asset skins just leave the list.
        if (skinInfo.type == 1) skinManager.removeCustomSkin(context, skinInfo.path);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return skins.size();
    }

    @Override
    public Object getItem(int position)
    {
        return skins.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        ImageView imageView = (ImageView) view;
        if (imageView == null)
        {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Full width and 160 dp high.
            imageView.setLayoutParams(new AbsListView.LayoutParams(-1, DisplayUtils.dpToPx(context, 160F)));
        }
        SkinInfo skinInfo = skins.get(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of the width and height, a sixteenth of the pixels, which is enough
        // for a thumbnail.
        options.inSampleSize = 4;
        Bitmap bitmap = null;
        try
        {
            bitmap = skinInfo.type == 0 ? BitmapFactory.decodeStream(context.getAssets().open(skinInfo.path), null, options)
                    : BitmapFactory.decodeFile(skinInfo.path, options);
        } catch (Exception e)
        {
            // A failed decode leaves bitmap null, so the row shows empty rather than keeping a
            // recycled image.
            e.printStackTrace();
        }
        imageView.setImageBitmap(bitmap);
        // The background colour shows only through the padding, so 4 dp of padding draws the frame
        // and 0 hides it.
        int frame = isSelected(position) ? DisplayUtils.dpToPx(context, 4F) : 0;
        imageView.setPadding(frame, frame, frame, frame);
        imageView.setBackgroundResource(R.color.skin_selected);
        return imageView;
    }
}
