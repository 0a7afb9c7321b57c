/*
 * Reads and writes whether lyrics are shown, kept in the default shared preferences under
 * lrc_shown, which is true until set.
 */
package com.prisario.music.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppSettings
{
    private final SharedPreferences preferences;

    public AppSettings(Context context)
    {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isLrcShown()
    {
        return preferences.getBoolean("lrc_shown", true);
    }

    public void setLrcShown(boolean shown)
    {
        // commit writes to disk before returning.
        preferences.edit().putBoolean("lrc_shown", shown).commit();
    }
}
