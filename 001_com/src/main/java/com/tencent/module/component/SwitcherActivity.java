/*
 * Shows a panel of toggle items, one for each id from HomeChecker.getSwitcherIds, laid out in a
 * SwitcherSpace that a SwitcherDragLayer can rearrange in edit mode, with either a brightness
 * slider or an auto-mode notice beneath. onCreate registers three receivers (finish action, light
 * state change, screen off), builds the views and then adds the switchers. onDestroy destroys
 * every added switcher, unregisters those same receivers and releases any held wake lock. Slider
 * moves become SCREEN_BRIGHTNESS messages on the shared handler, and setBrightness writes the
 * system setting and then re-syncs the panel through updateBrightness. lastSun and isFrist carry
 * state between updateBrightness calls, so the slider is only repositioned when the stored
 * brightness differs from the last value seen.
 */
package com.tencent.module.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.home.HomeChecker;
import com.tencent.module.switcher.AirplaneSwitcher;
import com.tencent.module.switcher.BluetoothSwitcher;
import com.tencent.module.switcher.BrightnessSwitcher;
import com.tencent.module.switcher.GprsSwitcher;
import com.tencent.module.switcher.GpsSwitcher;
import com.tencent.module.switcher.GravitySwitcher;
import com.tencent.module.switcher.LightSwitcher;
import com.tencent.module.switcher.ResourceTagged;
import com.tencent.module.switcher.SwitcherItemFactory;
import com.tencent.module.switcher.SwitcherView;
import com.tencent.module.switcher.SyncSwitcher;
import com.tencent.module.switcher.VibrateSwitcher;
import com.tencent.module.switcher.WifiSwitcher;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;

/**
 * 显示开关控制器面板，并监听相关广播更新UI，可通过编辑模式调整开关
 */
public class SwitcherActivity extends Activity implements SeekBar.OnSeekBarChangeListener
{
	private GridView mGridView;
	/**
	 * A raw list whose entries are all the ResourceTagged objects made in addSwitcher; onDestroy
	 * relies on that when it casts each entry back before calling destroy.
	 */
	private ArrayList gridViewItem = new ArrayList(); //已添加的开关，销毁时逐个释放
	private VibrateSwitcher vibrateSwitcher; 		//静音
	private WifiSwitcher wifiSwitcher; 				//Wi-fi开关
	private GprsSwitcher gprsSwitcher; 				//Gprs开关
	private GpsSwitcher gpsSwitcher; 				//GPS开关
	private AirplaneSwitcher airplaneSwitcher; 		//flight开关
	private SyncSwitcher syncSwitcher; 				//同步开关
	private GravitySwitcher grayitySwitcher; 		//重力开关
	private BluetoothSwitcher bluetoothSwitcher; 	//蓝牙开关	
	private BrightnessSwitcher brightnessSwitcher;		//亮度调节开关

	private WidgetTextView wifiTextView;//Wi-fi
	private TextView gprsTextView;//Gprs
	private TextView gpsTextView;//GPS
	private WidgetTextView airplaneTextView;//airplane
	private TextView syncTextView;//sync
	private TextView grayityTextView;//gravity
	private TextView vibrateTextView;//vibrate	
	private WidgetTextView bluetoothTextView;//bluetooth
	private TextView brightnessTextView; //brightness
	
	/**
	 * FinishReceiver listens for this action from onCreate until onDestroy unregisters it.
	 */
	public static final String ACTION_FINISH = "com.tencent.module.component.SwitcherActivity.FINISH";

	private boolean isSetGps = false;

	private FinishReceiver mFinishReceiver;
	
	private LightSwitcherReceiver mLightSwitcherReceiver;
	
	/**
	 * 设置屏幕亮度的消息
	 */
	private static final int SCREEN_BRIGHTNESS = 100;
	private static final int SCREEN_WIFI = 101;
	Context mContext;
	/**
	 * Created lazily by acquireWakeLock and set back to null whenever it is released, so a null
	 * value means this activity holds no lock.
	 */
	PowerManager.WakeLock mWakeLock;
	SwitcherSpace mSwitcherSpace;
	ImageView mEditButton;
	TextView noticeText;
	View brightnessDetail;
	private SeekBar mSeekBar;
	/**
	 * Assigned only when addSwitcher meets id 10, and null otherwise, which is why onKeyDown
	 * checks it before use.
	 */
	LightSwitcher lightSwitcher;

