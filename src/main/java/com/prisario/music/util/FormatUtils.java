/*
 * Formats song lengths and file sizes as text.
 */
package com.prisario.music.util;

import java.util.Locale;

public class FormatUtils
{
    // m:ss
    public static String formatDuration(long ms)
    {
        // 203500 ms gives 3:23.
        return String.format(Locale.US, "%d:%02d", ms / 60000, ms / 1000 % 60);
    }

    public static String formatSize(long bytes)
    {
        // Divides by 1048576, so 3145728 bytes gives 3.00MB.
        return String.format(Locale.US, "%.2fMB", bytes / 1048576F);
    }
}
