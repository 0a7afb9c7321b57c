/*
 * Long-press menu for a song, built from the "music" argument; choosing an item opens the next
 * dialog in the same fragment manager and hands it the song.
 */
package com.prisario.music.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;

import music.mp3aminux.audioplayer.R;

// The song's actions (argument "music"): add to a playlist, delete.
public final class MusicActionDialog extends BaseDialogFragment implements DialogInterface.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Music music = (Music) getArguments().getSerializable("music");
        CharSequence[] items = { getString(R.string.add_to_list), getString(R.string.delete) };
        return new AlertDialog.Builder(activity).setTitle(music.getTitle()).setItems(items, this).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Music music = (Music) getArguments().getSerializable("music");
        // Item 0 adds the song to a list; any other item deletes it from the set the player is
        // using now, so while that is all songs (set 0) the file itself is removed.
        if (which == 0) AddToPlaylistDialog.newInstance(music).show(getFragmentManager(), null);
        else
            MusicDeleteDialog.newInstance(((MyApplication) activity.getApplication()).musicController.getPlayer()
                    .getCurrentSet(), music).show(getFragmentManager(), null);
    }
}
