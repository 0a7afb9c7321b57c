/*
 * Sleep timer row: it shows whether a timer is set and opens SleepTimeDialog with the current
 * minutes on a tap. setSleepTime stores the new value, updates the text and sends the minutes to
 * MusicPlayService.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.dialog.SleepTimeDialog;
import com.prisario.music.service.MusicPlayService;

import music.mp3aminux.audioplayer.R;

public class SleepTimerFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Zero means off; it starts at zero, which matches the initial sleep_off text.
     */
    private int minutes;
    private TextView textView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        textView = new TextView(activity);
        textView.setPadding(24, 24, 24, 24);
        textView.setText(R.string.sleep_off);
        textView.setOnClickListener(this);
        return textView;
    }

    @Override
    public void onClick(View view)
    {
        // The dialog opens on the last value chosen.
        SleepTimeDialog.newInstance(minutes).show(getChildFragmentManager(), null);
    }

    // The service pauses playback once the minutes have passed; 0 cancels.
    public void setSleepTime(int minutes)
    {
        this.minutes = minutes;
        textView.setText(minutes == 0 ? getString(R.string.sleep_off) : getString(R.string.sleep_on, minutes));
        MusicPlayService.sendOperation(activity, "opraton_action_sleep_time", minutes);
    }
}
