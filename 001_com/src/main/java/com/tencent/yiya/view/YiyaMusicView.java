/*
 * Shows a music-player bar with a title, a progress bar, play/pause, next, dismiss and list
 * buttons, plus a popup song list that is added to the main view's content layout rather than to
 * this view. Code on any thread drives the bar by sending numbered messages to a handler on the
 * main looper, and handleMessage turns them into visibility, play-state, title and progress
 * changes. pausePlay and dismiss either run their runnables at once or post them, depending on the
 * calling thread. Next and list-item clicks go out through a MusicActionListener, and the marquee
 * animation runs on the list item held in currentItem.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.music.MusicInfo2;
import com.tencent.yiya.scene.SceneHandler;

import java.util.ArrayList;

import qrom.component.log.QRomLog;

public class YiyaMusicView extends RelativeLayout implements Handler.Callback, View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ViewGroup popupView;
    private ListView popupList;
    /**
     * Pixel height of one popup row, read in onFinishInflate and used to size the popup.
     */
    int itemHeight;
    ArrayList musicList;
    /**
     * Mirrors the last updatePlayState call, and startMarquee does nothing while it is false.
     */
    boolean playing;
    /**
     * Row view whose marquee runs; onItemClick replaces it.
     */
    YiyaMusicItemView currentItem;
    TextView titleView;
    private TextView fromView;
    private ProgressBar progressBar;
    private ImageView nextButton;
    private ImageView pauseButton;
    private ImageView dismissButton;
    private View listButton;
    private Handler handler;
    /**
     * Title without the artist, kept so message 11 can redraw it with a placeholder artist.
     */
    private String currentTitle = "";
    /**
     * Thread that ran the constructor; pausePlay and dismiss run directly only on it, so that path
     * is on the main looper only if the view is built on the main thread.
     */
    private final Thread mainThread;
    private AutoHideRunnable autoHideRunnable = new AutoHideRunnable(this);
    private Animation showAnimation = null;
    private Animation hideAnimation = null;
    /**
     * Set while autoHideRunnable is posted so that repeated scheduleAutoHide calls post it only
     * once.
     */
    private boolean autoHidePending = false;
    YiyaManager manager;
    private final Runnable pauseRunnable = new PauseRunnable(this);
    private final Runnable dismissRunnable = new DismissRunnable(this);
    int selectedIndex = 0;
    /**
     * Zero means the next button has not been clicked yet.
     */
    private long lastClickTime = 0;
    MusicActionListener listener;

    public YiyaMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.showAnimation = AnimationUtils.loadAnimation(context, R.anim.yiya_music_view_show);
        this.hideAnimation = AnimationUtils.loadAnimation(context, R.anim.yiya_music_view_hide);
        // The handler is bound to the main looper whatever thread builds the view, with this view
        // as its callback, so messages sent from worker threads reach handleMessage on the UI
        // thread.
        this.handler = new Handler(Looper.getMainLooper(), this);
        this.mainThread = Thread.currentThread();
    }

    public final void setManager(YiyaManager manager) {
        this.manager = manager;
    }

    public Handler getHandler() {
        return this.handler;
    }

    private void setTitle(String title, String artist) {
        // Any title change cancels a pending auto-hide and resets its step.
        this.cancelAutoHide();
        this.currentTitle = title;
        // Title and artist are joined by one space; for example "Song" and "Band" give "Song
        // Band", and an empty artist leaves a trailing space.
        this.titleView.setText(title.concat(" ").concat(artist));
    }

    public final void setMusicList(ArrayList musicList) {
        this.musicList = musicList;
    }

    public final void setSelectedIndex(int i) {
        // The index is stored at once, but the list refresh goes through message 7 so it runs on
        // the main looper.
        this.selectedIndex = i;
        this.handler.sendEmptyMessage(7);
    }

    public final void pausePlay() {
        if (Thread.currentThread() != this.mainThread) {
            this.handler.post(this.pauseRunnable);
        } else {
            // On the constructing thread, a queued copy is removed first so the pause action does
            // not run a second time later.
            this.handler.removeCallbacks(this.pauseRunnable);
            this.pauseRunnable.run();
        }
    }

    public final void dismiss() {
        if (Thread.currentThread() != this.mainThread) {
            this.handler.post(this.dismissRunnable);
            return;
        }
        // As in pausePlay, a queued copy is dropped before the direct run.
        this.handler.removeCallbacks(this.dismissRunnable);
        this.dismissRunnable.run();
    }

    /**
     * Playing shows the pause icon and lets the title scroll horizontally; the marquee starts only
     * when asked, but stops every time playback is off.
     */
    private void updatePlayState(boolean playing, boolean startMarquee) {
        this.playing = playing;
        if (this.playing) {
            if (startMarquee) {
                startMarquee();
            }
            this.titleView.setHorizontallyScrolling(true);
            this.pauseButton.setImageResource(R.drawable.yiya_music_pause_selector);
            return;
        }
        stopMarquee();
        this.titleView.setHorizontallyScrolling(false);
        this.pauseButton.setImageResource(R.drawable.yiya_music_play_selector);
    }

    private void setPauseEnabled(boolean enabled) {
        this.pauseButton.setEnabled(enabled);
    }

    final void resetProgress() {
        this.progressBar.setProgress(0);
        this.progressBar.setSecondaryProgress(0);
    }

    public final void startMarquee() {
        if (this.playing && this.currentItem != null) {
            this.currentItem.startAnimation();
        }
    }

    public final void stopMarquee() {
        if (this.currentItem != null) {
            this.currentItem.stopAnimation();
        }
    }

    private void scheduleAutoHide() {
        if (!this.autoHidePending) {
            this.autoHidePending = true;
            // View.post queues the runnable on the UI thread; the flag is cleared only by
            // cancelAutoHide.
            post(this.autoHideRunnable);
        }
    }

    private void cancelAutoHide() {
        this.autoHidePending = false;
        removeCallbacks(this.autoHideRunnable);
        // The step goes back to 0 so the next scheduleAutoHide starts from the first step.
        this.autoHideRunnable.setStep(0);
    }

    public final boolean isPlaying() {
        return this.playing;
    }

    public final void setListener(MusicActionListener listener) {
        this.listener = listener;
    }

    public boolean handleMessage(Message msg) {
        String[] titleArtist;
        switch (msg.what) {
            case 0:
                // The show animation plays only when the view was hidden.
                if (getVisibility() != View.VISIBLE) {
                    setVisibility(View.VISIBLE);
                    showWithAnimation();
                }
                // Pause stays disabled and progress is zeroed until message 1 or 2 enables it
                // again.
                scheduleAutoHide();
                setPauseEnabled(false);
                updatePlayState(true, false);
                resetProgress();
                break;
            case 1:
                updatePlayState(true, true);
                setPauseEnabled(true);
                if (this.manager.getMusicPlayer() != null) {
                    this.manager.getMusicPlayer().reset();
                }
                // msg.obj must be a String array with at least two entries: title, then artist.
                titleArtist = (String[]) msg.obj;
                setTitle(titleArtist[0], titleArtist[1]);
                break;
            case 2:
                updatePlayState(false, true);
                setPauseEnabled(true);
                titleArtist = (String[]) msg.obj;
                setTitle(titleArtist[0], titleArtist[1]);
                // Unlike the playing case, the paused state also asks the main view to refresh its
                // content.
                this.manager.getMainView().refreshContent();
                break;
            case 3:
                updatePlayState(false, false);
                setPauseEnabled(true);
                resetProgress();
                // The title becomes the invalid-URL string with an empty artist, and playback
                // shows as stopped.
                setTitle(this.manager.context.getResources().getString(R.string.music_no_valid_url_title), "");
                break;
            case 4:
                String message = this.manager.context.getResources().getString(R.string.music_gps_on_dialog_message);
                Toast toast = Toast.makeText(this.manager.context, message, Toast.LENGTH_LONG);
                // The toast sits at the top edge with zero x and y offsets.
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.show();
                break;
            case 5:
                // arg1 carries the progress value; message 6 uses it for secondary progress.
                this.progressBar.setProgress(msg.arg1);
                break;
            case 6:
                this.progressBar.setSecondaryProgress(msg.arg1);
                break;
            case 7:
                // This happens only while the popup exists; otherwise the stored index is applied
                // by the next showPopup.
                if (this.popupList != null) {
                    this.popupList.invalidateViews();
                    this.popupList.setSelection(this.selectedIndex);
                    break;
                }
                break;
            case 8:
                showPopup(this);
                break;
            case 9:
                removePopup();
                break;
            case 10:
                resetProgress();
                break;
            case 11:
                // Redraws the stored title with "---" as the artist.
                setTitle(this.currentTitle, "---");
                break;
            default:
                QRomLog.e("YiyaMusicView", "unhandled message in YiyaMusicView");
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    private void showWithAnimation() {
        // Cancelling and clearing first makes a repeated show restart the animation from its
        // start.
        this.showAnimation.cancel();
        clearAnimation();
        startAnimation(this.showAnimation);
    }

    final void hideWithAnimation() {
        // The marquee is stopped before the bar hides, so no item keeps animating.
        stopMarquee();
        this.hideAnimation.cancel();
        clearAnimation();
        startAnimation(this.hideAnimation);
        setVisibility(View.GONE);
        QRomLog.d("YiyaMusicView", "hideAnimation in music view");
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views are looked up here, so every method that uses the buttons, title or progress
        // bar needs inflation to have finished.
        this.nextButton = (ImageView) findViewById(R.id.yiya_music_play_next_btn);
        this.nextButton.setOnClickListener(this);
        this.pauseButton = (ImageView) findViewById(R.id.yiya_music_paulse);
        this.pauseButton.setOnClickListener(this);
        this.dismissButton = (ImageView) findViewById(R.id.yiya_music_dimiss);
        this.dismissButton.setOnClickListener(this);
        this.listButton = findViewById(R.id.yiya_music_list_btn);
        this.listButton.setOnClickListener(this);
        this.titleView = (TextView) findViewById(R.id.yiya_music_title);
        this.progressBar = (ProgressBar) findViewById(R.id.yiya_music_progressBar);
        this.itemHeight = getContext().getResources().getDimensionPixelSize(R.dimen.yiya_music_list_item_height);
        // Registering this view as its own listener makes it clickable, so taps on its background
        // reach onClick's default branch and stop there.
        setOnClickListener(this);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopMarquee();
        // Cancelling here keeps the posted auto-hide runnable from running after the view leaves
        // the window.
        cancelAutoHide();
    }

    public final void refreshTitle() {
        this.handler.sendEmptyMessage(11);
    }

    public void onClick(View v) {
        // Every button in this method is ignored while the manager reports busy.
        if (!this.manager.isBusy()) {
            switch (v.getId()) {
                case R.id.yiya_music_dimiss:
                    QRomLog.d("YiyaMusicView", "dimiss button clicked in music view");
                    this.dismissRunnable.run();
                    return;
                case R.id.yiya_music_paulse:
                    this.pauseRunnable.run();
                    return;
                case R.id.yiya_music_play_next_btn:
                    // isDoubleClick is evaluated first, so it records the click time even when no
                    // listener is set; statistic 83 is reported only when onNext is called.
                    if (!isDoubleClick() && this.listener != null) {
                        this.listener.onNext();
                        this.manager.getStatisticsManager().report(83);
                        return;
                    }
                    return;
                case R.id.yiya_music_list_btn:
                    // The list button toggles the popup: it builds the popup when absent and
                    // removes it otherwise.
                    if (this.popupView == null) {
                        showPopup(this);
                        return;
                    } else {
                        removePopup();
                        return;
                    }
                default:
                    return;
            }
        }
    }

    /**
     * The listener hears the position first, then the highlight moves from the old row to the
     * clicked one; the adapter must supply YiyaMusicItemView rows for the cast to hold.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (this.listener != null) {
            this.listener.onSelect(i);
        }
        if (this.currentItem != null) {
            this.currentItem.deselect();
        }
        YiyaMusicItemView musicItem = (YiyaMusicItemView) view;
        musicItem.select();
        this.currentItem = musicItem;
    }

    private void showPopup(View v) {
        RelativeLayout.LayoutParams params;
        Resources resources = getContext().getResources();
        // The popup is built once and reused; later calls only refresh its adapter, label and
        // selection.
        if (this.popupView == null) {
            this.popupView = (ViewGroup) View.inflate(getContext(), R.layout.yiya_music_popup_view, null);
            int popupWidth = v.getWidth();
            // show at most four rows
            int itemCount = this.musicList != null ? Math.min(4, this.musicList.size()) : 1;
            int fromHeight = resources.getDimensionPixelSize(R.dimen.yiya_music_from_height);
            // Example: with 6 songs, 60 px rows, a 30 px from label and a 20 px top, the height is
            // 4*60+30+20 = 290; a null list counts as one row.
            int popupHeight = (itemCount * this.itemHeight) + fromHeight + resources.getDimensionPixelSize(R.dimen.yiya_music_top_height);
            ViewGroup content = this.manager.getMainView().getContentLayout();
            params = new RelativeLayout.LayoutParams(popupWidth, popupHeight);
            // Rule 3 is RelativeLayout.BELOW, so the popup sits under the view with id
            // yiya_music_view_content.
            params.addRule(3, R.id.yiya_music_view_content);
            content.addView(this.popupView, params);
            this.popupList = (ListView) this.popupView.findViewById(R.id.yiya_music_popup_list);
            this.popupList.setOnItemClickListener(this);
            PopupAdapter adapter = new PopupAdapter(this);
            this.popupList.setAdapter(adapter);
            this.fromView = (TextView) this.popupView.findViewById(R.id.yiya_music_popup_from);
        }
        ((BaseAdapter) this.popupList.getAdapter()).notifyDataSetChanged();
        // The source label follows the first song's type: 0 uses the local string, and any other
        // value shows the "from" text followed by the yiya_qq_music string.
        if (this.fromView != null && this.musicList != null && this.musicList.size() > 0) {
            if (((MusicInfo2) this.musicList.get(0)).type == 0) {
                this.fromView.setText(resources.getText(R.string.yiya_music_from_local));
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder(resources.getText(R.string.yiya_info_from));
                int start = builder.length();
                builder.append(resources.getString(R.string.yiya_qq_music));
                // Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE, so the style covers only the appended name.
                builder.setSpan(new TextAppearanceSpan(getContext(), R.style.yiya_info_from_style), start, builder.length(), 17);
                this.fromView.setText(builder);
            }
        }
        this.popupList.setSelection(this.selectedIndex);
        this.manager.getMainView().refreshContent();
    }

    final void removePopup() {
        // Both references are cleared, so the next list click builds a new popup and message 7
        // does nothing until then.
        SceneHandler.removeViewFromParent(this.popupView);
        this.popupView = null;
        this.popupList = null;
    }

    // treats a second click within 500 ms as a repeated click
    private boolean isDoubleClick() {
        // Example: the first click with lastClickTime 0 gives false, a click 300 ms later gives
        // true, and one 700 ms after that gives false; the time is updated on every call, so
        // clicks kept under 500 ms apart stay rejected.
        boolean isDoubleClick = this.lastClickTime != 0 && System.currentTimeMillis() - this.lastClickTime < 500;
        this.lastClickTime = System.currentTimeMillis();
        return isDoubleClick;
    }
}
