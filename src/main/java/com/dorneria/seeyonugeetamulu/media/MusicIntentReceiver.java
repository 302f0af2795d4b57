/*
 * Receives broadcasts and matches those with AudioManager.ACTION_AUDIO_BECOMING_NOISY, which
 * Android sends when audio output is about to move to the speaker, such as when headphones are
 * unplugged.
 */
package com.dorneria.seeyonugeetamulu.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MusicIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (intent.getAction().equals(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {

        }
    }
}
