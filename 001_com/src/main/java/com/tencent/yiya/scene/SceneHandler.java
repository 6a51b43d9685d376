/*
 * Base class for the assistant's scenes. It builds cards in the chat area through the manager's
 * ChatManager and speak container, and queues work on a main-looper Handler whose handleMessage is
 * left to the concrete subclass. Subclasses combine the helpers, for example passing contact pairs
 * through filterRepeatResults before addContactListView, and use cancelPending to drop queued
 * messages. State shared across calls is the remembered ready marker of the default contact, the
 * last click time for isRepeatedClick, and lazily built list item params. The lifecycle and
 * callback methods are empty defaults that subclasses can override.
 */
package com.tencent.yiya.scene;

import TIRI.YiyaRsp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.qlauncher.component.ComponentCategoryManager;
import com.tencent.qlauncher.intent.IntentDispatcher;
import qrom.component.log.QRomLog;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.manager.ChatManager;
import com.tencent.yiya.view.YiyaCancelView;
import com.tencent.yiya.view.CancelListener;

import java.util.List;

public abstract class SceneHandler implements Handler.Callback, YiyaSceneCallback {

	/**
	 * Supplies the context, chat manager and speak container that every helper uses; it is public
	 * and can be reassigned.
	 */
	public YiyaManager mYiyaManager;
	public final Handler mHandler;
	
	private final FrameLayout.LayoutParams mFrameLayoutParams;	
	/**
	 * Full width, with side and top margins from dimensions; used for the contact list card and
	 * the weather list.
	 */
	protected final LinearLayout.LayoutParams mItemParams;
	//联系人列表中的每个联系人布局参数
	private final LinearLayout.LayoutParams mItemLayoutParams;
	//天气的列表布局参数
	private LinearLayout.LayoutParams mListItemLayoutParams;
	
	/** Full width, as high as its content. */
	protected static final LinearLayout.LayoutParams FULL_LAYOUT_PARAMS =
			new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

	/** Where the scene's card goes among the panel's children: -1, after what is there. */
	protected int childIndex = -1;

	//默认拨打电话号码的View
	private View mCallingReadyView;
	
