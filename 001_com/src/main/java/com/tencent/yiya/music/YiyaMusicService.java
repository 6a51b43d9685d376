/*
 * Plays a media URL in a bound service. Public request methods post message codes to a Handler on
 * its own HandlerThread, and handleMessage dispatches them: 0 sets the source and prepares
 * asynchronously, 1 starts playback with a foreground notification, 2 pauses, 3 stops, 4 resets,
 * and 5 releases the player and quits the thread. MediaPlayer callbacks report to the
 * PlayerListener, adjusted by pausedByPhone, which this class only initializes. A Wi-Fi lock is
 * held from start until pause, stop, reset or destroy.
 */
package com.tencent.yiya.music;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;

import qrom.component.log.QRomLog;

public class YiyaMusicService extends Service
        implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, Handler.Callback
{

    /**
     * Created in onCreate and returned from onBind, so a bind before onCreate would get null.
     */
    private Binder binder;
    /**
     * Created by the first play request on the worker thread; released and set to null only by
     * message 5.
     */
    MediaPlayer mediaPlayer;
    private String contentText;
    /**
     * Bound to the worker thread's looper in onCreate, so handleMessage and progressTask run on
     * that thread; message 5 quits the looper and sets this to null.
     */
    Handler handler;
    private Runnable progressTask;
    /**
     * Set only by buildNotification. It stays null when the compat notification is used, so
     * pauseMediaPlayer then leaves the notification unchanged.
     */
    private Notification notification;
    /**
     * Set true after mediaPlayer.start succeeds. Set false on a new play request, a start failure,
     * completion or destroy; pausing leaves it unchanged.
     */
    boolean playing;
    /**
     * Read by onCompletion, onError and onPrepared to change what they report.
     */
    boolean pausedByPhone;
    PlayerListener listener;
    private WifiManager.WifiLock wifiLock;
    private PhoneStateListener phoneStateListener;
    /**
     * Registered by the first buildNotification call and unregistered in onDestroy.
     */
    private BroadcastReceiver notificationReceiver;

    public YiyaMusicService()
    {
        binder = null;
        mediaPlayer = null;
        listener = null;
        contentText = null;
        wifiLock = null;
        handler = null;
        notification = null;
        pausedByPhone = false;
        // Both helpers receive this service; phoneStateListener is registered with the telephony
        // service in onCreate.
        progressTask = new ProgressRunnable(this);
        phoneStateListener = new PhoneStateCallback(this);
    }

    public void onCreate()
    {
        super.onCreate();
        binder = new LocalBinder(this);
        TelephonyManager telephonymanager = (TelephonyManager) getSystemService("phone");
        // Listens for call state changes; the same listener is removed with LISTEN_NONE in onDestroy.
        if (telephonymanager != null)
            telephonymanager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        // Requests posted to the handler run here one at a time, in the order they were posted.
        HandlerThread handlerthread = new HandlerThread("YiyaMusic", Process.THREAD_PRIORITY_DEFAULT);
        handlerthread.start();
        // Passing this as the Callback routes every message to handleMessage.
        handler = new Handler(handlerthread.getLooper(), this);
    }

    public void onDestroy()
    {
        super.onDestroy();
        playing = false;
        stopForeground(true);
        releaseWifiLock();
        TelephonyManager telephonymanager = (TelephonyManager) getSystemService("phone");
        if (telephonymanager != null)
            telephonymanager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        // Player release and looper shutdown run on the worker thread, after any requests already
        // queued.
        if (handler != null)
            handler.sendEmptyMessage(5);
        if (notificationReceiver != null)
        {
            // Unregistered here because buildNotification registers it at most once in the
            // service's life.
            unregisterReceiver(notificationReceiver);
            notificationReceiver = null;
        }
    }

    public final void setListener(PlayerListener listener)
    {
        this.listener = listener;
    }

    /**
     * contentText is stored on the calling thread and is read later by the notification builders
     * when message 1 runs.
     */
    public final void playTrack(String mediaUrl, String contentText)
    {
        this.contentText = contentText;
        // Message 0 carries the URL as obj; handleMessage casts it back to String.
        handler.sendMessage(handler.obtainMessage(0, mediaUrl));
    }

