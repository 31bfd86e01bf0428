/*
 * Subclasses MediaPlayer, passing construction and start straight to the superclass, so it behaves
 * like a plain MediaPlayer.
 */
package cn.lornelor.sweet.personview;

import android.media.AudioManager;
import android.media.MediaPlayer;

public class Medaplayer extends MediaPlayer {

    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;

    public Medaplayer() {
        super();

    }


    @Override
    public void start() throws IllegalStateException {
        super.start();
    }
}
