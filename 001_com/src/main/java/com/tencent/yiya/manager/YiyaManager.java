/*
 * Runs the voice-assistant panel inside the launcher. It owns the helper managers for audio input,
 * speech output, scenes, chat rendering and network requests, and passes user actions, network
 * answers and speech callbacks between them. onYiyaShow builds the location and network managers,
 * starts speech output, sends a greeting request and registers for connectivity changes; destroy,
 * reached from onYiyaHide and reset, undoes all of that. Outgoing requests go through sendRequest,
 * and onResponse decodes each reply and branches on the request type it was sent with. Callbacks
 * reach the views by posting numbered messages to a main-looper Handler that handleMessage acts
 * on.
 */
package com.tencent.yiya.manager;

import TIRI.ReportRsp;
import TIRI.YiyaOtherOption;
import TIRI.YiyaOtherOptionNode;
import TIRI.YiyaRsp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.tts.TtsService.Tts;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherHelper;
import com.tencent.qlauncher.PackageUtils;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.SearchDownloadTask;
import com.tencent.qlauncher.utils.AppUtils;
import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.MemoryManager;
import com.tencent.qube.util.UrlUtils;
import com.tencent.remote.common.RemoteLog;
import com.tencent.remote.wup.model.WupConfigModel;
import com.tencent.yiya.NetworkErrors;
import com.tencent.yiya.common.DispatchMode;
import com.tencent.yiya.common.SpeechHelper;
import com.tencent.yiya.common.YiyaEventDispatcher;
import com.tencent.yiya.common.YiyaEventListener;
import com.tencent.yiya.common.YiyaUtils;
import com.tencent.yiya.music.YiyaMusicLogic;
import com.tencent.yiya.music.MusicPlayer;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.provider.YiyaAlarm;
import com.tencent.yiya.provider.YiyaAlarmProvider;
import com.tencent.yiya.scene.SceneManager;
import com.tencent.yiya.view.OptionClickListener;
import com.tencent.yiya.view.SpanHolder;
import com.tencent.yiya.view.YiyaContentScrollView;
import com.tencent.yiya.view.YiyaMainView;
import com.tencent.yiya.view.YiyaSpeakView;
import com.tencent.yiya.voice.AudioManager;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

/**
 * One object is the listener for media completion, handler messages, clicks, editor actions,
 * speech output, events, location and network errors, so each of those callbacks arrives in this
 * class.
 */
