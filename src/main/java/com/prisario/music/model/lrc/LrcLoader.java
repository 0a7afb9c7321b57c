/*
 * Finds a song's lyric file next to its audio file and parses it into a map from start time in
 * milliseconds to lyric text. A line may start with several time tags, and all of them point to
 * the same text. The TreeMap keeps lines sorted by time for LrcView's floor lookups.
 */
package com.prisario.music.model.lrc;

import com.prisario.music.entity.Music;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Lyrics are the song's path with the extension .lrc: "[mm:ss.xx]line", one or more tags a line.
public class LrcLoader
{
    /**
     * Captures minutes and seconds with an optional fraction; [02:05.5] gives groups 02 and 05.5.
     */
    private static final Pattern TAG = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)\\]");

    public static String getLrcPath(Music music)
    {
        String path = music.getPath();
        int dot = path.lastIndexOf('.');
        // The extension is cut only when the last dot comes after the last slash, so /x/song.mp3
        // becomes /x/song.lrc and /a.b/song becomes /a.b/song.lrc.
        return (dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + ".lrc";
    }

    public static void loadLrc(Music music, LrcView lrcView)
    {
        lrcView.setLrc(parse(new File(getLrcPath(music))));
    }

    // Lines by their time in ms; null without a file.
    public static TreeMap<Integer, String> parse(File file)
    {
        if (!file.isFile()) return null;
        TreeMap<Integer, String> lines = new TreeMap<Integer, String>();
        try
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            for (String line; (line = reader.readLine()) != null;)
            {
                Matcher m = TAG.matcher(line);
                int end = 0;
                ArrayList<Integer> times = new ArrayList<Integer>();
                // Only tags packed at the line's start count: each match must begin where the
                // previous one ended, so a tag inside the text stops the loop.
                while (m.find() && m.start() == end)
                {
                    // [02:05.5] gives 2*60000 + 5500 = 125500 ms.
                    times.add(Integer.parseInt(m.group(1)) * 60000 + (int) (Double.parseDouble(m.group(2)) * 1000));
                    end = m.end();
                }
                // A line without a leading tag adds nothing. A later line with the same time
                // replaces the earlier text.
                for (Integer time : times) lines.put(time, line.substring(end).trim());
            }
            reader.close();
        } catch (IOException e)
        {
            // A read failure drops the partial map and returns null, the same as a missing file.
            return null;
        }
        return lines;
    }
}
