/*
 * Lets the user choose a background skin from a grid of built-in and custom skins and stores the
 * choice in default shared preferences under "background". onCreate reads that value back to mark
 * the current skin, falling back to a built-in path when nothing is stored. It then builds the
 * adapter and attaches the item-click and context-menu listeners. Grid clicks through selectSkin,
 * a gallery pick through handleMoreClicked and onActivityResult, and the context menu's apply
 * entry all end in applySkin. applySkin writes the preference and moves the adapter's selection,
 * so skinAdapter must exist before any of these callbacks run.
 */
package com.prisario.music.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.adapter.SkinAdapter;
import com.prisario.music.model.skin.SkinInfo;
import com.prisario.music.model.skin.SkinManager;

import java.util.ArrayList;

import music.mp3aminux.audioplayer.R;

public class SkinActivity extends BaseActivity
{

    /**
     * Created in onCreate; applySkin, onActivityResult and onContextItemSelected all dereference
     * it.
     */
    SkinAdapter skinAdapter;
    private GridView gridView;
    private SkinManager skinManager;

    // Entry point for the grid listeners, which cannot reach the private method.
    static void selectSkin(SkinActivity activity, SkinInfo skinInfo)
    {
        activity.applySkin(skinInfo);
    }

    private void applySkin(SkinInfo skinInfo)
    {

        Context applicationContext = getApplicationContext();
        // Stored as "<type>&&<path>"
        String s = skinInfo.type + "&&" + skinInfo.path;
        // commit() writes synchronously, so the value is stored before the grid redraws; onCreate
        // parses this same key, e.g. type 0 with path "skin/res/bg_001.jpg" is saved as
        // "0&&skin/res/bg_001.jpg".
        PreferenceManager.getDefaultSharedPreferences(applicationContext).edit().putString("background", s).commit();
        skinAdapter.setSelectedSkin(skinInfo);
        skinAdapter.notifyDataSetChanged();
    }

    public void handleBackClicked(View view)
    {
        onBackPressed();
    }

    public void handleMoreClicked(View view)
    {
        // ACTION_PICK on the external images URI with an image MIME type asks a gallery app to
        // return one image under request code 0.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Only a null intent is filtered here; requestCode and resultCode are not inspected.
        if (intent != null)
        {
            // A null path shows a toast and leaves the stored skin unchanged; otherwise addSkin
            // adds the image to the grid and its returned SkinInfo is applied at once.
            String path = SkinManager.getImagePath(getApplicationContext(), intent.getData());
            if (path == null) Toast.makeText(this, getString(R.string.skin_result_null), Toast.LENGTH_SHORT).show();
            else
            {
                applySkin(skinAdapter.addSkin(path));
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuitem)
    {
        // The long-pressed grid position; item id 0 applies the skin there, 1 removes it, and
        // other ids only reach the superclass.
        int i = ((AdapterView.AdapterContextMenuInfo) menuitem.getMenuInfo()).position;
        switch (menuitem.getItemId())
        {
        default:
            break;

        case 0:
            applySkin(skinAdapter.getSkin(i));
            break;

        case 1:
            skinAdapter.removeSkin(i);
            break;
        }
        return super.onContextItemSelected(menuitem);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_skin);
        gridView = (GridView) findViewById(R.id.grid_skin_view);
        // In landscape the grid gets 6 columns instead of 3.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) gridView.setNumColumns(6);
        else
            gridView.setNumColumns(3);
        skinManager = new SkinManager();
        Context applicationContext = getApplicationContext();
        ArrayList skins = new ArrayList();
        ArrayList builtInSkins = SkinManager.getBuiltInSkins(applicationContext);
        ArrayList customSkins = SkinManager.getCustomSkins(applicationContext);
        // Built-in skins are added first so they precede custom ones in the grid; null or empty
        // lists are skipped.
        if (builtInSkins != null && !builtInSkins.isEmpty()) skins.addAll(builtInSkins);
        if (customSkins != null && !customSkins.isEmpty()) skins.addAll(customSkins);
        String s = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("background", "");
        SkinInfo skinInfo = new SkinInfo();
        if (TextUtils.isEmpty(s))
        {
            skinInfo.type = 0;
            skinInfo.path = "skin/res/bg_001.jpg";
        } else
        {
            // Expects the "<type>&&<path>" form written by applySkin: "0&&skin/res/bg_001.jpg"
            // splits into "0", parsed as the int type, and the path.
            String ss[] = s.split("&&");
            skinInfo.type = Integer.parseInt(ss[0]);
            skinInfo.path = ss[1];
        }
        skinAdapter = new SkinAdapter(this, skins, skinManager, skinInfo);
        gridView.setAdapter(skinAdapter);
        gridView.setFocusable(true);
        gridView.setOnItemClickListener(new SkinItemClickListener(this));
        gridView.setOnCreateContextMenuListener(new SkinContextMenuListener(this));
    }
}
