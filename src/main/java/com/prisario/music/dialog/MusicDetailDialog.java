/*
 * Shows one song's title, album, artist, formatted duration, size and path, taken from the "music"
 * argument. Cancel only closes the dialog. OK closes it and opens MusicActionDialog for the same
 * song.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.util.FormatUtils;

import music.mp3aminux.audioplayer.R;

/**
 * 对话框：显示歌曲详细信息
 */
public final class MusicDetailDialog extends BaseDialogFragment implements View.OnClickListener {
    private Music music;

    public static MusicDetailDialog newInstance(Music music) {
        MusicDetailDialog dialog = new MusicDetailDialog();
        Bundle args = new Bundle();
        args.putSerializable("music", music);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            music = (Music) getArguments().getSerializable("music");
        }
        // music is dereferenced without a null check below, so the dialog must be created through
        // newInstance with a non-null song.
        View view = inflater.inflate(R.layout.dialog_music_detail, null);
        ((TextView) view.findViewById(R.id.tv_music_detail_name)).setText(music.getTitle());
        ((TextView) view.findViewById(R.id.tv_music_detail_album)).setText(music.getAlbum());
        ((TextView) view.findViewById(R.id.tv_music_detail_artist)).setText(music.getArtist());
        ((TextView) view.findViewById(R.id.tv_music_detail_duration)).setText(FormatUtils.formatDuration(music.getDuration()));
        ((TextView) view.findViewById(R.id.tv_music_detail_size)).setText(FormatUtils.formatSize(music.getSize()));
        ((TextView) view.findViewById(R.id.tv_music_detail_path)).setText(music.getPath());
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        return view;
    }

    // 关闭对话框；点击确定时打开下一个对话框
    @Override
    public final void onClick(View view) {
        // Both buttons dismiss first; only OK goes on to open another dialog.
        dismiss();
        int id = view.getId();
        if (id == R.id.dialog_button_ok) {
            // Built by hand rather than through a factory, using the same "music" key that this
            // class uses for its own arguments.
            MusicActionDialog dialog = new MusicActionDialog();
            Bundle args = new Bundle();
            args.putSerializable("music", music);
            dialog.setArguments(args);
            // Shown through the parent fragment's child manager instead of this dialog's own,
            // since this dialog has just been dismissed.
            dialog.show(getParentFragment().getChildFragmentManager(), null);
            return;
        }
    }
}