    private void playUrl(String urls)
    {
        QRomLog.d("YiyaMusicService", "play");
        // The player is built once, with this service registered for its four callbacks; later
        // tracks reuse it.
        if (mediaPlayer == null)
        {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setWakeMode(getApplicationContext(), 1);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
        }
        try
        {
            playing = false;
            // reset returns the player to the idle state, so setDataSource is legal whatever state
            // the previous track left it in.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(urls);
            // Returns at once. onPrepared later informs the listener, and playback starts only
            // when message 1 arrives.
            mediaPlayer.prepareAsync();
            QRomLog.d("YiyaMusicService", (new StringBuilder("DataSource : ")).append(urls).toString());
        }
        catch (Exception mediaplayer)
        {
            // A failure in reset, setDataSource or prepareAsync is reported as a data source
            // error, and playing stays false.
            QRomLog.e("YiyaMusicService", mediaplayer.getMessage());
            if (listener != null)
                listener.onDataSourceError();
        }
    }

    public final void play()
    {
        handler.sendEmptyMessage(1);
    }

    public final void stop()
    {
        // Runs on the calling thread rather than through the handler: it drops the foreground
        // notification, cancels pending progress updates and resets the player immediately.
        stopForeground(true);
        handler.removeCallbacks(progressTask);
        resetMediaPlayer();
    }

    private void startPlayback()
    {
        // Before any play request has been handled there is no player, and message 1 does nothing.
        if (mediaPlayer != null)
        {
            Resources resources = getResources();
            // Only the non-compat notification gets play and dismiss buttons and the receiver
            // behind them.
            if (LauncherApp.sLessHoneycomb)
                buildCompatNotification(resources);
            else
                buildNotification(resources);
            if (wifiLock == null)
            {
                // Not reference counted, so one release frees it no matter how many acquires ran;
                // releaseWifiLock nulls the field, so the next start creates a new lock.
                wifiLock = ((WifiManager) LauncherApp.getInstance().getSystemService("wifi")).createWifiLock(1, "yiyalock");
                wifiLock.setReferenceCounted(false);
            }
            // Acquired on every start, including a resume after pause, since pause releases it.
            wifiLock.acquire();
            try
            {
                QRomLog.d("YiyaMusicService", "start");
                mediaPlayer.start();
                playing = true;
                // Removing before posting keeps at most one pending progressTask when start runs
                // repeatedly.
                handler.removeCallbacks(progressTask);
                handler.post(progressTask);
            }
            catch (Exception exception)
            {
                QRomLog.e("YiyaMusicService", exception.getMessage());
                playing = false;
                // After this reset the player has no source, so playback needs a new playTrack
                // before start can succeed.
                resetMediaPlayer();
                if (listener != null)
                    listener.onPlaybackError();
            }
        }
    }

