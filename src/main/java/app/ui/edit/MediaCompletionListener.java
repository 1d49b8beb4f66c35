/*
 * Resets playback state when a MediaPlayer finishes. The playing flag is cleared, the saved
 * position goes back to 0, and the player seeks to the start so the next start plays from the
 * beginning.
 */
package app.ui.edit;

import android.media.MediaPlayer;

import androidx.compose.runtime.MutableState;

public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MediaPlayer $player;
    public final MutableState $isPlaying$delegate;
    public final MutableState $playingAudioPos$delegate;

    public MediaCompletionListener(MediaPlayer mediaPlayer, MutableState mutableState, MutableState mutableState2) {
        this.$player = mediaPlayer;
        this.$isPlaying$delegate = mutableState;
        this.$playingAudioPos$delegate = mutableState2;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        this.$isPlaying$delegate.setValue(Boolean.FALSE);
        this.$playingAudioPos$delegate.setValue(Integer.valueOf(0));
        this.$player.seekTo(0);
    }
}
