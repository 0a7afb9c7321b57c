/*
 * Supplies one ViewPager page per entry of the list it was given, which is the fragment's playList
 * read live. Each page shows album art and a lyric view whose visibility follows the lyrics
 * setting. Creating a page registers its LrcView in the fragment's lrcViews under the song id, and
 * destroying it removes that view again. The fragment uses that map for lyric progress, reloads
 * and visibility toggles.
 */
package com.prisario.music.activity.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.model.lrc.LrcView;

import java.util.List;

import music.mp3aminux.audioplayer.R;

final class MusicPlayPagerAdapter extends PagerAdapter
{
    List items;
    final MusicPlayFragment fragment;
    LayoutInflater inflater;

    public MusicPlayPagerAdapter(MusicPlayFragment fragment, List list)
    {
        super();
        this.fragment = fragment;
        items = list;
        inflater = fragment.activity.getLayoutInflater();
    }

    @Override
    public final int getCount()
    {
        // A null list yields zero pages.
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int pos)
    {
        View view = inflater.inflate(R.layout.music_play_pager_item, null);
        // The page view's id is set to its position in the list.
        view.setId(pos);
        ImageView imageview = (ImageView) view.findViewById(R.id.music_play_pager_item_image);
        AlbumArtLoader.getInstance().loadImage(imageview, ((Music) items.get(pos)).getAlbumId(), R.drawable.bg_albumdetail_default, false);
        LrcView lrcview = (LrcView) view.findViewById(R.id.music_play_lrc);
        LrcLoader.loadLrc((Music) items.get(pos), lrcview);
        lrcview.setVisibility(fragment.settings.isLrcShown() ? View.VISIBLE : View.GONE);
        // Two pages for songs with the same id share one key, so the later page's view replaces
        // the earlier one.
        fragment.lrcViews.put(Integer.valueOf(((Music) items.get(pos)).getId()), lrcview);

        // The returned view itself is the page key that isViewFromObject compares by identity.
        container.addView(view, 0);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int pos, Object obj)
    {
        // Entries are keyed by music id, so drop the page's lyric view by value.
        fragment.lrcViews.values().remove(((View) obj).findViewById(R.id.music_play_lrc));
        container.removeView((View) obj);
    }

    // Positions now may hold other songs, so every page is rebuilt after a change.
    @Override
    public final int getItemPosition(Object obj)
    {
        return POSITION_NONE;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj)
    {
        return view == obj;
    }
}
