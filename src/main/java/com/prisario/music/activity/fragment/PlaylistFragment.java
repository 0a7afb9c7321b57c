/*
 * First page of the main screen: a list of the playlists from MusicSetManager with one extra row
 * at the end for creating a playlist. A tap on a playlist swaps in AddToListFragment for that set
 * on the back stack. A tap on the last row opens NewPlaylistDialog, and a long press on a playlist
 * opens PlaylistOperationDialog. updatePlaylist rebuilds the names from the manager and can be
 * called again to refresh the list.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.dialog.NewPlaylistDialog;
import com.prisario.music.dialog.PlaylistOperationDialog;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;

import java.util.ArrayList;

import music.mp3aminux.audioplayer.R;

// The playlists a song can be added to, then a row that creates one.
public final class PlaylistFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener
{
    private ArrayList<MusicSet> playlists;
    /**
     * Backs the adapter directly, so it is cleared and refilled in place rather than replaced.
     */
    private final ArrayList<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        ListView listView = new ListView(activity);
        adapter = new ArrayAdapter<String>(activity, R.layout.dialog_music_add_item, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        updatePlaylist(0);
        return listView;
    }

    /**
     * Reloads the sets from the manager on every call and adds one more name than there are
     * playlists, so rows 0 to size-1 map to playlists and row size is the create row.
     */
    public void updatePlaylist(int setId)
    {
        playlists = MusicSetManager.getInstance().getMusicSets(true);
        names.clear();
        for (MusicSet set : playlists) names.add(set.getName());
        names.add(getString(R.string.create_playlist));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The create row: with 3 playlists, it is row 3.
        if (position == playlists.size())
        {
            NewPlaylistDialog.newInstance((MusicSet) null).show(getChildFragmentManager(), null);
            return;
        }
        AddToListFragment fragment = new AddToListFragment();
        Bundle args = new Bundle();
        args.putSerializable("set", playlists.get(position));
        args.putBoolean("add_music", true);
        fragment.setArguments(args);
        getFragmentManager().beginTransaction().replace(R.id.main_content, fragment).addToBackStack(null).commit();
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
        // The create row has no long-press action, so the event is left unhandled.
        if (position == playlists.size()) return false;
        PlaylistOperationDialog.newInstance(playlists.get(position)).show(getChildFragmentManager(), null);
        return true;
    }
}
