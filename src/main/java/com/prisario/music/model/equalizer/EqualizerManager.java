/*
 * Builds an equalizer dialog for the app's player. Each call releases any earlier Equalizer,
 * attaches a new one at priority 0 to the player's audio session, and shows one SeekBar per band.
 * A slider's progress maps onto the band's level range by adding the range minimum.
 */
package com.prisario.music.model.equalizer;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.audiofx.Equalizer;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.prisario.music.activity.base.MyApplication;

import music.mp3aminux.audioplayer.R;

// A slider a band of an Equalizer on the player's audio session.
public class EqualizerManager
{
    /**
     * Eagerly created singleton; the equalizer field is shared by all calls.
     */
    private static final EqualizerManager instance = new EqualizerManager();
    private Equalizer equalizer;

    public static EqualizerManager getInstance()
    {
        return instance;
    }

    public void showEqualizer(Activity activity)
    {
        // Releasing first means only one Equalizer is held at a time.
        if (equalizer != null) equalizer.release();
        equalizer = new Equalizer(0, ((MyApplication) activity.getApplication()).musicController.getPlayer().getAudioSessionId());
        equalizer.setEnabled(true);
        // Levels are in millibels, so progress = level - min. For example, range -1500..1500 gives
        // max 3000, and progress 1500 means 0 mB.
        final short min = equalizer.getBandLevelRange()[0];
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (short band = 0; band < equalizer.getNumberOfBands(); band++)
        {
            // Final copy of the loop counter so the anonymous listener can capture it.
            final short b = band;
            SeekBar seekBar = new SeekBar(activity);
            seekBar.setMax(equalizer.getBandLevelRange()[1] - min);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                {
                    // Runs on every progress change, including the setProgress call below, because
                    // the listener is attached first.
                    equalizer.setBandLevel(b, (short) (progress + min));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                }
            });
            // A new equalizer starts flat.
            seekBar.setProgress(-min);
            layout.addView(seekBar);
        }
        new AlertDialog.Builder(activity).setTitle(R.string.equalizer).setView(layout).show();
    }
}
