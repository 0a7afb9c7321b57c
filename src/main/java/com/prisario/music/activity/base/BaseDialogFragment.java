/*
 * Base for dialogs: keeps the host activity from onAttach and offers helpers for a short toast and
 * for the shared player's queue state, both of which go through that activity.
 */
package com.prisario.music.activity.base;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.prisario.music.model.player.MusicPlayer;

public class BaseDialogFragment extends DialogFragment
{
    /**
     * Null until onAttach runs, so the helpers work only once the dialog is attached.
     */
    public Activity activity;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.activity = activity;
    }

    public void showToast(int resId)
    {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }

    public MusicPlayer.QueueState getQueueState()
    {
        return ((MyApplication) activity.getApplication()).musicController.getPlayer().getQueueState();
    }
}
