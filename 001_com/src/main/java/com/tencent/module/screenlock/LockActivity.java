/*
 * A lock-screen activity that shows over the system keyguard and turns the system keyguard off
 * while it is resumed. It listens for call-state changes for its whole lifetime and for battery
 * broadcasts between onStart and onStop, and it runs a one-second clock timer. Touches drive a
 * slide-to-unlock button: moves set the button position, and release either dismisses the keyguard
 * and posts an unlock task or animates the button back. Each helper object (receiver, clock task,
 * listeners, unlock task) is given this activity.
 */
package com.tencent.module.screenlock;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Timer;

public class LockActivity extends Activity {
    private View allView;
    private PackageManager pm;

    TextView mTimeText;
    TextView mDateText;
    TextView mBatteryStatusView;
    ImageView mBatteryView;
    private TelephonyManager mTelephonyManager;
    private KeyguardManager.KeyguardLock mKeyguardLock;

    SlidableButton mSlidableButton;
    MaskedTextView mMaskedTextView;

    Handler mHandler;

    private Interpolator mInterpolator;

    private int mPosition = 0;
    private Timer mClock;
    private CallStateListener mCallStateListener;

    /**
     * Example: 15:07 formats as "3:07 PM" in an English locale; both patterns use the default
     * locale.
     */
    SimpleDateFormat mDateFormat = new SimpleDateFormat("EEEEE, MMMMMM dd");
    SimpleDateFormat mTimeFormat = new SimpleDateFormat("h:mm a");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeyguardManager keyguard = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // This lock is tagged with the package name and toggled in onResume.
        mKeyguardLock = keyguard.newKeyguardLock(getPackageName());

        // Lets this window show on top of the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mCallStateListener = new CallStateListener(this);
        // Unregistered only in onDestroy, so call-state events reach the listener even while the
        // activity is stopped.
        mTelephonyManager.listen(mCallStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onAttachedToWindow() {
        getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
        super.onAttachedToWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so it can't close the lock screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true;
        return super.onKeyDown(keyCode, event);
    }

    private void unlock() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // A Handler created on the main thread posts to its looper, so the unlock task runs after
        // the current message and after the dismiss flag is set. onTouchEvent repeats these two
        // steps inline.
        new Handler().post(new UnlockRunnable(this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The hint text animates only while this window has focus.
        mMaskedTextView.setSliding(hasFocus);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Paired with unregisterReceiver in onStop, so each start registers exactly once.
        registerReceiver(receiver, filter);
        initClock();
    }

    @Override
    protected void onStop() {
        unregisterReceiver(receiver);
        super.onStop();
    }

    @Override
    protected void onResume() {
        mKeyguardLock.reenableKeyguard();
        // Re-enable and then disable, so the system keyguard is off while this activity is
        // resumed; onPause does not turn it back on.
        mKeyguardLock.disableKeyguard();
        // initClock runs in both onStart and onResume, and because it cancels any existing timer
        // first, the second call replaces the first timer instead of adding another.
        initClock();

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mTelephonyManager.listen(mCallStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    private void unregisterBatteryManager() {
        unregisterReceiver(receiver);
    }

    private void registerBatteryManager() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(receiver, filter);
    }

    private void initClock() {
        if (mClock != null) {
            mClock.cancel();
        }
        mClock = new Timer();
        // The clock task runs at once and then every 1000 ms, on the Timer's own thread rather
        // than the UI thread.
        mClock.schedule(new ClockTask(this), 0, 1000);
    }

    /**
     * A field initializer runs at construction, before onCreate, so the receiver exists by the
     * time onStart registers it.
     */
    BroadcastReceiver receiver = new BatteryReceiver(this);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Releasing past the end of the track unlocks; otherwise the button slides back
        if (event.getAction() == MotionEvent.ACTION_UP && mSlidableButton.isSliding()) {
            mSlidableButton.stopSliding();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSlidableButton
                    .getLayoutParams();
            // Raw touch x in pixels: a release at 280 unlocks, while a release at 200 slides the
            // button back.
            if (event.getX() > 265) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                new Handler().post(new
                        UnlockRunnable(this));
            } else {
                // The animation moves the button left by its current leftMargin in absolute
                // pixels, back to the start of its row. Example: with leftMargin 150 it travels
                // 150 px over 500 ms.
                TranslateAnimation slideBack = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        0f, Animation.ABSOLUTE, 0 - params.leftMargin, Animation.RELATIVE_TO_SELF,
                        0f, Animation.ABSOLUTE, 0f);
                slideBack.setStartOffset(0);
                slideBack.setDuration(500);
                slideBack.setFillBefore(true);
                // While mInterpolator is null, the animation keeps its default interpolator.
                if (mInterpolator != null) {
                    slideBack.setInterpolator(mInterpolator);
                }

                slideBack.setAnimationListener(new SlideAnimationListener(this));

                mSlidableButton.startAnimation(slideBack);
            }
        } else {
            // Down, move, and any release while the button isn't sliding set the button position
            // to touch x minus 30, clamped to 0..210. Example: x=100 gives 70, x=10 gives 0, and
            // x=300 gives 210.
            mSlidableButton.slideTo(Math.min(210, Math.max(0, (int) event.getX() - 30)));
        }

        return false;
    }
}