	/**
	 * Dimensions are read during construction, so manager.context must already be set.
	 */
	public SceneHandler(YiyaManager manager)
	{
		mYiyaManager = manager;
		// Bound to the main looper so queued messages run on the UI thread whatever thread posts
		// them.
		mHandler = new Handler(Looper.getMainLooper(), this);
		
		// FILL_PARENT is the older name of MATCH_PARENT and has the same value.
		mFrameLayoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, 
				LayoutParams.WRAP_CONTENT);	
		Resources res = mYiyaManager.context.getResources();
        mItemParams =
        	new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
        			LayoutParams.WRAP_CONTENT);
        mItemParams.setMargins(res.getDimensionPixelSize(R.dimen.mainview_item_left_space),
                res.getDimensionPixelSize(R.dimen.mainview_top_space),
                res.getDimensionPixelSize(R.dimen.mainview_item_right_space), 0);
        mItemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 
        		res.getDimensionPixelSize(R.dimen.yiya_listitem_height));
	}
	
	/**
	 * Empty default; subclasses override the lifecycle hooks as they need.
	 */
	public void onResume()
	{
		
	}
	
	@Override
	public void onPause()
	{
		
	}
	
	@Override
	public void onDestory()
	{
	}
	
	public View addYiyaMessage(int resId)
	{
		// The same string is both shown and passed as the voice text.
		String message = mYiyaManager.context.getResources().getString(resId);
		
		return mYiyaManager.getChatManager().addTextMessage(message, message);
	}
	
	protected View addYiyaMessage(String message, String voice)
	{
		return mYiyaManager.getChatManager().addTextMessage(message, voice);
	}
	
	/**
	 * 添加一个既可以点击播放，也可以自动播放的yiya的语音
	 * 
	 * @param message
	 * @param voice
	 */
	protected View addYiyaAudioMessage(String message, String voice)
	{
		return mYiyaManager.getChatManager().addAudioMessage(message, voice);
	}
	
	/**
	 * 创建一个录音页面，用于点击播放录音文件使用
	 * @param title
	 * @param duration
	 */
	protected final View addVoiceMessage(String title, int duration)
	{
		return mYiyaManager.getChatManager().createVoiceView(title, duration);
	}
	
	protected final void addVoiceMessage(int what, int size, String message)
	{
		// Sends with no delay.
		addVoiceMessage(what, size, message, 0);
	}
	
	protected final void addVoiceMessage(int what, int size, String message, long delay)
	{
		// Nothing is queued while the manager is busy; the message is dropped, not retried.
		if (!mYiyaManager.isBusy())
		{
			// size goes in arg1 and message in obj; handleMessage in the subclass reads them by
			// the code in what.
			Message msg = Message.obtain(mHandler, what, size, 0, message);

			mHandler.sendMessageDelayed(msg, delay);
		}
	}
	
	/**
	 * Blocks the calling thread for one second; calling it on the main thread stalls the UI.
	 */
	protected void delayExcute() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			QRomLog.e(getClass().getSimpleName(), e);
		}
	}

	/**
	 * 是否能够报给服务器
	 * @param key
	 * @return
	 */
	protected boolean canReportServer(String key)
	{
		// Any key except the literal "0", null included, may be reported.
		return !"0".equals(key);
	}
	
	/**
	 * Example: name "X" and phone "123" build "X\n" followed by the mobile label, two spaces and
	 * "123", with the span running from index 2 to the end.
	 */
	protected final View addContactItem(ViewGroup helper,String name, String phone, String icon,
			View.OnClickListener listener, String defaultNum)
	{
		View layout = View.inflate(mYiyaManager.context, R.layout.yiya_contact_item, null);
		// A row with no phone number gets no click listener and so cannot start a call.
		if(!TextUtils.isEmpty(phone))
		{
			layout.setOnClickListener(listener);
		}
		// The icon string is shown as text in the chat manager's typeface.
		TextView iconView = (TextView) layout.findViewById(com.tencent.qqlauncher.R.id.tag_icon);
		iconView.setText(icon);
		iconView.setTypeface(mYiyaManager.getChatManager().getTypeface(mYiyaManager.context));

		SpannableStringBuilder ssb = new SpannableStringBuilder(name).append('\n');
		
		// The span starts after the name and its newline so only the label and number line takes
		// the call-scene text style.
		int start = ssb.length();
		String mobile = mYiyaManager.context.getResources().getString(R.string.yiya_mobile);
		ssb.append(mobile).append("  ").append(phone);
		int endlength = ssb.length();
		
		ssb.setSpan(new TextAppearanceSpan(mYiyaManager.context, R.style.YiyaCallSceneTextAppearance), start, 
				endlength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		// Only the row whose phone equals defaultNum shows the ready marker; with several matching
		// rows the last one is remembered for resetDefaultPhoneState.
		if(defaultNum != null && defaultNum.equals(phone))
		{
			View ready = layout.findViewById(com.tencent.qqlauncher.R.id.contact_ready);
			ready.setVisibility(View.VISIBLE);
			
			mCallingReadyView = ready;
		}
		((TextView)layout.findViewById(R.id.contact_info)).setText(ssb);
		// Name and phone are also kept as keyed tags for code that reads the row later.
		layout.setTag(R.id.contact_name, name);
		layout.setTag(R.id.contact_phone, phone);
		// Rows are appended in call order.
		helper.addView(layout, mItemLayoutParams);
		
		return layout;
    }
    
	/**
	 * 重置默认拨打电话的状态
	 */
	protected void resetDefaultPhoneState()
	{
		// Only the last remembered marker is hidden; the reference is kept, so calling again just
		// hides it again.
		if(mCallingReadyView != null)
		{
			mCallingReadyView.setVisibility(View.GONE);
		}
		
	}
    
	
	/**
	 * 只支持Weather
	 * @param container
	 * @return
	 */
	protected final ViewGroup createList(ViewGroup container)
	{
		// The list is padded on top and sides but not at the bottom, since each item from
		// addListItem brings the same amount as its bottom margin.
		int pading = mYiyaManager.context.getResources().getDimensionPixelSize(R.dimen.yiya_weather_list_pading);
		LinearLayout listLayout = new LinearLayout(mYiyaManager.context);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		listLayout.setBackgroundResource(R.drawable.yiya_weather_bg);
		listLayout.setPadding(pading, pading, pading, 0);
		container.addView(listLayout, mItemParams);
		return listLayout;
	}
	
	/**
	 * Created once on first use and shared by every list item added through addListItem.
	 */
	protected LinearLayout.LayoutParams getListItemLayoutParams()
	{
		if(mListItemLayoutParams == null)
		{
			Resources res = mYiyaManager.context.getResources();
			mListItemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,  res.getDimensionPixelSize(R.dimen.yiya_listitem_height));
			// This uses the same dimension as createList's padding, so items end evenly spaced
			// inside the list.
			mListItemLayoutParams.bottomMargin = res.getDimensionPixelSize(R.dimen.yiya_weather_list_pading);
		}
		return mListItemLayoutParams;
	}
	
	protected final View addListItem(ViewGroup container, CharSequence text, Object tag, View.OnClickListener listener)
	{
		TextView itemView = (TextView) View.inflate(mYiyaManager.context, R.layout.yiya_weather_list_item, null);
		itemView.setText(text);
		itemView.setTag(tag);
		// The tag is what a click listener gets back through getTag.
		itemView.setOnClickListener(listener);
		
		container.addView(itemView, getListItemLayoutParams());
		return itemView;
	}
	
	/**
	 * 联系人列表带了个M呢
	 * @param infos
	 * @param iconName
	 * @param listener
	 */
	protected View addContactListView(String[] infos, String iconName, View.OnClickListener listener,
			String defaultNumber)
	{
		// infos holds name/phone pairs followed by one trailing element, in the form
		// filterRepeatResults returns.
		Context context = mYiyaManager.context;
		ChatManager viewBuilder = mYiyaManager.getChatManager();
		
		View contactListHelper = View.inflate(context, R.layout.yiya_contact_list, null);
		Typeface typeface = viewBuilder.getTypeface(mYiyaManager.context);
		TextView iconView = (TextView) contactListHelper.findViewById(R.id.contact_icon);
		iconView.setText("M");
		iconView.setTypeface(typeface);
		
		LinearLayout helper = (LinearLayout) contactListHelper.findViewById(R.id.contacts_list);
		
		// Items are read as name/phone pairs, so the loop needs i+1 to be valid; length is one
		// less than the array size so a trailing odd element is never read as a name.
		int length = infos.length  - 1;
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, context.getResources().
				getDimensionPixelSize(R.dimen.yiya_line_size));
		// Example: ["A","1","B","2","t"] gives length 4 and rows at i=0 and i=2, with a divider
		// only after the first row, since 2 < 4 - 2 is false.
		for(int i = 0;i < length; i += 2)
		{
			// A null name or phone ends the list, so the null tail left by filterRepeatResults
			// stops the loop there.
			if(infos[i] != null && infos[i + 1] != null)
			{
				View item = addContactItem(helper,infos[i], infos[i + 1], iconName, listener, defaultNumber);
				// Replaces the tag set without a key so click listeners read the phone number
				// directly from getTag().
				item.setTag(infos[i+1]);
				
				//加个分割线,当然是最后一条除外
				if(i < length - 2)
				{
					View line = new View(context);
					line.setBackgroundColor(mYiyaManager.context.getResources().getColor(R.color.yiya_line_color));
					line.setPadding(3, 0, 3, 0);
					helper.addView(line, lineParams);
				}
			}
			else
			{
				break;
			}
		}
		
		// Replaces the list's layout params with the shared frame params: full width, content
		// height.
		helper.setLayoutParams(mFrameLayoutParams);
		// Appended at the end of the speak container, then animated with show type 1.
		mYiyaManager.getSpeakContainer().addView(contactListHelper, mItemParams);
		playAnimation(contactListHelper, 1);
		return contactListHelper;
	}
	
	/** A thin line between a list's items. */
	protected void addDivider(LinearLayout list)
	{
		// Full width and yiya_line_size high.
		View line = new View(mYiyaManager.context);
		line.setBackgroundColor(mYiyaManager.context.getResources().getColor(R.color.yiya_line_color));
		list.addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				mYiyaManager.context.getResources().getDimensionPixelSize(R.dimen.yiya_line_size)));
	}

	/** The name of a matcher entry ("name" or "name|key"). */
	protected static String parseAppName(String entry)
	{
		// Example: "Clock|alarm" gives "Clock", "Clock" stays as is, and null gives an empty
		// string.
		if (entry == null)
		{
			return "";
		}
		int bar = entry.indexOf('|');
		return bar < 0 ? entry : entry.substring(0, bar);
	}

	/**
	 * Expects an odd length: name/phone pairs plus one trailing element. Example:
	 * ["A","1","B","2","A","1","t"] keeps A/1 and B/2, drops the second A/1, and returns
	 * ["A","1","B","2","t",null,null].
	 */
	protected String[] filterRepeatResults(String[] infos)
	{
		// Callers pass a name/phone pair array with one trailing element, so length is the index
		// of that trailer; a single-element array is returned unchanged.
		int length =  infos.length - 1;
		if(length == 0)
		{
			return infos;
		}
		
		boolean repeat;
		String results[] = new String[length + 1];
		results[0] = infos[0];
		results[1] = infos[1];
		// index counts the pairs kept so far, so the next free slot is index*2.
		int loop, index = 1;
		// Pairs start at index 0; the first pair is always kept and the loop only tests later
		// pairs against pairs already copied.
		for(int i = 2;i < length; i+=2)
		{
			repeat = false;
			
			loop = index*2;
			// Compares against the kept pairs only (index pairs, that is index*2 slots), so a
			// duplicate of any earlier kept pair is skipped and first-seen order is kept.
			for(int j = 0;j < loop; j+=2)
			{
				// Both name and phone must match; the same name with another phone is kept.
				if(results[j].equals(infos[i]) && results[j + 1].equals(infos[i+1]))
				{
					repeat = true;
					break;
				}
			}
			
			if (!repeat) {
				results[index * 2] = infos[i];
				results[index * 2 + 1] = infos[i + 1];
				index++;
			}
		}
		// The trailing element is always carried over right after the last kept pair; slots after
		// it stay null when duplicates were dropped, so the result keeps the input length.
		results[index * 2] = infos[length];
		return results;
	}
	
	private long lastClickTime;

	/** A click within 500 ms of the one before it is a repeat, which the handlers drop. */
	protected final boolean isRepeatedClick()
	{
		// uptimeMillis is not changed by setting the clock. Example: clicks at 1000, 1300 and 1700
		// ms give false, true and true, because lastClickTime moves on every call, repeats
		// included.
		long now = SystemClock.uptimeMillis();
		boolean repeated = now - lastClickTime < 500;
		lastClickTime = now;
		return repeated;
	}

	protected void playAnimation(View view, int showType)
	{
		mYiyaManager.getChatManager().animate(view, showType);
	}
	
	protected YiyaCancelView addYiyaCancelView(int msgResId, CancelListener cancelListener)
	{
		return mYiyaManager.getChatManager().addCancelView(msgResId, cancelListener);
	}
	
	/** A cancel view that runs its action (onConfirm) after the given seconds unless cancelled. */
	protected YiyaCancelView createCancelView(int seconds, CancelListener cancelListener)
	{
		// The cancel view shows the countdown string and starts counting at once.
		YiyaCancelView view = addYiyaCancelView(R.string.yiya_cancel_countdown, cancelListener);
		view.startCountdown(seconds);
		return view;
	}

	/** Drops the messages this scene still has queued. */
	protected void cancelPending()
	{
		// A null token removes every queued message and Runnable on mHandler, including those sent
		// by addVoiceMessage.
		mHandler.removeCallbacksAndMessages(null);
	}

	protected void dimissYiyaCancelView()
	{
		mYiyaManager.getChatManager().dismissCancelView();
	}
	
	/**
	 * Null or empty input gives an empty string; otherwise every question mark is removed.
	 */
	protected String filterSpecialChar(String value)
	{
		// Example: "why?" gives "why"; only ASCII question marks are removed, not full-width ones.
		String results = null;
		if(TextUtils.isEmpty(value))
		{
			results = "";
		}
		else if (value != null && !value.equals(""))
		{
			results = value.replace("?", "");

		}
		return results;
	}
	
	/**
	 * 拨打电话
	 * @param phoneNumber
	 * @return
	 */
	protected boolean callUp(String phoneNumber) {
		boolean ret = true;
		try {
			// ACTION_CALL needs the call permission; without it, startActivity throws
			// SecurityException and the dispatcher is tried instead.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phoneNumber));
			// Required to start an activity from a context that is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mYiyaManager.context.startActivity(intent);
		} catch (Exception e) {
			// If starting the call activity throws, the result depends on the dispatcher fallback;
			// when no exception is thrown the result is always true.
			ret = IntentDispatcher.getInstance().dispatch(1, mYiyaManager.context, phoneNumber);
		}

		return ret;
	}
	
	/**
	 * A view counts as showing when it is attached to any parent, whether or not it is visible.
	 */
	public static boolean isViewShowing(View view)
	{
		return view != null && view.getParent() != null;
	}
	
	public static boolean removeViewFromParent(View view)
	{
		// True only when the view was attached and has been removed here; the parent is assumed to
		// be a ViewGroup.
		boolean ret = false;
		if(isViewShowing(view))
		{
			((ViewGroup)view.getParent()).removeView(view);
			ret = true;
		}
		return ret;
	}
	
	/**
	 * 0元素为Tips
	 * 1元素为alternateTips
	 * @param response
	 * @param spKey
	 * @return
	 */
	protected String[] getTips(YiyaRsp response, int spKey)
	{
		// Reads both strings from response, so response must not be null.
		return getLocalTips(response.tips, response.alternateTips, spKey);
	}
	
	protected String[] getLocalTips(String tips, String alternateTips, int spKey)
	{
		// Both strings are split on a literal '|' and the entry at spKey is taken from each; an
		// index past the end leaves that slot null.
		String tipsPackages[] = TextUtils.split(tips, "\\|");
		String alternateTipPackages[] = TextUtils.split(alternateTips, "\\|");
		
		String results[] = new String[2];
		if(tipsPackages.length > spKey)
		{
			results[0] = tipsPackages[spKey];
		}

		if(alternateTipPackages.length > spKey)
		{
			results[1] = alternateTipPackages[spKey];
		}
		
		return results;
	}
	
	@Override
	public boolean onBackPressed()
	{
		// false means the back press is not consumed.
		return false;
	}
	
	@Override
	public void onYiyaHide()
	{
		
	}
	
	protected boolean openApp(String basicTips)
	{
		// Returns false for empty or malformed input, for a package with no launcher activity, or
		// for a failed start; it returns true otherwise, opening this app itself included.
		boolean ret = true;
		if(TextUtils.isEmpty(basicTips))
		{
			ret = false;
		}
		else
		{
			// basicTips is expected as "package,class"; input without a class part shows a
			// cannot-open message.
			String packageInfo[] = basicTips.split(",");
			// Example: "pkg,pkg.Main" gives package and class, while "pkg," splits to one element
			// because trailing empty strings are dropped, so it fails here; fields after the class
			// are ignored.
			if(packageInfo.length < 2)
			{
				addYiyaMessage(R.string.yiya_tips_annnot_openapp);
				return false;
			}
			
			final String pckName = packageInfo[0];
			final String clsName = packageInfo[1];
			final Context context = mYiyaManager.context;

			
			// Opening this app itself only shows a message and still returns true.
			if(context.getApplicationInfo().packageName.equals(pckName))
			{
				handleOpenSelf();
				return ret;
			}
			
			PackageInfo info = null;
			PackageManager manager = context.getPackageManager();
            // A package that is not installed leaves info null; the intent is still limited to the
            // given package name.
            try {
                info = manager.getPackageInfo(pckName, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
			final Intent intent = new Intent(Intent.ACTION_MAIN);  
			intent.addCategory(Intent.CATEGORY_LAUNCHER);  
            if(info != null) {
            	intent.setPackage(info.packageName);
            } else {
            	intent.setPackage(pckName);
			}
            List<ResolveInfo> activity = ComponentCategoryManager.queryActivities(context, intent, 0);
            // A launcher activity must resolve inside the package before the explicit component is
            // tried; if none resolves, a cannot-open message is shown.
            if (activity != null && !activity.isEmpty()) {
            	ResolveInfo resovleInfo = activity.iterator().next();
				// The resolved activity is only checked for non-null; the explicit class from
				// basicTips is what is actually started.
				if (resovleInfo != null) {
					try {
						// The explicit component overrides the package-limited resolution, so
						// clsName is started even if it is not the launcher activity that was
						// found.
						intent.setComponent(new ComponentName(pckName, clsName)); 
						// setFlags replaces any flags already on the intent.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						
	                } catch (Exception e) {
	                	e.printStackTrace();
	                	
	                	String resultstr = context.getResources().getString(R.string.yiya_tips_openapp_fail);
	        			addYiyaMessage(resultstr, resultstr);
	        			return false;
					}
				}
				
			} else {
				addYiyaMessage(R.string.yiya_tips_annnot_openapp);	
				ret = false;
			}
		}
		
		return ret;
	}
	
	private void handleOpenSelf()
	{
		// Shown and spoken with the same string.
		String string = mYiyaManager.context.getResources().getString(R.string.yiya_tips_openapp_self);
		addYiyaMessage(string, string);
	}
}
