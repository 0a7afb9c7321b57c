/*
 * Lists every song in the library with checkboxes so the user can add songs to the music set
 * passed in the arguments. Selections are kept in selectFlags, one flag per song at the same index
 * as allMusics, and the array survives recreation through the saved-state bundle. The header
 * checkbox sets every flag at once. Save shows a non-cancellable progress dialog and starts
 * AddToListTask; onSaveFinished closes the dialog afterwards. If the edited set is the one
 * currently playing, onSaveFinished also asks MusicPlayService to reload the queue. In add-music
 * mode the fragment also switches MainActivity's title bar to the add-music controls.
 */
package com.prisario.music.activity.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.service.MusicPlayService;

import java.util.Arrays;
import java.util.List;

import music.mp3aminux.audioplayer.R;

public final class AddToListFragment extends BaseFragment implements android.view.View.OnClickListener,
        android.widget.CompoundButton.OnCheckedChangeListener
{
    private MainActivity mainActivity;
    List allMusics;
    MusicSet musicSet;
    List setMusics;
    ProgressDialog progressDialog;
    boolean isCurrentQueue;
    /**
     * Parallel to allMusics: selectFlags[i] marks allMusics.get(i), so its length must equal
     * allMusics.size().
     */
    boolean selectFlags[];
    private AddToListAdapter adapter;
    LayoutInflater inflater;
    Handler handler;

    public AddToListFragment()
    {
        // Bound to the looper of the thread that constructs the fragment.
        handler = new Handler();
    }

    // Called once saving has finished: closes the progress dialog and refreshes the play queue if it was edited.
    static void onSaveFinished(AddToListFragment fragment)
    {
        // The isShowing check makes a repeated call harmless, and nulling the field lets the next
        // save create a fresh dialog.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing())
        {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
        if (fragment.isCurrentQueue)
        {
            // isCurrentQueue was fixed in onCreateView, so only edits to the set being played
            // trigger a queue reload.
            MusicPlayService.sendOperation(fragment.activity, "opraton_action_update_music_queue", 0);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle)
    {
        mainActivity = (MainActivity) activity;
        Bundle data = getArguments();
        if (data != null)
        {
            musicSet = (MusicSet) data.getSerializable("set");
            // The mode flag is stored on MainActivity, not in this fragment, so the activity reads
            // the same value.
            mainActivity.addMusicMode = data.getBoolean("add_music");
        }
        inflater = layoutInflater;
        View view = layoutInflater.inflate(R.layout.main_fragment_music_add_tolist, null);
        if (mainActivity.addMusicMode)
        {
            mainActivity.findViewById(R.id.main_title_search_layout).setVisibility(View.GONE);
            mainActivity.findViewById(R.id.main_add_music).setVisibility(View.VISIBLE);

            // The flipper advances only while it shows the main title layout, so running this
            // again does not move it further.
            if ((R.id.main_title_layout
            == mainActivity.titleFlipper.getCurrentView().getId()))
            {
                mainActivity.titleFlipper.showNext();
            }

        }
        // musicSet comes only from the "set" argument, so that argument is required before this
        // line dereferences it.
        isCurrentQueue = musicSet.equals(((MyApplication) activity.getApplication()).musicController.getPlayer().getCurrentSet());
        ListView listview = (ListView) view.findViewById(R.id.music_list);
        allMusics = MusicSetManager.getInstance().getAllMusic();
        setMusics = MusicSetManager.getInstance().getMusicList(musicSet);
        selectFlags = new boolean[allMusics.size()];
        adapter = new AddToListAdapter(this);
        listview.setAdapter(adapter);
        ((TextView) mainActivity.findViewById(R.id.main_info_title)).setText(getString(R.string.dlg_add) + " " + musicSet.getName());
        mainActivity.findViewById(R.id.main_info_back).setOnClickListener(this);
        mainActivity.findViewById(R.id.main_info_save).setOnClickListener(this);
        CheckBox checkbox = (CheckBox) view.findViewById(R.id.main_info_checkbox);
        checkbox.setOnCheckedChangeListener(this);
        // When the set already holds as many songs as the library, e.g. 120 of 120, the select-all
        // checkbox is disabled.
        boolean allAdded = setMusics.size() == allMusics.size();

        if (allAdded)
        {
            checkbox.setEnabled(false);
        }
        if (bundle != null)
        {
            selectFlags = bundle.getBooleanArray("mSelectFlags");
            // A saved array whose length no longer matches is dropped, e.g. if the library went
            // from 50 to 52 songs, so flags never shift onto other songs.
            if (selectFlags == null || selectFlags.length != allMusics.size())
            {
                selectFlags = new boolean[allMusics.size()];
            }
        } else
        {
            selectFlags = new boolean[allMusics.size()];
        }

        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        if (selectFlags != null) bundle.putBooleanArray("mSelectFlags", selectFlags);
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // Checking or unchecking the header sets every row's flag to the same value, and the
        // notify redraws the rows.
        Arrays.fill(selectFlags, flag);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.main_info_back:
            mainActivity.goBack();
            return;
        case R.id.main_info_save:
            // Not cancellable, so the dialog stays up while AddToListTask runs until
            // onSaveFinished dismisses it.
            progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
            (new AddToListTask(this)).start();
            return;
        default:
            return;
        }
    }
}