public final class YiyaManager
  implements MediaPlayer.OnCompletionListener, Handler.Callback, View.OnClickListener, TextView.OnEditorActionListener, Tts.OnTtsListener, SearchDownloadTask, YiyaEventListener, LocationListener2, WupErrorCallback
{
  /**
   * Registered at the end of onYiyaShow; destroy unregisters it only when non-null and then clears
   * it.
   */
  private BroadcastReceiver connectivityReceiver;
  /**
   * The resultType of the last response that handleRsp accepted, read back through
   * getLastResultCode.
   */
  private int lastResultCode;
  private YiyaListener listener;
  public final Context context;
  /**
   * Set when input is requested while speech output is still reading; onTtsFinish consumes it once
   * and then starts listening.
   */
  private boolean pendingRestart;
  /**
   * A text view whose spans message 24 strips by setting its text again as a plain string; the
   * field is cleared after that.
   */
  private TextView pendingTextView;
  /**
   * Chosen again by fetchQueryList on each show, and sent with every greeting, text, voice, report
   * and location request.
   */
  private String sessionId;
  private final Handler handler;
  private AudioManager audioManager;
  private InputStateManager inputStateManager;
  private MusicPlayer musicPlayer;
  private PinYinMatchManager pinYinMatcher;
  private YiyaMainView mainView;
  private ChatManager chatManager;
  private SceneManager sceneManager;
  private YiyaLBSManager lbsManager;
  private TtsController ttsController;
  private YiyaWupManager wupManager;
  private StatisticsManager statisticsManager;
  private YiyaSettingManager settingManager;
  private ThemeManager themeManager;
  /**
   * Passed into text and voice requests. destroy and endSession set it back to 0, and
   * sendTextQuery echoes the typed query into the chat only while it is 0.
   */
  private int requestMode;
  /**
   * True from onYiyaShow until onYiyaHide.
   */
  private boolean shown;
  /**
   * Cleared by every response and every error; markBusy sets it.
   */
  public boolean busy;
  
  /**
   * Builds the managers that last as long as this object. mainView and inputStateManager stay
   * unset until bindMainView, and most other methods use them without a null check, so the view
   * must be bound first.
   */
  public YiyaManager(Context context)
  {
    this.pinYinMatcher = null;
    this.chatManager = null;
    this.sceneManager = null;
    this.lbsManager = null;
    this.ttsController = null;
    this.wupManager = null;
    this.statisticsManager = null;
    this.inputStateManager = null;
    this.requestMode = 0;
    
    this.shown = false;
    this.busy = false;
    this.pendingTextView = null;
    this.context = context;
    // Bound to the main looper with this object as callback, so each posted message runs
    // handleMessage on the UI thread whatever thread posted it.
    this.handler = new Handler(Looper.getMainLooper(), this);
    this.audioManager = new AudioManager();
    this.pinYinMatcher = new PinYinMatchManager();
    this.ttsController = new TtsController(this);
    this.sceneManager = new SceneManager();
    this.chatManager = new ChatManager(this);
    this.statisticsManager = new StatisticsManager();
  }
  
  /**
   * The view must be a YiyaMainView or the cast throws. The input state manager is created here
   * and handed to the audio manager, so recording state changes reach it from then on.
   */
  public final void bindMainView(View view)
  {
    this.mainView = ((YiyaMainView)view);
    this.mainView.bindManager(this);
    this.inputStateManager = new InputStateManager(this);
    this.audioManager.setInputStateManager(this.inputStateManager);
  }
  
  /**
   * A full teardown through destroy, plus clearing the scene manager and releasing any music
   * player.
   */
  public final void reset()
  {
    destroy();
    this.sceneManager.reset();
    releaseMusicPlayer();
  }
  
  /**
   * Each keyboard state change only hides the keyboard; the state value is not read.
   */
  @Override
  @SuppressLint("NewApi")
  public final void onKeyboardStateChange(Context context, int state)
  {
    hideKeyboard();
  }
  
  @Override
  public final void onYiyaShow(Context context)
  {
    RemoteLog.log(10, "YiyaManager", "onYiyaShow");
    ((Activity)context).setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);
    this.shown = true;
    LauncherHelper.onYiyaShow();
    // A new location manager on every show; destroy releases it and sets the field to null.
    this.lbsManager = new YiyaLBSManager(LauncherApp.getInstance());
    this.mainView.resetToVoice();
    this.mainView.showLogo();
    this.mainView.clearTextToolbar();
    // Initialize, register this object as the speech listener, then start; destroy undoes these
    // steps in reverse.
    this.ttsController.init();
    Tts.setOnTtsListener(this);
    this.ttsController.start();
    LauncherApp app = LauncherApp.getInstance();
    YiyaConfigManager configManager = app.getYiyaConfigManager();
    // Must run before the next line, because it sets the sessionId that start() receives.
    List queryList = fetchQueryList();
    getWupManager().start(queryList, this.sessionId, app, this);
    // Event 2 is handled by onEvent's case 2, which loads the dictionaries, starts the pinyin
    // matcher and sends the statistics report.
    YiyaEventDispatcher.dispatch(this, DispatchMode.SINGLE, new Object[] { Integer.valueOf(2) });
    // After 1500 ms, message 27 replaces the voice view's tip text with this string.
    this.handler.sendMessageDelayed(Message.obtain(this.handler, 27, ""), 1500L);
    if (NetworkManager.isNetworkAvailable(this.context)) {
      // On first show, or while the welcome has not been played, the panel either starts listening
      // on its own or shows a tap hint. The hint is used when auto-record is off or the text
      // toolbar is visible.
      if ((configManager.isFirstShow()) || (!this.ttsController.hasPlayedWelcome()))
      {
        if ((!YiyaConfigManager.isAutoRecordSwitch()) || (this.mainView.isToolbarVisible())) {
          this.mainView.getVoiceView().setTipsTextRes(R.string.yiya_voice_click_tip);
        } else {
          this.inputStateManager.startListening();
        }
      }
      // The greeting asks for variant 3 on a first show and 4 otherwise.
      int requestType = 3;
      if (!configManager.isFirstShow()) {
        requestType = 4;
      }
      // Sent as request type 6; the reply is handled by onResponse's case 6.
      sendRequest(6, PosterPreloader.buildGreetingRequest(getSessionId(), requestType, buildReportType(configManager)));
      // Location is requested only after the remind interval since the stored startup timestamp
      // has passed. onLocationEnd stores a new timestamp only when the lookup succeeds.
      if (configManager.isRemindIntervalElapsed("yiya_config_startup_lbs_timestamp")) {
        getLbsManager().requestLocation(this);
      }
    } else {
      String noNetTips = context.getResources().getString(R.string.yiya_no_net_tips_print);
      // Message 19 with arg1 = 1 shows the offline text as an answer with links and no read-aloud
      // text.
      this.handler.sendMessage(Message.obtain(this.handler, 19, 1, 0, new String[] { noNetTips, null }));
    }
    this.statisticsManager.startSession(0);
    this.context.registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    this.mainView.refreshContent();
  }
  
  /**
   * Only byte 0 is ever set, one bit per enabled card: 0x1 for today's history, 0x2 for top
   * history, 0x4 for notes. For example, today and notes on with top off gives 0x1 | 0x4 = 5. When
   * the close-all switch is on, both bytes stay 0, since Java arrays start zeroed.
   */
  private static byte[] buildReportType(YiyaConfigManager configManager)
  {
    byte[] reportType = new byte[2];
    if (!YiyaConfigManager.isCardCloseAllSwitch())
    {
      reportType[0] = 0;
      if (YiyaConfigManager.isCardHistoryTodaySwitch()) {
        reportType[0] = ((byte)(reportType[0] | 0x1));
      }
      if (YiyaConfigManager.isCardHistoryTopSwitch()) {
        reportType[0] = ((byte)(reportType[0] | 0x2));
      }
      if (YiyaConfigManager.isCardNoteSwitch()) {
        reportType[0] = ((byte)(reportType[0] | 0x4));
      }
      QRomLog.d("YiyaManager", "report type = " + reportType[0]);
    }
    return reportType;
  }
  
  @Override
  public final void onYiyaHide(Context context)
  {
    RemoteLog.log(10, "YiyaManager", "onYiyaHide");
    this.shown = false;
    // Queued before destroy, so the span clearing of message 24 runs afterwards on the handler.
    this.handler.sendEmptyMessage(24);
    destroy();
    // Event 0 goes to onEvent's case 0, which saves statistics and resets the no-input counter.
    YiyaEventDispatcher.dispatch(this, DispatchMode.SINGLE, new Object[] { Integer.valueOf(0) });
    this.sceneManager.onHide();
    this.chatManager.onSpeakStop();
    this.mainView.refreshContent();
  }
  
  public final void resetView()
  {
    this.sceneManager.reset();
    releaseMusicPlayer();
    this.mainView.getContentLayout().removeAllViews();
  }
  
  /**
   * Order matters here. resetInput stops recording and speech while the input state manager still
   * works, and only then is it released. The location and network managers are set to null so the
   * next show creates new ones. The speech engine is released early and shut down last.
   */
  private void destroy()
  {
    RemoteLog.log(10, "YiyaManager", "destroy");
    resetInput();
    SpeechHelper.release();
    this.inputStateManager.release();
    this.mainView.setInputEnabled(false);
    hideKeyboard();
    if (this.lbsManager != null)
    {
      this.lbsManager.release();
      this.lbsManager = null;
    }
    if (this.wupManager != null)
    {
      this.wupManager.stop();
      this.wupManager = null;
    }
    this.requestMode = 0;
    this.chatManager.clear();
    this.mainView.reset();
    this.ttsController.release();
    Tts.setOnTtsListener(null);
    ((Activity)this.context).setVolumeControlStream(2);
    MemoryManager.getInstance().trim();
    // Unregistering a receiver twice throws IllegalArgumentException, so the field is set to null
    // after the first unregister.
    if (this.connectivityReceiver != null)
    {
      this.context.unregisterReceiver(this.connectivityReceiver);
      this.connectivityReceiver = null;
    }
    this.pinYinMatcher.destroy();
    this.ttsController.shutdown();
  }
  
  public final AudioManager getAudioManager()
  {
    return this.audioManager;
  }
  
  public final MusicPlayer getMusicPlayer()
  {
    return this.musicPlayer;
  }
  
  /**
   * Created lazily against the bound main view's music view. After releaseMusicPlayer sets it to
   * null, the next call creates a new one.
   */
  public final MusicPlayer getOrCreateMusicPlayer()
  {
    if (this.musicPlayer == null) {
      this.musicPlayer = new YiyaMusicLogic(this.context, this.mainView.getMusicView());
    }
    return this.musicPlayer;
  }
  
  public final void releaseMusicPlayer()
  {
    if (this.musicPlayer != null)
    {
      this.musicPlayer.release();
      this.musicPlayer = null;
    }
  }
  
  /**
   * Uses the config GUID as the session id when YiyaUtils accepts it, and creates a new id
   * otherwise. Returns the server list for key 6, which goes to the network manager's start.
   */
  private List fetchQueryList()
  {
    WupConfigModel configModel = WupConfigModel.getInstance();
    this.sessionId = configModel.getGuid();
    if (!YiyaUtils.isValidSessionId(this.sessionId)) {
      this.sessionId = YiyaUtils.createSessionId();
    }
    return configModel.getServerList(6);
  }
  
  @Override
  public final boolean onLocationEnd(boolean success, byte[] locationData)
  {
    QRomLog.d(YiyaManager.class.getName(), "get lbs successful on startup");
    // The location report goes out as type 21 on every call, success or not, with whatever data
    // arrived.
    sendRequest(21, PosterPreloader.buildLbsRequest(locationData, getSessionId()), 0L);
    // Only a successful lookup with data records the timestamp, so a failed one is tried again at
    // the next show that finds the interval passed.
    if ((success) && (locationData != null)) {
      LauncherApp.getInstance().getYiyaConfigManager().recordTimestamp("yiya_config_startup_lbs_timestamp");
    }
    return true;
  }
  
  public final String getSessionId()
  {
    return this.sessionId;
  }
  
  /** A scene's conversation is over: the next request starts afresh and the panel is idle. */
  public final void endSession()
  {
    this.requestMode = 0;
    this.inputStateManager.setState(0);
  }
  
  /** A scene's report (kind, data) to the server's report function. */
  public final void report(int kind, String data)
  {
    sendRequest(13, PosterPreloader.buildReportRequest(kind, data, getSessionId()));
  }
  
  public final void pauseScene()
  {
    this.sceneManager.pause();
  }
  
  /**
   * An open settings menu takes the back press first, then the scene manager. A false result
   * leaves the press to the caller.
   */
  public final boolean handleBackPressed()
  {
    boolean handled = true;
    if (this.mainView.isSettingMenuVisible()) {
      this.mainView.hideSettingMenu();
    } else if (!this.sceneManager.onBackPressed()) {
      handled = false;
    }
    return handled;
  }
  
  /**
   * The scene manager handles the back press, but the result is always false whatever it did.
   */
  public final boolean dismissScene()
  {
    this.sceneManager.onBackPressed();
    return false;
  }
  
  public final void openFragment(Fragment fragment)
  {
    LauncherApp.getInstance().getEasterEggManager().dismiss();
    openFragment(fragment, false);
  }
  
  /**
   * The context must be a Launcher. Before the fragment is added, resetForLauncher hides the
   * keyboard, stops playback and audio, and sets the input state to idle.
   */
  public final void openFragment(Fragment fragment, boolean animated)
  {
    LauncherApp.getInstance().getEasterEggManager().dismiss();
    resetForLauncher();
    if (animated) {
      ((Launcher)this.context).addFragment(fragment, R.anim.launcher_settings_fragment_enter, R.anim.launcher_settings_fragment_exit, R.anim.launcher_settings_fragment_enter, R.anim.launcher_settings_fragment_exit);
    } else {
      ((Launcher)this.context).addFragment(fragment);
    }
  }
  
  /**
   * Closes the panel, cancels any drag in progress and shows the workspace, on the Launcher that
   * the context must be.
   */
  public final void refreshLauncherUi()
  {
    Launcher launcher = (Launcher)this.context;
    launcher.getLauncherUI().closeYiya();
    launcher.getDragLayer().cancelDrag();
    launcher.getLauncherUI().showWorkspace();
  }
  
  public final void openSetting(String setting)
  {
    resetForLauncher();
    ((Launcher)this.context).openSetting(setting);
  }
  
  /**
   * Called before launcher screens are opened, so the chat is dismissed and no recording or speech
   * continues behind them.
   */
  private void resetForLauncher()
  {
    hideKeyboard();
    resetPendingRestart(false);
    this.chatManager.dismiss();
    stopPlayback();
    this.inputStateManager.setState(0);
    this.audioManager.cancel();
  }
  
  /**
   * Stops speech output, the active scene and audio capture, then resets input to idle.
   */
  public final void stopAll()
  {
    this.ttsController.stop();
    this.sceneManager.stop();
    this.audioManager.cancel();
    resetInput();
  }
  
  public final void stopAudio()
  {
    this.audioManager.cancel();
  }
  
  /**
   * YiyaMainView.reset() runs here only when a view is bound but not showing; stopPlayback has
   * already called it once either way.
   */
  private void resetInput()
  {
    stopPlayback();
    this.inputStateManager.setState(0);
    if ((this.mainView != null) && (!isMainViewShowing())) {
      YiyaMainView.reset();
    }
  }
  
  public final PinYinMatchManager getPinYinMatcher()
  {
    return this.pinYinMatcher;
  }
  
  public final ViewGroup getSpeakContainer()
  {
    return this.mainView.getContentLayout();
  }
  
  public final YiyaContentScrollView getContentScrollView()
  {
    return this.mainView.getScrollView();
  }
  
  public final YiyaMainView getMainView()
  {
    return this.mainView;
  }
  
  public final boolean isMainViewShowing()
  {
    return this.mainView.isShown();
  }
  
  public final TtsController getTtsController()
  {
    return this.ttsController;
  }
  
  public final ChatManager getChatManager()
  {
    return this.chatManager;
  }
  
  public final YiyaLBSManager getLbsManager()
  {
    return this.lbsManager;
  }
  
  /**
   * Created lazily. destroy stops it and sets it to null, so each show works with a new instance.
   */
  public final YiyaWupManager getWupManager()
  {
    if (this.wupManager == null) {
      this.wupManager = new YiyaWupManager();
    }
    return this.wupManager;
  }
  
  public final ThemeManager getThemeManager()
  {
    if (this.themeManager == null) {
      this.themeManager = new ThemeManager(this);
    }
    return this.themeManager;
  }
  
  public final StatisticsManager getStatisticsManager()
  {
    return this.statisticsManager;
  }
  
  /** The assistant's switches the setting scene turns. */
  public final YiyaSettingManager getSettingManager()
  {
    if (this.settingManager == null) {
      this.settingManager = new YiyaSettingManager();
    }
    return this.settingManager;
  }
  
  public final boolean isShown()
  {
    return this.shown;
  }
  
  public final int sendRequest(int type, com.qq.jce.wup.UniPacket request)
  {
    return sendRequest(type, request, 0L);
  }
  
  /**
   * A null request returns -1 without reaching the network manager; otherwise the result of
   * pushOperation is returned. The type travels with the request and is the key onResponse
   * branches on.
   */
  public final int sendRequest(int type, com.qq.jce.wup.UniPacket request, long delay)
  {
    int result = -1;
    if (request != null) {
      result = getWupManager().pushOperation(type, request, delay);
    }
    return result;
  }
  
  /**
   * Sends a response built on the device to the scene manager, with code 1 and result type 29
   * fixed, next to the request type.
   */
  private void dispatchResponse(int code, int type, int sceneType, YiyaRsp rsp)
  {
    this.sceneManager.handleResponse(1, type, 29, rsp, this);
  }
  
  /**
   * busy is cleared before decoding. When decoding returns null nothing else happens, so the input
   * state is left as it was. Unknown types are ignored.
   */
  @Override
  public final void onResponse(byte[] data, int type)
  {
    int code = 1;
    this.busy = false;
    com.qq.jce.wup.UniPacket packet = YiyaWupManager.decodeResponse(data);
    if (packet != null)
    {
      YiyaRsp rsp = null;
      switch (type)
      {
      case 1: 
        if (packet != null)
        {
          rsp = (YiyaRsp)packet.get("stRsp");
          code = packet.getRequestId();
        }
        // Voice (1) and text-like (3, 4, 5) replies put the panel back to idle before the answer
        // is handled; type 2 leaves the state as it is.
        this.inputStateManager.setState(0);
        handleRsp(code, rsp, type, false);
        break;
      case 3: 
      case 4: 
      case 5: 
        rsp = (YiyaRsp)packet.get("stRsp");
        int rspCode = packet.getRequestId();
        this.inputStateManager.setState(0);
        // Only type 3 has its answer text blanked, so handleRsp shows no echo for it.
        handleRsp(rspCode, rsp, type, type == 3);
        break;
      case 2: 
        rsp = (YiyaRsp)packet.get("stRsp");
        handleRsp(packet.getRequestId(), rsp, type, false);
        break;
      case 6: 
        YiyaConfigManager configManager = LauncherApp.getInstance().getYiyaConfigManager();
        rsp = (YiyaRsp)packet.get("stRsp");
        // A new-function tip takes the place of the greeting while fewer tips have been shown than
        // the array holds. For example, with 3 tips and 2 reminders so far, 2 < 3, so the tip
        // shows.
        int tipCount = this.context.getResources().getStringArray(R.array.new_function_tips).length;
        if ((configManager.getNewFunctionRemindTimes() < tipCount) && (YiyaConfigManager.isCardNewFunctionSwitch())) {
          dispatchResponse(1, type, 29, PosterPreloader.buildTipResponse(100));
          break;
        }
        YiyaAlarm alarm = getLatestAlarm();
        if ((!YiyaConfigManager.isCardCloseAllSwitch()) && (YiyaConfigManager.isCardLocalAlarmClockSwitch()) && (alarm != null)) {
          // An alarm due within the hour replaces the server greeting, with its time passed in
          // whole seconds, alarmTime / 1000.
          dispatchResponse(1, type, 29, PosterPreloader.buildAlarmResponse(alarm.label, (int)(alarm.alarmTime / 1000L)));
        } else {
          handleRsp(1, rsp, type, false);
        }
        break;
      case 21: 
        QRomLog.d(YiyaManager.class.getName(), "success to report lbs");
        break;
      case 13: 
        ReportRsp reportRsp = (ReportRsp)packet.get("stRsp");
        if ((reportRsp != null) && (reportRsp.result == 0))
        {
          // Only a result of 0 counts as success and passes the returned data on.
          StatisticsManager.onReportSucceeded(this.context, reportRsp.data);
          QRomLog.d("YiyaStatisticsManager", "Statistics report success!");
        }
        else
        {
          QRomLog.d("YiyaStatisticsManager", "Statistics report fail!");
        }
        break;
      }
    }
  }
  
  /**
   * Returns null when there is no next alarm, or when it is an hour (3,600,000 ms) away or later.
   * One due in 59 minutes is kept; one due in exactly 60 minutes is not.
   */
  private YiyaAlarm getLatestAlarm()
  {
    YiyaAlarm alarm = YiyaAlarmProvider.getNextAlarm(this.context.getContentResolver());
    long now = System.currentTimeMillis();
    // only alarms within the next hour are reported
    if ((alarm == null) || (alarm.alarmTime >= now + 3600000L)) {
      alarm = null;
    }
    return alarm;
  }
  
  private void handleRsp(int code, YiyaRsp rsp, int type, boolean clearText)
  {
    if ((type == 1) || (type == 4)) {
      // For voice and text replies, message 24 strips the clickable option links left by earlier
      // answers.
      this.handler.sendEmptyMessage(24);
    }
    // Nothing is handled unless the code is positive and a response is present.
    if ((code > 0) && (rsp != null))
    {
      if (clearText) {
        rsp.text = "";
      }
      // The answer text is echoed into the chat only when it is non-empty and the response has
      // result type other than 1 or 2, subtype other than 19 and display type other than 5. Text
      // requests (type 4) are never echoed here.
      if ((!TextUtils.isEmpty(rsp.text)) && (rsp.resultType != 1) && (rsp.resultType != 2) && (rsp.subType != 19) && (type != 4) && (rsp.displayType != 5))
      {
        this.handler.obtainMessage(1, rsp.textType, 0, rsp.text).sendToTarget();
        try
        {
          // Blocks the calling thread for 200 ms after posting the text and before the scene
          // manager runs; an interruption is only logged.
          Thread.sleep(200L);
        }
        catch (InterruptedException e)
        {
          QRomLog.e(YiyaManager.class.getName(), e);
        }
      }
      this.lastResultCode = rsp.resultType;
      this.sceneManager.handleResponse(code, type, rsp.resultType, rsp, this);
      YiyaOtherOption otherOption = new YiyaOtherOption();
      // Follow-up options come in the response's extra data. When they parse and the list is not
      // empty, message 17 shows them after 1000 ms.
      if ((PosterPreloader.parseOtherOption(otherOption, rsp.extraData)) && (!YiyaUtils.isEmpty(otherOption.options))) {
        this.handler.sendMessageDelayed(Message.obtain(this.handler, 17, otherOption), 1000L);
      }
    }
  }
  
  /**
   * Builds a line of prefix then titles. positions gets two entries per option, the start and end
   * offsets of its title, and spans gets one click span of kind 2 carrying that option's command.
   * With prefix "P", titles "A" and "B" and no separator, the text is "PA，B。" and positions are
   * [1,2,3,4].
   */
  private void showOptions(YiyaOtherOption otherOption)
  {
    ArrayList options = otherOption.options;
    if (!YiyaUtils.isEmpty(options))
    {
      StringBuilder builder = new StringBuilder(otherOption.prefix);
      int size = options.size();
      if (size > 0)
      {
        ArrayList spans = new ArrayList();
        ArrayList positions = new ArrayList();
        for (int i = 0; i < size; i++)
        {
          YiyaOtherOptionNode node = (YiyaOtherOptionNode)options.get(i);
          positions.add(Integer.valueOf(builder.length()));
          builder.append(node.title);
          positions.add(Integer.valueOf(builder.length()));
          // A non-empty separator follows every title, the last one too. Without one, a comma goes
          // between titles and a full stop after the last.
          if (!TextUtils.isEmpty(otherOption.separator)) {
            builder.append(otherOption.separator);
          } else if (i == size - 1) {
            builder.append("。");
          } else {
            builder.append("，");
          }
          OptionClickListener clickListener = new OptionClickListener(this, node.command);
          spans.add(new SpanHolder(clickListener, 2));
        }
        this.chatManager.showAnswerWithLinks(builder.toString(), null, spans, positions, false, false);
      }
    }
  }
  
  /**
   * busy is cleared, and when a non-default server is in use the proxy is switched. Network errors
   * on any request except the greeting (type 6) set input to idle, stop playback and show a toast.
   * Greeting errors stay silent.
   */
  public final void onError(int code, int type)
  {
    this.busy = false;
    if (!getWupManager().isUsingDefaultServer()) {
      getWupManager().changeProxyServer();
    }
    if ((type != 6) && (NetworkErrors.isNetworkError(code)))
    {
      this.inputStateManager.setState(0);
      stopPlayback();
      Message.obtain(this.handler, 18, R.string.error_network, 0).sendToTarget();
    }
  }
  
  public final void setRequestMode(int requestMode)
  {
    this.requestMode = requestMode;
  }
  
  public final int getRequestMode()
  {
    return this.requestMode;
  }
  
  public final boolean isInputActive()
  {
    return this.inputStateManager.isRecording();
  }
  
  public final boolean isPendingRestart()
  {
    return this.pendingRestart;
  }
  
  public final void resetPendingRestart(boolean pending)
  {
    this.pendingRestart = false;
  }
  
  public final void setPendingTextView(TextView textView)
  {
    this.pendingTextView = textView;
  }
  
  private static void openBrowserUrl(Context context, String url)
  {
    if (!TextUtils.isEmpty(url))
    {
      // A bare http view intent is resolved to see which activity the system would pick. When the
      // answer is the system chooser, no default browser is set.
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://"));
      ResolveInfo resolveInfo = PackageUtils.resolveActivity(intent, 0);
      // no default browser chosen: prefer QQ browser, then UC browser
      if ((resolveInfo != null) && (resolveInfo.activityInfo != null) && ("com.android.internal.app.ResolverActivity".equals(resolveInfo.activityInfo.name)) && ("android".equals(resolveInfo.activityInfo.packageName))) {
        try
        {
          // getApplicationInfo throws when the package is not installed, which moves on to the
          // next package. A failed startActivity only shows a toast and still returns.
          PackageUtils.getApplicationInfo("com.tencent.mtt", 0);
          intent.setData(Uri.parse(url));
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.setPackage("com.tencent.mtt");
          try
          {
            context.startActivity(intent);
          }
          catch (Exception startException)
          {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
          }
          return;
        }
        catch (Exception mttException)
        {
          QRomLog.e("YiyaManager", mttException);
          try
          {
            PackageUtils.getApplicationInfo("com.UCMobile", 0);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.UCMobile");
            try
            {
              context.startActivity(intent);
            }
            catch (Exception startException)
            {
              Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
            return;
          }
          catch (Exception ucException)
          {
            QRomLog.e("YiyaManager", ucException);
          }
        }
      }
      // Reached when a default browser exists, or when neither preferred package is installed; the
      // URL is normalized first. An empty URL does nothing at all.
      AppUtils.openUrl(context, UrlUtils.normalize(url));
    }
  }
  
  /** Opens the page in the QQ browser (the ticket pages need it); the usual way when it can't. */
  public final void openUrlExternal(String url)
  {
    // Any exception, for example when no activity in that package handles the intent, falls back
    // to openUrl.
    try
    {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      intent.setPackage("com.tencent.mtt");
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.context.startActivity(intent);
    }
    catch (Exception e)
    {
      openUrl(url);
    }
  }
  
  public final void openUrl(String url)
  {
    openBrowserUrl(this.context, url);
  }
  
  /**
   * Null or empty links are ignored.
   */
  public static void openLink(Context context, String link)
  {
    if (!TextUtils.isEmpty(link)) {
      AppUtils.openLink(context, link);
    }
  }
  
  public final void openLink(String link)
  {
    openLink(this.context, link);
  }
  
  public final int getLastResultCode()
  {
    return this.lastResultCode;
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.yiya_switch_to_voice_toolbar: 
      this.mainView.resetToVoice();
      break;
    case R.id.yiya_send_to_network_message: 
      sendTextQuery(this.mainView.getToolbarText());
      break;
    case R.id.yiya_input_text_view: 
      // The text-input, microphone and menu buttons act only while the input state is 0 (idle).
      if (this.inputStateManager.getState() == 0) {
        this.mainView.showTextInput();
      }
      break;
    case R.id.yiya_microphone_in_main: 
      // The microphone: listening starts when the panel is idle.
      if (this.inputStateManager.getState() == 0) {
        startVoiceInput();
      }
      break;
    case R.id.yiya_more_menu_view: 
      if (this.inputStateManager.getState() == 0)
      {
        // Music is paused before the settings menu is toggled either way.
        if (this.musicPlayer != null) {
          this.musicPlayer.pause();
        }
        if (this.mainView.isSettingMenuVisible()) {
          this.mainView.hideSettingMenu();
        } else {
          this.mainView.showSettingMenu();
        }
      }
      break;
    case R.id.yiya_message: 
      // A tap on a message stops speech that is playing. Otherwise, when speech output is enabled
      // and the view is not a speak view that is already speaking, it reads the view's read-tag
      // text, or plays its audio-tag path when there is no such text.
      if (this.ttsController.isPlaying())
      {
        this.ttsController.stop();
      }
      else if (TtsController.isTtsEnabled())
      {
        boolean isSpeakView = view instanceof YiyaSpeakView;
        if ((!isSpeakView) || (!((YiyaSpeakView)view).isSpeaking()))
        {
          stopPlayback();
          String readText = (String)view.getTag(R.id.yiya_tag_read);
          if (readText != null)
          {
            this.ttsController.speak(readText);
          }
          else
          {
            String audioPath = (String)view.getTag(R.id.yiya_tag_audio);
            this.ttsController.playAudio(audioPath);
          }
        }
      }
      break;
    }
  }
  
  /**
   * Input is enabled again even when the query is empty, in which case nothing else happens.
   */
  private void sendTextQuery(String query)
  {
    this.mainView.setInputEnabled(true);
    if (!TextUtils.isEmpty(query))
    {
      this.ttsController.stop();
      hideKeyboard();
      this.mainView.resetInput();
      if (!NetworkManager.isNetworkAvailable(this.context))
      {
        Resources resources = this.context.getResources();
        // Offline, the query is echoed at once, and 1000 ms later message 19 with arg1 = 0 shows
        // the printed tips and reads the spoken ones.
        this.handler.sendMessage(Message.obtain(this.handler, 1, 0, 0, query));
        String printTips = resources.getString(R.string.yiya_no_net_tips_print);
        String readTips = resources.getString(R.string.yiya_no_net_tips_read);
        this.handler.sendMessageDelayed(Message.obtain(this.handler, 19, 0, 0, new String[] { printTips, readTips }), 1000L);
      }
      else
      {
        this.mainView.showHandlingTip(R.string.yiya_text_input_handling);
        // Operations still queued are dropped before this query is sent as type 4. handleRsp never
        // echoes type-4 answer text, and the query itself is echoed here only in request mode 0.
        getWupManager().cancelPendingMessages();
        if (this.requestMode == 0) {
          this.handler.obtainMessage(1, 0, 0, query).sendToTarget();
        }
        sendRequest(4, PosterPreloader.buildTextRequest(query, this.sessionId, 12000, this.requestMode));
      }
    }
  }
  
  @Override
  public final void onCompletion(MediaPlayer player) {}
  
  /**
   * Always returns true. message.what picks the action; arg1 carries a text type (1), a link flag
   * (19) or a string resource for the toast (18).
   */
  @Override
  public final boolean handleMessage(Message message)
  {
    switch (message.what)
    {
    case 3: 
      stopPlayback();
      break;
    case 4: 
      showThinkingTip();
      break;
    case 5: 
      stopThinking();
      break;
    case 6: 
      // Messages 6 and 7 pair with onTtsStart and onTtsFinish, taking and releasing the speech
      // helper.
      this.chatManager.onSpeakStart();
      SpeechHelper.acquire(this.context);
      break;
    case 7: 
      this.chatManager.onSpeakStop();
      SpeechHelper.release();
      break;
    case 1: 
      String text = (String)message.obj;
      int textType = message.arg1;
      this.chatManager.showMessage(text, textType);
      break;
    case 17: 
      YiyaOtherOption otherOption = (YiyaOtherOption)message.obj;
      showOptions(otherOption);
      break;
    case 19: 
      String[] texts = (String[])message.obj;
      if (message.arg1 == 1) {
        this.chatManager.showAnswerWithLinks(texts[0], texts[1], null, null, true, false);
      } else {
        this.chatManager.showAnswer(texts[0], texts[1]);
      }
      break;
    case 24: 
      ViewGroup container = getSpeakContainer();
      for (int i = container.getChildCount() - 1; i >= 0; i--)
      {
        View child = container.getChildAt(i);
        if ((child instanceof YiyaSpeakView)) {
          ((YiyaSpeakView)child).clearSpans(2, 0);
        }
      }
      // re-set the text as plain string to drop its spans
      if (this.pendingTextView != null)
      {
        String pendingText = this.pendingTextView.getText().toString();
        this.pendingTextView.setText(pendingText);
        this.pendingTextView = null;
      }
      break;
    case 18: 
      Toast.makeText(this.context, message.arg1, Toast.LENGTH_SHORT).show();
      break;
    case 27: 
      this.mainView.getVoiceView().setTipsText((String)message.obj);
      break;
    }
    return true;
  }
  
  /**
   * Shows the handling tip only when the view is shown, but always acquires the speech helper;
   * message 7 and destroy release it.
   */
  public final void showThinkingTip()
  {
    if (this.mainView.isShown()) {
      this.mainView.showHandlingTip(R.string.yiya_text_input_handling);
    }
    SpeechHelper.acquire(this.context);
  }
  
  private void stopThinking()
  {
    QRomLog.d("YiyaManager", "stopThinking() mButtonState : " + this.inputStateManager.getState());
    if (isMainViewShowing()) {
      this.mainView.getVoiceView().stopProcessingAnimation();
    } else {
      YiyaMainView.reset();
    }
  }
  
  /**
   * Does nothing when there is no launcher instance. If starting fails, the same intent, with its
   * data and extras, is retried with the system settings action.
   */
  public static void startIntent(Intent intent)
  {
    Launcher launcher = Launcher.getInstance();
    if (launcher != null) {
      try
      {
        launcher.startActivity(intent);
      }
      catch (Exception e)
      {
        intent.setAction("android.settings.SETTINGS");
        launcher.startActivitySafely(intent);
      }
    }
  }
  
  /**
   * Acts only while the main view is not shown. When speech output is enabled and still reading,
   * listening is put off to onTtsFinish through pendingRestart.
   */
  public final void onInputStarted()
  {
    if (!this.mainView.isShown()) {
      if ((this.ttsController.isReading()) && (TtsController.isTtsEnabled())) {
        this.pendingRestart = true;
      } else {
        startVoiceInput();
      }
    }
  }
  
  public final void startVoiceInput()
  {
    this.inputStateManager.startListening();
  }
  
  /**
   * The speech service recognized what the user said: it is sent as the spoken query (type 1); the
   * answer's text echoes it.
   */
  public final void onVoiceResult(String text)
  {
    // The request is built with null as its second argument, and request mode decides how the
    // server treats the query.
    sendRequest(1, PosterPreloader.buildVoiceRequest(text, null, this.sessionId, this.requestMode));
  }

  public final void requestReset()
  {
    this.handler.sendEmptyMessage(3);
  }
  
  /**
   * Recording is stopped only when input is active; speech output is always stopped and the view
   * reset.
   */
  public final void stopPlayback()
  {
    if (isInputActive()) {
      this.audioManager.stopRecording();
    }
    this.ttsController.stop();
    YiyaMainView.reset();
  }
  
  public final void onPostShow()
  {
    if (this.listener != null) {
      this.listener.onPostShow();
    }
  }
  
  public final void setListener(YiyaListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public final void onTtsStart()
  {
    // Speech output callbacks post to the main-looper handler instead of touching the chat views
    // directly.
    this.handler.sendMessage(Message.obtain(this.handler, 6, null));
  }
  
  @Override
  public final void onTtsError()
  {
    this.handler.obtainMessage(18, R.string.yiya_audio_play_fail, 0).sendToTarget();
  }
  
  @Override
  public final void onTtsFinish(boolean finished)
  {
    // The reading flag is cleared on every finish, but onReadFinished runs only when reading
    // completed (finished = true).
    this.handler.sendMessage(Message.obtain(this.handler, 7, null));
    this.ttsController.setReading(false);
    if (finished) {
      this.ttsController.onReadFinished();
    }
    // A listening start put off by onInputStarted runs once here, and the flag is cleared first.
    if (this.pendingRestart)
    {
      this.pendingRestart = false;
      startVoiceInput();
    }
  }
  
  /** The panel's input state (InputStateManager's), as the scene handlers read and set it. */
  public final int getState()
  {
    return this.inputStateManager.getState();
  }
  
  public final void setState(int state)
  {
    this.inputStateManager.setState(state);
  }
  
  public final void refreshSpeakViews(int state)
  {
    // Posts message 24, which removes option links from speak views and the spans of any pending
    // text view.
    this.handler.obtainMessage(24).sendToTarget();
  }
  
  public final void hideKeyboard()
  {
    ((InputMethodManager)this.context.getSystemService("input_method")).hideSoftInputFromWindow(this.mainView.getWindowToken(), 0);
  }
  
  @Override
  public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
  {
    boolean handled = false;
    switch (actionId)
    {
    // Action ID 0 and IME_ACTION_DONE are handled. The trimmed field text only decides whether
    // to send, while the query itself comes again from mainView.
    case 0: 
    case EditorInfo.IME_ACTION_DONE: 
      if ((textView instanceof EditText))
      {
        String text = textView.getText().toString();
        if (!TextUtils.isEmpty(text)) {
          text = YiyaUtils.trim(text);
        }
        // When the field is empty after trimming nothing is sent, yet the action still counts as
        // handled for any EditText.
        if (text.length() > 0) {
          sendTextQuery(this.mainView.getToolbarText());
        }
        handled = true;
      }
      break;
    }
    return handled;
  }
  
  @Override
  public final void onEvent(Object[] args)
  {
    // args[0] must be an Integer event code, or the cast throws.
    int event = ((Integer)args[0]).intValue();
    switch (event)
    {
    case 1: 
      this.audioManager.prepare();
      break;
    case 2: 
      LauncherApp app = LauncherApp.getInstance();
      app.getYiyaConfigManager();
      // Dictionaries are loaded and pinyin matching starts in the background before the statistics
      // report is queued as type 13.
      YiyaConfigManager.initDictionaries(this.context);
      getPinYinMatcher().startupAsync(this.context);
      sendRequest(13, StatisticsManager.buildReportRequest(this.context, getSessionId()));
      break;
    case 0: 
      // On hide, statistics are saved, the no-input counter goes back to 0, and markFirstShowDone
      // is called while the first-show flag is still set.
      this.statisticsManager.saveStatistics(this.context);
      YiyaConfigManager configManager = LauncherApp.getInstance().getYiyaConfigManager();
      if (configManager != null)
      {
        configManager.setNoInputTimes(0);
        if (configManager.isFirstShow()) {
          configManager.markFirstShowDone(false);
        }
      }
      break;
    }
  }
  
  public final boolean isBusy()
  {
    return this.busy;
  }
  
  public final void markBusy(boolean busy)
  {
    this.busy = true;
  }
  
  /**
   * True only when the package is installed and its versionCode is at least the value checked. A
   * missing package throws and yields false.
   */
  public static boolean isMttVersionSupported()
  {
    boolean supported = false;
    try
    {
      if (PackageUtils.getPackageInfo("com.tencent.mtt", 0).versionCode >= 500650) {
        supported = true;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return supported;
  }
}
