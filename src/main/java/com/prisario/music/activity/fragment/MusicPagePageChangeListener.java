/*
 * Pager listener for the play screen: turns a page change into a play call on the shared player,
 * reading the song at that page position from the fragment's pagerAdapter.
 */
package com.prisario.music.activity.fragment;

import android.support.v4.view.ViewPager;

import com.prisario.music.entity.Music;

// A swipe plays the page's song, unless it is the one playing.
final class MusicPagePageChangeListener extends ViewPager.SimpleOnPageChangeListener
{
    private final MusicPlayFragment fragment;

    MusicPagePageChangeListener(MusicPlayFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position)
    {
        Music music = (Music) fragment.pagerAdapter.items.get(position);
        // Comparing with equals keeps a page change to the song already playing from restarting
        // it.
        if (!music.equals(fragment.getPlayer().getCurrentMusic())) fragment.getPlayer().play(music);
    }
}
