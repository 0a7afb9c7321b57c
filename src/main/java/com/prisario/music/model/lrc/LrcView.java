/*
 * Shows one lyric line chosen from a time-sorted map, or a no-lyrics text when the map is null.
 * Callers set the map once per song and then feed it the play position.
 */
package com.prisario.music.model.lrc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Map;
import java.util.TreeMap;

import music.mp3aminux.audioplayer.R;

// Shows the lyric line for the playing position.
public class LrcView extends TextView
{
    private TreeMap<Integer, String> lines;

    public LrcView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setLrc(TreeMap<Integer, String> lines)
    {
        this.lines = lines;
        if (lines == null) setText(R.string.lrc_none);
        else
            updateProgress(0);
    }

    public void updateProgress(int progress)
    {
        if (lines == null) return;
        // Picks the last line starting at or before the position; with lines at 0 and 5000,
        // position 4999 shows the first.
        Map.Entry<Integer, String> line = lines.floorEntry(progress);
        // Before the first timed line, nothing is shown.
        setText(line == null ? "" : line.getValue());
    }
}
