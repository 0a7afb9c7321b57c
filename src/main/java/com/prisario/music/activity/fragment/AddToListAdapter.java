/*
 * List adapter for the add-songs screen with one row for each song in the fragment's allMusics.
 * Rows read setMusics and selectFlags from the fragment and write each tick back into selectFlags,
 * which AddToListTask reads later.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.prisario.music.entity.Music;

// A check box a song; songs the set holds are checked and can't be changed.
final class AddToListAdapter extends BaseAdapter
{
    private final AddToListFragment fragment;

    AddToListAdapter(AddToListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public int getCount()
    {
        return fragment.allMusics.size();
    }

    @Override
    public Object getItem(int position)
    {
        return fragment.allMusics.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        // A recycled row is reused only when it is a CheckBox; otherwise a new one is built.
        CheckBox box = view instanceof CheckBox ? (CheckBox) view : new CheckBox(fragment.activity);
        Music music = (Music) fragment.allMusics.get(position);
        boolean inSet = fragment.setMusics.contains(music);
        // Drop the old listener first; otherwise setChecked below would fire it and write this
        // row's state into the recycled row's old position.
        box.setOnCheckedChangeListener(null);
        box.setText(music.getTitle());
        box.setChecked(inSet || fragment.selectFlags[position]);
        // Songs already in the set are disabled, so their tick can't be cleared.
        box.setEnabled(!inSet);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked)
            {
                fragment.selectFlags[position] = checked;
            }
        });
        return box;
    }
}
