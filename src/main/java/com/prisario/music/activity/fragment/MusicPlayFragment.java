/*
 * Builds the now-playing screen: a ViewPager with one album-art and lyrics page per queued song,
 * title and artist labels, and buttons for lyrics, lyric search, equalizer and a "more" popup.
 * computeStartIndex fills playList from the player's queue, and MusicPlayPagerAdapter reads that
 * same list. Each page the adapter creates registers its LrcView in lrcViews under the song id.
 * onPlayListChanged, onMusicChanged, onLrcProgressChanged and onServiceStateChanged keep pages,
 * labels and lyrics in step with the player. refreshPlayMode rebuilds the order when shuffle is
 * toggled. currentMusic is set only in onMusicChanged, and the lyric and popup actions dereference
 * it.
 */
package com.prisario.music.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.AddToPlaylistDialog;
import com.prisario.music.dialog.LrcSearchDialog;
import com.prisario.music.dialog.MusicDeleteDialog;
import com.prisario.music.dialog.MusicDetailDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.util.AppSettings;
import com.prisario.music.util.DisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import music.mp3aminux.audioplayer.R;

public final class MusicPlayFragment extends BaseFragment implements android.view.View.OnClickListener
{
    private View rootView;
    private TextView titleText;
    private TextView artistText;
    private ViewPager viewPager;
    MusicPlayPagerAdapter pagerAdapter;
    private ImageView lrcSearchButton;
    /**
     * The pager adapter holds this same list object; it is cleared and refilled in place and never
     * replaced, so a notify is enough to show a new order.
     */
    private List playList;
    boolean shuffle;
    /**
     * Maps a music id to the LrcView of a live page; the adapter removes entries in destroyItem
     * and onDestroyView clears it.
     */
    HashMap lrcViews;
    private PopupWindow morePopup;
    private Music currentMusic;
    private MusicSet currentSet;
    MyApplication app;
    AppSettings settings;

    public MusicPlayFragment()
    {
        playList = new ArrayList();
        shuffle = false;
        lrcViews = new HashMap();
    }

    // Rebuilds the pager list from the play queue; in shuffle mode the other songs are
    // randomised and the current song is put at the pager's current position.
    private int computeStartIndex()
    {
        // The shuffle branch empties this list by removing every element from it.
        List list = getPlayer().getQueue();
        Music song = getPlayer().getCurrentMusic();
        playList.clear();
        if (shuffle)
        {
            // Example: queue [A,B,C,D], current B, pager on page 5; A, C, D are drawn at random,
            // e.g. [D,A,C]; page = min(5,3) = 3, B goes in at 3 giving [D,A,C,B], and 3 is
            // returned.
            list.remove(song);
            for (Random random = new Random(); !list.isEmpty();)
            {
                playList.add(list.remove(random.nextInt(list.size())));
            }

            // Ids of 0 or below are not reinserted, so the list is one shorter and that song
            // cannot be found by indexOf.
            // The queue may have shrunk below the pager's page, so the page is clamped to the list.
            int page = Math.min(viewPager.getCurrentItem(), playList.size());
            if (song.getId() > 0) playList.add(page, song);
            return page;
        }
        playList.addAll(list);
        // In queue order the start page is the current song's index; a song absent from the queue
        // gives -1, which is raised to page 0.
        return Math.max(0, playList.indexOf(song));
    }

