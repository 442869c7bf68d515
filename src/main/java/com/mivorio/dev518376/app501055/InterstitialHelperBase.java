/*
 * Holds static audio state shared across the app: a receiver watches media player state broadcasts
 * and, when a pause arrives while audioPaused is set, records the paused AudioItem in
 * currentAudioItem and clears the flag. Two further static fields hold a LocalBroadcastManager and
 * a receiver instance.
 */
package com.mivorio.dev518376.app501055;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {
    /*
     * Receive notifications and track the state of the media player
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        /**
         * Ignores null intents and any intent whose action differs from the filter string; the
         * string extra must name an AudioPlayerService.State constant, since valueOf throws for
         * other names, and only Paused changes any state.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String filter = "";
                String extra = "";
                if (filter.equals(intent.getAction())) {
                    extra = intent.getStringExtra(extra);
                    switch (AudioPlayerService.State.valueOf(extra)) {
                        case Paused: {
                            // Remember the paused item and clear the flag
                            if (InterstitialHelperBase.audioPaused) {
                                InterstitialHelperBase.currentAudioItem = (AudioItem) intent.getParcelableExtra("");
                                InterstitialHelperBase.audioPaused = false;
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Static, so the value is shared by every user of this class; in this class only the receiver
     * writes it.
     */
    static AudioItem currentAudioItem;
    static boolean audioPaused;

    static LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver audioServiceReceiver;
}