    private void buildCompatNotification(Resources resources)
    {
        String ticker = resources.getString(R.string.music_notification_ticker_title);
        String title = resources.getString(R.string.music_notification_content_title);
        Intent intent = new Intent(this, Launcher.class);
        intent.setAction("com.tencent.qlauncher.action.ACTION_START_YIYA");
        // PendingIntent.FLAG_UPDATE_CURRENT, so the extras of an existing intent are
        // replaced.
        PendingIntent pendingintent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteviews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.yiya_music_notification_view_compat);
        remoteviews.setImageViewResource(R.id.yiya_music_notification_leftImg, R.drawable.yiya_music_notification_icon);
        remoteviews.setTextViewText(R.id.yiya_music_notification_title, title);
        remoteviews.setTextViewText(R.id.yiya_music_notification_txt, contentText);
        Notification compatNotification = new Notification(R.drawable.yiya_music_notification, ticker, 0L);
        compatNotification.contentIntent = pendingintent;
        compatNotification.contentView = remoteviews;
        // Every startForeground call here uses id 10000, so each call replaces the same
        // notification.
        startForeground(10000, compatNotification);
    }

    private void buildNotification(Resources resources)
    {
        String ticker = resources.getString(R.string.music_notification_ticker_title);
        String title = resources.getString(R.string.music_notification_content_title);
        Intent intent = new Intent(this, Launcher.class);
        intent.setAction("com.tencent.qlauncher.action.ACTION_START_YIYA");
        PendingIntent pendingintent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteviews = new RemoteViews(getPackageName(), R.layout.yiya_music_notification_view);
        remoteviews.setImageViewResource(R.id.yiya_music_notification_leftImg, R.drawable.yiya_music_notification_icon);
        remoteviews.setImageViewResource(R.id.yiya_music_notification_dimissBtn, R.drawable.yiya_music_close_normal);
        remoteviews.setTextViewText(R.id.yiya_music_notification_title, title);
        notification = (new android.app.Notification.Builder(this)).setSmallIcon(R.drawable.yiya_music_notification).setTicker(ticker).setWhen(0L).setOngoing(true).setContentTitle(title).setContentText(contentText).setContentIntent(pendingintent).getNotification();
        // Replace the system's default content with the custom player view
        // (builders since Android 7 leave the content view to the system: the player view is it)
        int contentId = Resources.getSystem().getIdentifier("status_bar_latest_event_content", "id", "android");
        if (notification.contentView == null) {
            notification.contentView = remoteviews;
        } else {
            notification.contentView.removeAllViews(contentId);
            notification.contentView.addView(contentId, remoteviews);
        }
        // Registered only once; later calls reuse the receiver and only rebuild the
        // PendingIntents.
        if (notificationReceiver == null)
        {
            IntentFilter intentfilter = new IntentFilter();
            intentfilter.addAction("STATUS_BAR_PLAY_CLICK_ACTION");
            intentfilter.addAction("STATUS_BAR_DIMISS_CLICK_ACTION");
            notificationReceiver = new YiyaMusicService$NotificationReceiver(this);
            registerReceiver(notificationReceiver, intentfilter);
        }
        // Each button gets a broadcast PendingIntent with request code 0; the two differ by
        // action, so they don't replace each other.
        PendingIntent playIntent = PendingIntent.getBroadcast(this, 0, new Intent("STATUS_BAR_PLAY_CLICK_ACTION"), 0);
        notification.contentView.setOnClickPendingIntent(R.id.yiya_music_notification_playpauseBtn, playIntent);
        PendingIntent dismissIntent = PendingIntent.getBroadcast(this, 0, new Intent("STATUS_BAR_DIMISS_CLICK_ACTION"), 0);
        notification.contentView.setOnClickPendingIntent(R.id.yiya_music_notification_dimissBtn, dismissIntent);
        notification.contentView.setTextViewText(R.id.yiya_music_notification_txt, contentText);
        // The button shows the pause icon while playing; pauseMediaPlayer switches it to the play
        // selector.
        notification.contentView.setImageViewResource(R.id.yiya_music_notification_playpauseBtn, R.drawable.yiya_music_pause_normal);
        startForeground(10000, notification);
    }

    private void releaseWifiLock()
    {
        if (wifiLock != null)
        {
            try
            {
                wifiLock.release();
            }
            catch (Exception e)
            {
                QRomLog.e("YiyaMusicService", "releaseWifiLock exception");
                e.printStackTrace();
            }
            // Nulled even if release threw, so the next start creates a fresh lock.
            wifiLock = null;
        }
    }

    public final void pause()
    {
        handler.sendEmptyMessage(2);
    }

    private void pauseMediaPlayer()
    {
        if (mediaPlayer != null)
        {
            // Only non-null after buildNotification. The button switches to the play icon and the
            // notification is re-posted under the same id, keeping the service in the foreground.
            if (notification != null)
            {
                notification.contentView.setImageViewResource(R.id.yiya_music_notification_playpauseBtn, R.drawable.yiya_music_play_selector);
                startForeground(10000, notification);
            }
            releaseWifiLock();
            try
            {
                handler.removeCallbacks(progressTask);
                // pause is skipped when the player is not playing, for example while it is still
                // preparing.
                if (mediaPlayer.isPlaying())
                {
                    mediaPlayer.pause();
                    QRomLog.d("YiyaMusicService", "pause");
                }
            }
            catch (Exception exception)
            {
                QRomLog.e("YiyaMusicService", exception.getMessage());
                resetMediaPlayer();
                if (listener != null)
                    listener.onPlaybackError();
            }
        }
    }

    public final void stopPlayback()
    {
        handler.sendEmptyMessage(3);
    }

    private void stopMediaPlayer()
    {
        if (mediaPlayer != null)
            try
            {
                releaseWifiLock();
                handler.removeCallbacks(progressTask);
                // A stopped player must be prepared again before start; playTrack does this
                // through reset and prepareAsync.
                mediaPlayer.stop();
                QRomLog.d("YiyaMusicService", "stop");
            }
            catch (Exception exception)
            {
                QRomLog.e("YiyaMusicService", exception.getMessage());
                resetMediaPlayer();
                if (listener != null)
                    listener.onPlaybackError();
            }
    }

    /**
     * Used for error recovery, for stop and for message 4. The player object is kept for reuse and
     * only its state is reset; exceptions are only logged.
     */
    private void resetMediaPlayer()
    {
        if (mediaPlayer != null)
            try
            {
                releaseWifiLock();
                handler.removeCallbacks(progressTask);
                mediaPlayer.reset();
            }
            catch (Exception exception)
            {
                QRomLog.e("YiyaMusicService", exception.getMessage());
            }
    }

    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    public void onCompletion(MediaPlayer mediaplayer)
    {
        // Events from any player other than the current one are ignored, and each callback here
        // makes the same check.
        if (mediaplayer == mediaPlayer)
        {
            playing = false;
            // Completion is not reported while pausedByPhone is set.
            if (!pausedByPhone && listener != null)
                listener.onPlayCompleted();
        }
    }

    public boolean onError(MediaPlayer mediaplayer, int i, int j)
    {
        // An error with what == -38 is consumed without a reset or a report to the listener.
        if (mediaplayer == mediaPlayer)
            if (i == -38)
                return true;
            else
            {
                QRomLog.d("YiyaMusicService", "onError");
                // Returning false makes MediaPlayer call onCompletion, which stays silent because
                // pausedByPhone is set.
                if (pausedByPhone)
                    return false;
                if (mediaPlayer != null)
                    resetMediaPlayer();
                if (listener != null)
                    listener.onDataSourceError();
            }
        return true;
    }

    public void onPrepared(MediaPlayer mediaplayer)
    {
        if (mediaplayer == mediaPlayer)
        {
            QRomLog.d("YiyaMusicService", "onPrepared");
            if (listener != null)
                if (pausedByPhone)
                {
                    QRomLog.d("YiyaMusicService", "onPrepared pauseFromPhone");
                    listener.onPauseFromPhone();
                }
                else
                {
                    QRomLog.d("YiyaMusicService", "mListener.onPrepared");
                    listener.onPrepared();
                }
        }
    }

    public void onBufferingUpdate(MediaPlayer mediaplayer, int i)
    {
        // i is MediaPlayer's buffered percentage, passed on unchanged.
        if (mediaplayer == mediaPlayer && listener != null)
            listener.onBufferingUpdate(i);
    }

    public boolean handleMessage(Message message)
    {
        // Every message, including an unknown code, is reported as handled, since the method
        // always returns true.
        switch (message.what)
        {
            case 0:
                playUrl((String) message.obj);
                break;
            case 1:
                startPlayback();
                break;
            case 2:
                pauseMediaPlayer();
                break;
            case 3:
                stopMediaPlayer();
                break;
            case 4:
                resetMediaPlayer();
                break;
            case 5:
                // Release the player and shut down the worker thread
                if (mediaPlayer != null)
                    try
                    {
                        // stop may throw if the player never prepared; the player is still
                        // released in finally.
                        mediaPlayer.stop();
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }
                    finally
                    {
                        // The player is released and nulled even if stop threw, so a later play
                        // request would build a new one.
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                if (handler != null)
                {
                    // Quitting the looper ends the worker thread, and any messages queued after
                    // this one are dropped.
                    handler.getLooper().quit();
                    handler = null;
                }
                break;
            default:
                QRomLog.e("YiyaMusicService", "unhandled message");
                break;
        }
        return true;
    }
}
