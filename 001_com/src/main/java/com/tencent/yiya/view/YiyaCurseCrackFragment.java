/*
 * Shows the one-off cracked-egg screen. The inflated ImageView is padded below the status bar and
 * posts crackRunnable to run later on the UI thread. playCrackEffect plays the crack sound and
 * vibrates. The MediaPlayer it creates is kept in player and released when the fragment is
 * destroyed.
 */
package com.tencent.yiya.view;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.qqlauncher.R;
import com.tencent.qube.display.StatusBarHelper;

/**
 * 一次性的砸蛋砸开的效果的fragment
 */
public class YiyaCurseCrackFragment extends YiyaBaseFragment {
    ImageView crackView;
	private MediaPlayer player;

	private Runnable crackRunnable = new CrackRunnable(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        crackView = (ImageView)inflater.inflate(R.layout.yiya_music_crack_view, container, false);
        crackView.setPadding(crackView.getPaddingLeft(), StatusBarHelper.getInstance().getStatusBarHeight(), crackView.getPaddingRight(),crackView.getPaddingBottom());
        // Posting defers crackRunnable until the view's message queue runs it, after this method
        // has returned the view.
        crackView.post(crackRunnable);
        return crackView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }


    final void playCrackEffect() {
        Activity currentActivity = this.getActivity();
        if (currentActivity != null) {
            // Any failure creating or starting the player only prints a stack trace, and vibration
            // still follows. MediaPlayer.create returns null when it fails, which also ends up in
            // this catch.
            try {
                player = MediaPlayer.create(currentActivity, R.raw.yiya_eggs_crack);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setVolume(1.0f, 1.0f);
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Vibrator vibrator = (Vibrator) currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 1000 ms.
            vibrator.vibrate(1000);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared so that a later release call does nothing.
            player = null;
        }
    }
}
