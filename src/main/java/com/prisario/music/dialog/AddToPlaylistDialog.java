/*
 * Lets the user add either one song or a whole set to a playlist chosen from a list. The list
 * holds the existing sets from MusicSetManager, followed by one extra "create playlist" row. The
 * factory bundle carries either "music" or "set", and onCreateView reads whichever is there.
 * Picking an existing row adds the item and dismisses the dialog. Picking the last row opens
 * NewPlaylistDialog as a child, which calls back onPlaylistChanged with the new set's id.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.Repository;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.service.MusicPlayService;

import java.util.ArrayList;

import music.mp3aminux.audioplayer.R;

/**
 * 对话框：添加歌曲到歌单
 */
public final class AddToPlaylistDialog extends BaseDialogFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    // 歌单列表
    private ArrayList playlists;
    // 待添加的歌曲
    private Music music;
    // 待添加的歌单
    private MusicSet playlist;
    // 本地适配器
    private ArrayAdapter adapter;
    /**
     * Parallel to playlists: entry i is the name of playlists.get(i), plus one trailing create
     * entry, so its size is playlists.size() + 1.
     */
    private ArrayList playlistNames = new ArrayList();
    private Repository repository;

    /**
     * 构建对话框：通过传入当前选中歌曲结构，并传给fragment
     */
    public static AddToPlaylistDialog newInstance(Music music) {
        // Only the "music" key is stored, so playlist stays null in onCreateView.
        AddToPlaylistDialog dialog = new AddToPlaylistDialog();
        Bundle args = new Bundle();
        args.putSerializable("music", music);
        dialog.setArguments(args);
        return dialog;
    }

    public static AddToPlaylistDialog newInstance(MusicSet musicSet) {
        AddToPlaylistDialog dialog = new AddToPlaylistDialog();
        Bundle args = new Bundle();
        args.putSerializable("set", musicSet);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bundle.getSerializable returns null for an absent key, so a factory-built dialog ends up
        // with exactly one of music or playlist set.
        if (getArguments() != null) {
            music = (Music) getArguments().getSerializable("music");
            playlist = (MusicSet) getArguments().getSerializable("set");
        }
        repository = ((MyApplication) activity.getApplication()).dataCenter.getRepository();
        View view = inflater.inflate(R.layout.dialog_music_add, null);
        ListView listView = (ListView) view.findViewById(R.id.music_add_listview);

        playlists = MusicSetManager.getInstance().getMusicSets(true);
        // The field outlives the view, so clearing is needed when the view is recreated; otherwise
        // names would repeat and positions would no longer match playlists.
        playlistNames.clear();
        for (MusicSet musicSet : (ArrayList<MusicSet>) playlists) {
            playlistNames.add(musicSet.getName());
        }
        // Appended last on purpose: onItemClick treats the final position as "create".
        playlistNames.add(getString(R.string.create_playlist));
        adapter = new ArrayAdapter(activity, R.layout.dialog_music_add_item, playlistNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    /**
     * NewPlaylistDialog 创建新歌单后回调：关闭对话框并添加到新歌单
     */
    public final void onPlaylistChanged(int setId) {
        Log.i("DialogMusicAdd", "onPlayListChanged: setId = " + setId);
        dismiss();
        boolean flag = false;

        if (music != null) {
            // The returned flag picks the toast: true shows the success text, false the "already
            // contains" text.
            flag = MusicSetManager.getInstance().addMusicToSet(music.getId(), setId);
        } else if (playlist != null) {
            // The target is a MusicSet built from the id alone, since only the id comes back from
            // NewPlaylistDialog.
            flag = MusicSetManager.getInstance().addSetToSet(playlist, new MusicSet(setId));
        }

        showToast(flag ? R.string.set_fav_tips : R.string.list_contains_music);
    }

    // 取消
    @Override
    public final void onClick(View view) {
        dismiss();
    }

    // 选中某个歌单，添加
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // With three playlists, names has four entries, so position 3 opens creation and positions
        // 0 to 2 index playlists directly.
        if (position == playlistNames.size() - 1) {
            // Shown through this dialog's child manager so that NewPlaylistDialog sees this dialog
            // as its parent and can call onPlaylistChanged.
            NewPlaylistDialog.newInstance((MusicSet) null).show(getChildFragmentManager(), null);
            return;
        }
        dismiss();
        boolean flag = false;
        if (music != null) {
             flag = MusicSetManager.getInstance().addMusicToSet(music.getId(), ((MusicSet) playlists.get(position)).getId());
        } else if (playlist != null) {
            flag = MusicSetManager.getInstance().addSetToSet(playlist, ((MusicSet) playlists.get(position)));
        }
        // If the current play queue was built from the target set, it is marked invalid and the
        // service is asked to update the queue so the added songs appear.
        if (getQueueState().getSetId() == ((MusicSet) playlists.get(position)).getId()) {
            getQueueState().setValid(false);
            MusicPlayService.sendOperation(activity, "opraton_action_update_music_queue", 0);
        }
        if (((MusicSet) playlists.get(position)).getId() == 1 && activity instanceof MusicPlayActivity) {
            ((MusicPlayActivity) activity).refreshFavorite();
        }
        showToast(flag ? R.string.set_fav_tips : R.string.list_contains_music);
    }
}