    @Override 
    protected void onCreate(Bundle savedInstanceState) 
    {    	
        super.onCreate(savedInstanceState);
		// The platform requires window features to be requested before setContentView adds
		// content, so these two calls cannot swap order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
        setContentView(R.layout.switcher_details);
        mContext = this;
        //接收到关闭广播，则直接finish掉界面 / 注册灯光开关广播接收器
    	mFinishReceiver = new FinishReceiver(this);
    	IntentFilter filter2 = new IntentFilter(ACTION_FINISH);
    	// Each receiver registered in onCreate has a matching unregisterReceiver call in
    	// onDestroy; adding a receiver here without one there would leak it when the activity is
    	// destroyed.
    	registerReceiver(mFinishReceiver, filter2);

    	mLightSwitcherReceiver = new LightSwitcherReceiver(this);
    	IntentFilter filter3 = new IntentFilter(LightSwitcher.ACTION_STATE_CHANGED);
    	registerReceiver(mLightSwitcherReceiver, filter3);

        //监听屏幕关闭
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // mScreenReceiver is built by a field initializer, so it already exists by the time
        // onCreate registers it.
        registerReceiver(mScreenReceiver, filter);
        

        // initUI must come first: addSwitcher adds items to mSwitcherSpace, and updateBrightness
        // uses noticeText, brightnessDetail and mSeekBar, all of which initUI looks up.
        initUI();        
        initSwitchers();
        // The static flag is read once at creation; a lock taken here stays held until onDestroy
        // releases it.
        if (LightSwitcher.keepScreenOn)  
        {
        	//保持屏幕常亮
        	acquireWakeLock();
        }

    }
    
    private void initUI() {
    	mSeekBar = (SeekBar) this.findViewById(R.id.brightness_seekbar);
    	Drawable	mProgressImage = getResources().getDrawable(R.drawable.custom_seekbar_progressbar);  
    	// The replacement drawable takes the bounds of the current progress drawable so it draws
    	// at the same size.
    	mProgressImage.setBounds(mSeekBar.getProgressDrawable().getBounds());  
        mSeekBar.setProgressDrawable(mProgressImage);
        mSeekBar.setOnSeekBarChangeListener(this);
    	mSwitcherSpace = (SwitcherSpace)findViewById(R.id.switcher_space);
    	mEditButton = (ImageView)findViewById(R.id.switcher_edit);

    	findViewById(R.id.switcher_ok_layer).setOnClickListener(new SwitcherOkClickListener(this));
    	// The drag layer and the space hold references to each other, and both links are set
    	// before any item is added.
    	SwitcherDragLayer mDragLayer = (SwitcherDragLayer)findViewById(R.id.drag_layer);
    	mDragLayer.setSwitcherSpace(mSwitcherSpace);
    	mSwitcherSpace.setDragLayer(mDragLayer);
    	noticeText = (TextView)findViewById(R.id.edit_mode_text);
    	brightnessDetail = findViewById(R.id.brightness_detail);
    	
    	//监听开关面板的编辑模式
    	mSwitcherSpace.setEditListener(new SwitcherSpaceListener(this));
    }
	/**
	 * 屏幕关闭广播接收器
	 */
    private BroadcastReceiver mScreenReceiver = new ScreenOffReceiver(this);

 
    private void initSwitchers() {
    	Context context = mContext;
    	//逐个添加每个开关控制器
        int[] ids = HomeChecker.getSwitcherIds();

        // Items are added in the order the ids come back, which fixes both their order in the
        // space and their order in gridViewItem.
        for(int i = 0; i < ids.length; i++) {
        	addSwitcher(context, ids[i]);
        }

    }
    
    private void addSwitcher(Context context, int id) {
    	ViewGroup linearLayout = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.switcher_item, null);
    	SwitcherView swithcerView = (SwitcherView)linearLayout.findViewById(R.id.switcher);
    	ResourceTagged switcher = SwitcherItemFactory.create(context, id);
    	swithcerView.setSwitcher(switcher);
    	// refresh runs right after setSwitcher so the item shows the switcher's current state from
    	// the start.
    	swithcerView.refresh();
    	
    	TextView switcherTitle = (TextView)linearLayout.findViewById(R.id.switcher_item_title);
    	switcherTitle.setText(switcher.getTitle());
    	// Tagging the item view with its switcher lets code holding only the view get the switcher
    	// back.
    	linearLayout.setTag(switcher);
    	mSwitcherSpace.addItem(linearLayout);
		gridViewItem.add(switcher);		
    	
