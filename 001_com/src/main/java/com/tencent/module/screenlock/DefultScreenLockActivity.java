/*
 * Runs a full-screen lock screen that sits over the system keyguard. It shows the time as digit
 * images, the date, and a battery ring and stick that follow the last battery status. The user
 * drags a centre knob out to one of four sides to open the dialer, camera or messages, or to
 * unlock. Missed-call and unread-message counts are refreshed through content observers. Receivers
 * and observers are registered in matching lifecycle pairs: battery, theme and observers in
 * onCreate/onDestroy, and the clock in onStart/onStop. A delayed turn-off runnable is restarted on
 * resume and whenever a touch ends without a drag.
 */
package com.tencent.module.screenlock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.CallLog;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.base.DisplayConfig;
import com.tencent.launcher.home.HomeChecker;
import com.tencent.launcher.home.HomeSettings;
import com.tencent.launcher.home.StatisticsHelper;
import com.tencent.module.device.DeviceAdminHelper;
import com.tencent.module.theme.ThemeCustomThemeDisplayActivity;
import com.tencent.module.theme.ThemeManager;
import com.tencent.module.thememanage.ThemeStore;
import com.tencent.qqlauncher.R;
import com.tencent.util.IntentHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

/**
 * Most touch geometry lives in fields that are filled on ACTION_DOWN and then read by the move and
 * release handlers, so those methods rely on checkClickInCenter having run first for the current
 * gesture.
 */
public class DefultScreenLockActivity extends Activity {
    /**
     * Broadcast from dispatchKeyEvent when the back key is pressed on the one model it checks, and
     * only if the admin receiver built from QLOCK_PACKAGE_NAME is active.
     */
    private static final String ACTION_QLOCK = "com.tencent.qqlauncher.module.ACTION_LOCK_SCREEN";
    
    private static final String QLOCK_PACKAGE_NAME = "com.tencent.qqlauncher.module.lockscreen";
    
    private static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";
    
    ImageView mChargeStickView;
    
    ImageView mChargeStickPointView;
    
    ImageView mChargeStickCometPointView; // 亮点
    
    private ImageView mHomeView;
    
    private ImageView mPhoneView; // 电话
    
    private ImageView mQQView;
    
    private ImageView mMessageView;
    
    ImageView mSlideDownView;
    
    View mCirqueView;
    
    private ImageView mCirqueBg; // 外圈背景
    
    private ImageView mCirqueBgExView; // 外圈背景
    
    private View mCenterView;
    
    private ImageView mCenterBgView; // 圆形背景
    
    private ImageView mCenterMovingBgView; // 移动圆形背景
    
    ImageView mCenterIconView; // 中间icon
    
    private ImageView mTimehtView; // 左侧数字时钟
    
    private ImageView mTimehsView; // 左侧数字时钟
    
    private ImageView mTimedView; // :
    
    private ImageView mTimemtView; // 右侧数字时钟
    
    private ImageView mTimemsView; // 右侧数字时钟
    
    private TextView mDateView;
    
    TextView mChargeView; // 充电显示
    
    private TextView mSimTextView;
    
    private TextView mAirplaneTextView;
    
    private RelativeLayout mLayout;
    
    private ImageView mChargeShadeView; // 下拉阴影
    
    CircleView mChargeCircleView; // 充电进度界面
    
    ImageView mChargeCircleLowView; // 低电时充电背景界面
    
    /**
     * Records whether the centre icon currently shows its selected image, so movingCenter swaps
     * the image only when the knob crosses the ring edge and not on every move event.
     */
    private boolean isCenterSel = false; // 中间icon是否被选中
    
    boolean mChargeLow; // 低电量
    
    /**
     * Screen (global) coordinates of the knob's resting centre, recomputed in checkClickInCenter
     * on every ACTION_DOWN; getDirection, getCenterDistance, movingCenter and endAnimation all
     * measure from this point.
     */
    private float mCenterPointX, mCenterPointY; // 中心点坐标
    
    private float mCenterHeight, mCenterWidth; // 中心区域宽和高
    
    /**
     * Both are half of an int view width, so odd widths round down (e.g. 101 px gives 50); the
     * knob may travel mCirqueRadius - mCenterRadius from the centre before it counts as selecting
     * a side.
     */
    private float mCenterRadius, mCirqueRadius; // 移动区半径
    
    private boolean hapticFeedEnable;
    
    private Animation btnShowAni, btnHideAni;
    
    private boolean mEnableCustomStyle;
    
    /**
     * FLAG_TYPE_DEFAULT or FLAG_TYPE_QQCENTER, fixed in onCreate; it picks the top button's icon,
     * the top action and whether the person-centre timer and loader run.
     */
    private int mType;
    
    private static final int FLAG_TYPE_DEFAULT = 0;
    
    private static final int FLAG_TYPE_QQCENTER = 1;
    
    private static final int FLAG_DIRECTION_LEFT = 0;
    
    private static final int FLAG_DIRECTION_TOP = 1;
    
    private static final int FLAG_DIRECTION_RIGHT = 2;
    
    private static final int FLAG_DIRECTION_BOTTOM = 3;
    
    private static final int STATUS_CHARGING = 0;
    
    private static final int STATUS_CHARGE_COMPLETE = 1;
    
    private static final int STATUS_NO_CHARGE = 2;
    
    private static final int ACTION_CIRCLE_STICK_INIT = 100;
    
    private static final int ACTION_UPDATE_TIME = 200;
    
    private static final int ACTION_UPDATE_PERSONCENTER_MSG = 300;
    
    private static final int ACTION_UPDATE_USER_ICON = 400;
    
    private Timer mClock;
    
    private Timer mPersonCenterClock;
    
    Context mContext;
    
    /**
     * mTimeFormat always yields exactly four digit characters, which updateTime reads one by one.
     */
    private SimpleDateFormat mDateFormat, mTimeFormat;
    
    /**
     * True only between onResume and onPause; refreshAllView shows charge and hint views only
     * while it is true.
     */
    boolean isResume = false;
    
    /**
     * When true, the cirque stays visible and the slide-down hint stays hidden, and the cirque
     * show/hide animations are skipped.
     */
    boolean hasAnyCount = false;
    
    private TelephonyManager mTelephonyManager;
    
    /**
     * Delay in milliseconds before mTurnOffRunnable runs after the screen was last resumed or
     * touched without a drag.
     */
    int mScreenOffTime = 10000;// 10秒
    
    TextView mQQCountView, mPhoneCountView, mMessageCountView;
    
    /**
     * One-shot flag: when set, the next focus change skips the close-system-dialogs broadcast and
     * clears the flag again.
     */
    boolean dontCloseDialog = false;
    
    /**
     * Static so other classes can read it without an instance; set true at the start of onCreate
     * and false in onStop.
     */
    public static boolean isShowing = false;
    
    /**
     * These field initializers pass this while the activity is still being constructed, so the
     * helpers can keep a reference but must not use views yet.
     */
    private ThemeReceiver mThemeReceiver = new ThemeReceiver(DefultScreenLockActivity.this);
    
    Runnable mTurnOffRunnable = new TurnOffRunnable(DefultScreenLockActivity.this);
    
    /**
     * Static flag that other code can set; onResume and onNewIntent reload the background once and
     * clear it.
     */
    public static boolean hasNewBackground = false;
    
    Bitmap userIconBitmap;
    
    /**
     * Ten drawable ids indexed by digit value, filled by initNum during onCreate.
     */
    int[] numArray = new int[10];
    
