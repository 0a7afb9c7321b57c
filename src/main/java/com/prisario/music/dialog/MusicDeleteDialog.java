/*
 * Confirmation dialog for removing a song. newInstance stores the set and song as arguments, which
 * survive the dialog's recreation, and only the OK button acts. After the change it sends
 * MusicPlayService a queue-update operation so the player's queue picks up the removal.
 */
package com.prisario.music.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.service.MusicPlayService;

import music.mp3aminux.audioplayer.R;

// Removes the song from the playlist; from all songs (set 0) it deletes the file.
public final class MusicDeleteDialog extends BaseDialogFragment implements DialogInterface.OnClickListener {

    public static MusicDeleteDialog newInstance(MusicSet set, Music music) {
        MusicDeleteDialog dialog = new MusicDeleteDialog();
        Bundle args = new Bundle();
        args.putSerializable("set", set);
        args.putSerializable("music", music);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Music music = (Music) getArguments().getSerializable("music");
        return new AlertDialog.Builder(activity).setTitle(music.getTitle()).setMessage(R.string.delete_confirm)
                .setPositiveButton(R.string.ok, this).setNegativeButton(R.string.cancel, null).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MusicSet set = (MusicSet) getArguments().getSerializable("set");
        Music music = (Music) getArguments().getSerializable("music");
        // Set 0 goes through the repository's deleteMusic; any other set only loses its link to
        // the song.
        if (set.getId() == 0) MusicSetManager.getInstance().getRepository().deleteMusic(music);
        else
            MusicSetManager.getInstance().removeMusicFromSet(music.getId(), set.getId());
        // Sent after either branch, so the queue is refreshed in both cases.
        MusicPlayService.sendOperation(activity, "opraton_action_update_music_queue", 0);
    }
}
