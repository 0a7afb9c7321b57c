package com.prisario.music.util;

import android.content.Context;
import android.content.Intent;

import com.prisario.music.service.MusicPlayService;

public class PlaybackIntents
{
    // The action tells the intents apart, so each button gets its own PendingIntent.
    public static Intent buildIntent(Context context, String action)
    {
        // An explicit component, so only MusicPlayService gets the intent. onStartCommand switches
        // on the action.
        return new Intent(context, MusicPlayService.class).setAction(action);
    }
}