    private void initNum() {
        numArray[0] = R.drawable.time_0;
        numArray[1] = R.drawable.time_1;
        numArray[2] = R.drawable.time_2;
        numArray[3] = R.drawable.time_3;
        numArray[4] = R.drawable.time_4;
        numArray[5] = R.drawable.time_5;
        numArray[6] = R.drawable.time_6;
        numArray[7] = R.drawable.time_7;
        numArray[8] = R.drawable.time_8;
        numArray[9] = R.drawable.time_9;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the flag already reads true while the rest of creation
        // runs.
        isShowing = true;
        super.onCreate(savedInstanceState);
        // Both flags are added before the window is decorated; FLAG_DISMISS_KEYGUARD lets this
        // activity replace the system lock when it is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD); // 解除系统锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // Must run before setContentView, which comes later in this method; requesting a feature
        // after content is set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Closes open system dialogs such as the notification shade or recent-apps panel, so
        // nothing covers the lock screen when it appears.
        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        mContext = this;
        if (checkPersonCenterInstalledAndBindAccount()) { // 查询本地是否有qq与手机形成绑定
            mType = FLAG_TYPE_QQCENTER;
        } else
            mType = FLAG_TYPE_DEFAULT;
            
        String format = getResources().getString(R.string.date_formate);
        
        mDateFormat = new SimpleDateFormat(format);
        
        // The system 12/24-hour setting; a null value is treated like "12".
        String str = android.provider.Settings.System.getString(this.getContentResolver(), "time_12_24");
        
        // For 14:05, "hhmm" gives "0205" and "HHmm" gives "1405"; either way updateTime gets four
        // digit characters.
        if (str == null || str.equals("12")) {
            mTimeFormat = new SimpleDateFormat("hhmm");
        } else {
            mTimeFormat = new SimpleDateFormat("HHmm");
        }
        // A transparent window format lets the wallpaper show through when loadBackground sets
        // FLAG_SHOW_WALLPAPER with a null background.
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        loadBackground();
        initNum();
        View v = LayoutInflater.from(mContext).inflate(
                R.layout.screenlock_cirle_layout, null);// 本地样式
        // The root view gets the button listener; the knob drag itself is handled in onTouchEvent.
        v.setOnTouchListener(new ButtonTouchListener(DefultScreenLockActivity.this));
        btnShowAni = AnimationUtils.loadAnimation(this, R.anim.button_show_anim);
        btnHideAni = AnimationUtils.loadAnimation(this, R.anim.button_dispear_anim);
        setContentView(v);
        // setupView uses findViewById, so it has to run after setContentView or every lookup would
        // return null.
        setupView();
        // Registering for the sticky ACTION_BATTERY_CHANGED delivers the current battery state at
        // once, which fills mLevel and mChargeStatus before the first refresh.
        registerBatteryManager();
        IntentFilter intentFilter = new IntentFilter("com.tencent.qqlauncher.ACTION_EXECUTE_END");
        mContext.registerReceiver(mThemeReceiver,
                intentFilter);
        // The true argument also reports changes to child URIs, so single call or message rows
        // changing trigger the observers.
        getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, mCallContentObserver);
        getContentResolver().registerContentObserver(Uri.parse("content://sms"), true,
                mMessagesContentObserver);
        // Both counts are computed on BaseApp's work handler instead of inside onCreate.
        updateMissedCallsCount();
        updateUnReadMessagesCallsCount();
        if (mType == FLAG_TYPE_QQCENTER) {
            new PersonCenterLoadThread(this).start();
        } 
        // Paired with the resume() call in onResume.
        ScreenLockManager2.getInstance().start();
        HomeSettings hs = HomeSettings.getInstance();
        // Haptic feedback defaults to on when the setting has never been stored.
        hapticFeedEnable = hs.getBoolean("setting_screenlock_hapticfeed", true);
        String themeLog = "DefultScreenLockActivity ThemeManager.get().applyTheme, cur theme is "
                + ThemeStore.getCurrentTheme().themeId
                + ", title is "
                + ThemeStore.getCurrentTheme().title;
        
        // Applies the stored theme id and type, falling back to the built-in defaults, so the
        // digit drawables used by updateTime come from that theme.
        String currTheme = HomeSettings.getInstance().getString("curr_theme", "com.tencent.qqlauncher");
        int currThemeType = HomeSettings.getInstance().getInt("curr_theme_type", 1);
        ThemeManager.getInstance().applyTheme(ThemeManager.findTheme(currTheme, currThemeType));
        
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Every focus change normally re-sends ACTION_CLOSE_SYSTEM_DIALOGS, so dialogs opened over
        // the lock screen are closed again.
        if (dontCloseDialog) {
            dontCloseDialog = false;
        } else {
            this.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }
    
    private void loadBackground() {
        Drawable drawable = null;
        // Tries three sources in order: the saved custom image file, then a drawable resource
        // named by the setting, and finally the system wallpaper with no window background.
        String resName = HomeChecker.getLockScreenBg();
        // Only the custom setting reads the file; if the file is missing or cannot be opened, the
        // code falls through to the resource lookup below.
        if (resName.equals("custom_screenlock_bg")) {
            File file = new File(ThemeCustomThemeDisplayActivity.SAVE_PATH);
            if (file.exists()) {
                try {
                    drawable = new BitmapDrawable(new FileInputStream(file));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    drawable = null;
                }
                if (drawable != null) {
                    getWindow().setBackgroundDrawable(drawable);
                    return;
                }
            }
        }
        // getIdentifier returns 0 when no drawable has that name, which sends the window to the
        // wallpaper branch.
        int resId = getResources().getIdentifier(resName, "drawable", this.getPackageName());
        Window window = getWindow();
        if (resId <= 0) {
            // With FLAG_SHOW_WALLPAPER and a null background, the transparent window shows the
            // wallpaper behind it.
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
            window.setBackgroundDrawable(null);
            return;
        } else {
            // Cleared here so that a wallpaper flag left from an earlier call does not show
            // through the new drawable.
            window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
            drawable = getResources().getDrawable(resId);
            if (drawable == null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
                window.setBackgroundDrawable(null);
                return;
            }
            getWindow().setBackgroundDrawable(drawable);
        }
    }
    
    @Override
    public void onAttachedToWindow() {
        // The window type is changed before super.onAttachedToWindow so the window is attached as
        // a system alert above normal app windows.
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        super.onAttachedToWindow();
    }
    
