/*
 * Lyrics picker that reuses the new-playlist layout with its title changed, and fills in the song
 * title as the default search text. On OK it scans the song's folder and copies the match to the
 * path LrcLoader gives for that song, then tells the parent fragment to reload. When nothing is
 * found or the copy fails, it shows a not-found toast.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import music.mp3aminux.audioplayer.R;

// Takes the first .lrc in the song's folder whose name holds the text as the song's lyrics.
public final class LrcSearchDialog extends BaseDialogFragment implements View.OnClickListener {
    private Music music;
    private EditText editText;

    public static LrcSearchDialog newInstance(Music music) {
        LrcSearchDialog dialog = new LrcSearchDialog();
        Bundle args = new Bundle();
        args.putSerializable("music", music);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        music = (Music) getArguments().getSerializable("music");
        View view = inflater.inflate(R.layout.dialog_new_playlist, null);
        ((TextView) view.findViewById(R.id.new_playlist_title)).setText(R.string.lrc_search);
        editText = (EditText) view.findViewById(R.id.new_playlist_edittext);
        editText.setText(music.getTitle());
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View view) {
        // Dismiss first, so both buttons close the dialog; Cancel then stops here.
        dismiss();
        if (view.getId() != R.id.dialog_button_ok) return;
        String text = editText.getText().toString().trim();
        File target = new File(LrcLoader.getLrcPath(music));
        File[] files = new File(music.getPath()).getParentFile().listFiles();
        if (files != null) {
            // Sorting by path makes the first match stable, for example a.lrc before b.lrc.
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().endsWith(".lrc") && file.getName().contains(text)) {
                    // A match that already is the target needs no copy; a failed copy ends the
                    // search and falls through to the toast.
                    if (!file.equals(target) && !copy(file, target)) break;
                    // The play screen reloads the lyrics of its current song.
                    ((BaseFragment) getParentFragment()).onServiceStateChanged(0);
                    return;
                }
            }
        }
        showToast(R.string.lrc_not_found);
    }

    private static boolean copy(File from, File to) {
        try {
            InputStream in = new FileInputStream(from);
            OutputStream out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            // read returns -1 at end of file, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0;) out.write(buffer, 0, n);
            in.close();
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
