/*
 * Worker thread for the add-songs screen. It walks the fragment's selectFlags alongside allMusics,
 * stores each ticked song under the fragment's set through MusicSetManager, and finally hands
 * control back to the UI thread by posting onSaveFinished.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.entity.Music;
import com.prisario.music.model.manager.MusicSetManager;

// Stores the flagged songs off the UI thread, then reports back on the fragment's handler.
final class AddToListTask extends Thread
{
    private final AddToListFragment fragment;

    AddToListTask(AddToListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        for (int i = 0; i < fragment.selectFlags.length; i++)
        {
            Music music = (Music) fragment.allMusics.get(i);
            // Songs already in the set are skipped, so none is added twice.
            if (fragment.selectFlags[i] && !fragment.setMusics.contains(music))
            {
                MusicSetManager.getInstance().addMusicToSet(music.getId(), fragment.musicSet.getId());
            }
        }
        fragment.handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                AddToListFragment.onSaveFinished(fragment);
            }
        });
    }
}
