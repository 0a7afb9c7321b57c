/*
 * Offers rename and delete for one playlist passed as "set". Rename dismisses this dialog and
 * reopens NewPlaylistDialog with the same set. Delete removes the set through MusicSetManager and
 * asks the parent PlaylistFragment to refresh, passing the removed set's id.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.fragment.PlaylistFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;

import music.mp3aminux.audioplayer.R;

public final class PlaylistOperationDialog extends BaseDialogFragment implements View.OnClickListener {
    private MusicSet playlist;

    public static PlaylistOperationDialog newInstance(MusicSet playlist) {
        PlaylistOperationDialog dialog = new PlaylistOperationDialog();
        // A null playlist attaches no arguments, leaving the field null for both actions.
        if (playlist != null) {
            Bundle args = new Bundle();
            args.putSerializable("set", playlist);
            dialog.setArguments(args);
        }
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            playlist = (MusicSet) getArguments().getSerializable("set");
        }

        View view = inflater.inflate(R.layout.dialog_playlist_opration, null);
        View rename = view.findViewById(R.id.playlist_opration_rename);
        View delete = view.findViewById(R.id.playlist_opration_delete);

        rename.setOnClickListener(this);
        delete.setOnClickListener(this);

        return view;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.playlist_opration_rename:
                dismiss();
                // Rename reuses NewPlaylistDialog with this set, shown via the parent's manager because this
                // dialog is already dismissed.
                NewPlaylistDialog.newInstance(playlist).show(getParentFragment().getChildFragmentManager(), null);
                break;
            case R.id.playlist_opration_delete:
                dismiss();
                MusicSetManager.getInstance().deleteMusicSet(playlist);
                // The cast requires this dialog to have been shown from a PlaylistFragment's child
                // manager; any other parent throws ClassCastException.
                PlaylistFragment playlistFragment = (PlaylistFragment) getParentFragment();
                // The id is read from the local object after deletion, so it is still available
                // for the refresh.
                playlistFragment.updatePlaylist(playlist.getId());
                break;
        }

    }
}
