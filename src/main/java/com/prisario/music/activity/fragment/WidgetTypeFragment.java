/*
 * Picker inside WidgetSelectActivity for choosing what a shortcut opens. Page 0 lists two fixed
 * choices, and tapping one pushes a new instance with type position + 1. On the song and playlist
 * pages, the tapped item goes to the activity's shortcut methods. The back button is hidden on
 * page 0 and calls the activity's goBack.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.prisario.music.activity.WidgetSelectActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;

import java.util.ArrayList;

import music.mp3aminux.audioplayer.R;

// Argument "type": none for the first page (songs or playlists), 1 for the songs, 2 for the playlists.
public class WidgetTypeFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener
{
    private int type;
    /**
     * Holds Music objects on type 1 and MusicSet objects on type 2; on type 0 it stays empty and
     * taps are read by position instead.
     */
    private ArrayList items = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        // No arguments means the first page, type 0.
        type = getArguments() == null ? 0 : getArguments().getInt("type");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button back = new Button(activity);
        back.setText(R.string.back);
        back.setOnClickListener(this);
        back.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        layout.addView(back);
        ArrayList<String> names = new ArrayList<String>();
        if (type == 0)
        {
            names.add(getString(R.string.songs));
            names.add(getString(R.string.playlists));
        } else if (type == 1)
        {
            items = MusicSetManager.getInstance().getAllMusic();
            for (Object music : items) names.add(((Music) music).getTitle());
        } else
        {
            items = MusicSetManager.getInstance().getMusicSets(false);
            for (Object set : items) names.add(((MusicSet) set).getName());
        }
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.dialog_music_add_item, names));
        listView.setOnItemClickListener(this);
        layout.addView(listView);
        return layout;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The cast means this fragment works only inside WidgetSelectActivity.
        WidgetSelectActivity selectActivity = (WidgetSelectActivity) activity;
        if (type == 0)
        {
            WidgetTypeFragment fragment = new WidgetTypeFragment();
            Bundle args = new Bundle();
            // Row 0 gives type 1, the songs, and row 1 gives type 2, the playlists.
            args.putInt("type", position + 1);
            fragment.setArguments(args);
            selectActivity.replaceFragment(fragment);
        } else if (type == 1) selectActivity.createMusicShortcut((Music) items.get(position));
        else
            selectActivity.createMusicSetShortcut((MusicSet) items.get(position));
    }

    @Override
    public void onClick(View view)
    {
        ((WidgetSelectActivity) activity).goBack();
    }
}