    private void dismissMorePopup()
    {
        if (morePopup != null)
        {
            morePopup.dismiss();
            morePopup = null;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
    {
        settings = new AppSettings(activity);
        app = (MyApplication) activity.getApplication();
        // Read before computeStartIndex so the first list built already matches the player's
        // shuffle mode.
        shuffle = getPlayer().getPlayMode().isShuffle();
        rootView = layoutInflater.inflate(R.layout.music_play_fragment_pager, null);
        titleText = (TextView) rootView.findViewById(R.id.music_play_title);
        artistText = (TextView) rootView.findViewById(R.id.music_play_title_artist);
        rootView.findViewById(R.id.music_play_lrc_show).setOnClickListener(this);
        rootView.findViewById(R.id.music_play_equalizer).setOnClickListener(this);
        rootView.findViewById(R.id.music_play_more).setOnClickListener(this);
        viewPager = (ViewPager) rootView.findViewById(R.id.music_play_pager);
        int startIndex = computeStartIndex();
        pagerAdapter = new MusicPlayPagerAdapter(this, playList);
        viewPager.setAdapter(pagerAdapter);
        // false jumps straight to the page without the scroll animation.
        viewPager.setCurrentItem(startIndex, false);
        viewPager.setOnPageChangeListener(new MusicPagePageChangeListener(this));
        lrcSearchButton = (ImageView) rootView.findViewById(R.id.music_play_lrc_search);
        lrcSearchButton.setOnClickListener(this);
        lrcSearchButton.setVisibility(settings.isLrcShown() ? View.VISIBLE : View.GONE);
        return rootView;
    }

    @Override
    public final void onPlayListChanged(ArrayList queue)
    {
        int startIndex = computeStartIndex();
        // The adapter holds playList itself and rebuilds every page on a notify.
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(startIndex, false);
    }

    @Override
    public final void onLrcProgressChanged(int progress)
    {
        // The map only has entries for instantiated pages, so a missing view is skipped.
        LrcView lrcview = (LrcView) lrcViews.get(Integer.valueOf(currentMusic.getId()));
        if (lrcview != null) lrcview.updateProgress(progress);
    }

    @Override
    public final void onServiceStateChanged(int state)
    {
        // Any state other than -1 reloads the current song's lyrics into its page.
        if (state != -1)
        {
            LrcView lrcview = (LrcView) lrcViews.get(Integer.valueOf(currentMusic.getId()));
            if (lrcview != null) LrcLoader.loadLrc(currentMusic, lrcview);
        }
    }

    @Override
    public final void onMusicChanged(Music music)
    {
        currentMusic = music;
        currentSet = getPlayer().getCurrentSet();
        // If the song is not in playList, indexOf gives -1, which ViewPager clamps to page 0.
        this.viewPager.setCurrentItem(this.playList.indexOf(music), false);
        this.titleText.setText(music.getTitle());
        this.artistText.setText(music.getArtist());
        // In landscape the title becomes e.g. "Song-Artist" while the artist label still shows the
        // artist alone.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) this.titleText.append("-" + music.getArtist());
    }

    public final void refreshPlayMode()
    {
        boolean isShuffle = getPlayer().getPlayMode().isShuffle();
        // The list is rebuilt only when the mode actually flipped, so repeated calls keep an
        // existing shuffled order.
        if (shuffle != isShuffle)
        {
            shuffle = isShuffle;
            int i = computeStartIndex();
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(i, false);
        }
    }

    @Override
    public final void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.music_play_lrc_show:
        {
            settings.setLrcShown(!settings.isLrcShown());
            boolean shown = settings.isLrcShown();
            lrcSearchButton.setVisibility(shown ? View.VISIBLE : View.GONE);
            Collection collection = lrcViews.values();
            // Updates lyric views of pages that already exist; pages built later read the setting
            // in instantiateItem.
            if (collection != null && collection.size() != 0)
            {
                Iterator iterator = collection.iterator();
                while (iterator.hasNext())
                {
                    LrcView lrcview = (LrcView) iterator.next();
                    lrcview.setVisibility(shown ? View.VISIBLE : View.GONE);
                }

            }
            return;
        }
        case R.id.music_play_more:
        {
            int position[] = new int[2];
            View panel = rootView.findViewById(R.id.drag_panel_layout);
            // The drag panel's screen position anchors the popup just above it.
            panel.getLocationOnScreen(position);
            int x = position[0];
            int y = position[1];
            View popupView = activity.getLayoutInflater().inflate(R.layout.main_playlist_popwin_layout, null);
            TextView addListText = (TextView) popupView.findViewById(R.id.spinner_add_list);
            TextView infoText = (TextView) popupView.findViewById(R.id.spinner_music_info);
            TextView shareText = (TextView) popupView.findViewById(R.id.spinner_music_share);
            TextView deleteText = (TextView) popupView.findViewById(R.id.spinner_music_delete);
            // Focusable lets the popup take touches.
            morePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable is needed for the outside-touch setting to dismiss the popup
            // on older Android versions.
            morePopup.setBackgroundDrawable(new BitmapDrawable());
            morePopup.setOutsideTouchable(true);
            addListText.setOnClickListener(this);
            infoText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            deleteText.setOnClickListener(this);
            // One row is 45dp and the popup has four, plus a 3dp gap; at density 2 that is 4*90+6
            // = 366px, so a panel at y 1500 puts the popup at y 1134.
            int height = DisplayUtils.dpToPx(activity, 45F);
            int rotation = 0;
            Activity host = activity;
            // With no activity or an unlisted rotation value, rotation stays 0 and the portrait
            // placement is used.
            if (host != null)
            {
                WindowManager windowmanager = host.getWindowManager();
                android.view.Display display = windowmanager.getDefaultDisplay();
                int j = display.getRotation();
                switch (j)
                {
                default:
                    break;

                case Surface.ROTATION_0:
                    rotation = 0;
                    break;

                case Surface.ROTATION_90:
                    rotation = 90;
                    break;

                case Surface.ROTATION_180:
                    rotation = 180;
                    break;

                case Surface.ROTATION_270:
                    rotation = 270;
                    break;
                }
            }
            int margin = DisplayUtils.dpToPx(activity, 3F);
            // Landscape places the popup at the top with x 0; portrait at the top right with the
            // panel's x.
            if (rotation == 90 || rotation == 270) morePopup.showAtLocation(panel, Gravity.TOP, 0, y - ((height * 4) + margin));
            else
                morePopup.showAtLocation(panel, Gravity.TOP | Gravity.RIGHT, x, y - ((height * 4) + margin));
            return;
        }
        case R.id.music_play_equalizer:
            EqualizerManager.getInstance().showEqualizer(activity);
            return;
        case R.id.music_play_lrc_search:
            (LrcSearchDialog.newInstance(currentMusic)).show(getChildFragmentManager(), null);
            return;
        case R.id.spinner_add_list:
            // Each popup entry closes the popup before opening its dialog or chooser.
            dismissMorePopup();
            (AddToPlaylistDialog.newInstance(currentMusic)).show(getChildFragmentManager(), null);
            return;
        case R.id.spinner_music_info:
            dismissMorePopup();
            (MusicDetailDialog.newInstance(currentMusic)).show(getChildFragmentManager(), null);
            return;
        case R.id.spinner_music_share:
            dismissMorePopup();
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The song file is shared as a file URI with an audio MIME type, through a chooser
            // titled by the share string.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(currentMusic.getPath())));
            intent.setType("audio/*");
            activity.startActivity(Intent.createChooser(intent, activity.getApplicationContext().getString(
                    R.string.slidingmenu_share)));
            return;
        case R.id.spinner_music_delete:
            dismissMorePopup();
            (MusicDeleteDialog.newInstance(currentSet, currentMusic)).show(getChildFragmentManager(), null);
            return;
        default:
            return;
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Because the adapter reports POSITION_NONE, this notify rebuilds every page on resume.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onDestroyView()
    {
        // Cleared so the map keeps no lyric views from the destroyed layout.
        lrcViews.clear();
        super.onDestroyView();
    }
}
