/*
 * Base for the app's activities: each time a screen resumes it reapplies the saved skin as the
 * window background, so a skin changed elsewhere shows on return.
 */
package com.prisario.music.activity.base;

import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

public class BaseActivity extends FragmentActivity
{
    // Shows the skin saved by SkinActivity ("<type>&&<path>"): type 0 is an asset, 1 an image file.
    @Override
    protected void onResume()
    {
        super.onResume();
        String s = PreferenceManager.getDefaultSharedPreferences(this).getString("background", "0&&skin/res/bg_001.jpg");
        // With no "&&" in the saved string, ss[1] throws and the catch below only logs it; a null
        // drawable leaves the current background as it is.
        String ss[] = s.split("&&");
        try
        {
            Drawable drawable = ss[0].equals("0") ? Drawable.createFromStream(getAssets().open(ss[1]), null)
                    : Drawable.createFromPath(ss[1]);
            if (drawable != null) getWindow().setBackgroundDrawable(drawable);
        } catch (Exception e)
        {
            Log.e("BaseActivity", "no skin " + s, e);
        }
    }
}