    @Override
    /* 拦截按键消息 */
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Starts as true, so every key not passed to super below is swallowed, including
        // home-adjacent keys such as menu and search.
        boolean consumed = true;
        int keyCode = event.getKeyCode();
        // 如果为音量键，判断当前是否有音频播放，如有，则让其调整播放音乐音量，如果没有将其屏蔽
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (mAudioManager == null) {
                mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            }
            // Volume keys reach the system only while music is playing; otherwise they fall
            // through and are consumed silently.
            if (mAudioManager.isMusicActive()) {
                return super.dispatchKeyEvent(event);
            }
        }
        // Media and headset keys are always forwarded, so playback controls keep working on the
        // lock screen.
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT // Next多媒体键
                || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS // Previous多媒体键
                || keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) { // FF多媒体键
            consumed = super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_POWER || keyCode == KeyEvent.KEYCODE_ENDCALL) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Removing before posting keeps at most one pending runnable; the removal on
                // ACTION_UP cancels it only if it has not run yet.
                mHandler.removeCallbacks(mPowerLongPress);
                mHandler.post(mPowerLongPress);
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                mHandler.removeCallbacks(mPowerLongPress);
            }
        }
        // This check is separate from the chain above, so the broadcast is sent while the back key
        // itself stays consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){ 
            if ("M9".equalsIgnoreCase(DisplayConfig.MODEL)) {
                ComponentName ownName = new ComponentName(QLOCK_PACKAGE_NAME,
                        QLOCK_PACKAGE_NAME + ".AdminReceiver");
                if (DeviceAdminHelper.isAdminActive(mContext, ownName)) {
                    Intent intent = new Intent(ACTION_QLOCK);
                    BaseApp.getAppContext().sendBroadcast(intent);
                }
            }
        }
        // True means the event stops here and is not dispatched to views or onKeyDown.
        return consumed;
    }
    
    /**
     * Cancels the pending turn-off before starting the unlock work on a new thread, so the
     * turn-off runnable cannot fire during the unlock.
     */
    private void unlock() {
        mHandler.removeCallbacks(mTurnOffRunnable);
        new Thread(new UnlockThread(DefultScreenLockActivity.this)).start();
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Returning true swallows the back key so it cannot close the lock screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else
            return super.onKeyDown(keyCode, msg);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        ScreenLockManager2.getInstance().resume();
        
        // A background change made while the screen was hidden is picked up here, once.
        if (hasNewBackground) {
            loadBackground();
            hasNewBackground = false;
        }
        // Clears any leftover one-shot flag so the first focus change after resuming closes system
        // dialogs.
        dontCloseDialog = false;
        isResume = true;
        // The person-centre timer is cancelled in onPause, so it is restarted on every resume.
        if (mType == FLAG_TYPE_QQCENTER) { // QQ桌面显示个人中心
            initPersonCenterClock();
        }
        // isResume must be set before this call, since refreshAllView otherwise only hides the
        // charge views.
        refreshAllView();
        // Remove-then-post restarts the countdown from zero instead of stacking a second runnable.
        mHandler.removeCallbacks(mTurnOffRunnable);
        mHandler.postDelayed(mTurnOffRunnable, mScreenOffTime);
    }
    
    private int getScreenOffTime() {
        int time = 10000;
        return time;
    }
    
    protected void onNewIntent(Intent intent) {
        // Handles a new intent delivered to the running instance in the same way onResume handles
        // the background flag.
        if (hasNewBackground) {
            loadBackground();
            hasNewBackground = false;
        }
        super.onNewIntent(intent);
    }

    /**
     * Buttons that are visible play btnHideAni only when isAnim is false; in every case all
     * buttons and count views end up INVISIBLE at once.
     */
    private void hideButton(boolean isAnim) {
        if (!isAnim) {
            if (mQQView.getVisibility() == View.VISIBLE) {
                mQQView.startAnimation(btnHideAni);
                mPhoneView.startAnimation(btnHideAni);
                mMessageView.startAnimation(btnHideAni);
                mHomeView.startAnimation(btnHideAni);
                btnHideAni.setAnimationListener(new ButtonHideAnimationListener(this));
                
                if (mMessageCountView.getVisibility() == View.VISIBLE)
                    mMessageCountView.startAnimation(btnHideAni);
                if (mPhoneCountView.getVisibility() == View.VISIBLE)
                    mPhoneCountView.startAnimation(btnHideAni);
            }
        }
        // Visibility is set right after the animation starts, so the animation plays on a view
        // that is already invisible to layout.
        mQQView.setVisibility(View.INVISIBLE);
        mQQCountView.setVisibility(View.INVISIBLE);
        mPhoneView.setVisibility(View.INVISIBLE);
        mPhoneCountView.setVisibility(View.INVISIBLE);
        mMessageView.setVisibility(View.INVISIBLE);
        mMessageCountView.setVisibility(View.INVISIBLE);
        mHomeView.setVisibility(View.INVISIBLE);
    }
    
    private void setupView() {
        mLayout = (RelativeLayout) findViewById(R.id.screenlock_layout);
        mChargeCircleView = (CircleView) findViewById(R.id.circle_charge_circle);
        mChargeCircleLowView = (ImageView) findViewById(R.id.circle_charge_low);
        // The charge ring starts empty until refreshAllView gives it a sweep from the battery
        // level.
        mChargeCircleView.setSweepAngle(0);
        mChargeStickView = (ImageView) findViewById(R.id.circle_charge_stick);
        mChargeStickPointView = (ImageView) findViewById(R.id.circle_charge_stick_point);
        mChargeStickCometPointView = (ImageView) findViewById(R.id.circle_comet_point); // 中间跑动光点
        mChargeShadeView = (ImageView) findViewById(R.id.circle_charge_shade); // 下拉显示按钮阴影
        
        mQQView = (ImageView) findViewById(R.id.circle_camera);
        // The top button's image depends on mType, which must already be set when this runs.
        if (mType == FLAG_TYPE_DEFAULT) {
            mQQView.setImageResource(R.drawable.circle_camera);
        } else if (mType == FLAG_TYPE_QQCENTER) {
            mQQView.setImageResource(R.drawable.circle_qq);
        }
        // All four buttons share one touch listener.
        mQQView.setOnTouchListener(onTouchListener);
        
        mQQCountView = (TextView) findViewById(R.id.circle_camera_count);
        
        mPhoneView = (ImageView) findViewById(R.id.circle_phone);
        mPhoneView.setOnTouchListener(onTouchListener);
        
        mPhoneCountView = (TextView) findViewById(R.id.circle_phone_count);
        
        mMessageView = (ImageView) findViewById(R.id.circle_message);
        mMessageView.setOnTouchListener(onTouchListener);
        
        mMessageCountView = (TextView) findViewById(R.id.circle_message_count);
        
        mHomeView = (ImageView) findViewById(R.id.circle_home);
        mHomeView.setOnTouchListener(onTouchListener);
        
        mSlideDownView = (ImageView) findViewById(R.id.circle_slide_down);
        
        mCirqueView = findViewById(R.id.circle_cirque);
        
        mCirqueBgExView = (ImageView) findViewById(R.id.circle_cirque_bg_ex);
        
        mCirqueBg = (ImageView) findViewById(R.id.circle_cirque_bg);
        
        mCenterView = findViewById(R.id.circle_center);
        
        mCenterMovingBgView = (ImageView) findViewById(R.id.circle_center_moving_bg);
        
        mCenterIconView = (ImageView) findViewById(R.id.circle_center_icon);
        
        mTimehtView = (ImageView) findViewById(R.id.screenlock_timeht);
        
        mTimehsView = (ImageView) findViewById(R.id.screenlock_timehs);
        
        mTimedView = (ImageView) findViewById(R.id.screenlock_timed);
        mTimedView.setImageResource(R.drawable.colon);
        
        mTimemtView = (ImageView) findViewById(R.id.screenlock_timemt);
        
        mTimemsView = (ImageView) findViewById(R.id.screenlock_timems);
        
        mDateView = (TextView) findViewById(R.id.screenlock_date);
        
        mChargeView = (TextView) findViewById(R.id.screenlock_charge_text);
        
        mSimTextView = (TextView) findViewById(R.id.screenlock_sim_text);
        
        mAirplaneTextView = (TextView) findViewById(R.id.screenlock_airplane_text);
        
        // Airplane mode takes priority: in that case the SIM text is left as the layout sets it,
        // and otherwise the SIM text is shown only when hasSIM is false.
        if (isAirplaneMode()) {
            mAirplaneTextView.setVisibility(View.VISIBLE);
        } else {
            mAirplaneTextView.setVisibility(View.GONE);
            if (hasSIM()) {
                mSimTextView.setVisibility(View.GONE);
            } else {
                mSimTextView.setVisibility(View.VISIBLE);
            }
        }
        
        // The theme manager gets weak references, so it can restyle these views without keeping
        // the activity's view tree alive after the activity is destroyed.
        ThemeManager tm = ThemeManager.getInstance();// 初始化所有界面元素
        tm.chargeCircleView = new WeakReference<>(mChargeCircleView);
        tm.chargeStickView = new WeakReference<>(mChargeStickView);
        tm.chargeStickPointView = new WeakReference<>(mChargeStickPointView);
        tm.chargeStickCometPointView = new WeakReference<>(mChargeStickCometPointView);
        tm.chargeShadeView = new WeakReference<>(mChargeShadeView);
        tm.chargeCircleLowView = new WeakReference<>(mChargeCircleLowView);
        tm.qqView = new WeakReference<>(mQQView);
        tm.qqCountView = new WeakReference<>(mQQCountView);
        tm.phoneView = new WeakReference<>(mPhoneView);
        tm.phoneCountView = new WeakReference<>(mPhoneCountView);
        tm.messageView = new WeakReference<>(mMessageView);
        tm.messageCountView = new WeakReference<>(mMessageCountView);
        tm.homeView = new WeakReference<>(mHomeView);
        tm.cirqueBg = new WeakReference<>(mCirqueBg);
        tm.cirqueBgExView = new WeakReference<>(mCirqueBgExView);
        tm.centerBgView = new WeakReference<>(mCenterBgView);
        tm.centerMovingBgView = new WeakReference<>(mCenterMovingBgView);
        tm.centerIconView = new WeakReference<>(mCenterIconView);
        tm.timedView = new WeakReference<>(mTimedView);
        tm.dateView = new WeakReference<>(mDateView);
        tm.layoutView = new WeakReference<>(mLayout);
    }
    
    // 交互状态恢复
    private void restoreToDefault() {
        // Puts the ring and the four buttons back to their built-in images and count backgrounds,
        // overriding any themed drawables set on them.
        mCirqueBg.setImageResource(R.drawable.circle_cirque_bg);
        mQQView.setImageResource(R.drawable.circle_camera);
        mQQCountView.setBackgroundResource(R.drawable.circle_count_bg);
        mPhoneView.setImageResource(R.drawable.circle_phone);
        mPhoneCountView.setBackgroundResource(R.drawable.circle_count_bg);
        mMessageView.setImageResource(R.drawable.circle_message);
        mMessageCountView.setBackgroundResource(R.drawable.circle_count_bg);
        mHomeView.setImageResource(R.drawable.circle_home);
    }
    
    /**
     * Battery receiver that updates mLevel, mSweep and mChargeStatus.
     */
    BroadcastReceiver receiver = new BatteryReceiver2(DefultScreenLockActivity.this);
    
    int mSweep;
    
    int mLevel;
    
    /**
     * -1 matches no STATUS_ constant, so until a status is stored refreshAllView takes its last
     * branch and hides the charge views.
     */
    int mChargeStatus = -1;
    
    /**
     * unregisterReceiver throws when the receiver is not registered, and this wrapper swallows
     * that.
     */
    private void unregisterBatteryManager() {
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }
    
    private void registerBatteryManager() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(receiver, intentFilter);
    }
    
    /**
     * ACTION_TIME_TICK arrives once a minute and only reaches receivers registered at run time;
     * the other two actions cover manual clock and time-zone changes.
     */
    private void registerClock() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(timeReceiver, intentFilter);
    }
    
    /**
     * Must be balanced with registerClock; a second unregister without a matching register throws.
     */
    private void unregisterClock() {
        unregisterReceiver(timeReceiver);
    }
    
    BroadcastReceiver timeReceiver = new TimeTickReceiver(this);

    /**
     * True only while a gesture that began inside the knob is in progress; move and release
     * handling uses it.
     */
    boolean mDragging;
    
    public boolean onTouchEvent(MotionEvent event) {
        // While the knob's return animation is still running, touches are passed straight to super
        // so a new drag cannot start mid-animation.
        if (mCenterView.getAnimation() != null && !mCenterView.getAnimation().hasEnded()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // The hit test also recomputes the centre point and radii that the rest of this
            // gesture reads.
            if (checkClickInCenter(x, y)) {
                mDragging = true;
                moveCenterStart(x, y);
            }
            // Any touch-down stops the turn-off countdown.
            mHandler.removeCallbacks(mTurnOffRunnable);
            break;
        
        case MotionEvent.ACTION_MOVE:
            if (mDragging) {
                movingCenter(x, y);
            }
            break;
        
        case MotionEvent.ACTION_UP:
            if (mDragging) {
                mDragging = false;
                moveCenterEnd(x, y);
            } else {
                // A tap or drag outside the knob restarts the countdown; a knob drag does not,
                // because its end either unlocks or returns the knob.
                mHandler.postDelayed(mTurnOffRunnable, mScreenOffTime);
            }
            break;
        
        // A cancelled drag is ended like a release at its last coordinates, so it can still
        // trigger an action when those lie outside the inner circle.
        case MotionEvent.ACTION_CANCEL:
            if (mDragging) {
                mDragging = false;
                moveCenterEnd(x, y);
            }
            break;
        }
        return super.onTouchEvent(event);
    }
    
    /**
     * Side the knob is currently selecting (a FLAG_DIRECTION_ value), or -1 for none.
     */
    private int centerDirect = -1;
    
    private boolean lastSetChiristMas = true;
    
    /**
     * Prepares the drag visuals: pressed knob icon, cirque shown, charge decorations and hint
     * hidden, moving background shown, and one short vibration.
     */
    final void moveCenterStart(float x, float y) {
        mCenterIconView.setImageResource(R.drawable.circle_center_pre);
        showCircleCirqueWithAnimation();
        centerDirect = -1;
        dispearChargeViewWithoutChargeTextView();
        dispearSlideDownView();
        mCenterMovingBgView.setVisibility(View.VISIBLE);
        mChargeCircleLowView.setVisibility(View.INVISIBLE);
        hapticFeed();
    }
    
    /**
     * Inside the allowed radius the knob follows the finger; beyond it the knob is pinned to the
     * circle's edge and the side under the finger is highlighted.
     */
    final void movingCenter(float x, float y) {
        // Distance the knob centre may move from the resting centre, e.g. 150 - 50 = 100 px for a
        // 300 px ring and a 100 px knob.
        float limitation = mCirqueRadius - mCenterRadius;
        double len = getCenterDistance(x, y);
        // At exactly the limit the finger still counts as inside here.
        if (len <= limitation) {
            if (isCenterSel) {
                mCenterIconView.setImageResource(R.drawable.circle_center_pre);
                isCenterSel = false;
            }
            setCenterPosition(x, y);
            mCirqueBgExView.setVisibility(View.INVISIBLE);
            centerDirect = -1;
            setAllpressCancel();
        } else { // 出
            // Scales the finger's offset onto the circle: centre (100,100), limit 50, finger
            // (200,100) gives len 100 and x_pre 100 + 100*50/100 = 150, y_pre 100.
            float x_pre = mCenterPointX + (float) (((x - mCenterPointX) * limitation / len));
            float y_pre = mCenterPointY + (float) (((y - mCenterPointY) * limitation / len));
            setCenterPosition(x_pre, y_pre);
            int direct = getDirection(x, y);
            // Highlight and vibration fire only when the selected side changes, not on every move
            // event outside the circle.
            if (direct != centerDirect) {
                if (!isCenterSel) {
                    isCenterSel = true;
                    mCenterIconView.setImageResource(R.drawable.circle_center_sel);
                }
                centerDirect = direct;
                setCirqueShade(direct);
            }
        }
    }
    
    /**
     * Puts the knob back in the middle and restores the charge decoration that matches the stored
     * battery status.
     */
    final void toDefaultCenter() {
        isCenterSel = false;
        mCenterIconView.setImageResource(R.drawable.circle_center_default);
        setAllpressCancel();
        RelativeLayout.LayoutParams pm = (RelativeLayout.LayoutParams) mCenterView.getLayoutParams();
        // addRule with 0 removes a rule and -1 (RelativeLayout.TRUE) sets it; this undoes the
        // top/left alignment that setCenterPosition added.
        pm.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        pm.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        pm.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        pm.leftMargin = 0;
        pm.topMargin = 0;
        mCenterView.requestLayout();
        mCenterView.invalidate();
        dispearCircleCirqueWithAnimation();
        // Charging takes priority over complete, and the low-battery background is shown only when
        // neither applies and mLevel is at or below 15.
        if (mChargeStatus == STATUS_CHARGING) {
            showChargeView(mSweep);
        } else if (mChargeStatus == STATUS_CHARGE_COMPLETE) {
            showChargeCompletedView();
        } else if (mLevel <= 15) {
            mChargeCircleLowView.setVisibility(View.VISIBLE);
        }
        mCenterMovingBgView.setVisibility(View.INVISIBLE);
    }
    
    /**
     * A release inside the inner circle animates the knob home; otherwise the side chosen by
     * getDirection launches its action.
     */
    final void moveCenterEnd(float x, float y) {
        double distance = getCenterDistance(x, y);
        // Strict < means a release exactly at the limit distance counts as outside and selects a
        // side, while movingCenter treats that same distance as inside.
        if ((float) distance < (mCirqueRadius - mCenterRadius)) {
            endAnimation(mCenterView);
        } else {
            int direction = getDirection(x, y);
            // Case values match FLAG_DIRECTION_LEFT, TOP, RIGHT and BOTTOM; each records a
            // statistics event before acting.
            switch (direction) {
            case 0:// 左//打开电话拨号
                StatisticsHelper.recordEvent(getApplicationContext(), "fn_lockscreen_phone_counts");
                startLeftAction();
                finishWithAnim();
                break;
            case 1:// 上
                StatisticsHelper.recordEvent(getApplicationContext(), "fn_lockscreen_camera_counts");
                startTopAction();
                finishWithAnim();
                break;
            case 2:// 右
                StatisticsHelper.recordEvent(getApplicationContext(), "fn_lockscreen_message_counts");
                startRightAction();
                finishWithAnim();
                break;
            // Unlocks without launching anything, doing the same steps as finishWithAnim.
            case 3:// 下
                StatisticsHelper.recordEvent(getApplicationContext(), "fn_lockscreen_home_counts");
                mHandler.removeCallbacks(mTurnOffRunnable);
                new Thread(new UnlockThread(DefultScreenLockActivity.this)).start();
                break;
            }
        }
    }
    
    /**
     * Moves the knob so its centre sits on the given screen point, switching it from centred
     * placement to top-left aligned placement with margins.
     */
    private void setCenterPosition(float x, float y) {
        View parent = (View) mCenterView.getParent();
        Rect rect = new Rect();
        parent.getGlobalVisibleRect(rect);
        int left = rect.left;
        int top = rect.top;
        // Converts screen coordinates to the parent's coordinates using the parent's visible
        // rectangle on screen.
        float newX = x - left;
        float newY = y - top;
        RelativeLayout.LayoutParams pm = (RelativeLayout.LayoutParams) mCenterView.getLayoutParams();
        pm.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        pm.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        pm.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        // Subtracting half the view size centres the knob on the point: newX 200 with width 80
        // gives a left margin of 160.
        pm.leftMargin = (int) (newX - mCenterView.getWidth() / 2);
        pm.topMargin = (int) (newY - mCenterView.getHeight() / 2);
        mCenterView.requestLayout();
        mCenterView.invalidate();
    }
    
    /**
     * With no missed calls this opens the dial button screen; with missed calls it tries a vendor
     * dialer and then a recent-calls action; every failure is swallowed.
     */
    private void startLeftAction() {
       
        // getMissedCalls queries the call log on the calling thread each time this runs.
        if (getMissedCalls() == 0) {
            
            try {
                Intent i;
                i = new Intent(Intent.ACTION_CALL_BUTTON);
                startActivity(i);
                return;
            } catch (Exception e) {
            }
        } else {
            // Launching an explicit component that is not installed throws, which moves on to the
            // next attempt.
            try {
                Intent intent = new Intent();
                intent.setClassName("com.android.htcdialer",
                        "com.android.htcdialer.Dialer");
                startActivity(intent);
                return;
            } catch (Exception e) {
                try {
                    // Generic recent-calls action, tried when the explicit dialer component could
                    // not be started.
                    startActivity(new Intent("com.android.phone.action.RECENT_CALLS"));
                    return;
                } catch (Exception ex) {
                }
            }
        }
        // 以上都失败时再打开拨号界面
        try {
            // Reached only when every attempt above threw.
            Intent i = new Intent(Intent.ACTION_CALL_BUTTON);
            startActivity(i);
        } catch (Exception e2) {
        }
    }
    
    /**
     * In person-centre mode this opens the app in QQ_PACKAGE_NAME; if that launch fails for any
     * reason, it falls back to the image-capture intent.
     */
    private void startTopAction() {
        if (mType == FLAG_TYPE_QQCENTER) {
            PackageManager packageManager = getPackageManager();
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity.
            Intent intent = packageManager.getLaunchIntentForPackage(QQ_PACKAGE_NAME);
            try {
                startActivity(intent);
            } catch (Exception e) {
                Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                IntentHelper.startActivitySafely(mContext, intent2);
            }
        } else {
            startCamera();
        }
    }
    
    /**
     * Tries a fixed list of camera activities one after another; each failed startActivity throws
     * and drops into the next catch.
     */
    private void startCamera() {
        try {
            // Google Camera
            Intent i = new Intent();
            i.setClassName("com.google.android.camera",
                    "com.android.camera.Camera");
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing camera activity to the front instead of
            // stacking another copy.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } catch (Exception e) {
            try {
                // MIUI Camera
                Intent i = new Intent();
                i.setClassName("com.miui.camera",
                        "com.miui.camera.Camera");
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } catch (Exception e1) {
                try {
                    // Sony Ericsson Camera

                    Intent i = new Intent();
                    i.setClassName("com.sonyericsson.android.camera",
                            "com.sonyericsson.android.camera.CameraActivity");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } catch (Exception e2) {
                    try {
                        Intent i = new Intent();
                        i.setClassName("com.android.camera",
                                "com.android.camera.CameraEntry");
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                        startActivity(i);
                    } catch (Exception e3) {
                        try {
                            Intent i = new Intent();
                            i.setClassName("com.android.camera",
                                    "com.android.camera.ServiceEntry");
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        } catch (Exception e4) {
                            // Last resort: the generic image-capture intent, started through
                            // IntentHelper.startActivitySafely.
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            IntentHelper.startActivitySafely(mContext, intent);
                        }
                    }
                }
            }
        }
    }
    
    private void startRightAction() {
        try {
            // The flag is stored before the launch, so it stays set even if startActivity then
            // throws.
            HomeSettings.getInstance().putBoolean("missed_messages_from_screenloc", true);
            
            Intent i = new Intent(Intent.ACTION_MAIN);
            // ACTION_MAIN with this MIME type asks the messaging app for its conversation list;
            // the activity starts in its own task.
            i.setType("vnd.android-dir/mms-sms");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } catch (Exception e) {
        }
    }
    
    /**
     * Same steps as the bottom case in moveCenterEnd.
     */
    private void startBottomAction() {
        mHandler.removeCallbacks(mTurnOffRunnable);
        new Thread(new UnlockThread(DefultScreenLockActivity.this)).start();
    }
    
    /**
     * Picks the side by the larger axis of the finger's offset; screen y grows downward, so
     * positive lenY means below the centre.
     */
    private int getDirection(float curX, float curY) {
        float lenX = curX - mCenterPointX;
        float lenY = curY - mCenterPointY;
        int flag = FLAG_DIRECTION_LEFT;
        // Ties on the diagonal are settled by check order: (-10,10) is left, (10,10) bottom,
        // (10,-10) right, (-10,-10) left, and a zero offset matches no branch and stays left.
        if (lenX < 0 && Math.abs(lenX) >= Math.abs(lenY)) {
            flag = FLAG_DIRECTION_LEFT;
        } else if (lenY > 0 && Math.abs(lenX) <= Math.abs(lenY)) {
            flag = FLAG_DIRECTION_BOTTOM;
        } else if (lenX > 0 && Math.abs(lenX) >= Math.abs(lenY)) {
            flag = FLAG_DIRECTION_RIGHT;
        } else if (lenY < 0 && Math.abs(lenX) <= Math.abs(lenY)) {
            flag = FLAG_DIRECTION_TOP;
        }
        return flag;
    }
    
    /**
     * Also refreshes the size, radius and centre-point fields for the rest of the gesture, so it
     * has to run on every ACTION_DOWN before any move.
     */
    private boolean checkClickInCenter(float curX, float curY) {// 取移动圆形背景的外接圆判断是否点中中心
        mCenterWidth = mCenterView.getWidth();
        mCenterHeight = mCenterView.getHeight();
        // Integer halving, so the radii are whole pixels.
        mCenterRadius = mCenterMovingBgView.getWidth() / 2;
        mCirqueRadius = mCirqueBgExView.getWidth() / 2;
        Rect rect = new Rect();
        mCenterMovingBgView.getGlobalVisibleRect(rect);
        // The centre is taken as the visible rectangle's top-left plus the radius, which treats
        // the moving background as a square whose visible rectangle starts at its own corner.
        mCenterPointX = rect.left + mCenterRadius;
        mCenterPointY = rect.top + mCenterRadius;
        double len = Math.sqrt(Math.pow(curX - mCenterPointX, 2)
                + Math.pow(curY - mCenterPointY, 2));
        // A touch exactly on the circle's edge counts as inside.
        if (len <= mCenterRadius) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Skipped when hasAnyCount is true, because in that state refreshAllView keeps the cirque
     * visible.
     */
    private void showCircleCirqueWithAnimation() {
        if (!hasAnyCount) {
            Animation mCirqueShowAni = AnimationUtils.loadAnimation(
                    mContext, R.anim.circle_cirque_show_anim);
            mCirqueView.startAnimation(mCirqueShowAni);
            mCirqueView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Sets the view INVISIBLE right after starting the hide animation; the animation still plays
     * because it is attached to the view.
     */
    final void dispearCircleCirqueWithAnimation() {
        if (!hasAnyCount) {
            Animation mCirqueHideAni = AnimationUtils.loadAnimation(
                    mContext, R.anim.circle_cirque_dispear_anim);
            mCirqueHideAni.setAnimationListener(new CirqueHideAnimationListener(this));
            mCirqueView.startAnimation(mCirqueHideAni);
            mCirqueView.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Euclidean distance from the centre stored by the last checkClickInCenter.
     */
    private double getCenterDistance(float x, float y) {
        return Math.sqrt(Math.pow(x - mCenterPointX, 2.0D)
                + Math.pow(y - mCenterPointY, 2.0D));
    }
    
    /**
     * Undoes the registrations made in onCreate; the battery unregister is wrapped because
     * unregisterReceiver throws when nothing is registered.
     */
    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        // Unlike the battery receiver, this one is not wrapped, so it relies on the onCreate
        // registration having happened.
        unregisterReceiver(mThemeReceiver);
        getContentResolver().unregisterContentObserver(mCallContentObserver);
        getContentResolver()
                .unregisterContentObserver(mMessagesContentObserver);
        
        super.onDestroy();
    }
    
    /**
     * One third of the display height, e.g. 640 px on a 1920 px tall screen; used as the comet's
     * travel distance.
     */
    final int getChargeStickLength() {
        return getWindowManager().getDefaultDisplay().getHeight() / 3;
    }
    
    /**
     * Both animations are created once by initStickPointAnimation and reused on later charge
     * refreshes.
     */
    ScaleAnimation mScaleAnim;
    
    TranslateAnimation mTranslationAnim;
    
    Animation.AnimationListener mAnimationListener = new AnimationEndListener(this);
    
    boolean isFirst = true;
    
    /**
     * Declared above the two content observers, so it is already set when those field initializers
     * pass it in.
     */
    Handler mHandler = new ActivityHandler(DefultScreenLockActivity.this);
    /**
     * The comet slides up from length px below its place to rest over 1500 ms, speeding up; the
     * scale animation grows it to twice its size and back over 500 ms each way.
     */
    final void initStickPointAnimation(int length) {
        
        mTranslationAnim = new TranslateAnimation(0.0F, 0.0F, length, 0.0F);
        mTranslationAnim.setInterpolator(new AccelerateInterpolator());
        mTranslationAnim.setDuration(1500);
        mTranslationAnim.setAnimationListener(mAnimationListener);
        
        // Mode 1 is Animation.RELATIVE_TO_SELF, so 0.5F, 0.5F scales about the view's own centre.
        mScaleAnim = new ScaleAnimation(1.0F, 2.0F, 1.0F, 2.0F, 1, 0.5F, 1, 0.5F);
        mScaleAnim.setInterpolator(new LinearInterpolator());
        mScaleAnim.setDuration(500);
        mScaleAnim.setRepeatCount(1);
        mScaleAnim.setRepeatMode(Animation.REVERSE);
        mScaleAnim.setAnimationListener(mAnimationListener);
    }
    
    /**
     * Maps a digit 0..9 to the current theme's digit drawable; any other value returns null.
     */
    private Drawable getNumberDrawable(int num) {
        Drawable d = null;
        
        switch (num) {
            case 0:
                d = com.tencent.module.theme.ThemeManager.getInstance().getDigit0();
                break;
            case 1:
                d = com.tencent.module.theme.ThemeManager.getInstance().getDigit1();
                String digitText1 = "getLockScreenTime9 is " + com.tencent.module.theme.ThemeManager.getInstance().getDigit1();
                break;
            case 2:
                d = com.tencent.module.theme.ThemeManager.getInstance().getDigit2();
                break;
            case 3:
                d = com.tencent.module.theme.ThemeManager.getInstance().getDigit3();
                break;
            case 4:
                d = com.tencent.module.theme.ThemeManager.getInstance().getDigit4();
                break;
            case 5:
                d = com.tencent.module.theme.ThemeManager.getInstance().getDigit5();
                String digitText5 = "getLockScreenTime9 is " + com.tencent.module.theme.ThemeManager.getInstance().getDigit1();
                break;
            case 6:
                d = com.tencent.module.theme.ThemeManager.getInstance().getDigit6();
                break;
            case 7:
                d = com.tencent.module.theme.ThemeManager.getInstance().getDigit7();
                break;
            case 8:
                d = com.tencent.module.theme.ThemeManager.getInstance().getDigit8();
                break;
            case 9:
                d = com.tencent.module.theme.ThemeManager.getInstance().getDigit9();
                String digitText9 = "getLockScreenTime9 is " + com.tencent.module.theme.ThemeManager.getInstance().getDigit9();
                break;
        }
        return d;
    }
    
    /**
     * Renders the four characters from mTimeFormat into the four digit views and writes the date
     * line, e.g. "1405" puts 1, 4, 0 and 5 into the hour-tens, hour-units, minute-tens and
     * minute-units views.
     */
    final void updateTime() {
        Date date = new Date(System.currentTimeMillis());
        // Date.getDay returns 0 for Sunday through 6 for Saturday, matching the switch below.
        int week = date.getDay();
        String time = mTimeFormat.format(date);
        
        // Each character must be a digit; with the four-digit formats from onCreate, that always
        // holds.
        int number = Integer.valueOf(String.valueOf(time.charAt(0)));
        mTimehtView.setBackgroundDrawable(getNumberDrawable(number));
        
        number = Integer.valueOf(String.valueOf(time.charAt(1)));
        mTimehsView.setBackgroundDrawable(getNumberDrawable(number));
        
        number = Integer.valueOf(String.valueOf(time.charAt(2)));
        mTimemtView.setBackgroundDrawable(getNumberDrawable(number));
        
        number = Integer.valueOf(String.valueOf(time.charAt(3)));
        mTimemsView.setBackgroundDrawable(getNumberDrawable(number));
        
        // The weekday is appended after three spaces only when the display setting allows it.
        if (DisplayConfig.isWeekdayShown()) {
            String weekStr = "";
            switch (week) {
                case 0:
                    weekStr = "星期天";
                    break;
                case 1:
                    weekStr = "星期一";
                    break;
                case 2:
                    weekStr = "星期二";
                    break;
                case 3:
                    weekStr = "星期三";
                    break;
                case 4:
                    weekStr = "星期四";
                    break;
                case 5:
                    weekStr = "星期五";
                    break;
                case 6:
                    weekStr = "星期六";
                    break;
            }
            mDateView.setText(mDateFormat.format(date) + "   " + weekStr);
        } else {
            mDateView.setText(mDateFormat.format(date));
        }
    }
    
    /**
     * Hides every charge decoration, including the text, and starts the slide-down hint in its
     * place.
     */
    final void dispearChargeView() {
        mChargeView.setVisibility(View.GONE);
        mChargeCircleView.setVisibility(View.INVISIBLE);
        mChargeStickView.setVisibility(View.INVISIBLE);
        mChargeStickPointView.setVisibility(View.INVISIBLE);
        mChargeStickCometPointView.setVisibility(View.INVISIBLE);
        mChargeStickPointView.clearAnimation();
        mChargeStickCometPointView.clearAnimation();
        mChargeShadeView.setVisibility(View.INVISIBLE);
        // Setting the image again before start() gives a fresh AnimationDrawable; the cast
        // requires circle_slide_down to be an animation-list drawable.
        mSlideDownView.setVisibility(View.VISIBLE);
        mSlideDownView.setImageResource(R.drawable.circle_slide_down);
        ((AnimationDrawable) mSlideDownView.getDrawable()).start();
    }
    
    /**
     * Same as dispearChargeView but leaves the charge text and the slide-down hint alone, so the
     * percentage stays visible while the knob is dragged.
     */
    private void dispearChargeViewWithoutChargeTextView() {
        mChargeCircleView.setVisibility(View.INVISIBLE);
        mChargeStickView.setVisibility(View.INVISIBLE);
        mChargeStickPointView.setVisibility(View.INVISIBLE);
        mChargeStickCometPointView.setVisibility(View.INVISIBLE);
        mChargeStickPointView.clearAnimation();
        mChargeStickCometPointView.clearAnimation();
        mChargeShadeView.setVisibility(View.INVISIBLE);
    }
    
    /**
     * A sweep of -1 keeps the ring's current angle; the comet animation is created on first use
     * and restarted on every call.
     */
    final void showChargeView(int sweep) {
        mChargeView.setVisibility(View.VISIBLE);
        mChargeCircleView.setVisibility(View.VISIBLE);
        if (sweep != -1) {
            mChargeCircleView.setSweepAngle(sweep);
        }
        if (mTranslationAnim == null)
            initStickPointAnimation(getChargeStickLength());
        mChargeStickCometPointView.startAnimation(mTranslationAnim);
        mChargeStickView.setVisibility(View.VISIBLE);
        mChargeStickPointView.setVisibility(View.VISIBLE);
        mChargeShadeView.setVisibility(View.VISIBLE);
        dispearSlideDownView();
    }
    
    /**
     * A full ring (360) with the stick and comet stopped; the hint is shown only when there are no
     * counts.
     */
    final void showChargeCompletedView() {
        mChargeView.setVisibility(View.VISIBLE);
        mChargeCircleView.setVisibility(View.VISIBLE);
        mChargeCircleView.setSweepAngle(360);
        mChargeStickView.setVisibility(View.INVISIBLE);
        mChargeStickPointView.setVisibility(View.INVISIBLE);
        mChargeStickView.clearAnimation();
        mChargeStickCometPointView.clearAnimation();
        mChargeShadeView.setVisibility(View.INVISIBLE);
        if (hasAnyCount) {
            dispearSlideDownView();
        } else {
            mSlideDownView.setVisibility(View.VISIBLE);
            mSlideDownView.setImageResource(R.drawable.circle_slide_down);
            ((AnimationDrawable) mSlideDownView.getDrawable()).start();
        }
    }
    
    /**
     * Cancels the turn-off countdown and runs the unlock on a new thread.
     */
    public void finishWithAnim() {
        mHandler.removeCallbacks(mTurnOffRunnable);
        new Thread(new UnlockThread(DefultScreenLockActivity.this)).start();
    }
    
    /**
     * Marks only the button on the chosen side as pressed (left phone, top camera/QQ, right
     * message, bottom home) and vibrates once.
     */
    private void setCirqueShade(int direction) {
        switch (direction) {
            case FLAG_DIRECTION_LEFT: // 左
                setAllpressCancel();
                mPhoneView.setPressed(true);
                break;
            case FLAG_DIRECTION_TOP: // 上
                setAllpressCancel();
                mQQView.setPressed(true);
                break;
            case FLAG_DIRECTION_RIGHT: // 右
                setAllpressCancel();
                mMessageView.setPressed(true);
                break;
            case FLAG_DIRECTION_BOTTOM: // 下
                setAllpressCancel();
                mHomeView.setPressed(true);
                break;
        }
        hapticFeed();
    }
    
    /** 取消所有按钮的点击状态 */
    private void setAllpressCancel() {
        // Clears the pressed highlight on all four buttons.
        mHomeView.setPressed(false);
        mPhoneView.setPressed(false);
        mMessageView.setPressed(false);
        mQQView.setPressed(false);
    }
    
    /**
     * A cancelled Timer cannot schedule again, so a fresh one is made each time; the task runs at
     * once and then every 60000 ms on the timer's thread.
     */
    private void initPersonCenterClock() {
        if (mPersonCenterClock != null) {
            mPersonCenterClock.cancel();
        }
        mPersonCenterClock = new Timer();
        mPersonCenterClock.schedule(new PersonCenterClockTask(this), 0, 60000);
    }
    
    /**
     * Same pattern as initPersonCenterClock for the clock task, at once and then every minute.
     */
    private void initClock() {
        if (mClock != null) {
            mClock.cancel();
        }
        mClock = new Timer();
        mClock.schedule(new ClockTask2(DefultScreenLockActivity.this), 0, 60000);
    }
    
    /**
     * Closes the onStart pair: the clock receiver is unregistered here and the turn-off countdown
     * dropped; isShowing is cleared first.
     */
    @Override
    protected void onStop() {
        isShowing = false;
        if (mPersonCenterClock != null) {
            mPersonCenterClock.cancel();
        }
        super.onStop();
        mHandler.removeCallbacks(mTurnOffRunnable);
        unregisterReceiver(timeReceiver);
    }

    @Override
    protected void onStart() {
        // Draws the time at once, so the display is current before the next minute tick arrives.
        super.onStart();
        updateTime();
        registerClock();
    }

    /**
     * Hides the charge and hint views and clears isResume before super.onPause, so a refresh while
     * paused does not show them again.
     */
    @Override
    protected void onPause() {
        dispearChargeView();
        dispearSlideDownView();
        isResume = false;
        if (mPersonCenterClock != null) {
            mPersonCenterClock.cancel();
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * A 35 ms vibration, done only when the lock-screen haptic setting (default on) is enabled.
     */
    public void hapticFeed() {
        if (hapticFeedEnable) {
            Vibrator vibrator = (Vibrator) mContext
                    .getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(35);
        }
    }
    
    private void showSlideDownView() {
        mSlideDownView.setVisibility(View.VISIBLE);
        mSlideDownView.setImageResource(R.drawable.circle_slide_down);
        ((AnimationDrawable) mSlideDownView.getDrawable()).start();
    }
    
    /**
     * Stops the frame animation before replacing the image, then shows a translucent image so the
     * view draws nothing.
     */
    final void dispearSlideDownView() {
        mSlideDownView.setVisibility(View.INVISIBLE);
        Drawable d = mSlideDownView.getDrawable();
        if (d != null) {
            if (d instanceof AnimationDrawable)
                ((AnimationDrawable) d).stop();
        }
        mSlideDownView.setImageResource(R.drawable.translucent_bg);
    }
    
    /** 判断是否含有SIM卡 */
    private boolean hasSIM() {
        // Treats a READY SIM, or any non-null line number, as having a SIM.
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            return true;
        } else {
            String simNumber = tm.getLine1Number();
            if (simNumber != null) {
                return true;
            }
        }
        return false;
    }
    
    /** 判断是否为飞行模式 */
    private boolean isAirplaneMode() {
        // Reads the system airplane-mode flag, where 1 means on and a missing value counts as off.
        return Settings.System.getInt(getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) == 1;
    }
    
    /**
     * Rebuilds the charge text and decorations from mChargeStatus and mLevel while resumed; when
     * paused it only hides them.
     */
    public void refreshAllView() { // 检查充电状态
        if (isResume) {
            String chargeText = null;
            // chargeText stays null for the no-charge and unknown states, so setText below clears
            // the label.
            if (mChargeStatus == STATUS_CHARGE_COMPLETE) {
                chargeText = getResources().getString(R.string.screenlock_charge_complete);
                showChargeCompletedView();
                if (hasAnyCount) {
                    mCirqueView.setVisibility(View.VISIBLE);
                    dispearSlideDownView();
                } else {
                    mSlideDownView.setVisibility(View.VISIBLE);
                    mSlideDownView.setImageResource(R.drawable.circle_slide_down);
                    ((AnimationDrawable) mSlideDownView.getDrawable()).start();
                }
            } else if (mChargeStatus == STATUS_CHARGING) {
                // Fills the charging string with the level and a literal "%" as format arguments.
                chargeText = getResources().getString(R.string.screenlock_chargeing,
                        mLevel, "%");
                if (hasAnyCount) {
                    mCirqueView.setVisibility(View.VISIBLE);
                    dispearSlideDownView();
                } else {
                    mSlideDownView.setVisibility(View.VISIBLE);
                    mSlideDownView.setImageResource(R.drawable.circle_slide_down);
                    ((AnimationDrawable) mSlideDownView.getDrawable()).start();
                }
                mChargeStickPointView.clearAnimation();
                // Multiplies before dividing so integer maths keeps precision: level 45 gives
                // 360*45/100 = 162 degrees, while 45/100*360 would give 0.
                mSweep = 360 * mLevel / 100;
                showChargeView(mSweep);
            } else if (mChargeStatus == STATUS_NO_CHARGE) {
                // At 15 percent or less the low-battery ring is shown in place of the charge
                // decorations.
                if (mLevel <= 15) {
                    mChargeCircleLowView.setVisibility(View.VISIBLE);
                } else {
                    mChargeCircleLowView.setVisibility(View.INVISIBLE);
                }
                dispearChargeView();
                if (hasAnyCount) {
                    mCirqueView.setVisibility(View.VISIBLE);
                    dispearSlideDownView();
                } else {
                    mSlideDownView.setVisibility(View.VISIBLE);
                    mSlideDownView.setImageResource(R.drawable.circle_slide_down);
                    ((AnimationDrawable) mSlideDownView.getDrawable()).start();
                }
            } else {
                // Covers mChargeStatus -1 and any other value: charge views and the low-battery
                // ring are hidden.
                dispearChargeView();
                mChargeCircleLowView.setVisibility(View.INVISIBLE);
                if (hasAnyCount) {
                    dispearSlideDownView();
                } else {
                    mSlideDownView.setVisibility(View.VISIBLE);
                    mSlideDownView.setImageResource(R.drawable.circle_slide_down);
                    ((AnimationDrawable) mSlideDownView.getDrawable()).start();
                }
            }
            mChargeView.setText(chargeText);
        } else {
            // While paused nothing charge-related stays visible, whatever the battery state.
            dispearSlideDownView();
            dispearChargeView();
        }
    }
    
    /**
     * The count is worked out off the main thread on BaseApp's work handler.
     */
    private void updateMissedCallsCount() {
        BaseApp.getWorkHandler().post(new MissedCallsUpdateTask(this));
    }
 
    private void updateUnReadMessagesCallsCount() {
        BaseApp.getWorkHandler().post(new UnreadMessagesUpdateTask(this));
    }
   
    /**
     * Both observers get mHandler, which is already set because its field comes earlier in the
     * class.
     */
    private CallLogObserver mCallContentObserver = new CallLogObserver(this, mHandler);

    private MessagesObserver mMessagesContentObserver = new MessagesObserver(this, mHandler);
    
    /** 获取未读电话个数 */
    final int getMissedCalls() {
        // Counts call-log rows that are missed and still flagged new, using the clause "type =
        // MISSED_TYPE AND new = 1"; a null cursor gives 0.
        int count = 0;
        StringBuilder where = new StringBuilder();
        where.append(CallLog.Calls.TYPE);
        where.append("=");
        where.append(CallLog.Calls.MISSED_TYPE);
        where.append(" AND ");
        where.append(CallLog.Calls.NEW);
        where.append("=1");
        // A synchronous query on the calling thread; the result is only the row count.
        Cursor cr = this
                .getContentResolver()
                .query(android.provider.CallLog.Calls.CONTENT_URI,
                        null,
                        where.toString(),
                        null,
                        null);
        // Closing errors are ignored since the count has already been read.
        if (cr != null) {
            count = cr.getCount();
            try {
                cr.close();
            } catch (Exception ex) {
            }
        }
        return count;
    }

    final int getMissedMessages() {
        int count = 0;
        ContentResolver cr = DefultScreenLockActivity.this.getContentResolver();
        // Counts every SMS row whose read column is 0, in any folder.
        Cursor c = cr.query(Uri.parse("content://sms"), null, "read = 0", null, null);
        if (c != null) {
            count = c.getCount();
            try {
                c.close();
            } catch (Exception ex) {
            }
        }
        return count;
    }
    
    private boolean checkPersonCenterInstalledAndBindAccount() {
        return false;
    }

    /**
     * Animates the knob from where it was released back to the stored centre over 300 ms; the
     * listener receives the view for its own end handling.
     */
    private void endAnimation(View v) {
        Rect rect = new Rect();
        v.getGlobalVisibleRect(rect);
        // The target offset is the stored centre minus the view's current top-left and radius,
        // i.e. the move needed to line its corner up with the resting position.
        TranslateAnimation translate = new TranslateAnimation(0, mCenterPointX
                - rect.left - mCenterRadius, 0, mCenterPointY - rect.top
                - mCenterRadius);
        // setAnimation followed by startAnimation attaches and then starts the same animation;
        // onTouchEvent ignores touches while it is running.
        v.setAnimation(translate);
        translate.setDuration(300);
        translate.setAnimationListener(new CenterEndAnimationListener(this, v));
        v.startAnimation(translate);
    }

    /**
     * Posted on power or end-call key down and removed on key up.
     */
    private Runnable mPowerLongPress = new PowerLongPressRunnable(DefultScreenLockActivity.this);

    /**
     * Fetched lazily on the first volume key press and then reused.
     */
    private AudioManager mAudioManager;

    /**
     * Shared touch listener for the four side buttons.
     */
    View.OnTouchListener onTouchListener = new CenterTouchListener(DefultScreenLockActivity.this);

}
