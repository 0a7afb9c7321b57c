/*
 * Fills the long-press menu of the skin list with two items, apply then remove; each item's order
 * number equals its id, so they always show in that order.
 */
package com.prisario.music.activity;

import android.view.ContextMenu;
import android.view.View;

import music.mp3aminux.audioplayer.R;

// Item 0 applies the pressed skin, item 1 removes it (SkinActivity.onContextItemSelected).
final class SkinContextMenuListener implements View.OnCreateContextMenuListener
{
    SkinContextMenuListener(SkinActivity activity)
    {
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        menu.add(0, 0, 0, R.string.skin_apply);
        menu.add(0, 1, 1, R.string.skin_remove);
    }
}