    	// Only ids 4 and 10 need extra wiring; case 10 falls through into default, which does
    	// nothing more.
    	switch (id) {
    	case 4: //亮度
    		brightnessSwitcher = (BrightnessSwitcher) switcher;
    		// Called as soon as the brightness switcher is known, so the slider or the notice
    		// matches the stored setting when the panel opens.
    		updateBrightness();
    		switcher.setListener(new BrightnessItemListener(this));
			break;
		case 10: //灯光
			lightSwitcher = (LightSwitcher) switcher;
			lightSwitcher.init();
		default:
			break;
		}
    }
    
    /**********自动调节相关参数***********/
    private int lastSun = 0; //上次亮度值
    /**
     * Forces the first updateBrightness call to act even when the stored brightness equals
     * lastSun's starting value of 0.
     */
    private boolean isFrist = true; //是否首次更新
    private Handler handler = new BrightnessHandler(this);

    /**
     * Switches the panel between the auto notice and the manual slider according to
     * BrightnessSwitcher.isAutoMode. It only queues further work when isFrist is set or the stored
     * brightness differs from lastSun, so repeated calls with an unchanged value just keep the
     * view visibility correct.
     */
    final void updateBrightness() {
    	if (BrightnessSwitcher.isAutoMode(mContext)) {
    		if (brightnessDetail.getVisibility() != View.GONE) brightnessDetail.setVisibility(View.GONE);
    		if (noticeText.getVisibility() != View.VISIBLE) {
    			noticeText.setText(R.string.notice_brightness_auto);
    			noticeText.setVisibility(View.VISIBLE);
    		}
    		final int sun = BrightnessSwitcher.getBrightness(mContext);

    		String s = "sun=" + sun;	
    		if (isFrist  || sun != lastSun) {
    			lastSun = sun;
    			isFrist = false;
    			// In auto mode a SCREEN_BRIGHTNESS message carrying the fixed arg1 of 128 is
    			// queued, and BrightnessUpdateTask follows 50 ms later on the same handler.
    			Message.obtain(handler, SCREEN_BRIGHTNESS, 128, 0).sendToTarget(); //取中间值128
    			handler.postDelayed(new BrightnessUpdateTask(this), 50);
    		}
    	} else { //非自动调节 - 显示亮度进度条
    		// On leaving auto mode the notice is hidden and its text is reset to the edit-mode
    		// hint, so the next time it is shown it does not carry the auto text.
    		if (noticeText.getVisibility() != View.GONE) {
    			noticeText.setVisibility(View.GONE);
    			noticeText.setText(R.string.notice_enter_switcher_edit);
    		}
    		
    		if (brightnessDetail.getVisibility() != View.VISIBLE) brightnessDetail.setVisibility(View.VISIBLE);
    		if (brightnessDetail.getVisibility() == View.VISIBLE) {
    			final int sun = BrightnessSwitcher.getBrightness(mContext);
    			String s = "sun=" + sun;		
    			if (isFrist || sun != lastSun) {
    				lastSun = sun;
    				isFrist = false;
    				//5及以下为0，其余加5

    				if (sun<=5) {
    					// Example: a stored value of 3 puts the slider at 0, and a value of 100
    					// puts it at 105, which setBrightness later maps back to 100 by
    					// subtracting 5.
    					mSeekBar.setProgress(0);
    				} else {
    					mSeekBar.setProgress(sun+5);
    				}
    				// BrightnessSeekTask is posted 50 ms after the slider is moved, on the same
    				// handler as the brightness messages.
    				handler.postDelayed(new BrightnessSeekTask(this), 50);
    			}
    		}
    	}
    }

	/**
	 * onProgressChanged clears this flag, and setBrightness only changes the window's own
	 * brightness while it is true.
	 */
	boolean inSetBrightness = false;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back is consumed only when edit mode is on and an item was moved. In every other case,
		// including edit mode with nothing moved, the light switcher is dismissed and restored if
		// needed, and the key then goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
       		//如果是返回键，且编辑过了，则退出编辑模式
			if (mSwitcherSpace.isEditMode()  && mSwitcherSpace.hasMoved()) {
				mSwitcherSpace.exitEditMode();
				mEditButton.setImageResource(R.drawable.switcher_edit_btn);
				handled = true;
			} else {
				if(lightSwitcher!=null){
					lightSwitcher.dismiss();
					if(lightSwitcher.needRestore){
						lightSwitcher.restore();
					}
				}
			}
		}
		
		if (handled)
			return true;

		return super.onKeyDown(keyCode, event);
	}
	    
    
    /************* 图标更新 ************/
    private void setAriplaneIcon(AirplaneSwitcher as, TextView at, boolean pre) {
		Drawable d;
		if (as.getState(this) == 1) {
			if(!pre){
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_airplane_on);
			}else{
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_airplane_off);
			}
		} else {
			if(pre){
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_airplane_on);
			}else{
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_airplane_off);
			}
		}
		at.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
	}
	
    /**
     * Unlike the other icon setters, state 0 maps to the off icon here. Any other state maps to
     * the on icon, and pre swaps the two choices.
     */
    private void setVibrateIcon(VibrateSwitcher vs, TextView at, boolean pre) {
    	Drawable d;
		if (vs.getState(this) == 0) {
			if(!pre)
			{
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_rightone_off_nor);
			}
			else
			{
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_rightone_on_nor);
			}
		} else {
			if(pre)
			{
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_rightone_off_nor);
			}
			else
			{
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_rightone_on_nor);
			}
		}
		
		at.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
	}
	
    /**
     * State 1 gives the on icon and any other state gives the off icon; when pre is true the
     * opposite icon is chosen.
     */
    private void setGrayityIcon(GravitySwitcher gs, TextView at,boolean pre) {
    	Drawable d;
		if (gs.getState(this) == 1) {
			if(!pre){
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_gravity_on);
			}
			else
			{
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_gravity_off);
			}
		} else {
			if(pre){
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_gravity_on);
			}
			else
			{
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_gravity_off);
			}
		}
		at.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
	}
	
    /**
     * Picks a drawable from the mode and the stored level: auto mode first, then levels 6 to 128,
     * then 129 to 255, and finally everything else (5 or less, or above 255). When pre is true a
     * different drawable is chosen for each band.
     */
    private void setBrightnessIcon(BrightnessSwitcher bs, TextView at, boolean pre) {
    	Drawable d;

        int brightness = BrightnessSwitcher.getBrightness(SwitcherActivity.this);
        if (BrightnessSwitcher.isAutoMode(SwitcherActivity.this)) {
        	if(pre)
        	{
        		d = getResources().getDrawable(R.drawable.ic_appwidget_settings_brightness_off);
        	}else
        	{
        		d = getResources().getDrawable(R.drawable.ic_appwidget_settings_brightness_auto);
        	}
        }else if(5<brightness && brightness<=128){
        	if(pre)
        	{
        		d = getResources().getDrawable(R.drawable.ic_appwidget_settings_brightness_on);
        	}else
        	{
        		d = getResources().getDrawable(R.drawable.ic_appwidget_settings_brightness_mid);
        	}
        }else if(128<brightness && brightness<=255){
        	if(pre)
        	{
        		d = getResources().getDrawable(R.drawable.ic_appwidget_settings_brightness_auto);
        	}else
        	{
        		d = getResources().getDrawable(R.drawable.ic_appwidget_settings_brightness_on);
        	}

        }else
    	{
			if(pre)
			{
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_brightness_mid);
			}
			else
			{
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_brightness_off);
			}
    	}
	}

	/**
	 * Same on/off and pre rule as the other setters, but the state is read through getState()
	 * without a context.
	 */
	private void setWifiIcon(WifiSwitcher ws, TextView at,boolean pre) {
		Drawable d;
		if (ws.getState() == 1) {
			if(!pre){
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_wifi_on);
			}
			else
			{
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_wifi_off);
			}
			
		} else {
			if(pre)
			{
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_wifi_on);
			}
			else
			{
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_wifi_off);
			}
		}		
		at.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
	}
	/**
	 * State 1 picks the on icon and any other value picks the off icon; pre inverts the choice.
	 */
	private void setBluetoothIcon(BluetoothSwitcher bs, TextView at, boolean pre) 
	{
		Drawable d;
		if (bs.getState() == 1)
		{
			if(!pre){
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_bluetooth_on);
			}			
			else
			{
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_bluetooth_off);
			}
		}
		else
		{
			if(pre)
			{
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_bluetooth_on);
			}
			else
			{
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_bluetooth_off);
			}
		}		
		at.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
	}

	/**
	 * State 1 picks the on icon and any other value picks the off icon; pre inverts the choice.
	 */
	private void setGpsIcon(GpsSwitcher bs, TextView at,boolean pre) {
		Drawable d;
		if (bs.getState(this) == 1)
		{
			if(!pre){
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_gps_on);
			}
			else
			{
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_gps_off);
			}
		} 
		else 
		{
			if(pre)
			{
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_gps_on);
			}
			else
			{
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_gps_off);
			}
		}		
		at.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
	}
	
	 /**
	  * State 1 picks the on icon and any other value picks the off icon; pre inverts the choice.
	  */
	 private void setSyncIcon(SyncSwitcher ss, TextView at, boolean pre) {
		Drawable d;

		if (ss.getState(this) == 1) {
			if(!pre){
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_sync_on);
			}
			else
			{
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_sync_off);
			}
		} else {
			if(pre)
			{
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_sync_on);
			}
			else
			{
				d = getResources().getDrawable(R.drawable.ic_appwidget_settings_sync_off);
			}
		}		
		at.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
	}
		
	/**
	 * Maps slider progress back to a stored brightness by subtracting 5 with a floor of 5.
	 * Example: progress 105 gives 100, and any progress from 0 to 9 gives 5.
	 */
	final void setBrightness(int brightness) {
    	
    	final ContentResolver resolver = getContentResolver();

    	int result = brightness - 5; //滑动块进度减5，最小为5
    	int out = result < 5 ? 5: result;

    	Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, out);
    	//同时立即设置窗体亮度，使窗体与设置值一致
    	if (inSetBrightness) {
    		WindowManager.LayoutParams lp = getWindow().getAttributes();    		
    		if (out <= 255 && out >= 5) {
    			lp.screenBrightness = (float) (out / 255.0);
    		}else{
    			lp.screenBrightness = 0.019607844f;
    		}
    		getWindow().setAttributes(lp);    		
    	}
    	
		// Calling updateBrightness after the write refreshes lastSun, so the slider is not pushed
		// back to the value it already shows.
		updateBrightness();
		//亮度图标按非预览状态更新
		setBrightnessIcon(brightnessSwitcher, brightnessTextView, false);
    }
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		//拖动seekbar设置屏幕亮度
		inSetBrightness = false;
		
		// Before updating or adding a runnable to the handler, remove any
		// pending ones, so that we only execute once eventually
		handler.removeMessages(SCREEN_BRIGHTNESS);
		
		// Clearing pending SCREEN_BRIGHTNESS messages also drops a queued 128 message from
		// updateBrightness's auto branch, so only the newest slider progress stays queued, carried
		// in arg1.
		Message msg = new Message();
		msg.what = SCREEN_BRIGHTNESS;
		msg.arg1 = progress;
		handler.sendMessage(msg);

	}

	/**
	 * The tracking callbacks are left empty; all brightness work happens in onProgressChanged.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
    @Override 
    protected void onDestroy() 
    {
    	// Every switcher created in addSwitcher is destroyed before the receivers are unregistered
    	// and the wake lock is released.
    	int size = gridViewItem.size();
    	//逐个释放所有开关
    	for(int i = 0; i < size; i++)
    	{
    		ResourceTagged item = (ResourceTagged) gridViewItem.get(i);
    		item.destroy();
    	}
    	
    	//取消注册广播接收器
    	unregisterReceiver(mFinishReceiver);
    	mFinishReceiver = null;
    	unregisterReceiver(mLightSwitcherReceiver);
    	mLightSwitcherReceiver = null;
    	unregisterReceiver(mScreenReceiver);
    	mScreenReceiver = null;
    	mContext = null;
    	
    	if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
			mWakeLock = null;
		}
        super.onDestroy();
    }
    
    /**
     * Takes a dim-screen wake lock at most once; a second call while mWakeLock is non-null does
     * nothing.
     */
    final void acquireWakeLock() {
		if (mWakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
					getClass().getCanonicalName());
			mWakeLock.acquire();
		}
	}

	/**
	 * Releases the lock and sets the field to null, so a later acquireWakeLock call creates and
	 * acquires a new lock.
	 */
	private void releaseWakeLock() {
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
			mWakeLock = null;
		}
	}

    @Override
    protected void onResume() {
    	BaseApp.doNothing();
		// GprsSwitcher.autoRefresh is a static flag, so whether to refresh on each resume is
		// decided outside this activity.
		if (GprsSwitcher.autoRefresh) {
			GprsSwitcher.refresh(mContext);
		}
		if (mSwitcherSpace != null) {
			// Clears the switcher space's state on every resume, before the platform's own
			// onResume runs.
			mSwitcherSpace.clearState();
		}
		super.onResume();
    }
}
