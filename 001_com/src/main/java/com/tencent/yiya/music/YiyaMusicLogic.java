/*
 * Panel-side controller for music. On first use, play binds YiyaMusicService and registers a
 * connectivity receiver; once the service is connected it is handed the track at index. Service
 * events arrive on a worker thread and are forwarded as codes 5 to 9 to a main-looper handler,
 * whose handleMessage advances the list, starts prepared tracks and updates the bar. The bar's own
 * handler receives separate codes, so the same number means different things on the two handlers.
 * release undoes both the binding and the receiver.
 */
package com.tencent.yiya.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

/**
 * Plays the assistant's music list through YiyaMusicService: binds the service, hands it the
 * tracks one after the other, and shows the state on the panel's music bar (its messages: 0
 * loading, 1 playing, 2 paused, 3 no playable track). Loss of the network pauses a network track.
 */
public final class YiyaMusicLogic implements MusicPlayer, PlayerListener, ServiceConnection, Handler.Callback {
    private final Context context;
    final Handler handler;
    View playerView;
    /**
     * Raw list whose items are read as MusicInfo2.
     */
    ArrayList musicList;
    boolean pausedByNetwork;
    private int index;
    private YiyaMusicService service;
    /**
     * True from a successful bindService until release; it prevents binding or registering twice.
     */
    private boolean bound;
    /**
     * Set by pause and cleared by resume or by starting a track; the notification toggle in
     * handleMessage decides by it.
     */
    private boolean paused;
    private final YiyaMusicLogic$1 connectionReceiver = new YiyaMusicLogic$1(this);

    public YiyaMusicLogic(Context context, View playerView) {
        this.context = context;
        this.playerView = playerView;
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends.
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    /** Plays the list from the track at index. */
    public void play(ArrayList list, int index) {
        this.musicList = list;
        this.index = index;
        // Before the service connects, only list and index are stored; onServiceConnected plays
        // whatever was stored last, so a second play during binding replaces the first.
        if (service == null) {
            if (!bound) {
                bound = context.bindService(new Intent(context, YiyaMusicService.class), this, Context.BIND_AUTO_CREATE);
                // Registered only together with the first bind; release unregisters it.
                context.registerReceiver(connectionReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            }
            return;
        }
        playCurrent();
    }

    private void playCurrent() {
        // An index past either end, for example after the last track finished and case 7
        // incremented it, shows message 3.
        if (musicList == null || index < 0 || index >= musicList.size()) {
            show(3, null);
            return;
        }
        MusicInfo2 info = (MusicInfo2) musicList.get(index);
        // A new track clears any pause; the bar shows loading (0) until onPrepared leads to case
        // 8.
        paused = false;
        show(0, null);
        service.playTrack(info.url, info.title);
    }

    public boolean isPlaying() {
        return service != null && service.playing && !paused;
    }

    public YiyaMusicService getService() {
        return service;
    }

    boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void show(int what, MusicInfo2 info) {
        // getHandler returns null while the view is not attached, so messages are dropped then.
        if (playerView != null && playerView.getHandler() != null) {
            // Title and artist travel in obj as a two-element array; loading and no-track messages
            // carry null.
            Object obj = info == null ? null : new String[] { info.title, info.artist };
            Message.obtain(playerView.getHandler(), what, obj).sendToTarget();
        }
    }

    private MusicInfo2 current() {
        // Null when there is no list or when index has run past its end.
        return musicList == null || index >= musicList.size() ? null : (MusicInfo2) musicList.get(index);
    }

    @Override
    public void pause() {
        // Only music that is playing and not already paused is paused, so repeated pauses,
        // including the network-loss code 4, act once.
        if (service != null && service.playing && !paused) {
            paused = true;
            service.pause();
            show(2, current());
        }
    }

    /** Plays on after a pause. */
    public void resume() {
        // Only undoes a pause made by pause; after a stop it does nothing.
        if (service != null && paused) {
            paused = false;
            service.play();
            show(1, current());
        }
    }

    @Override
    public void reset() {
        // Stops the service's playback but keeps the binding, list and index.
        if (service != null) {
            service.stop();
        }
    }

    @Override
    public void release() {
        if (bound) {
            if (service != null) {
                // The listener is cleared first, so the stopping service sends no more events
                // here.
                service.setListener(null);
                service.stop();
            }
            // Unregistering and unbinding happen only when bound, matching the registration in
            // play.
            context.unregisterReceiver(connectionReceiver);
            context.unbindService(this);
            bound = false;
            service = null;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast works only because the service runs in this process and returns a LocalBinder.
        service = ((LocalBinder) binder).getService();
        service.setListener(this);
        playCurrent();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // bound stays true, so release still unbinds and unregisters later.
        service = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 5 to 9 come from the listener callbacks below, and 4 is the network-loss code;
        // codes 0 to 3, and the 5 and 6 sent by the progress callbacks, go to the bar's handler
        // instead.
        switch (msg.what) {
            case 4: // the network is gone
                pause();
                break;
            case 5: // play/pause from the notification
                if (paused) {
                    resume();
                } else {
                    pause();
                }
                break;
            case 6: // close from the notification
                release();
                if (playerView != null) {
                    playerView.setVisibility(View.GONE);
                }
                break;
            case 7: // the track ended: the next one
                // Moves to the next entry; past the end, playCurrent shows message 3 and nothing
                // plays.
                index++;
                if (service != null) {
                    playCurrent();
                }
                break;
            case 8: // the track is ready
                if (service != null) {
                    // Playback starts only here, after the service reports the track prepared.
                    service.play();
                    show(1, current());
                }
                break;
            case 9: // no playable track
                show(3, null);
                break;
            default:
                break;
        }
        // Every message counts as handled, unknown codes included.
        return true;
    }

    @Override
    public void onPrepared() {
        handler.sendEmptyMessage(8);
    }

    @Override
    public void onPlayCompleted() {
        handler.sendEmptyMessage(7);
    }

    @Override
    public void onDataSourceError() {
        handler.sendEmptyMessage(9);
    }

    @Override
    public void onPlaybackError() {
        handler.sendEmptyMessage(9);
    }

    @Override
    public void onPauseFromPhone() {
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (playerView != null && playerView.getHandler() != null) {
            // The buffering percent travels in arg1 with code 6 to the bar's handler, not to this
            // class's handler.
            Message.obtain(playerView.getHandler(), 6, percent, 0).sendToTarget();
        }
    }

    @Override
    public void onProgress(int position, int duration) {
        if (playerView != null && playerView.getHandler() != null && duration > 0) {
            // 100L makes the product a long, so long positions cannot overflow int; position 45000
            // with duration 180000 gives 25, and a duration of 0 or less sends nothing.
            Message.obtain(playerView.getHandler(), 5, (int) (position * 100L / duration), 0).sendToTarget();
        }
    }

    @Override
    public void onPlayClick() {
        handler.sendEmptyMessage(5);
    }

    @Override
    public void onDismissClick() {
        handler.sendEmptyMessage(6);
    }
}
