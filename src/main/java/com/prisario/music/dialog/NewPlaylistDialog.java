/*
 * Creates a playlist or renames the one passed as "set". Without that argument the field starts
 * empty; with it, the title changes to "rename" and the field is prefilled. OK trims the name,
 * rejects an empty or already used name with a toast, and leaves the dialog open in that case.
 * Otherwise it updates or creates the set through MusicSetManager, notifies the parent fragment
 * according to its type, and dismisses.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.fragment.PlaylistFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;

import java.util.List;

import music.mp3aminux.audioplayer.R;

public final class NewPlaylistDialog extends BaseDialogFragment implements View.OnClickListener {
    private EditText editText;
    /**
     * Null means create mode; after a create it holds the new set, so its id can be passed to
     * callbacks.
     */
    private MusicSet playlist;

    public static NewPlaylistDialog newInstance(MusicSet playlist) {
        NewPlaylistDialog dialog = new NewPlaylistDialog();
        // With a null set no arguments bundle is attached, so getArguments() is null and the
        // dialog opens in create mode.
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

        View view = inflater.inflate(R.layout.dialog_new_playlist, null);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        editText = (EditText) view.findViewById(R.id.new_playlist_edittext);
        if (playlist != null) {
            ((TextView) view.findViewById(R.id.new_playlist_title)).setText(R.string.list_rename);
            editText.setText(playlist.getName());
            // Puts the cursor after the existing name so the user can keep typing.
            editText.setSelection(playlist.getName().length());
        }
        return view;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_button_cancel:
                dismiss();
                break;
            case R.id.dialog_button_ok:
                String name = editText.getText().toString().trim();
                // Whitespace-only input such as "  " trims to "" and is rejected; break keeps the
                // dialog open so the user can retry.
                if (name.isEmpty()) {
                    Toast.makeText(activity, R.string.equize_edit_input_error, Toast.LENGTH_SHORT).show();
                    break;
                }

                List playlists = MusicSetManager.getInstance().getMusicSets(false);
                boolean hasSame = false;
                for (int i = 0; i < playlists.size(); i++) {
                    // Exact, case-sensitive comparison on the trimmed name, so "Rock" and "rock"
                    // count as different names.
                    if (((MusicSet) playlists.get(i)).getName().equals(name)) {
                        hasSame = true;
                        break;
                    }
                }
                if (hasSame) {
                    Toast.makeText(activity, R.string.create_playlist_failed, Toast.LENGTH_SHORT).show();
                    break;
                }

                if (playlist != null) {
                    playlist.setName(name);
                    MusicSetManager.getInstance().updateMusicSet(playlist);
                } else {
                    // The returned set replaces the null field so the callbacks below can read its
                    // id.
                    playlist = MusicSetManager.getInstance().createMusicSet(name);
                }
                Log.i("DialogNewPlayList", "createlist: set = " + playlist.toString());

                // The parent is whichever fragment's child manager showed this dialog.
                // AddToPlaylistDialog receives the id to add to, PlaylistFragment refreshes, and
                // PlaylistOperationDialog needs no callback.
                Fragment fragment = getParentFragment();
                if (fragment instanceof AddToPlaylistDialog) {
                    ((AddToPlaylistDialog) fragment).onPlaylistChanged(playlist.getId());
                } else if (fragment instanceof PlaylistOperationDialog) {
                    // 无需回调
                } else if (fragment instanceof PlaylistFragment) {
                    ((PlaylistFragment) fragment).updatePlaylist(playlist.getId());
                }
                dismiss();
                break;
        }
    }
}
