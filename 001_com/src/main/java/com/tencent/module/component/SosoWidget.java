/*
 * Provides a home-screen search widget with a search button, up to five trending search words and
 * a button for more of them. A broadcast receiver for three actions is registered in the
 * constructor and registered again on each attach that follows a detach. The words live in the
 * static hotWords list shared by all instances, and showHotWords copies them into the five text
 * views. Clicks record a statistics event and open an in-app result page. If that fails, they fall
 * back to the stock browser and then to any ACTION_VIEW handler.
 */
package com.tencent.module.component;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.launcher.LauncherModel;
import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.base.DisplayConfig;
import com.tencent.launcher.home.StatisticsHelper;
import com.tencent.qphone.widget.soso.SearchResultActivity;
import com.tencent.qphone.widget.soso.SosoSearchMainActivity;
import com.tencent.qqlauncher.R;
import com.tencent.widget.WidgetFrame;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SosoWidget extends WidgetFrame implements View.OnClickListener {

	private final boolean	pinned				= false;
	private View			searchButton;
	private final String	logTag				= "SosoWidget";
	private ImageButton moreHotButton;

	Context					widgetContext;
    private final String moreHotUrl = "http://wap.soso.com/top10/index.jsp?g_f=2158&g_ut=2&channel=soso_kw_newsword"; 
	/**
	 * Static, so the value read by the most recently constructed instance applies to all
	 * instances. showHotWords hides the words area when this is false.
	 */
	static boolean			hotWordsEnabled		= true;

	// 搜索热词控件
	TextView				hotWord1, hotWord2, hotWord3, hotWord4, hotWord5;
	BroadcastReceiver       receiver;
	private IntentFilter    receiverFilter;

	// 启动搜搜服务
	static void startSosoService(SosoWidget widget) {
		// Skips silently when there is no context. The service is addressed only by its action
		// string.
		if (widget.widgetContext != null) {
			Intent intent = new Intent("com.tencent.qqlauncher.widget.soso.SOSO_SERVICE");
			widget.widgetContext.startService(intent);
		}
	}

	// 显示最多5个热词，关闭热词时隐藏
	static void showHotWords(SosoWidget widget) {
		if (hotWordsEnabled) {
			ArrayList words = SosoWidget.hotWords;
			// The container is made visible even when the list is null or empty. In that case the
			// five views keep their earlier text.
			widget.findViewById(R.id.search_hot_text).setVisibility(View.VISIBLE);
			if (words != null && words.size() > 0) {
				// All five views are cleared first so that a shorter list leaves no stale words.
				// With three words, t4 and t5 end up empty.
				widget.hotWord1.setText("");
				widget.hotWord2.setText("");
				widget.hotWord3.setText("");
				widget.hotWord4.setText("");
				widget.hotWord5.setText("");
				for (int i = 0; i < words.size() && i < 5; i++) {
					String word = (String) words.get(i);
					switch (i) {
						case 0 :
							widget.hotWord1.setText(word);
							break;
						case 1 :
							widget.hotWord2.setText(word);
							break;
						case 2 :
							widget.hotWord3.setText(word);
							break;
						case 3 :
							widget.hotWord4.setText(word);
							break;
						case 4 :
							widget.hotWord5.setText(word);
							break;
					}
				}
			}
		} else {
			widget.findViewById(R.id.search_hot_text).setVisibility(View.GONE);
		}
	}
	                        
	public SosoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		widgetContext = context;
		// Defaults to true when the preference was never written.
		hotWordsEnabled = widgetContext.getSharedPreferences(
				"com.tencent.qphone.widget.soso_preferences",
				Context.MODE_WORLD_READABLE).getBoolean("hot_words", true);

		receiver = new SearchReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.tencent.qqlauncher.widget.soso.GLOBAL_SEARCH");
		filter.addAction("com.tencent.qqlauncher.widget.soso.SEND_HOT");
		filter.addAction("com.tencent.qqlauncher.widget.soso_hot");
		// Registered here rather than on attach, so the receiver is live from construction.
		// receiverFilter is kept so that onAttachedToWindow can register a new receiver for the
		// same actions after a detach.
		widgetContext.registerReceiver(receiver, filter);
		receiverFilter = filter;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// On the first attach receiver is non-null because the constructor registered it. Only a
		// re-attach after onDetachedFromWindow registers again.
		if (receiver == null) {
			receiver = new SearchReceiver(this);
			widgetContext.registerReceiver(receiver, receiverFilter);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (receiver != null) {
			widgetContext.unregisterReceiver(receiver);
			// Set to null so the next attach knows to register a new receiver. Without this, that
			// attach would skip registration and the widget would stop receiving broadcasts.
			receiver = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		searchButton = findViewById(R.id.search_btn);
		hotWord1 = (TextView) findViewById(R.id.t1);
		hotWord2 = (TextView) findViewById(R.id.t2);
		hotWord3 = (TextView) findViewById(R.id.t3);
		hotWord4 = (TextView) findViewById(R.id.t4);
		hotWord5 = (TextView) findViewById(R.id.t5);
		moreHotButton = (ImageButton) findViewById(R.id.more_hot_btn);

		searchButton.setOnClickListener(this);
		hotWord1.setOnClickListener(this);
		hotWord2.setOnClickListener(this);
		hotWord3.setOnClickListener(this);
		hotWord4.setOnClickListener(this);
		hotWord5.setOnClickListener(this);
		
		moreHotButton.setOnClickListener(this);
		  
		// 低密度屏幕不显示热词
		if (DisplayConfig.density <= 0.75) {
			View hotLayout = findViewById(R.id.search_hot_layout);
			hotLayout.setVisibility(View.GONE);
		}
		// While the launcher model is not yet initialized, HotWordInitTask is posted to run after
		// 10 seconds and super.onFinishInflate is not called here. Otherwise super.onFinishInflate
		// is called directly.
		if (!LauncherModel.initialized) {
			postDelayed(new HotWordInitTask(this), 10 * 1000);
		} else {
			super.onFinishInflate();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.search_btn : {// pressed search button

				StatisticsHelper.recordEvent(BaseApp.getAppContext(),
						"fn_soso_widget_editor");
				Intent intent = new Intent();
				intent.setClass(widgetContext, SosoSearchMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				widgetContext.startActivity(intent);
				break;
			}
            
            case R.id.more_hot_btn :{
                StatisticsHelper.recordEvent(BaseApp.getAppContext(), "fn_soso_widget_morehotword");
                Uri uri = Uri.parse(moreHotUrl); // 打开浏览器的url
                try{
                    // Tries the in-app result activity first. Each ActivityNotFoundException falls
                    // through to the next target: first the stock browser component, then any
                    // activity that handles ACTION_VIEW for the URI.
                    Intent intent = new Intent(widgetContext, SearchResultActivity.class);
                    intent.setData(uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                    widgetContext.startActivity(intent);
                }catch(ActivityNotFoundException e1){
                    try{
                        Intent soIntent = new Intent();
                        soIntent.setAction(Intent.ACTION_VIEW);
                        soIntent.setData(uri);
                        soIntent.setClassName("com.android.browser",
                                "com.android.browser.BrowserActivity");
                        soIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        widgetContext.startActivity(soIntent);
                    }catch(ActivityNotFoundException e2){
                        Intent in = new Intent(Intent.ACTION_VIEW, uri);
                        widgetContext.startActivity(in);
                    }
                }
                
                break;
            }
			// Each view maps to its position in hotWords, from 0 for t1 to 4 for t5, which matches
			// the order in which showHotWords fills them.
			case R.id.t1 : {// pressed search hotword 1
				StatisticsHelper.recordEvent(BaseApp.getAppContext(),
						"fn_soso_widget_hotword");
				searchHotWord(0);
				break;
			}
			case R.id.t2 : {// pressed search hotword 2
				StatisticsHelper.recordEvent(BaseApp.getAppContext(),
						"fn_soso_widget_hotword");
				searchHotWord(1);
				break;
			}
			case R.id.t3 : {// pressed search hotword 3
				StatisticsHelper.recordEvent(BaseApp.getAppContext(),
						"fn_soso_widget_hotword");
				searchHotWord(2);
				break;
			}
			case R.id.t4 : {// pressed search hotword 4
				StatisticsHelper.recordEvent(BaseApp.getAppContext(),
						"fn_soso_widget_hotword");
				searchHotWord(3);
				break;
			}
			case R.id.t5 : {// pressed search hotword 5
				StatisticsHelper.recordEvent(BaseApp.getAppContext(),
						"fn_soso_widget_hotword");
				searchHotWord(4);
				break;
			}
		}
	}

    private void searchHotWord(int index){
        String str = "";
        try {
            // A null list or an index past its end does nothing. With three words, tapping t4 or
            // t5 only records the event.
            if (hotWords != null && index<hotWords.size()) {
                str = (String) hotWords.get(index);
                Uri uri = Uri
                        .parse("http://wap.soso.com/s.q?type=sweb&st=input&g_f=5352&g_ut=3&biz=widget&key="
                                + URLEncoder.encode(str, "UTF-8"));
                Intent intent = new Intent(widgetContext, SearchResultActivity.class);
                intent.setData(uri);

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                widgetContext.startActivity(intent);
            }
        } catch (UnsupportedEncodingException e1) {
            // Every Java runtime must support UTF-8, so this branch is not expected to run.
            e1.printStackTrace();
        } catch (ActivityNotFoundException e1) {
            // try web browser instead
            Intent intent = new Intent();
            try {
                Uri uri = Uri
                        .parse("http://wap.soso.com/s.q?type=sweb&st=input&g_f=5352&g_ut=3&biz=widget&key="
                                + URLEncoder.encode(str, "UTF-8"));
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                intent.setClassName("com.android.browser",
                        "com.android.browser.BrowserActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                widgetContext.startActivity(intent);
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }
        }
    }
	/**
	 * Shared by all instances and null until assigned. showHotWords and searchHotWord both check
	 * for null before reading it.
	 */
	static ArrayList hotWords;

}
